package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the relay state query of a vehicle (device_command_result.php, app_checkmobilize):
 * its last relay commands, the latest first.
 */
public class StatusMoblizeData {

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
    private List<Datum> data;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }

    /**
     * One relay command sent to the device.
     */
    public static class Datum {

        /**
         * "1101" switches the relay on, "1100" switches it off.
         */
        @SerializedName("command_type")
        @Expose
        private String commandType;

        public String getCommandType() {
            return commandType;
        }
    }
}
