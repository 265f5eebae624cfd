/*
 * Single-method callback that passes a list position and a type string to the implementer.
 */
package app.georadius.geotrack.callBack;

public interface OnSensorTypeListener {
    void selectRenewLicenseDevice(int position, String type);
}
