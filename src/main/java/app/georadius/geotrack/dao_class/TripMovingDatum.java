/*
 * Models one moving trip: its speed and its start and end place and time, each kept as the text
 * Gson reads from the annotated JSON key. The class has only getters, so its values are fixed once
 * parsing ends, and a missing key leaves its field null.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One moving trip of a vehicle: speed, start and end.
 */
public class TripMovingDatum {

    @SerializedName("speed")
    @Expose
    private String speed;

    @SerializedName("start_location")
    @Expose
    private String startLocation;

    /**
     * The start and end dates stay as strings, and this class does no date parsing.
     */
    @SerializedName("start_date")
    @Expose
    private String startDate;

    @SerializedName("end_location")
    @Expose
    private String endLocation;

    @SerializedName("end_date")
    @Expose
    private String endDate;

    public String getSpeed() {
        return speed;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public String getEndDate() {
        return endDate;
    }
}
