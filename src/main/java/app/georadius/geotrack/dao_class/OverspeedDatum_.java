package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One over-speed event of a vehicle: the speed, where and when it started.
 */
public class OverspeedDatum_ {

    @SerializedName("speed")
    @Expose
    private String speed;

    @SerializedName("location_name")
    @Expose
    private String locationName;

    @SerializedName("log_date_start")
    @Expose
    private String logDateStart;

    public String getSpeed() {
        return speed;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLogDateStart() {
        return logDateStart;
    }
}
