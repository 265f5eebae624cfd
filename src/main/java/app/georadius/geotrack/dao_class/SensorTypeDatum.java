/*
 * Carries a sensor's name and position as read from JSON by Gson; position is a boxed Integer, so
 * it is null rather than zero when the key is absent, and unboxing it then throws
 * NullPointerException.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SensorTypeDatum {

    @SerializedName("sensor_name")
    @Expose
    private String sensorName;
    @SerializedName("sensor_position")
    @Expose
    private Integer sensorPosition;

    public Integer getSensorPosition() {
        return sensorPosition;
    }

    public void setSensorPosition(Integer sensorPosition) {
        this.sensorPosition = sensorPosition;
    }

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

}
