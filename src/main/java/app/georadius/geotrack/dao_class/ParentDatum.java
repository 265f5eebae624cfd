package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One vehicle of the over-speed report with its over-speed events.
 */
public class ParentDatum {

    @SerializedName("registration_no")
    @Expose
    private String registrationNo;

    /**
     * Empty when the vehicle never went over the limit.
     */
    @SerializedName("overspeed_data")
    @Expose
    private List<OverspeedDatum_> overspeedData;

    public String getRegistrationNo() {
        return registrationNo;
    }

    public List<OverspeedDatum_> getOverspeedData() {
        return overspeedData;
    }
}
