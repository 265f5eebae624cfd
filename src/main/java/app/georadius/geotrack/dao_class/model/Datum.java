/*
 * Holds one entry of SearchMaintenanceModel's data list; Gson fills both fields from the named
 * JSON keys.
 */
package app.georadius.geotrack.dao_class.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A vehicle with its maintenance reminders.
 */
public class Datum {

    @SerializedName("registration_no")
    @Expose
    private String registrationNo;

    /**
     * Stays null when the reply has no activity key.
     */
    @SerializedName("activity")
    @Expose
    private List<Activity> activity;

    public String getRegistrationNo() {
        return registrationNo;
    }

    public List<Activity> getActivity() {
        return activity;
    }
}
