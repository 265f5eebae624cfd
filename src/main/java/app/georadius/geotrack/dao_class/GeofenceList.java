package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the geofence search (geofencing_result_final.php): one entry per geofence and
 * vehicle.
 */
public class GeofenceList {

    /**
     * 0 means the request succeeded; any other value comes with a message.
     */
    @SerializedName("result")
    @Expose
    private Integer result;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private List<GeofenceListData> data;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<GeofenceListData> getData() {
        return data;
    }
}
