package app.georadius.geotrack.dao_class.assignalertmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the assigned alert type list (user_alert_permissions_result.php).
 */
public class AssignedAlertsModel {

    /**
     * 0 means the request succeeded.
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
