/*
 * Gson fills the four fields from the JSON keys in @SerializedName. All are plain text, alert_time
 * included, so any date handling is up to the reader, and a key missing from the response leaves
 * its getter returning null.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One app notification: the alert type, the vehicle it came from, where and when it happened.
 */
public class NotificationData {

    @SerializedName("alert_type_name")
    @Expose
    private String alertTypeName;

    @SerializedName("registration_no")
    @Expose
    private String registrationNo;

    @SerializedName("alert_location")
    @Expose
    private String alertLocation;

    @SerializedName("alert_time")
    @Expose
    private String alertTime;

    public String getAlertTypeName() {
        return alertTypeName;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getAlertLocation() {
        return alertLocation;
    }

    public String getAlertTime() {
        return alertTime;
    }
}
