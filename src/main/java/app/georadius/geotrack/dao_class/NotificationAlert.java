package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the app notifications of the signed-in user (report_alert_result.php,
 * user_specific_app_alert).
 */
public class NotificationAlert {

    /**
     * 0 means the request succeeded; any other value comes with a message.
     */
    @SerializedName("result")
    @Expose
    private Integer result;

    @SerializedName("data")
    @Expose
    private List<NotificationData> data;

    public Integer getResult() {
        return result;
    }

    public List<NotificationData> getData() {
        return data;
    }
}
