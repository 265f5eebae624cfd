package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the groups and users a vehicle is assigned to (user_result.php, vehicleusergroup).
 */
public class UserGroupDetails {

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
     * The groups and users of the vehicle.
     */
    public static class Data {

        @SerializedName("vehicle_group")
        @Expose
        private List<VehicleGroup> vehicleGroup;

        @SerializedName("vehicle_user")
        @Expose
        private List<VehicleUser> vehicleUser;

        public List<VehicleGroup> getVehicleGroup() {
            return vehicleGroup;
        }

        public List<VehicleUser> getVehicleUser() {
            return vehicleUser;
        }
    }
}
