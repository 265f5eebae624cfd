package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the digital sensor report (report_sensor_result.php).
 */
public class SensorData {

    /**
     * "0" means the request succeeded. Kept as text, the way the sensor report screen compares it.
     */
    @SerializedName("result")
    @Expose
    private String result;

    @SerializedName("data")
    @Expose
    private SensorData_ data;

    public String getResult() {
        return result;
    }

    public SensorData_ getData() {
        return data;
    }
}
