/*
 * Holds one row of the trip_data list in a TripData reply, with Gson setting each field from its
 * annotated key. All values except the row kind stay as text, so distance, average speed and the
 * time interval are not parsed into numbers here.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One trip or stop of the trip report.
 */
public class TripDatumList {

    @SerializedName("average_speed")
    @Expose
    private String averageSpeed;

    @SerializedName("distance")
    @Expose
    private String distance;

    @SerializedName("time_interval")
    @Expose
    private String timeInterval;

    @SerializedName("start_location")
    @Expose
    private String startLocation;

    @SerializedName("start_date")
    @Expose
    private String startDate;

    @SerializedName("end_location")
    @Expose
    private String endLocation;

    @SerializedName("end_date")
    @Expose
    private String endDate;

    /**
     * Kind of the row: 0 stop, 1 idle, 2 moving, 4 no data.
     */
    @SerializedName("vehicle_status_image")
    @Expose
    private Integer vehicleStatusImage;

    public String getAverageSpeed() {
        return averageSpeed;
    }

    public String getDistance() {
        return distance;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Returns a boxed Integer that is null when the key was absent. Unboxing it, for example by
     * comparing it to a number with ==, then throws a NullPointerException.
     */
    public Integer getVehicleStatusImage() {
        return vehicleStatusImage;
    }
}
