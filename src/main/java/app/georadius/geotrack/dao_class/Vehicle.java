package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Live state of one vehicle from the tracking data: position, heading and status.
 */
public class Vehicle {

    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    /**
     * Heading in degrees.
     */
    @SerializedName("direction")
    @Expose
    private String direction;

    @SerializedName("device_status")
    @Expose
    private Integer deviceStatus;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDirection() {
        return direction;
    }

    public Integer getDeviceStatus() {
        return deviceStatus;
    }
}
