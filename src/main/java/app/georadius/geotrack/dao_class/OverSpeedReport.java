package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the over-speed report (report.api.php): per vehicle, the positions above the speed
 * limit.
 */
public class OverSpeedReport {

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
     * The vehicles of the report.
     */
    public static class Data {

        @SerializedName("parent_data")
        @Expose
        private List<ParentDatum> parentData;

        public List<ParentDatum> getParentData() {
            return parentData;
        }
    }
}
