package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user a vehicle is assigned to.
 */
public class VehicleUser {

    @SerializedName("email")
    @Expose
    private String email;

    public String getEmail() {
        return email;
    }
}
