package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One day of the distance chart: the date label and the distance covered.
 */
public class LineChartDatum {

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("distance")
    @Expose
    private Double distance;

    public String getDate() {
        return date;
    }

    public Double getDistance() {
        return distance;
    }
}
