/*
 * Callback with three methods: a plain event, a notification status, and a vehicle-status call.
 */
package app.georadius.geotrack.callBack;

public interface OnPageRefreshListener {
     void onEvent();
     void onNotificationStatus(String position, int status, String timestamp, String logo);
     void onVehicalStatus(String imeiNo);
}
