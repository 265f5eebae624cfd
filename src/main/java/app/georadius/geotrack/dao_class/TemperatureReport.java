/*
 * Wraps the temperature_data list of a JSON response; the list is null until set or when the key
 * is missing, and the getter hands back that same list.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TemperatureReport {

    @SerializedName("temperature_data")
    @Expose
    private List<TemperatureDatum> temperatureData = null;

    public List<TemperatureDatum> getTemperatureData() {
        return temperatureData;
    }

    public void setTemperatureData(List<TemperatureDatum> temperatureData) {
        this.temperatureData = temperatureData;
    }

}
