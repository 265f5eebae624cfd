/*
 * Gson fills each field from the JSON key named in @SerializedName, so a key renamed in the
 * response must be renamed there too. A key absent from the response leaves its getter returning
 * null, and with no setters each value stays as received.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One geofence assigned to a vehicle. check_type says when the geofence alerts: "0", "1" or "2".
 */
public class GeofenceListData {

    @SerializedName("geofence_id")
    @Expose
    private String geofenceId;

    @SerializedName("geofence_name")
    @Expose
    private String geofenceName;

    @SerializedName("registration_no")
    @Expose
    private String registrationNo;

    @SerializedName("start_date")
    @Expose
    private String startDate;

    @SerializedName("end_date")
    @Expose
    private String endDate;

    /**
     * Kept as a String, so a check must compare against "0", "1" or "2" as text; String.equals
     * with an Integer is always false.
     */
    @SerializedName("check_type")
    @Expose
    private String checkType;

    public String getGeofenceId() {
        return geofenceId;
    }

    public String getGeofenceName() {
        return geofenceName;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCheckType() {
        return checkType;
    }
}
