package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One temperature reading of the temperature report: where, when, the temperature and the distance
 * so far.
 */
public class TemperatureDatum {

    @SerializedName("location")
    @Expose
    private String location;

    /**
     * Degrees Celsius.
     */
    @SerializedName("temperature")
    @Expose
    private String temperature;

    @SerializedName("log_date_start")
    @Expose
    private String logDateStart;

    /**
     * Distance in km.
     */
    @SerializedName("distance")
    @Expose
    private String distance;

    public String getLocation() {
        return location;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getLogDateStart() {
        return logDateStart;
    }

    public String getDistance() {
        return distance;
    }
}
