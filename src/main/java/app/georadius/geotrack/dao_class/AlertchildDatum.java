/*
 * Gson model of one alert listed under a vehicle in the alert search response. Its three fields
 * are filled from the JSON keys named in their annotations and are only read back.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One alert of a vehicle in the alert search result.
 */
public class AlertchildDatum {

    @SerializedName("alert_type_name")
    @Expose
    private String alertTypeName;

    @SerializedName("alert_location")
    @Expose
    private String alertLocation;

    @SerializedName("alert_time")
    @Expose
    private String alertTime;

    public String getAlertTypeName() {
        return alertTypeName;
    }

    public String getAlertLocation() {
        return alertLocation;
    }

    /**
     * The time stays as the server's text; nothing here parses it.
     */
    public String getAlertTime() {
        return alertTime;
    }
}
