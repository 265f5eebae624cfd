/*
 * Gson maps each JSON key in @SerializedName onto its field. The six period values arrive as text,
 * while vehicle_status is a boxed Integer and is null when the key is missing.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One sensor period in the digital sensor report. vehicle_status is 1 or 2, or another value.
 */
public class JsonSensorDatum {

    @SerializedName("start_date")
    @Expose
    private String startDate;

    @SerializedName("end_date")
    @Expose
    private String endDate;

    @SerializedName("time_interval")
    @Expose
    private String timeInterval;

    @SerializedName("vehicle_distance")
    @Expose
    private String vehicleDistance;

    @SerializedName("start_location")
    @Expose
    private String startLocation;

    @SerializedName("end_location")
    @Expose
    private String endLocation;

    /**
     * Unboxing this into an int, comparing it with == 1, or switching on it throws
     * NullPointerException when the key was absent, so check for null before comparing with 1 or
     * 2.
     */
    @SerializedName("vehicle_status")
    @Expose
    private Integer vehicleStatus;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public String getVehicleDistance() {
        return vehicleDistance;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public Integer getVehicleStatus() {
        return vehicleStatus;
    }
}
