package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the device command report (device_command_result.php).
 */
public class DeviceCommandReport {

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
     * The commands found.
     */
    public static class Data {

        @SerializedName("dc_data")
        @Expose
        private List<DcDatum> dcData;

        public List<DcDatum> getDcData() {
            return dcData;
        }
    }
}
