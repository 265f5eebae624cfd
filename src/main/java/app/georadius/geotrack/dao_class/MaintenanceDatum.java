/*
 * Gson model for one maintenance reminder entry, mapping eighteen JSON keys onto fields. Sixteen
 * of them are String, so numeric and date values such as reminder_km_value or
 * reminder_next_due_date reach callers as text to be parsed. Absent keys leave fields null, and
 * the accessors copy values in and out without checks.
 */
package app.georadius.geotrack.dao_class;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MaintenanceDatum {

        /**
         * Ids are compared as text; a JSON number here is also accepted and stored as its text.
         */
        @SerializedName("reminder_id")
        @Expose
        private String reminderId;
        /**
         * reminder_date, reminder_next_due_date and logactivity_change_date are raw strings in
         * whatever format the response uses; sorting or arithmetic on them needs parsing first.
         */
        @SerializedName("reminder_date")
        @Expose
        private String reminderDate;
        @SerializedName("reminder_text")
        @Expose
        private String reminderText;
        /**
         * reminder_km_value and reminder_next_due_km are strings too, so "1000" sorts before "900"
         * as text and both must be parsed to numbers before comparing.
         */
        @SerializedName("reminder_km_value")
        @Expose
        private String reminderKmValue;
        @SerializedName("reminder_notification")
        @Expose
        private String reminderNotification;
        @SerializedName("registration_no")
        @Expose
        private String registrationNo;
        @SerializedName("reminder_next_due_km")
        @Expose
        private String reminderNextDueKm;
        /**
         * reminder_based_on is free text here; no enum limits its values.
         */
        @SerializedName("reminder_based_on")
        @Expose
        private String reminderBasedOn;
        @SerializedName("device_id")
        @Expose
        private String deviceId;
        /**
         * reminder_interval and frequency are strings, and nothing here ties them to
         * reminder_next_due_date or reminder_next_due_km, which arrive already set in the JSON.
         */
        @SerializedName("reminder_interval")
        @Expose
        private String reminderInterval;
        @SerializedName("alert_notification_cutoff")
        @Expose
        private String alertNotificationCutoff;
        @SerializedName("reminder_status")
        @Expose
        private String reminderStatus;
        @SerializedName("frequency")
        @Expose
        private String frequency;
        @SerializedName("reminder_next_due_date")
        @Expose
        private String reminderNextDueDate;
        /**
         * Declared as Object, so Gson fills it by the JSON shape: a number becomes a Double, text
         * a String, an object a map, an array a list, and null stays null; callers must check the
         * type before casting.
         */
        @SerializedName("manual_odometer")
        @Expose
        private Object manualOdometer;
        @SerializedName("logactivity_change_date")
        @Expose
        private String logactivityChangeDate;
        /**
         * displayRowcolor is text while colorrows is an Integer; they are separate keys and
         * nothing here derives one from the other.
         */
        @SerializedName("displayRowcolor")
        @Expose
        private String displayRowcolor;
        /**
         * A fractional or non-numeric colorrows value makes the whole parse fail with
         * JsonSyntaxException; JSON null leaves it null, and unboxing that throws
         * NullPointerException.
         */
        @SerializedName("colorrows")
        @Expose
        private Integer colorrows;

        public String getReminderId() {
            return reminderId;
        }

        public void setReminderId(String reminderId) {
            this.reminderId = reminderId;
        }

        public String getReminderDate() {
            return reminderDate;
        }

        public void setReminderDate(String reminderDate) {
            this.reminderDate = reminderDate;
        }

        public String getReminderText() {
            return reminderText;
        }

        public void setReminderText(String reminderText) {
            this.reminderText = reminderText;
        }

        public String getReminderKmValue() {
            return reminderKmValue;
        }

        public void setReminderKmValue(String reminderKmValue) {
            this.reminderKmValue = reminderKmValue;
        }

        public String getReminderNotification() {
            return reminderNotification;
        }

        public void setReminderNotification(String reminderNotification) {
            this.reminderNotification = reminderNotification;
        }

        public String getRegistrationNo() {
            return registrationNo;
        }

        public void setRegistrationNo(String registrationNo) {
            this.registrationNo = registrationNo;
        }

        public String getReminderNextDueKm() {
            return reminderNextDueKm;
        }

        public void setReminderNextDueKm(String reminderNextDueKm) {
            this.reminderNextDueKm = reminderNextDueKm;
        }

        public String getReminderBasedOn() {
            return reminderBasedOn;
        }

        public void setReminderBasedOn(String reminderBasedOn) {
            this.reminderBasedOn = reminderBasedOn;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getReminderInterval() {
            return reminderInterval;
        }

        public void setReminderInterval(String reminderInterval) {
            this.reminderInterval = reminderInterval;
        }

        public String getAlertNotificationCutoff() {
            return alertNotificationCutoff;
        }

        public void setAlertNotificationCutoff(String alertNotificationCutoff) {
            this.alertNotificationCutoff = alertNotificationCutoff;
        }

        public String getReminderStatus() {
            return reminderStatus;
        }

        public void setReminderStatus(String reminderStatus) {
            this.reminderStatus = reminderStatus;
        }

        public String getFrequency() {
            return frequency;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public String getReminderNextDueDate() {
            return reminderNextDueDate;
        }

        public void setReminderNextDueDate(String reminderNextDueDate) {
            this.reminderNextDueDate = reminderNextDueDate;
        }

        /**
         * Returns whatever runtime type Gson chose for manual_odometer; the setter accepts any
         * object.
         */
        public Object getManualOdometer() {
            return manualOdometer;
        }

        public void setManualOdometer(Object manualOdometer) {
            this.manualOdometer = manualOdometer;
        }

        public String getLogactivityChangeDate() {
            return logactivityChangeDate;
        }

        public void setLogactivityChangeDate(String logactivityChangeDate) {
            this.logactivityChangeDate = logactivityChangeDate;
        }

        public String getDisplayRowcolor() {
            return displayRowcolor;
        }

        public void setDisplayRowcolor(String displayRowcolor) {
            this.displayRowcolor = displayRowcolor;
        }

        public Integer getColorrows() {
            return colorrows;
        }

        public void setColorrows(Integer colorrows) {
            this.colorrows = colorrows;
        }
}
