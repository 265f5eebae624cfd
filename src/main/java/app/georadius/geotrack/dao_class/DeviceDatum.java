package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One vehicle's distance and average speed within a period of the distance report.
 */
public class DeviceDatum {

    @SerializedName("registration_no")
    @Expose
    private String registrationNo;

    @SerializedName("total_distance")
    @Expose
    private String totalDistance;

    @SerializedName("speed")
    @Expose
    private String speed;

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public String getSpeed() {
        return speed;
    }
}
