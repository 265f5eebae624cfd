/*
 * Tests the screen that saves an alert type, here SOS with id 7, for chosen vehicles with days, a
 * start time and contacts. The open helper starts the screen with the same extras the settings
 * switch passes, and waits for the vehicle list to load. The pickVehicles helper then ticks rows
 * in the vehicle dialog, and sos reads the saved assignments back from the server store. The tests
 * cover a saved pick, Select All with All Days, and a refused save with no vehicle.
 */
package app.georadius.geotrack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import geotrack.server.Store;

/** Assigning an alert type to vehicles with a schedule (a notification switch turned on). */
public class ChangeNotificationStatusActivityTest extends AppTestBase {

    /** Opens the screen as the settings switch does, for SOS, once the vehicles have loaded. */
    private ChangeNotificationStatusActivity open() throws Exception {
        signIn("admin", "admin123");
        // alertId "7" is the value that sos later filters assignments by, and noti_name becomes
        // the screen heading.
        Intent intent = new Intent(app, ChangeNotificationStatusActivity.class).putExtra("alertId", "7").putExtra("noti_name", "SOS");
        ChangeNotificationStatusActivity activity = Robolectric.buildActivity(ChangeNotificationStatusActivity.class, intent).setup().get();
        // vehicleTypeList is filled by the screen's vehicle request, so the vehicle dialog would
        // be empty without this wait.
        waitUntil(() -> activity.vehicleTypeList != null);
        return activity;
    }

    /** Opens the vehicle dialog and ticks the rows of these registrations. */
    @SuppressWarnings("unchecked")
    private static Dialog pickVehicles(ChangeNotificationStatusActivity activity, String... registrations) {
        activity.findViewById(R.id.vehicleLinearmain).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.selectVehicleRecyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (String registration : registrations) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Each position is bound into a newly created holder and its checkbox is clicked
                // there, so rows are reached without scrolling or laying out the list; with no
                // registrations given, the helper only opens the dialog.
                RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
                adapter.onBindViewHolder(row, i);
                // A registration that matches no row ticks nothing.
                if (((TextView) row.itemView.findViewById(R.id.vehical_nameTextView)).getText().toString().equals(registration)) {
                    row.itemView.findViewById(R.id.selectVehicleCheckbox).performClick();
                }
            }
        }
        return dialog;
    }

    private List<JsonObject> sos() {
        List<JsonObject> found = new ArrayList<>();
        // Collects the assignments whose alert_type_id is "7", in the store's order, so the index
        // in later asserts follows the order in which they were saved.
        for (JsonElement e : server.store.list("alert_assignments")) {
            if (Store.text(e.getAsJsonObject(), "alert_type_id").equals("7")) found.add(e.getAsJsonObject());
        }
        return found;
    }

    @Test
    public void savesTheTypeForTheChosenVehiclesDaysTimesAndContacts() throws Exception {
        ChangeNotificationStatusActivity activity = open();
        assertEquals("SOS", ((TextView) activity.findViewById(R.id.mainheadingtextview)).getText().toString());

        pickVehicles(activity, "KA01AB1234", "KA03EF9012").findViewById(R.id.ok_button).performClick();
        // After OK, the vehicle label appends the number ticked, here 2.
        assertEquals(activity.getString(R.string.select_vehicle) + " 2", ((TextView) activity.findViewById(R.id.selectVehilceTv)).getText().toString());
        activity.findViewById(R.id.moCheckBox).performClick();
        activity.findViewById(R.id.suCheckBox).performClick();
        activity.findViewById(R.id.startTimeTextView).performClick();
        // updateTime(9, 5) followed by the positive button gives a start time of 09:05:00; the end
        // time is never touched, so it keeps 23:59:00.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the callbacks that the time picker posts, so the start time is set before saving.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.emailEditText)).setText("night@geotrack.example");
        ((EditText) activity.findViewById(R.id.phoneEditText)).setText("9876500099");
        activity.findViewById(R.id.saveButton).performClick();

        // A one-element array lets the lambda hand out the intent it polled, since a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(NotificationSettingActivity.class.getName(), next[0].getComponent().getClassName());
        List<JsonObject> saved = sos();
        assertEquals(2, saved.size());
        // device_id 1001 is the row of KA01AB1234 and 1003 is the row of KA03EF9012, saved in that
        // order.
        assertEquals("1001", Store.text(saved.get(0), "device_id"));
        assertEquals("1003", Store.text(saved.get(1), "device_id"));
        for (JsonObject a : saved) {
            assertEquals("101", Store.text(a, "user_id"));
            assertEquals("01000001", Store.text(a, "active_days")); // Sunday and Monday
            assertEquals("09:05:00", Store.text(a, "active_time_start"));
            assertEquals("23:59:00", Store.text(a, "active_time_end"));
            assertEquals("night@geotrack.example", Store.text(a, "email"));
            assertEquals("9876500099", Store.text(a, "phone"));
            // App and email notifications are saved as on, and SMS as off, even though a phone
            // number was entered.
            assertEquals("1", Store.text(a, "app_notification"));
            assertEquals("1", Store.text(a, "email_notification"));
            assertEquals("0", Store.text(a, "sms_notification"));
        }
    }

    @Test
    public void selectAllAndAllDaysCoverEveryVehicleAndDay() throws Exception {
        ChangeNotificationStatusActivity activity = open();

        Dialog dialog = pickVehicles(activity);
        ((CheckBox) dialog.findViewById(R.id.selectAllVehicleCheckbox)).performClick();
        dialog.findViewById(R.id.ok_button).performClick();
        activity.findViewById(R.id.allCheckBox).performClick();
        activity.findViewById(R.id.saveButton).performClick();

        waitUntil(() -> shadowOf(activity).getNextStartedActivity() != null);
        assertEquals(server.store.vehiclesOf("101").size(), sos().size());
        // All Days sets every day flag, in the same string format as the Sunday and Monday case
        // above.
        for (JsonObject a : sos()) assertEquals("01111111", Store.text(a, "active_days"));
    }

    @Test
    public void withoutAVehicleSavingIsRefused() throws Exception {
        ChangeNotificationStatusActivity activity = open();

        // Cancel clears the ticks made in the dialog
        pickVehicles(activity, "KA01AB1234").findViewById(R.id.cancel_button).performClick();
        activity.findViewById(R.id.saveButton).performClick();
        // Idling runs the posted toast, so latestToastText can read it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Please Select at least one vehicle", latestToastText());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Nothing is stored and no screen is started when the vehicle check fails.
        assertEquals(0, sos().size());
    }
}
