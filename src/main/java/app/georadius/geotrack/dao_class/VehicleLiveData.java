/*
 * Mirrors one vehicle's live-status record from a JSON response, with each field bound to its JSON
 * key through @SerializedName so Gson can fill it and write it back. Nearly all values, including
 * speed, lat, long and the dates, are held as strings exactly as received, so callers parse them
 * before any arithmetic or comparison. Only status and device_status are Integer and
 * today_distance is Double; these boxed fields, like every string field, are null whenever the key
 * is missing. The accessors do no conversion or checks, and the long value has two getter and
 * setter pairs that share one field.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleLiveData {

    @SerializedName("device_id")
    @Expose
    private String deviceId;
@SerializedName("driver_id")
    @Expose
    private String driverId;
    @SerializedName("device_type_id")
    @Expose
    private String deviceTypeId;
    /**
     * Boxed so an absent status key reads as null, not zero; unboxing a null value throws
     * NullPointerException, and comparing two Integer objects with == compares references, so
     * callers use equals or unbox after a null check.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("registration_no")
    @Expose
    private String registrationNo;
    /**
     * Held as the raw string from JSON; no date parsing happens here.
     */
    @SerializedName("last_update")
    @Expose
    private String lastUpdate;
    @SerializedName("direction")
    @Expose
    private String direction;
    @SerializedName("ignition_status")
    @Expose
    private String ignitionStatus;
    /**
     * Kept as text, so a speed threshold check first needs Double.parseDouble or similar, which
     * throws on null or non-numeric text.
     */
    @SerializedName("speed")
    @Expose
    private String speed;
    @SerializedName("tag")
    @Expose
    private String tag;
    @SerializedName("sensor_status")
    @Expose
    private String sensorStatus;
    @SerializedName("sensor_layout")
    @Expose
    private String sensorLayout;
    @SerializedName("fuel_level")
    @Expose
    private String fuelLevel;
    @SerializedName("alert_type_id")
    @Expose
    private String alertTypeId;
    @SerializedName("next_billing_date")
    @Expose
    private String nextBillingDate;
    @SerializedName("billing_status")
    @Expose
    private String billingStatus;
    @SerializedName("temperature")
    @Expose
    private String temperature;
    @SerializedName("fuel_tank_capacity")
    @Expose
    private String fuelTankCapacity;
    @SerializedName("timeout")
    @Expose
    private String timeout;
    @SerializedName("start_date")
    @Expose
    private String startDate;
    /**
     * Paired with _long; both are text and must be parsed to numbers before use as coordinates,
     * and either may be null if its key is missing.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("long")
    @Expose
    private String _long;
    @SerializedName("parking")
    @Expose
    private String parking;
    @SerializedName("alert_type")
    @Expose
    private String alertType;
    @SerializedName("alert_name")
    @Expose
    private String alertName;
    @SerializedName("alert_priority")
    @Expose
    private String alertPriority;
    @SerializedName("driver_name")
    @Expose
    private String driverName;
    @SerializedName("driver_mobile")
    @Expose
    private String driverMobile;
    @SerializedName("status_time")
    @Expose
    private String statusTime;
    @SerializedName("serial")
    @Expose
    private String serial;
    /**
     * A separate key from status, each filled independently by Gson; the field name keeps the JSON
     * underscore style, which is why its accessors are getDevice_status and setDevice_status.
     */
    @SerializedName("device_status")
    @Expose
    private Integer device_status;
    /**
     * Distance arrives as text here, while today_distance below is a Double, so the two need
     * different handling when displayed or summed.
     */
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("voice_no")
    @Expose
    private String voiceNo;
    @SerializedName("odo")
    @Expose
    private String odo;
    @SerializedName("vehicle_type_id")
    @Expose
    private String vehicleTypeId;
    /**
     * Boxed Double, so a missing today_distance key gives null; unboxing it for arithmetic throws
     * NullPointerException unless checked first.
     */
    @SerializedName("today_distance")
    @Expose
    private Double todayDistance;
    @SerializedName("place")
    @Expose
    private String place;


    /**
     * Another field named in JSON style; its getter and setter keep the underscores.
     */
    @SerializedName("fuel_to_show")
    @Expose
    private String fuel_to_show;

    /**
     * Returns device_id as received; the class inherits Object's identity-based equals, so
     * matching records by device means comparing this value.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    /**
     * Reads the same _long field as getLong; the two getters are interchangeable.
     */
    public String get_long() {
        return _long;
    }

    /**
     * Writes the same field as setLong, so whichever of the two setters runs last decides the
     * stored value.
     */
    public void set_long(String value) {
        this._long = value;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getVoiceNo() {
        return voiceNo;
    }

    public void setVoiceNo(String voiceNo) {
        this.voiceNo = voiceNo;
    }

    public String getOdo() {
        return odo;
    }

    public void setOdo(String odo) {
        this.odo = odo;
    }

    public String getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setVehicleTypeId(String vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getIgnitionStatus() {
        return ignitionStatus;
    }

    public void setIgnitionStatus(String ignitionStatus) {
        this.ignitionStatus = ignitionStatus;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSensorStatus() {
        return sensorStatus;
    }

    public void setSensorStatus(String sensorStatus) {
        this.sensorStatus = sensorStatus;
    }

    public String getSensorLayout() {
        return sensorLayout;
    }

    public void setSensorLayout(String sensorLayout) {
        this.sensorLayout = sensorLayout;
    }

    public String getFuelLevel() {
        return fuelLevel;
    }

    public void setFuelLevel(String fuelLevel) {
        this.fuelLevel = fuelLevel;
    }

    public String getAlertTypeId() {
        return alertTypeId;
    }

    public void setAlertTypeId(String alertTypeId) {
        this.alertTypeId = alertTypeId;
    }

    public String getNextBillingDate() {
        return nextBillingDate;
    }

    public void setNextBillingDate(String nextBillingDate) {
        this.nextBillingDate = nextBillingDate;
    }

    public String getBillingStatus() {
        return billingStatus;
    }

    public void setBillingStatus(String billingStatus) {
        this.billingStatus = billingStatus;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getFuelTankCapacity() {
        return fuelTankCapacity;
    }

    public void setFuelTankCapacity(String fuelTankCapacity) {
        this.fuelTankCapacity = fuelTankCapacity;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * Same field as get_long; Gson fills the field directly from the long key, so this getter
     * reflects it right after parsing.
     */
    public String getLong() {
        return _long;
    }

    /**
     * Overwrites any value set through set_long, since both share _long.
     */
    public void setLong(String _long) {
        this._long = _long;
    }

    public String getParking() {
        return parking;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public String getAlertName() {
        return alertName;
    }

    public void setAlertName(String alertName) {
        this.alertName = alertName;
    }

    public String getAlertPriority() {
        return alertPriority;
    }

    public void setAlertPriority(String alertPriority) {
        this.alertPriority = alertPriority;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public String getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(String statusTime) {
        this.statusTime = statusTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Returns device_status, which is independent of getStatus; a record can hold different values
     * in the two.
     */
    public Integer getDevice_status() {
        return device_status;
    }

    public void setDevice_status(Integer device_status) {
        this.device_status = device_status;
    }

    /**
     * May return null when today_distance was absent; callers unbox only after checking.
     */
    public Double getTodayDistance() {
        return todayDistance;
    }

    public void setTodayDistance(Double todayDistance) {
        this.todayDistance = todayDistance;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    /**
     * Returns the fuel_to_show text as received; it is a separate field from fuelLevel and
     * fuelTankCapacity, and nothing here derives one from the others.
     */
    public String getFuel_to_show() {
        return fuel_to_show;
    }

    public void setFuel_to_show(String fuel_to_show) {
        this.fuel_to_show = fuel_to_show;
    }

}
