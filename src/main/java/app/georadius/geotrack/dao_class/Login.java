/*
 * Gson deserializes the login response into this class and its nested Data: result and message sit
 * at the top level, and the user's values sit under the data key. That key may be missing, which
 * leaves getData() returning null, so it must be checked before any field is read. No setters
 * exist, so each value stays as the response delivered it.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the login call (login_result.php); data holds the session values the app stores.
 */
public class Login {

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
    private Data data;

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

    public Data getData() {
        return data;
    }

    /**
     * The signed-in user.
     */
    public static class Data {

        /**
         * Every Data field is a String, ids such as user_id, group_id and user_type_id included,
         * so they must be compared as text; an absent key yields null from its getter.
         */
        @SerializedName("hash_key")
        @Expose
        private String hashKey;

        @SerializedName("user_id")
        @Expose
        private String userId;

        @SerializedName("map_default_position")
        @Expose
        private String mapDefaultPosition;

        @SerializedName("user_name")
        @Expose
        private String userName;

        @SerializedName("phone")
        @Expose
        private String phone;

        @SerializedName("email")
        @Expose
        private String email;

        @SerializedName("group_id")
        @Expose
        private String groupId;

        @SerializedName("user_type_id")
        @Expose
        private String userTypeId;

        public String getHashKey() {
            return hashKey;
        }

        public String getUserId() {
            return userId;
        }

        public String getMapDefaultPosition() {
            return mapDefaultPosition;
        }

        public String getUserName() {
            return userName;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getUserTypeId() {
            return userTypeId;
        }
    }
}
