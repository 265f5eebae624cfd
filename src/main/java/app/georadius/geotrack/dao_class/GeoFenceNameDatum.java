/*
 * Gson fills both fields from the JSON keys in @SerializedName; there are no setters, so the
 * values stay as received, and a missing key gives null.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One geofence in the geofence name list.
 */
public class GeoFenceNameDatum {

    @SerializedName("geofence_id")
    @Expose
    private String geofenceId;

    @SerializedName("geofence_name")
    @Expose
    private String geofenceName;

    public String getGeofenceId() {
        return geofenceId;
    }

    public String getGeofenceName() {
        return geofenceName;
    }
}
