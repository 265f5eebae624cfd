package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One position of a vehicle's route on the map history.
 */
public class TripDatum {

    @SerializedName("latitude")
    @Expose
    private Double latitude;

    @SerializedName("longitude")
    @Expose
    private Double longitude;

    /**
     * Heading in degrees.
     */
    @SerializedName("direction")
    @Expose
    private String direction;

    /**
     * 1 when the vehicle was idling here; such points get an idle marker.
     */
    @SerializedName("vehicle_status")
    @Expose
    private Integer vehicleStatus;

    @SerializedName("start_date")
    @Expose
    private String startDate;

    @SerializedName("end_date")
    @Expose
    private String endDate;

    @SerializedName("place")
    @Expose
    private String place;

    /**
     * Speed in km/h as a decimal number.
     */
    @SerializedName("speed")
    @Expose
    private String speed;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getDirection() {
        return direction;
    }

    public Integer getVehicleStatus() {
        return vehicleStatus;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPlace() {
        return place;
    }

    public String getSpeed() {
        return speed;
    }
}
