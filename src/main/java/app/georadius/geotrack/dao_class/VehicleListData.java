package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the user's vehicle list (vehicle_result.php, search_json).
 */
public class VehicleListData {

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
     * The vehicles.
     */
    public static class Data {

        @SerializedName("return_json")
        @Expose
        private List<ReturnJson> returnJson;

        public List<ReturnJson> getReturnJson() {
            return returnJson;
        }
    }
}
