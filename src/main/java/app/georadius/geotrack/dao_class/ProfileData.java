/*
 * Gson reads the response into result, message and a list of Datum entries under the data key. The
 * list is null when the key is absent, and because data is a list rather than a single object, a
 * reader must check it for null and for size before taking an entry by index.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the profile of the signed-in user (user_result.php, search_user_json).
 */
public class ProfileData {

    /**
     * 0 means the request succeeded; any other value comes with a message.
     */
    @SerializedName("result")
    @Expose
    private Integer result;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    /**
     * Boxed Integer, so a missing result is null, and comparing it with == 0 then throws on
     * unboxing.
     */
    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }

    /**
     * The user's profile.
     */
    public static class Datum {

        @SerializedName("username")
        @Expose
        private String username;

        @SerializedName("phone")
        @Expose
        private String phone;

        @SerializedName("email")
        @Expose
        private String email;

        @SerializedName("company_name")
        @Expose
        private String companyName;

        /**
         * Base64 text, as the profile screen expects it.
         */
        @SerializedName("company_address")
        @Expose
        private String companyAddress;

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getCompanyName() {
            return companyName;
        }

        /**
         * Returns the Base64 text unchanged, with no decoding here; it is null when the key is
         * missing, so that case must be handled before decoding.
         */
        public String getCompanyAddress() {
            return companyAddress;
        }
    }
}
