/*
 * Holds one vehicle's row inside the fleet_data array that Data carries. It has a registration
 * string, five duration strings and five matching percentage strings, each filled by Gson from its
 * SerializedName key. Accessors read and write fields directly, with no checks.
 */
package app.georadius.geotrack.dao_class.fleetusagemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FleetDatum {

    /**
     * Gson creates one object per array element, so rows with the same registration become
     * separate objects, since nothing here compares them.
     */
    @SerializedName("registration_no")
    @Expose
    private String registrationNo;
    /**
     * Durations are kept as the response's strings, so sorting or adding them needs parsing by the
     * caller. A missing key leaves the field null.
     */
    @SerializedName("idling_time")
    @Expose
    private String idlingTime;
    @SerializedName("stoppage_time")
    @Expose
    private String stoppageTime;

    @SerializedName("moving_time")
    @Expose
    private String movingTime;

    @SerializedName("towing_time")
    @Expose
    private String towingTime;

    @SerializedName("unreach_time")
    @Expose
    private String unreachTime;

    /**
     * Each per_* share pairs with the duration of the same category above. The two are set
     * independently, and nothing keeps them consistent.
     */
    @SerializedName("per_idle_time")
    @Expose
    private String perIdleTime;

    @SerializedName("per_moving_time")
    @Expose
    private String perMovingTime;

    @SerializedName("per_stoppage_time")
    @Expose
    private String perStoppageTime;

    @SerializedName("per_towing_time")
    @Expose
    private String perTowingTime;

    @SerializedName("per_unreach_time")
    @Expose
    private String perUnreachTime;

    /**
     * Returns null when the row lacked registration_no, so display code should guard against it.
     */
    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public String getIdlingTime() {
        return idlingTime;
    }

    public void setIdlingTime(String idlingTime) {
        this.idlingTime = idlingTime;
    }

    public String getStoppageTime() {
        return stoppageTime;
    }

    public void setStoppageTime(String stoppageTime) {
        this.stoppageTime = stoppageTime;
    }

    public String getMovingTime() {
        return movingTime;
    }

    public void setMovingTime(String movingTime) {
        this.movingTime = movingTime;
    }

    public String getTowingTime() {
        return towingTime;
    }

    public void setTowingTime(String towingTime) {
        this.towingTime = towingTime;
    }

    public String getUnreachTime() {
        return unreachTime;
    }

    public void setUnreachTime(String unreachTime) {
        this.unreachTime = unreachTime;
    }

    public String getPerIdleTime() {
        return perIdleTime;
    }

    public void setPerIdleTime(String perIdleTime) {
        this.perIdleTime = perIdleTime;
    }

    public String getPerMovingTime() {
        return perMovingTime;
    }

    public void setPerMovingTime(String perMovingTime) {
        this.perMovingTime = perMovingTime;
    }

    public String getPerStoppageTime() {
        return perStoppageTime;
    }

    public void setPerStoppageTime(String perStoppageTime) {
        this.perStoppageTime = perStoppageTime;
    }

    public String getPerTowingTime() {
        return perTowingTime;
    }

    public void setPerTowingTime(String perTowingTime) {
        this.perTowingTime = perTowingTime;
    }

    public String getPerUnreachTime() {
        return perUnreachTime;
    }

    /**
     * Like the other setters, this stores the value as given, so an unparseable string is only
     * found when a caller converts it.
     */
    public void setPerUnreachTime(String perUnreachTime) {
        this.perUnreachTime = perUnreachTime;
    }

}
