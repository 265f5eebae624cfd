/*
 * Gson model of one row in the dc_data list of DeviceCommandReport.Data. Each field is filled from
 * the JSON key named in its annotation.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One device command in the device command report.
 */
public class DcDatum {

    @SerializedName("registration_no")
    @Expose
    private String registrationNo;

    @SerializedName("command_type")
    @Expose
    private String commandType;

    /**
     * The date arrives as text and stays that way; nothing here parses it.
     */
    @SerializedName("command_date")
    @Expose
    private String commandDate;

    @SerializedName("command_status")
    @Expose
    private String commandStatus;

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getCommandType() {
        return commandType;
    }

    public String getCommandDate() {
        return commandDate;
    }

    public String getCommandStatus() {
        return commandStatus;
    }
}
