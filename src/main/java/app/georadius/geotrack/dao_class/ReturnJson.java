package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A vehicle of the user's vehicle list, as the vehicle pickers, the vehicle list and the licence
 * screens show it.
 */
public class ReturnJson {

    @SerializedName("device_id")
    @Expose
    private String deviceId;

    @SerializedName("registration_no")
    @Expose
    private String registrationNo;

    /**
     * Licence state as a badge colour: "bg-red" expired, "bg-yellow" expiring soon, "bg-green"
     * valid.
     */
    @SerializedName("data_color")
    @Expose
    private String dataColor;

    /**
     * Licence state text: a list of texts, or "" when the licence is valid. Typed as Object so Gson
     * keeps either.
     */
    @SerializedName("data_text")
    @Expose
    private Object dataText;

    /**
     * Licence end as "yyyy-MM-dd HH:mm:ss".
     */
    @SerializedName("next_billing_date")
    @Expose
    private String nextBillingDate;

    @SerializedName("device_serial")
    @Expose
    private String deviceSerial;

    @SerializedName("device_tag")
    @Expose
    private String deviceTag;

    @SerializedName("voice_no")
    @Expose
    private String voiceNo;

    @SerializedName("vehicle_type_id")
    @Expose
    private String vehicleTypeId;

    @SerializedName("vehicle_type_name")
    @Expose
    private String vehicleTypeName;

    @SerializedName("fleet_driver_name")
    @Expose
    private String fleetDriverName;

    @SerializedName("driver_phone_number")
    @Expose
    private String driverPhoneNumber;

    @SerializedName("driver_id")
    @Expose
    private String driverId;

    /**
     * Whether the vehicle is ticked in a picker. Screen state only, never read from or written to
     * JSON.
     */
    private transient boolean selectVehicle;

    public String getDeviceId() {
        return deviceId;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getDataColor() {
        return dataColor;
    }

    public Object getDataText() {
        return dataText;
    }

    public String getNextBillingDate() {
        return nextBillingDate;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceTag() {
        return deviceTag;
    }

    public String getVoiceNo() {
        return voiceNo;
    }

    public String getVehicleTypeId() {
        return vehicleTypeId;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public String getFleetDriverName() {
        return fleetDriverName;
    }

    public String getDriverPhoneNumber() {
        return driverPhoneNumber;
    }

    public String getDriverId() {
        return driverId;
    }

    public boolean getSelectVehicle() {
        return selectVehicle;
    }

    public void setSelectVehicle(boolean selectVehicle) {
        this.selectVehicle = selectVehicle;
    }
}
