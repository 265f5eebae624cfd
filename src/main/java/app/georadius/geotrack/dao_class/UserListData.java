/*
 * Holds one entry of the data list in a UserList reply. Gson fills each of the seven text fields
 * from its annotated key and leaves null any key that is absent. Only getters exist, so the values
 * stay as parsed.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One user of the user list.
 */
public class UserListData {

    /**
     * username and name come from separate JSON keys and are kept apart. Nothing here derives one
     * from the other.
     */
    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("userid")
    @Expose
    private String userid;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("user_company_name")
    @Expose
    private String userCompanyName;

    @SerializedName("name")
    @Expose
    private String name;

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserid() {
        return userid;
    }

    public String getAddress() {
        return address;
    }

    public String getUserCompanyName() {
        return userCompanyName;
    }

    public String getName() {
        return name;
    }
}
