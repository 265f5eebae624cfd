package app.georadius.geotrack.dao_class.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One maintenance reminder of a vehicle.
 */
public class Activity {

    @SerializedName("reminder_id")
    @Expose
    private String reminderId;

    @SerializedName("reminder_text")
    @Expose
    private String reminderText;

    /**
     * Due date as "yyyy-MM-dd HH:mm:ss".
     */
    @SerializedName("reminder_date")
    @Expose
    private String reminderDate;

    /**
     * Row colour: 0 green, 2 red, any other value yellow.
     */
    @SerializedName("colorrows")
    @Expose
    private Integer colorrows;

    public String getReminderId() {
        return reminderId;
    }

    public String getReminderText() {
        return reminderText;
    }

    public String getReminderDate() {
        return reminderDate;
    }

    public Integer getColorrows() {
        return colorrows;
    }
}
