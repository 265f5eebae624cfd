package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One corner of a geofence polygon: st_x is the latitude and st_y the longitude, as numeric text.
 */
public class GeofencepointData {

    @SerializedName("st_x")
    @Expose
    private String stX;

    @SerializedName("st_y")
    @Expose
    private String stY;

    public String getStX() {
        return stX;
    }

    public String getStY() {
        return stY;
    }
}
