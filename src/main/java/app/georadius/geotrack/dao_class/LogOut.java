package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the logout call (login_result.php): result and message only.
 */
public class LogOut {

    /**
     * 0 means the request succeeded; any other value comes with a message.
     */
    @SerializedName("result")
    @Expose
    private Integer result;

    @SerializedName("message")
    @Expose
    private String message;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
