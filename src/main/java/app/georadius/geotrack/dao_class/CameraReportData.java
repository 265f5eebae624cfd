package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the camera picture search (vehicle_result.php).
 */
public class CameraReportData {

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
     * The pictures found.
     */
    public static class Data {

        @SerializedName("devicepicture_data")
        @Expose
        private List<DevicepictureDatum> devicepictureData;

        public List<DevicepictureDatum> getDevicepictureData() {
            return devicepictureData;
        }
    }
}
