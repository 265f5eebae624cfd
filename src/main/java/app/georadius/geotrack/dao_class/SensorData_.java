/*
 * Holds one sensor-report response as Gson reads it from JSON: a list of JsonSensorDatum entries
 * plus summary time totals and a count. Each field is tied to its JSON key by @SerializedName, and
 * the getters and setters only read or replace the stored references, with no parsing or checks.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SensorData_ {

    /**
     * Null until set and left null when json_data is missing, so callers check it before
     * iterating; the getter returns this same list, not a copy.
     */
    @SerializedName("json_data")
    @Expose
    private List<JsonSensorDatum> jsonData = null;
    @SerializedName("total_idle_time")
    @Expose
    private String totalIdleTime;
    @SerializedName("total_moving_time")
    @Expose
    private String totalMovingTime;
    @SerializedName("total_stop_time")
    @Expose
    private String totalStopTime;
    /**
     * Declared as Object, so Gson stores whatever JSON shape arrives here and callers must check
     * its runtime type before casting.
     */
    @SerializedName("ml")
    @Expose
    private Object ml;
    @SerializedName("report_sensor_count")
    @Expose
    private Integer reportSensorCount;
@SerializedName("total_time")
    @Expose
    private String totalTime;

    public List<JsonSensorDatum> getJsonData() {
        return jsonData;
    }

    public void setJsonData(List<JsonSensorDatum> jsonData) {
        this.jsonData = jsonData;
    }


    public String getTotalIdleTime() {
        return totalIdleTime;
    }

    public void setTotalIdleTime(String totalIdleTime) {
        this.totalIdleTime = totalIdleTime;
    }

    public String getTotalMovingTime() {
        return totalMovingTime;
    }

    public void setTotalMovingTime(String totalMovingTime) {
        this.totalMovingTime = totalMovingTime;
    }

    public String getTotalStopTime() {
        return totalStopTime;
    }

    public void setTotalStopTime(String totalStopTime) {
        this.totalStopTime = totalStopTime;
    }

    public Object getMl() {
        return ml;
    }

    public void setMl(Object ml) {
        this.ml = ml;
    }

    public Integer getReportSensorCount() {
        return reportSensorCount;
    }

    public void setReportSensorCount(Integer reportSensorCount) {
        this.reportSensorCount = reportSensorCount;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }
}
