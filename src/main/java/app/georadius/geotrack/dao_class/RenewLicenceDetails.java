package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the billing details of the signed-in user (billing_api.php, renew_licence_details and
 * billing_details): unit rate, billing scheme, taxes and the users that can be billed.
 */
public class RenewLicenceDetails {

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
     * Billing details of the user.
     */
    public static class Data {

        @SerializedName("user_group_search")
        @Expose
        private List<UserGroupSearch> userGroupSearch;

        /**
         * Price of one licence per month; "0" when none is set.
         */
        @SerializedName("unit_rate")
        @Expose
        private String unitRate;

        @SerializedName("user_name")
        @Expose
        private String userName;

        @SerializedName("user_id")
        @Expose
        private String userId;

        @SerializedName("user_phone")
        @Expose
        private String userPhone;

        @SerializedName("user_email")
        @Expose
        private String userEmail;

        /**
         * "1" adds licences directly, without payment; "2" goes through a payment order.
         */
        @SerializedName("quota_scheme")
        @Expose
        private String quotaScheme;

        /**
         * Comma separated tax names, null when no tax applies.
         */
        @SerializedName("tax_name")
        @Expose
        private String taxName;

        /**
         * Comma separated tax rates in percent, in the order of taxName.
         */
        @SerializedName("tax_value")
        @Expose
        private String taxValue;

        public List<UserGroupSearch> getUserGroupSearch() {
            return userGroupSearch;
        }

        public String getUnitRate() {
            return unitRate;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getUserEmail() {
            return userEmail;
        }

        public String getQuotaScheme() {
            return quotaScheme;
        }

        public String getTaxName() {
            return taxName;
        }

        public String getTaxValue() {
            return taxValue;
        }
    }
}
