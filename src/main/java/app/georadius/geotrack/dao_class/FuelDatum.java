/*
 * Gson model of one reading in the fuel_data list of FuelReport.Data. It holds a fuel level, the
 * log date the reading starts from, and a distance, all as unparsed strings with no setters.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One fuel reading in the fuel report.
 */
public class FuelDatum {

    @SerializedName("fuel_level")
    @Expose
    private String fuelLevel;

    @SerializedName("log_date_start")
    @Expose
    private String logDateStart;

    @SerializedName("distance")
    @Expose
    private String distance;

    public String getFuelLevel() {
        return fuelLevel;
    }

    public String getLogDateStart() {
        return logDateStart;
    }

    public String getDistance() {
        return distance;
    }
}
