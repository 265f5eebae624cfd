package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Notification setting of one alert type: whether app notifications are on and the daily window in
 * which they are sent. The settings screen updates an entry in place after a change.
 */
public class NotificationSettingData {

    /**
     * "1" when app notifications are on, "0" when off.
     */
    @SerializedName("app_notification")
    @Expose
    private String appNotification;

    @SerializedName("active_time_start")
    @Expose
    private String activeTimeStart;

    @SerializedName("active_time_end")
    @Expose
    private String activeTimeEnd;

    public String getAppNotification() {
        return appNotification;
    }

    public void setAppNotification(String appNotification) {
        this.appNotification = appNotification;
    }

    public void setActiveTimeStart(String activeTimeStart) {
        this.activeTimeStart = activeTimeStart;
    }

    public void setActiveTimeEnd(String activeTimeEnd) {
        this.activeTimeEnd = activeTimeEnd;
    }
}
