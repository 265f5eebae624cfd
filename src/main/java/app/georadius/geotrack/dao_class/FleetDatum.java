/*
 * Gson model of one vehicle row in the fleet_data list of FleetUsageData.Data. There are no
 * setters, and callers must parse the strings before doing any arithmetic with them.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One vehicle in the fleet usage report. Times are in hours and the per_ values are percentages,
 * all sent as text.
 */
public class FleetDatum {

    @SerializedName("registration_no")
    @Expose
    private String registrationNo;

    /**
     * Idle, moving and stoppage each have a time field followed by its per_ field. The three pairs
     * differ only in their JSON keys.
     */
    @SerializedName("idling_time")
    @Expose
    private String idlingTime;

    @SerializedName("per_idle_time")
    @Expose
    private String perIdleTime;

    @SerializedName("moving_time")
    @Expose
    private String movingTime;

    @SerializedName("per_moving_time")
    @Expose
    private String perMovingTime;

    @SerializedName("stoppage_time")
    @Expose
    private String stoppageTime;

    @SerializedName("per_stoppage_time")
    @Expose
    private String perStoppageTime;

    /**
     * Getters return the raw strings, or null where the key was missing from the JSON.
     */
    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getIdlingTime() {
        return idlingTime;
    }

    public String getPerIdleTime() {
        return perIdleTime;
    }

    public String getMovingTime() {
        return movingTime;
    }

    public String getPerMovingTime() {
        return perMovingTime;
    }

    public String getStoppageTime() {
        return stoppageTime;
    }

    public String getPerStoppageTime() {
        return perStoppageTime;
    }
}
