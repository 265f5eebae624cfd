package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One period of the distance report with the distance of each vehicle in it.
 */
public class VehicledistanceDatum {

    @SerializedName("start_date")
    @Expose
    private String startDate;

    @SerializedName("end_date")
    @Expose
    private String endDate;

    @SerializedName("device_data")
    @Expose
    private List<DeviceDatum> deviceData;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<DeviceDatum> getDeviceData() {
        return deviceData;
    }
}
