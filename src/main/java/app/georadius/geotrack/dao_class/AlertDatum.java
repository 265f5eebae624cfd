/*
 * Gson model of one entry in the alert search response. It pairs a vehicle's registration number
 * with that vehicle's alerts, each read as an AlertchildDatum.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One vehicle in the alert search result, with its alerts.
 */
public class AlertDatum {

    @SerializedName("registration_no")
    @Expose
    private String registrationNo;

    @SerializedName("alertchild_data")
    @Expose
    private List<AlertchildDatum> alertchildData;

    public String getRegistrationNo() {
        return registrationNo;
    }

    /**
     * Null when the response has no alertchild_data key.
     */
    public List<AlertchildDatum> getAlertchildData() {
        return alertchildData;
    }
}
