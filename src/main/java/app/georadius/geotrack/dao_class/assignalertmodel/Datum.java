/*
 * Holds one alert-type row that Gson reads from JSON. Each field is filled from the snake_case key
 * in its SerializedName, and the getters and setters only read and write those fields, with no
 * checks.
 */
package app.georadius.geotrack.dao_class.assignalertmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("alert_type_id")
    @Expose
    private String alertTypeId;

    @SerializedName("alert_type_name")
    @Expose
    private String alertTypeName;

    @SerializedName("active_days")
    @Expose
    private String activeDays;

    /**
     * The count arrives as a String, so callers that add or compare totals must parse it
     * themselves. A missing key leaves it null.
     */
    @SerializedName("total_alert")
    @Expose
    private String totalAlert;

    @SerializedName("user_id")
    @Expose
    private String userId;

    public String getAlertTypeId() {
        return alertTypeId;
    }

    public void setAlertTypeId(String alertTypeId) {
        this.alertTypeId = alertTypeId;
    }

    public String getTotalAlert() {
        return totalAlert;
    }

    public void setTotalAlert(String totalAlert) {
        this.totalAlert = totalAlert;
    }

    public String getAlertTypeName() {
        return alertTypeName;
    }

    public void setAlertTypeName(String alertTypeName) {
        this.alertTypeName = alertTypeName;
    }

    public String getActiveDays() {
        return activeDays;
    }

    public void setActiveDays(String activeDays) {
        this.activeDays = activeDays;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
