/*
 * Gson model for the live-tracking response: the vehicle list, fleet counts by state, an alert
 * count, company contact details, the user status and time values sent by the server. Every field
 * is a boxed or reference type, so any key missing from the JSON leaves that field null, and the
 * counts must be null-checked before unboxing. Getters and setters read and write the fields
 * directly, with no checks or derived values.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveTrackingData {

    /**
     * Initialised to null, so an absent vehicles key leaves null rather than an empty list; each
     * element is built as a VehicleLiveData.
     */
    @SerializedName("vehicles")
    @Expose
    private List<VehicleLiveData> vehicles = null;
    /**
     * total, alert and the five state counts are separate keys; nothing here checks that the state
     * counts add up to total.
     */
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("alert")
    @Expose
    private Integer alert;
    /**
     * Company details arrive as plain strings and are stored unchanged.
     */
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("company_address")
    @Expose
    private String companyAddress;
    @SerializedName("company_email")
    @Expose
    private String companyEmail;
    @SerializedName("company_phone")
    @Expose
    private String companyPhone;
    @SerializedName("company_website")
    @Expose
    private String companyWebsite;
    /**
     * user_status is a string, so any check against it is a text comparison.
     */
    @SerializedName("user_status")
    @Expose
    private String userStatus;
    /**
     * current_timestamp and current_date are text in whatever format the response uses; nothing
     * here converts them, and they come from the response rather than the device clock.
     */
    @SerializedName("current_timestamp")
    @Expose
    private String currentTimestamp;
    @SerializedName("current_date")
    @Expose
    private String currentDate;
    /**
     * Gson reads these counts as Integer: a fractional value such as 2.5 or non-numeric text makes
     * parsing fail with JsonSyntaxException, while JSON null leaves the field null.
     */
    @SerializedName("unreachable_count")
    @Expose
    private Integer unreachableCount;
    @SerializedName("idling_count")
    @Expose
    private Integer idlingCount;
    @SerializedName("stopped_count")
    @Expose
    private Integer stoppedCount;
    @SerializedName("moving_count")
    @Expose
    private Integer movingCount;
    @SerializedName("inactive_count")
    @Expose
    private Integer inactiveCount;

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getCurrentTimestamp() {
        return currentTimestamp;
    }

    public void setCurrentTimestamp(String currentTimestamp) {
        this.currentTimestamp = currentTimestamp;
    }

    public Integer getUnreachableCount() {
        return unreachableCount;
    }

    public void setUnreachableCount(Integer unreachableCount) {
        this.unreachableCount = unreachableCount;
    }

    public Integer getIdlingCount() {
        return idlingCount;
    }

    public void setIdlingCount(Integer idlingCount) {
        this.idlingCount = idlingCount;
    }

    public Integer getStoppedCount() {
        return stoppedCount;
    }

    public void setStoppedCount(Integer stoppedCount) {
        this.stoppedCount = stoppedCount;
    }

    public Integer getMovingCount() {
        return movingCount;
    }

    public void setMovingCount(Integer movingCount) {
        this.movingCount = movingCount;
    }

    public Integer getInactiveCount() {
        return inactiveCount;
    }

    public void setInactiveCount(Integer inactiveCount) {
        this.inactiveCount = inactiveCount;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getAlert() {
        return alert;
    }

    public void setAlert(Integer alert) {
        this.alert = alert;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyEmail() {
        return companyEmail;
    }

    public void setCompanyEmail(String companyEmail) {
        this.companyEmail = companyEmail;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getCompanyWebsite() {
        return companyWebsite;
    }

    public void setCompanyWebsite(String companyWebsite) {
        this.companyWebsite = companyWebsite;
    }

    public List<VehicleLiveData> getVehicles() {
        return vehicles;
    }

    public void setVehicles(List<VehicleLiveData> vehicles) {
        this.vehicles = vehicles;
    }
}
