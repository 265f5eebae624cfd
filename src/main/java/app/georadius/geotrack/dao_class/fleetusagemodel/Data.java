/*
 * Maps the summary object of a fleet usage JSON response through Gson. It holds time totals and
 * their percentage shares as strings, two vehicle counts as Integers, a list of per-vehicle
 * FleetDatum rows, and value/index pairs for the highest and lowest entries in four categories.
 * Gson fills fields by the keys named in SerializedName, so a Java field can be renamed freely,
 * but changing an annotation string changes which JSON key is read. Accessors do plain reads and
 * writes, with no validation or conversion.
 */
package app.georadius.geotrack.dao_class.fleetusagemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    /**
     * Display text is stored exactly as received, and nothing here formats or parses it.
     */
    @SerializedName("date_text_display")
    @Expose
    private String dateTextDisplay;
    /**
     * Each total_* duration is paired with a per_total_* string declared just below it. Both stay
     * Strings, so summing or charting them needs parsing by the caller, and an absent key leaves
     * its field null.
     */
    @SerializedName("total_idle_time")
    @Expose
    private String totalIdleTime;
    @SerializedName("per_total_idle_time")
    @Expose
    private String perTotalIdleTime;
    @SerializedName("total_moving_time")
    @Expose
    private String totalMovingTime;
    @SerializedName("per_total_moving_time")
    @Expose
    private String perTotalMovingTime;
    @SerializedName("total_stoppage_time")
    @Expose
    private String totalStoppageTime;
    @SerializedName("per_total_stoppage_time")
    @Expose
    private String perTotalStoppageTime;
    @SerializedName("total_towing_time")
    @Expose
    private String totalTowingTime;
    @SerializedName("per_total_towing_time")
    @Expose
    private String perTotalTowingTime;
    @SerializedName("total_unreach_time")
    @Expose
    private String totalUnreachTime;
    @SerializedName("per_total_unreach_time")
    @Expose
    private String perTotalUnreachTime;
    /**
     * The two vehicle counts are boxed Integers. An absent or JSON-null key leaves them null, and
     * unboxing such a value into an int throws NullPointerException.
     */
    @SerializedName("total_vehicle_count")
    @Expose
    private Integer totalVehicleCount;
    @SerializedName("total_vehicle")
    @Expose
    private Integer totalVehicle;
    /**
     * The explicit null initializer matches what Gson leaves when fleet_data is missing, so
     * readers must null-check the list before iterating. An empty JSON array gives an empty list
     * instead.
     */
    @SerializedName("fleet_data")
    @Expose
    private List<FleetDatum> fleetData = null;

    /**
     * These keys are camelCase, unlike the snake_case keys above, so the annotation strings must
     * keep that exact spelling for Gson to match them.
     */
    @SerializedName("maxValueIdle")
    @Expose
    private String maxValueIdle;

    /**
     * Each value field and its index field are read independently, and nothing here checks that a
     * value and its index agree.
     */
    @SerializedName("maxIndexIdle")
    @Expose
    private String maxIndexIdle;

    @SerializedName("maxValueMov")
    @Expose
    private String maxValueMov;

    @SerializedName("maxIndexMov")
    @Expose
    private String maxIndexMov;

    @SerializedName("maxValueStop")
    @Expose
    private String maxValueStop;

    @SerializedName("maxIndexStop")
    @Expose
    private String maxIndexStop;

    @SerializedName("maxValueUnreach")
    @Expose
    private String maxValueUnreach;

    @SerializedName("maxIndexUnreach")
    @Expose
    private String maxIndexUnreach;

    /**
     * The minimum fields mirror the maximum block for the same four categories: Idle, Mov, Stop
     * and Unreach.
     */
    @SerializedName("minValueIdle")
    @Expose
    private String minValueIdle;

    @SerializedName("minIndexIdle")
    @Expose
    private String minIndexIdle;

    @SerializedName("minValueMov")
    @Expose
    private String minValueMov;

    @SerializedName("minIndexMov")
    @Expose
    private String minIndexMov;

    @SerializedName("minValueStop")
    @Expose
    private String minValueStop;

    @SerializedName("minIndexStop")
    @Expose
    private String minIndexStop;

    @SerializedName("minValueUnreach")
    @Expose
    private String minValueUnreach;

    @SerializedName("minIndexUnreach")
    @Expose
    private String minIndexUnreach;

    /**
     * Returns the stored list reference, not a copy, so changes a caller makes to it are seen by
     * every later reader of this object.
     */
    public List<FleetDatum> getFleetData() {
        return fleetData;
    }

    /**
     * Replaces the list reference outright, so passing null makes getFleetData return null.
     */
    public void setFleetData(List<FleetDatum> fleetData) {
        this.fleetData = fleetData;
    }

    public String getMaxValueIdle() {
        return maxValueIdle;
    }

    public void setMaxValueIdle(String maxValueIdle) {
        this.maxValueIdle = maxValueIdle;
    }

    public String getMaxIndexIdle() {
        return maxIndexIdle;
    }

    public void setMaxIndexIdle(String maxIndexIdle) {
        this.maxIndexIdle = maxIndexIdle;
    }

    public String getMaxValueMov() {
        return maxValueMov;
    }

    public void setMaxValueMov(String maxValueMov) {
        this.maxValueMov = maxValueMov;
    }

    public String getMaxIndexMov() {
        return maxIndexMov;
    }

    public void setMaxIndexMov(String maxIndexMov) {
        this.maxIndexMov = maxIndexMov;
    }

    public String getMaxValueStop() {
        return maxValueStop;
    }

    public void setMaxValueStop(String maxValueStop) {
        this.maxValueStop = maxValueStop;
    }

    public String getMaxIndexStop() {
        return maxIndexStop;
    }

    public void setMaxIndexStop(String maxIndexStop) {
        this.maxIndexStop = maxIndexStop;
    }

    public String getMaxValueUnreach() {
        return maxValueUnreach;
    }

    public void setMaxValueUnreach(String maxValueUnreach) {
        this.maxValueUnreach = maxValueUnreach;
    }

    public String getMaxIndexUnreach() {
        return maxIndexUnreach;
    }

    public void setMaxIndexUnreach(String maxIndexUnreach) {
        this.maxIndexUnreach = maxIndexUnreach;
    }

    public String getMinValueIdle() {
        return minValueIdle;
    }

    public void setMinValueIdle(String minValueIdle) {
        this.minValueIdle = minValueIdle;
    }

    public String getMinIndexIdle() {
        return minIndexIdle;
    }

    public void setMinIndexIdle(String minIndexIdle) {
        this.minIndexIdle = minIndexIdle;
    }

    public String getMinValueMov() {
        return minValueMov;
    }

    public void setMinValueMov(String minValueMov) {
        this.minValueMov = minValueMov;
    }

    public String getMinIndexMov() {
        return minIndexMov;
    }

    public void setMinIndexMov(String minIndexMov) {
        this.minIndexMov = minIndexMov;
    }

    public String getMinValueStop() {
        return minValueStop;
    }

    public void setMinValueStop(String minValueStop) {
        this.minValueStop = minValueStop;
    }

    public String getMinIndexStop() {
        return minIndexStop;
    }

    public void setMinIndexStop(String minIndexStop) {
        this.minIndexStop = minIndexStop;
    }

    public String getMinValueUnreach() {
        return minValueUnreach;
    }

    public void setMinValueUnreach(String minValueUnreach) {
        this.minValueUnreach = minValueUnreach;
    }

    public String getMinIndexUnreach() {
        return minIndexUnreach;
    }

    public void setMinIndexUnreach(String minIndexUnreach) {
        this.minIndexUnreach = minIndexUnreach;
    }

    /**
     * Returns null rather than zero when the count was absent from the JSON.
     */
    public Integer getTotalVehicleCount() {
        return totalVehicleCount;
    }

    public void setTotalVehicleCount(Integer totalVehicleCount) {
        this.totalVehicleCount = totalVehicleCount;
    }

    public String getDateTextDisplay() {
        return dateTextDisplay;
    }

    public void setDateTextDisplay(String dateTextDisplay) {
        this.dateTextDisplay = dateTextDisplay;
    }

    public String getTotalIdleTime() {
        return totalIdleTime;
    }

    public void setTotalIdleTime(String totalIdleTime) {
        this.totalIdleTime = totalIdleTime;
    }

    /**
     * The percentage share is the raw String from the response, with no rounding or range check
     * applied here.
     */
    public String getPerTotalIdleTime() {
        return perTotalIdleTime;
    }

    public void setPerTotalIdleTime(String perTotalIdleTime) {
        this.perTotalIdleTime = perTotalIdleTime;
    }

    public String getTotalMovingTime() {
        return totalMovingTime;
    }

    public void setTotalMovingTime(String totalMovingTime) {
        this.totalMovingTime = totalMovingTime;
    }

    public String getPerTotalMovingTime() {
        return perTotalMovingTime;
    }

    public void setPerTotalMovingTime(String perTotalMovingTime) {
        this.perTotalMovingTime = perTotalMovingTime;
    }

    public String getTotalStoppageTime() {
        return totalStoppageTime;
    }

    public void setTotalStoppageTime(String totalStoppageTime) {
        this.totalStoppageTime = totalStoppageTime;
    }

    public String getPerTotalStoppageTime() {
        return perTotalStoppageTime;
    }

    public void setPerTotalStoppageTime(String perTotalStoppageTime) {
        this.perTotalStoppageTime = perTotalStoppageTime;
    }

    public String getTotalTowingTime() {
        return totalTowingTime;
    }

    public void setTotalTowingTime(String totalTowingTime) {
        this.totalTowingTime = totalTowingTime;
    }

    public String getPerTotalTowingTime() {
        return perTotalTowingTime;
    }

    public void setPerTotalTowingTime(String perTotalTowingTime) {
        this.perTotalTowingTime = perTotalTowingTime;
    }

    public String getTotalUnreachTime() {
        return totalUnreachTime;
    }

    public void setTotalUnreachTime(String totalUnreachTime) {
        this.totalUnreachTime = totalUnreachTime;
    }

    public String getPerTotalUnreachTime() {
        return perTotalUnreachTime;
    }

    public void setPerTotalUnreachTime(String perTotalUnreachTime) {
        this.perTotalUnreachTime = perTotalUnreachTime;
    }

    /**
     * Read from total_vehicle, a different key from total_vehicle_count. The two are stored
     * separately, and nothing here relates them.
     */
    public Integer getTotalVehicle() {
        return totalVehicle;
    }

    public void setTotalVehicle(Integer totalVehicle) {
        this.totalVehicle = totalVehicle;
    }

}
