/*
 * Gson model of one picture in the devicepicture_data list of CameraReportData.Data. It gives the
 * vehicle, the place and date of the picture, and the picture's URL.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One camera picture in the camera report.
 */
public class DevicepictureDatum {

    @SerializedName("registration_no")
    @Expose
    private String registrationNo;

    /**
     * Kept as the server sent it; nothing here checks or completes the URL.
     */
    @SerializedName("picture_url")
    @Expose
    private String pictureUrl;

    @SerializedName("picture_date")
    @Expose
    private String pictureDate;

    @SerializedName("place")
    @Expose
    private String place;

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getPictureDate() {
        return pictureDate;
    }

    public String getPlace() {
        return place;
    }
}
