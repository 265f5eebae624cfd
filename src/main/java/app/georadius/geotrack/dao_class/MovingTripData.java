package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the moving trip list of one vehicle (report_trip_result.php).
 */
public class MovingTripData {

    /**
     * 0 means the request succeeded; any other value comes with a message.
     */
    @SerializedName("result")
    @Expose
    private Integer result;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private Data data;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * The trips found.
     */
    public static class Data {

        @SerializedName("trip_moving_data")
        @Expose
        private List<TripMovingDatum> tripMovingData;

        public List<TripMovingDatum> getTripMovingData() {
            return tripMovingData;
        }
    }
}
