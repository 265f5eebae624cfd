package app.georadius.geotrack.callBack;

/**
 * Reports a checkbox toggled in a multi-select list, for a vehicle row or an alert-type row.
 */
public interface OnSelectVehicleListener {
    void onSelectVehicle(int position, boolean isChecked);
    void onSelectAlertType(int position, boolean isChecked);
}
