package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One vehicle in the assign-vehicle list, with the client-side selection flag.
 */
public class AssignVehicleData {

    @SerializedName("device_id")
    @Expose
    private String deviceId;

    @SerializedName("registration_no")
    @Expose
    private String registrationNo;

    /**
     * Selection flag set on the client while the list is shown; it is not part of the server's
     * JSON.
     */
    private transient boolean selectVehicle;

    public String getDeviceId() {
        return deviceId;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public boolean getSelectVehicle() {
        return selectVehicle;
    }

    public void setSelectVehicle(boolean selectVehicle) {
        this.selectVehicle = selectVehicle;
    }
}
