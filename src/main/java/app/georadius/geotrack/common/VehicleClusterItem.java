/*
 * Carries one vehicle's map position plus its display fields as a ClusterItem, so the maps
 * clustering utility can group markers through getPosition. The position is fixed at construction
 * from the two double arguments; the separate latitude and longitude strings are stored and set on
 * their own and do not move the marker. The long constructor fills the vehicle fields, while the
 * two-argument one sets only the position and leaves every other field null.
 */
package app.georadius.geotrack.common;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class VehicleClusterItem implements ClusterItem {
    /**
     * LatLng clamps latitude to -90..90 and wraps longitude into -180..180, so a longitude of 190
     * is stored as -170.
     */
    private final LatLng mPosition;
    private String mTitle;
    private String mSnippet;

    private String registrationNo;
    private String speed;
    private String location;
    private Double distance;
    private Integer status;
    private Float direction;
    String latitude;
    String longitude;
    String carStatus;
    String voiceNo;
    String deviceSerial;
    String deviceTag;
    String deviceId;
    String vehicelTypeId;

    /**
     * direction arrives as text and is parsed to a Float: "45.5" becomes 45.5f, while null throws
     * NullPointerException and non-numeric text throws NumberFormatException, so the constructor
     * fails and no item is created.
     */
    public VehicleClusterItem(double lat, double lng, String registrationNo, String speed, Integer status,String direction,String latitude,String longitude,String carStatus,String voiceNo,String deviceSerial,String deviceTag,String deviceId,String vehicelTypeId) {
        mPosition = new LatLng(lat, lng);
        this.registrationNo = registrationNo;
        this.distance = distance;
        this.speed = speed;
        this.location = location;
        this.status = status;
        this.direction = Float.valueOf(direction);
        this.latitude = latitude;
        this.longitude = longitude;
        this.carStatus =carStatus;
        this.voiceNo = voiceNo;
        this.deviceSerial = deviceSerial;
        this.deviceTag = deviceTag;
        this.deviceId = deviceId;
        this.vehicelTypeId = vehicelTypeId;
    }

    public VehicleClusterItem(double mVehicleLatitude, double mVehicleLongitude) {
        mPosition = new LatLng(mVehicleLatitude, mVehicleLongitude);
    }

    /**
     * Read by the clustering code to place and group the marker; the value cannot change after
     * construction.
     */
    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getSpeed() {
        return speed;
    }

    public String getLocation() {
        return location;
    }

    public Double getDistance() {
        return distance;
    }

    public Integer getStatus() {
        return status;
    }

    public Float getDirection() {
        return direction;
    }

    /**
     * Unlike the constructor path, this accepts a null direction.
     */
    public void setDirection(Float direction) {
        this.direction = direction;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(String carStatus) {
        this.carStatus = carStatus;
    }

    public String getVoiceNo() {
        return voiceNo;
    }

    public void setVoiceNo(String voiceNo) {
        this.voiceNo = voiceNo;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceTag() {
        return deviceTag;
    }

    public void setDeviceTag(String deviceTag) {
        this.deviceTag = deviceTag;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVehicelTypeId() {
        return vehicelTypeId;
    }

    public void setVehicelTypeId(String vehicelTypeId) {
        this.vehicelTypeId = vehicelTypeId;
    }
}
