/*
 * Maps one JSON entry that links a device and its registration number to a total distance. All
 * three values stay strings, so total_distance must be parsed before any arithmetic, and any
 * missing key leaves its field null.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TodayDistanceDatum {

    @SerializedName("total_distance")
    @Expose
    private String totalDistance;
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("registration_number")
    @Expose
    private String registrationNumber;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

}
