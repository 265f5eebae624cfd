package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the notification settings of a user (user_alert_permissions_result.php): one entry
 * per alert type.
 */
public class NotificationSetting {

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
    private List<NotificationSettingData> data;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<NotificationSettingData> getData() {
        return data;
    }
}
