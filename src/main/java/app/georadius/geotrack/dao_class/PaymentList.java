package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One payment of the payment list: amount, date, note and state.
 */
public class PaymentList {

    @SerializedName("total_amount")
    @Expose
    private String totalAmount;

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("note")
    @Expose
    private String note;

    /**
     * "0" success, "1" cancelled; anything else is in progress.
     */
    @SerializedName("payment_status")
    @Expose
    private String paymentStatus;

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getDate() {
        return date;
    }

    public String getNote() {
        return note;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }
}
