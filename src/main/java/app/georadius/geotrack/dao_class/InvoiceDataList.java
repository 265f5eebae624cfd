/*
 * Gson fills every field from the JSON key named in @SerializedName. All four are text, so the
 * amount must be parsed before any arithmetic, and an absent key leaves its getter returning null.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One invoice. invoice_status is "0" or "1".
 */
public class InvoiceDataList {

    @SerializedName("total_amount")
    @Expose
    private String totalAmount;

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("note")
    @Expose
    private String note;

    @SerializedName("invoice_status")
    @Expose
    private String invoiceStatus;

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getDate() {
        return date;
    }

    public String getNote() {
        return note;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }
}
