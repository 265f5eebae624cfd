package app.georadius.geotrack.callBack;

/**
 * Reports a row picked in a device, vehicle or user list: a checked state for one position, or a
 * single pick with its id and its display name (device id and registration number, or user id and
 * email).
 */
public interface OnDeviceSelectedListener {
    void selectDevicesStatus(int position, boolean isChecked);
    void selectRenewLicenseDevice(int position, String id, String name);
}
