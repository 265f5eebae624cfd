package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the live tracking call (tracking_api.php): vehicles and status counts.
 */
public class LiveTracking {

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
    private LiveTrackingData data;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public LiveTrackingData getData() {
        return data;
    }
}
