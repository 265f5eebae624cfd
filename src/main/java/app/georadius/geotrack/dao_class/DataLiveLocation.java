/*
 * Gson model for a live-location response: two distance totals plus a list of per-vehicle entries
 * under vehicle_data.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataLiveLocation {

    /**
     * Boxed Double lets a missing or JSON null total stay null instead of 0.0; unboxing it then
     * throws NullPointerException.
     */
    @SerializedName("total_week_distance")
    @Expose
    private Double totalWeekDistance;
    @SerializedName("total_today_distance")
    @Expose
    private Double totalTodayDistance;
    /**
     * Starts as null, so when vehicle_data is absent callers get null rather than an empty list.
     */
    @SerializedName("vehicle_data")
    @Expose
    private List<LiveLocationDatum> vehicleData = null;

    public Double getTotalTodayDistance() {
        return totalTodayDistance;
    }

    public void setTotalTodayDistance(Double totalTodayDistance) {
        this.totalTodayDistance = totalTodayDistance;
    }

    public Double getTotalWeekDistance() {
        return totalWeekDistance;
    }

    public void setTotalWeekDistance(Double totalWeekDistance) {
        this.totalWeekDistance = totalWeekDistance;
    }

    public List<LiveLocationDatum> getVehicleData() {
        return vehicleData;
    }

    public void setVehicleData(List<LiveLocationDatum> vehicleData) {
        this.vehicleData = vehicleData;
    }

}
