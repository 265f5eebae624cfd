/*
 * Gson model for one entry of DataLiveLocation's vehicle_data list, giving the device id, the
 * place and distances for the day and the week.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveLocationDatum {

    /**
     * Distances are boxed Double, so absent or JSON null values read as null and must be checked
     * before arithmetic.
     */
    @SerializedName("week_distance")
    @Expose
    private Double weekDistance;
    /**
     * Gson also accepts a JSON number here and stores its text.
     */
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("today_distance")
    @Expose
    private Double todayDistance;
    @SerializedName("place")
    @Expose
    private String place;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Double getTodayDistance() {
        return todayDistance;
    }

    public void setTodayDistance(Double todayDistance) {
        this.todayDistance = todayDistance;
    }

    public Double getWeekDistance() {
        return weekDistance;
    }

    public void setWeekDistance(Double weekDistance) {
        this.weekDistance = weekDistance;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
