package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the live location call (tracking_api.php): today's and this week's distances.
 */
public class LiveLocation {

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
    private DataLiveLocation data;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public DataLiveLocation getData() {
        return data;
    }
}
