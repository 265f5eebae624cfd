package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the menu permissions of a user type (menu_permissions_result.php).
 */
public class PermissionData {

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
    private List<PermissionDatum> data;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<PermissionDatum> getData() {
        return data;
    }
}
