package app.georadius.geotrack.dao_class.viewvehilcealertsmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the vehicles assigned to an alert type (user_alert_permissions_result.php).
 */
public class ViewVehicleAlertsModel {

    /**
     * 0 means the request succeeded; any other value comes with a message.
     */
    @SerializedName("result")
    @Expose
    private Integer result;

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public Integer getResult() {
        return result;
    }

    public List<Datum> getData() {
        return data;
    }
}
