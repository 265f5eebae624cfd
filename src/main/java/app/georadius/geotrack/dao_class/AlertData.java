package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One alert type, with the client-side selection flag used by the alert pickers.
 */
public class AlertData {

    @SerializedName("alert_type_id")
    @Expose
    private String alertTypeId;

    @SerializedName("alert_type_name")
    @Expose
    private String alertTypeName;

    /**
     * Selection flag set on the client while the list is shown; it is not part of the server's
     * JSON.
     */
    private transient boolean selectVehicle;

    public String getAlertTypeId() {
        return alertTypeId;
    }

    public String getAlertTypeName() {
        return alertTypeName;
    }

    public boolean getSelectVehicle() {
        return selectVehicle;
    }

    public void setSelectVehicle(boolean selectVehicle) {
        this.selectVehicle = selectVehicle;
    }
}
