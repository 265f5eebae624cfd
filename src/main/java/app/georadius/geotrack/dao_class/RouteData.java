package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the map history of a vehicle (report_map_history_result.php): totals and the
 * positions of the route.
 */
public class RouteData {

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
     * Totals of the period and its positions.
     */
    public static class Data {

        /**
         * Distance in km as a decimal number.
         */
        @SerializedName("sum_of_distance")
        @Expose
        private String sumOfDistance;

        @SerializedName("registration_no")
        @Expose
        private String registrationNo;

        @SerializedName("vehicle_type_id")
        @Expose
        private String vehicleTypeId;

        @SerializedName("trip_count")
        @Expose
        private Integer tripCount;

        @SerializedName("total_working_hours")
        @Expose
        private String totalWorkingHours;

        /**
         * Positions in time order.
         */
        @SerializedName("trip_data")
        @Expose
        private List<TripDatum> tripData;

        public String getSumOfDistance() {
            return sumOfDistance;
        }

        public String getRegistrationNo() {
            return registrationNo;
        }

        public String getVehicleTypeId() {
            return vehicleTypeId;
        }

        public Integer getTripCount() {
            return tripCount;
        }

        public String getTotalWorkingHours() {
            return totalWorkingHours;
        }

        public List<TripDatum> getTripData() {
            return tripData;
        }
    }
}
