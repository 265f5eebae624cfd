package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of a request for a temporary tracking link of a vehicle (vehicle_result.php,
 * temp_access).
 */
public class ShareLink {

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
     * The link that was created.
     */
    public static class Data {

        /**
         * Address of the temporary live tracking page.
         */
        @SerializedName("tempurl")
        @Expose
        private String tempurl;

        public String getTempurl() {
            return tempurl;
        }
    }
}
