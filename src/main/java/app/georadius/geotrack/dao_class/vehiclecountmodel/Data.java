/*
 * Holds one block of dashboard counts parsed from JSON by Gson. The counts are for expired,
 * soon-to-expire and active devices, alert notifications and maintenance reminders, and each one
 * is exposed through a getter and a setter.
 */
package app.georadius.geotrack.dao_class.vehiclecountmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    /**
     * Each count is kept as the raw String from the response, so callers must parse it before
     * doing arithmetic. A key absent from the JSON leaves its field null.
     */
    @SerializedName("expired")
    @Expose
    private String expired;
    @SerializedName("expire_soon")
    @Expose
    private String expireSoon;
    @SerializedName("active_device")
    @Expose
    private String activeDevice;
    /**
     * The snake_case field and accessor names here are the ones callers must use; Gson still
     * matches on the serialized key.
     */
    @SerializedName("alert_notification_count")
    @Expose
    private String alert_notification_count;

    @SerializedName("maintenance_reminder")
    @Expose
    private String maintenance_reminder;

    public String getExpired() {
        return expired;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public String getExpireSoon() {
        return expireSoon;
    }

    public void setExpireSoon(String expireSoon) {
        this.expireSoon = expireSoon;
    }

    public String getActiveDevice() {
        return activeDevice;
    }

    public void setActiveDevice(String activeDevice) {
        this.activeDevice = activeDevice;
    }

    public String getAlert_notification_count() {
        return alert_notification_count;
    }

    public void setAlert_notification_count(String alert_notification_count) {
        this.alert_notification_count = alert_notification_count;
    }

    public String getMaintenance_reminder() {
        return maintenance_reminder;
    }

    public void setMaintenance_reminder(String maintenance_reminder) {
        this.maintenance_reminder = maintenance_reminder;
    }
}
