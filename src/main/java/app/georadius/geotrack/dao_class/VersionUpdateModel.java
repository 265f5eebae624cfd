/*
 * Holds a version-check response read by Gson: a numeric result, success, update and mandatory
 * flags and a message; every field is boxed and stays null when its key is absent.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionUpdateModel {


    @SerializedName("result")
    @Expose
    private Integer result;
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("update")
    @Expose
    private Boolean update;
    @SerializedName("mandatory")
    @Expose
    private Boolean mandatory;
    @SerializedName("message")
    @Expose
    private String message;

    public Integer getResult() {
        return result;
    }


    /**
     * Unboxes the stored Boolean into a primitive, so it throws NullPointerException if success
     * was missing from the JSON and never set.
     */
    public boolean getSuccess() {
        return success;
    }

    /**
     * Autoboxes the primitive, so the field is never null after this call.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Boolean getUpdate() {
        return update;
    }

    public void setUpdate(Boolean update) {
        this.update = update;
    }

    public Boolean getMandatory() {
        return mandatory;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
