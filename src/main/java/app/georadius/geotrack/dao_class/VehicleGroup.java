package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user group a vehicle belongs to.
 */
public class VehicleGroup {

    @SerializedName("group_name")
    @Expose
    private String groupName;

    public String getGroupName() {
        return groupName;
    }
}
