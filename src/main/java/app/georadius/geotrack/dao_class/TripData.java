package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the trip report (report_trip_result.php, report_trip_json).
 */
public class TripData {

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
     * The trips of the report.
     */
    public static class Data {

        @SerializedName("trip_data")
        @Expose
        private List<TripDatumList> tripData;

        public List<TripDatumList> getTripData() {
            return tripData;
        }
    }
}
