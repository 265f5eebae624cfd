/*
 * Carries one vehicle row from a Gson-parsed filter response: registration number, vehicle type
 * id, next billing date and display name, all held as plain strings.
 */
package app.georadius.geotrack.dao_class.vehiclestatusfiltermodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleDataResult {

    @SerializedName("registration_no")
    @Expose
    private String registrationNo;

    /**
     * Kept as a String, so comparing it with a numeric type id needs an explicit parse by the
     * caller.
     */
    @SerializedName("vehicle_type_id")
    @Expose
    private String vehicle_type_id;
    /**
     * The billing date stays the unparsed server text; no date format is applied or checked here.
     */
    @SerializedName("next_billing_date")
    @Expose
    private String nextBillingDate;
    @SerializedName("vehicle_name")
    @Expose
    private String vehicleName;


    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public String getNextBillingDate() {
        return nextBillingDate;
    }

    public void setNextBillingDate(String nextBillingDate) {
        this.nextBillingDate = nextBillingDate;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getVehicle_type_id() {
        return vehicle_type_id;
    }

    public void setVehicle_type_id(String vehicle_type_id) {
        this.vehicle_type_id = vehicle_type_id;
    }
}
