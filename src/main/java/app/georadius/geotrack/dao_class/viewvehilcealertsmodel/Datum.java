/*
 * One element of ViewVehicleAlertsModel's data list; Gson sets each field from the JSON key named
 * in its SerializedName, and any key missing from the reply leaves that field null.
 */
package app.georadius.geotrack.dao_class.viewvehilcealertsmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One vehicle assigned to an alert type, with its notification settings. Notification flags are "1"
 * for on; active_days is a string of day flags read by position 1 to 7, "0" meaning off.
 */
public class Datum {

    @SerializedName("useralerttype_id")
    @Expose
    private String useralerttypeId;

    @SerializedName("registration_no")
    @Expose
    private String registrationNo;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("email")
    @Expose
    private String email;

    /**
     * The three notification flags are kept as strings, so readers compare them with "1" instead
     * of reading a boolean.
     */
    @SerializedName("app_notification")
    @Expose
    private String appNotification;

    @SerializedName("email_notification")
    @Expose
    private String emailNotification;

    @SerializedName("sms_notification")
    @Expose
    private String smsNotification;

    /**
     * Kept as one string rather than a list; each day's flag is found by its position within it.
     */
    @SerializedName("active_days")
    @Expose
    private String activeDays;

    /**
     * The getters return the parsed values as they are, with no defaults or checks.
     */
    public String getUseralerttypeId() {
        return useralerttypeId;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAppNotification() {
        return appNotification;
    }

    public String getEmailNotification() {
        return emailNotification;
    }

    public String getSmsNotification() {
        return smsNotification;
    }

    public String getActiveDays() {
        return activeDays;
    }
}
