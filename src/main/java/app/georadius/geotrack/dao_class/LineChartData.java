package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the daily distance chart (tracking_api.php): one point per day.
 */
public class LineChartData {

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
    private List<LineChartDatum> data;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<LineChartDatum> getData() {
        return data;
    }
}
