/*
 * Carries one entry of the data list in a StatmentPayment reply. Gson fills each field from the
 * JSON key in its annotation and leaves null any key that is absent.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One statement entry: amount, date, note and invoice state.
 */
public class StatmentPaymentData {

    @SerializedName("total_amount")
    @Expose
    private String totalAmount;

    @SerializedName("statement_date")
    @Expose
    private String statementDate;

    @SerializedName("note")
    @Expose
    private String note;

    /**
     * "0" success, "1" cancelled; anything else is in progress.
     */
    @SerializedName("invoice_status")
    @Expose
    private String invoiceStatus;

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getStatementDate() {
        return statementDate;
    }

    public String getNote() {
        return note;
    }

    /**
     * Returns the raw status text unchanged. A missing key gives null, which equals neither "0"
     * nor "1".
     */
    public String getInvoiceStatus() {
        return invoiceStatus;
    }
}
