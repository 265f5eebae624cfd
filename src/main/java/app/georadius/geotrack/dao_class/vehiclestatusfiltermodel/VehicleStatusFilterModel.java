package app.georadius.geotrack.dao_class.vehiclestatusfiltermodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the vehicles filtered by licence state (vehicle_api.php).
 */
public class VehicleStatusFilterModel {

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
    private VehicleFilterDataNew data;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public VehicleFilterDataNew getData() {
        return data;
    }
}
