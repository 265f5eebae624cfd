/*
 * Wraps a Gson-parsed vehicle filter response: a total count, a status string and the list of
 * matching vehicle rows.
 */
package app.georadius.geotrack.dao_class.vehiclestatusfiltermodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VehicleFilterDataNew {

    /**
     * This is an Integer, not an int, so it is null when the key is absent. Unboxing it directly
     * would then throw a NullPointerException.
     */
    @SerializedName("total_vehicle")
    @Expose
    private Integer totalVehicle;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("vehicle_data_result")
    @Expose
    private List<VehicleDataResult> vehicleDataResult = null;

    public Integer getTotalVehicle() {
        return totalVehicle;
    }

    public void setTotalVehicle(Integer totalVehicle) {
        this.totalVehicle = totalVehicle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<VehicleDataResult> getVehicleDataResult() {
        return vehicleDataResult;
    }

    public void setVehicleDataResult(List<VehicleDataResult> vehicleDataResult) {
        this.vehicleDataResult = vehicleDataResult;
    }

}
