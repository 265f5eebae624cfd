/*
 * Gson model carrying only the reminder_id string of a maintenance response; it stays null when
 * the key is absent.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataMaintenance {

        @SerializedName("reminder_id")
        @Expose
        private String reminderId;

        public String getReminderId() {
            return reminderId;
        }

        public void setReminderId(String reminderId) {
            this.reminderId = reminderId;
        }
}
