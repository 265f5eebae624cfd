package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of a payment order for vehicle licences (billing_api.php, payment_order): the order the
 * payment checkout is opened with.
 */
public class PrePayment {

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
     * The payment order.
     */
    public static class Data {

        @SerializedName("order_id")
        @Expose
        private String orderId;

        @SerializedName("description")
        @Expose
        private String description;

        /**
         * Amount in the smallest currency unit.
         */
        @SerializedName("amount")
        @Expose
        private Integer amount;

        @SerializedName("payment_id")
        @Expose
        private Integer paymentId;

        @SerializedName("notes")
        @Expose
        private Notes notes;

        @SerializedName("requestquota_id")
        @Expose
        private String requestquotaId;

        @SerializedName("device_ids")
        @Expose
        private String deviceIds;

        /**
         * Key the checkout is opened with.
         */
        @SerializedName("key")
        @Expose
        private String key;

        public String getOrderId() {
            return orderId;
        }

        public String getDescription() {
            return description;
        }

        public Integer getAmount() {
            return amount;
        }

        public Integer getPaymentId() {
            return paymentId;
        }

        public Notes getNotes() {
            return notes;
        }

        public String getRequestquotaId() {
            return requestquotaId;
        }

        public String getDeviceIds() {
            return deviceIds;
        }

        public String getKey() {
            return key;
        }

        /**
         * Notes attached to the order.
         */
        public static class Notes {

            @SerializedName("merchant_order_id")
            @Expose
            private String merchantOrderId;

            public String getMerchantOrderId() {
                return merchantOrderId;
            }
        }
    }
}
