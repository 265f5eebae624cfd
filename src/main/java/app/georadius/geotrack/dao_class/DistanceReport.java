package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the vehicle distance report (report_vehicle_distance_result.php).
 */
public class DistanceReport {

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
    private Data data;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * One entry per period of the report.
     */
    public static class Data {

        @SerializedName("vehicledistance_data")
        @Expose
        private List<VehicledistanceDatum> vehicledistanceData;

        public List<VehicledistanceDatum> getVehicledistanceData() {
            return vehicledistanceData;
        }
    }
}
