/*
 * Holds the contact details that Gson reads from the data object of a ServiceProvider reply. Each
 * field takes the JSON key named in its annotation and stays null when that key is missing. The
 * getters only read these fields, and nothing here sets them after parsing.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Contact details of the company that provides the tracking service to the signed-in user's
 * group.
 */
public class ServiceProviderData {

    @SerializedName("group_name")
    @Expose
    private String groupName;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("address")
    @Expose
    private String address;

    public String getGroupName() {
        return groupName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

}
