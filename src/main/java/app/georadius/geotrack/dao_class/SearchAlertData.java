package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the alert report (report_alert_result.php, report_alert_json).
 */
public class SearchAlertData {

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
     * The alerts of the report.
     */
    public static class Data {

        @SerializedName("alert_data")
        @Expose
        private List<AlertDatum> alertData;

        public List<AlertDatum> getAlertData() {
            return alertData;
        }
    }
}
