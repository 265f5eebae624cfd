package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the payment list request (billing_api.php).
 */
public class PaymentData {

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
    private List<PaymentList> data;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<PaymentList> getData() {
        return data;
    }
}
