/*
 * Holds one entry of the user_group_search list in RenewLicenceDetails.Data: the email and user id
 * that Gson reads from their JSON keys.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user that licences can be renewed for.
 */
public class UserGroupSearch {

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("userid")
    @Expose
    private String userid;

    public String getEmail() {
        return email;
    }

    public String getUserid() {
        return userid;
    }
}
