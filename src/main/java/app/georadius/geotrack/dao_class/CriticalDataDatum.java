/*
 * Holds one alert record read from JSON by Gson, mapping the keys alert_id, alert_time,
 * registration_no and alert_type_name onto string fields. A field whose key is absent stays null;
 * @Expose matters only when the Gson instance is built to exclude fields without it.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CriticalDataDatum {

    @SerializedName("alert_id")
    @Expose
    private String alertId;
    /**
     * alert_time is kept as raw text; any parsing into a date is left to the reader.
     */
    @SerializedName("alert_time")
    @Expose
    private String alertTime;
    @SerializedName("registration_no")
    @Expose
    private String registrationNo;
    @SerializedName("alert_type_name")
    @Expose
    private String alertTypeName;

    public String getAlertId() {
        return alertId;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public String getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(String alertTime) {
        this.alertTime = alertTime;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }
    public String getAlertTypeName() {
        return alertTypeName;
    }

    public void setAlertTypeName(String alertTypeName) {
        this.alertTypeName = alertTypeName;
    }
}
