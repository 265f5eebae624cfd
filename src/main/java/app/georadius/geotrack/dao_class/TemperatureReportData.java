package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the temperature report (report_temperature_result.php).
 */
public class TemperatureReportData {

    /**
     * 0 means the request succeeded; any other value comes with a message.
     */
    @SerializedName("result")
    @Expose
    private Integer result;

    @SerializedName("data")
    @Expose
    private TemperatureReport data;

    public Integer getResult() {
        return result;
    }

    public TemperatureReport getData() {
        return data;
    }
}
