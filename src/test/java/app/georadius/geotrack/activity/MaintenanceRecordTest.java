/*
 * Tests MaintenanceRecord in its two modes, using the row and text helpers from ReportScreens. In
 * list mode, opened with the showList extra, each vehicle row expands into its reminders. The
 * tests check each reminder's icon and its border colour by due date, the search filter, and a
 * delete confirmed through a dialog. In add mode the form starts ActivitiesPopWindow. That
 * window's result intent is replayed into a new MaintenanceRecord, which the test fills through
 * its vehicle, frequency, date and time dialogs and submits. Each outcome is checked in the
 * server's store.
 */
package app.georadius.geotrack.activity;

import static app.georadius.geotrack.ReportScreens.text;
import static app.georadius.geotrack.ReportScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

/**
 * MaintenanceRecord with ActivitiesPopWindow, MaintenenceSearchDataAdapter and
 * MaintenanceSearchChildAdapter: maintenance reminders, listed per vehicle, deleted and added.
 */
public class MaintenanceRecordTest extends AppTestBase {

    /** Opens the screen as the dashboard's reminder card does (list mode) and waits for the list. */
    private MaintenanceRecord openList() throws Exception {
        signIn("admin", "admin123");
        // The showList extra selects list mode; without it the add form is shown, as pickActivity
        // checks.
        Intent intent = new Intent(app, MaintenanceRecord.class).putExtra("showList", "1");
        MaintenanceRecord activity = Robolectric.buildActivity(MaintenanceRecord.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.maintenanceRecyclerViewNew);
        // The adapter is set only when the reminder data has loaded.
        waitUntil(() -> list.getAdapter() != null);
        return activity;
    }

    /** Binds one row of a list, as the RecyclerView does. */

    /** Expands a vehicle's row and returns its list of reminders. */
    private static RecyclerView expand(View vehicleRow) {
        // Clicking the header expands the row. The visibility check makes a failed expand fail
        // here rather than later, in the nested list.
        vehicleRow.findViewById(R.id.mainLinear).performClick();
        assertEquals(View.VISIBLE, vehicleRow.findViewById(R.id.activity_child_mainLinear).getVisibility());
        return vehicleRow.findViewById(R.id.activity_main_child_recycleview);
    }

    private static int resource(View view) {
        // The drawable resource a background was created from tells which colour border was
        // applied.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void listsEachVehiclesRemindersWithDueDateAndColourAndFilters() throws Exception {
        MaintenanceRecord activity = openList();
        RecyclerView list = activity.findViewById(R.id.maintenanceRecyclerViewNew);
        // admin's vehicles with reminders: all but the ambulance
        assertEquals(6, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("KA01AB1234", text(first, R.id.vehicale_textView2));
        View reminder = row(expand(first), 0);
        assertEquals("Engine", text(reminder, R.id.activity_name_textview));
        // the seeded names are the picker's, so the rows get their icons
        assertEquals(R.drawable.ic_engine_svg, shadowOf(((ImageView) reminder.findViewById(R.id.main_child_layout_icon)).getDrawable()).getCreatedFromResId());
        // Due four days from now, so the border below is yellow.
        assertEquals(LocalDate.now().plusDays(4).toString(), text(reminder, R.id.due_date_textview));
        // due within a week: yellow; overdue: red; later: green
        assertEquals(R.drawable.maintenance_border_yellowlite, resource(reminder.findViewById(R.id.backgroundLinear)));
        // The first reminder of vehicle row 1 is overdue (red); the first of row 2 is due later
        // than a week (green).
        View overdue = row(expand(row(list, 1)), 0);
        assertEquals("Tyre", text(overdue, R.id.activity_name_textview));
        assertEquals(R.drawable.maintenance_border_redlite, resource(overdue.findViewById(R.id.backgroundLinear)));
        View later = row(expand(row(list, 2)), 0);
        assertEquals(R.drawable.maintenance_border_greenlite, resource(later.findViewById(R.id.backgroundLinear)));

        activity.findViewById(R.id.search_record_linear).performClick();
        // The search link reloads the list, so the query is typed only once the adapter is set and
        // the progress view is gone.
        waitUntil(() -> list.getAdapter() != null && activity.findViewById(R.id.avi_progress).getVisibility() == View.GONE);
        ((SearchView) activity.findViewById(R.id.searchViewMaintenance)).setQuery("ka0", false);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("KA05JK7890", text(row(list, 4), R.id.vehicale_textView2));
    }

    @Test
    public void aConfirmedDeleteRemovesTheReminder() throws Exception {
        MaintenanceRecord activity = openList();
        // Vehicle row 3 has reminder 404 as its only reminder, so the nested list is empty after
        // the delete.
        RecyclerView reminders = expand(row(activity.findViewById(R.id.maintenanceRecyclerViewNew), 3));
        row(reminders, 0).findViewById(R.id.deleteGeofenceBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete Reminder", text(confirm.getWindow().getDecorView(), R.id.mainHeadingText));
        // btnLogutCard is the confirm button of the delete dialog.
        confirm.findViewById(R.id.btnLogutCard).performClick();
        waitUntil(() -> "Reminder deleted successfully".equals(latestToastText()));
        assertEquals(0, reminders.getAdapter().getItemCount());
        // The reminder is gone from the store, not only from the list.
        assertNull(server.store.find("reminders", "reminder_id", "404"));
    }

    @Test
    public void rowsShowTheIconOfThePickersActivities() throws Exception {
        String[] picked = {"Periodic Services", "Timing Belt", "Pollution Certificate", "Fitness Certificate"};
        for (String activityName : picked) {
            // Four copies of reminder 406 get the picker's names. The test expects them at rows 1
            // to 4 of the last vehicle's list, after 406 itself at row 0.
            JsonObject reminder = server.store.find("reminders", "reminder_id", "406").deepCopy();
            reminder.addProperty("reminder_text", activityName);
            server.store.add("reminders", "reminder_id", reminder);
        }
        MaintenanceRecord activity = openList();
        RecyclerView list = activity.findViewById(R.id.maintenanceRecyclerViewNew);
        RecyclerView reminders = expand(row(list, list.getAdapter().getItemCount() - 1));
        int[] icons = {R.drawable.ic_periodic_service_svg, R.drawable.ic_timing_belt_svg, R.drawable.ic_pollution_cert_svg, R.drawable.ic_fitness_cert_svg};
        for (int i = 0; i < picked.length; i++) {
            View reminder = row(reminders, i + 1);
            assertEquals(picked[i], text(reminder, R.id.activity_name_textview));
            ImageView icon = reminder.findViewById(R.id.main_child_layout_icon);
            // The activity name is the failure message, so a wrong icon names its row.
            assertEquals(picked[i], icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    /** Opens the add form as the drawer does, picks the activity in ActivitiesPopWindow, and returns the reopened form. */
    private MaintenanceRecord pickActivity(int button) throws Exception {
        signIn("admin", "admin123");
        // No extras, so the add form is the visible part.
        MaintenanceRecord first = Robolectric.buildActivity(MaintenanceRecord.class, new Intent(app, MaintenanceRecord.class)).setup().get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.main_add_record_scroll).getVisibility());
        first.findViewById(R.id.selectActivityNameTextView2).performClick();
        // The click starts the picker. Its intent is taken and built into a real
        // ActivitiesPopWindow.
        Intent picker = shadowOf(first).getNextStartedActivity();
        ActivitiesPopWindow popWindow = Robolectric.buildActivity(ActivitiesPopWindow.class, picker).setup().get();
        popWindow.findViewById(button).performClick();
        assertTrue(popWindow.isFinishing());
        // The picker finishes and starts MaintenanceRecord again with the choice. The form under
        // test is built from that intent, not from the first screen.
        MaintenanceRecord form = Robolectric.buildActivity(MaintenanceRecord.class, shadowOf(popWindow).getNextStartedActivity()).setup().get();
        // Later steps use the form's dialogs, so the test waits until getReturnJsonList is
        // non-null.
        waitUntil(() -> form.getReturnJsonList() != null);
        return form;
    }

    private List<JsonObject> remindersNamed(String text) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.store.list("reminders")) {
            // Exact text match, so the reminders come back in store order, which the device id
            // checks rely on.
            if (e.getAsJsonObject().get("reminder_text").getAsString().equals(text)) found.add(e.getAsJsonObject());
        }
        return found;
    }

    @Test
    public void addsAReminderForEachPickedVehicle() throws Exception {
        MaintenanceRecord form = pickActivity(R.id.timing_btn);
        assertEquals("Timing Belt", text(form.getWindow().getDecorView(), R.id.selectActivityNameTextView2));

        form.findViewById(R.id.selectVehicleTextView_new).performClick();
        Dialog vehicles = ShadowDialog.getLatestDialog();
        RecyclerView vehicleList = vehicles.findViewById(R.id.selectVehicleRecyclerView);
        // Rows 0 and 5 are checked, which the store later shows as devices 1001 and 1006.
        row(vehicleList, 0).findViewById(R.id.selectVehicleCheckbox).performClick();
        row(vehicleList, 5).findViewById(R.id.selectVehicleCheckbox).performClick();
        vehicles.findViewById(R.id.ok_button).performClick();
        // The field shows its label followed by the number of vehicles picked.
        assertEquals(form.getString(R.string.select_vehicle) + " 2", text(form.getWindow().getDecorView(), R.id.selectVehicleTextView_new));

        form.findViewById(R.id.frequencyTypeTextView_new).performClick();
        AlertDialog frequency = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the frequency list is Monthly.
        shadowOf(frequency.getListView()).performItemClick(2);
        assertEquals("Monthly", text(form.getWindow().getDecorView(), R.id.frequencyTypeTextView_new));

        LocalDate due = LocalDate.now().plusDays(30);
        form.findViewById(R.id.nextDueDateTextView_new).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Zero-based month, as in the date picker elsewhere.
        date.updateDate(due.getYear(), due.getMonthValue() - 1, due.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date dialog's callback open the time picker, which then is the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 9:05 is stored as "09:05:00".
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the app notification channel is ticked here, stored as "1"; ticking all channels,
        // in the last test, stores "4".
        form.findViewById(R.id.app_notification_checkbox).performClick();

        form.findViewById(R.id.addmaintenanceBtn2).performClick();
        waitUntil(form::isFinishing);
        assertEquals("Maintenance reminder added for 2 vehicles", latestToastText());
        // After a successful submit the form finishes and starts the dashboard.
        assertEquals(DashboardActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        List<JsonObject> added = remindersNamed("Timing Belt");
        assertEquals(2, added.size());
        assertEquals("1001", added.get(0).get("device_id").getAsString());
        assertEquals("1006", added.get(1).get("device_id").getAsString());
        for (JsonObject reminder : added) {
            assertEquals("30", reminder.get("reminder_interval").getAsString());
            assertEquals("Monthly", reminder.get("frequency").getAsString());
            assertEquals("1", reminder.get("reminder_notification").getAsString());
            assertEquals(30, reminder.get("due_day").getAsInt());
            assertEquals("09:05:00", reminder.get("due_time").getAsString());
        }
    }

    @Test
    public void withoutAVehicleNothingIsSentAndCustomServiceSendsTheTypedNameToAllChannels() throws Exception {
        MaintenanceRecord form = pickActivity(R.id.custom_service_btn);
        assertEquals(View.VISIBLE, form.findViewById(R.id.main_acitivty_others_linear).getVisibility());
        // Counted before the rejected submit, so the final +7 shows that the rejected click added
        // nothing.
        int before = server.store.list("reminders").size();
        form.findViewById(R.id.addmaintenanceBtn2).performClick();
        // The toast is read straight from ShadowToast without waiting, because this check runs
        // before any request is sent.
        assertEquals("Please select one vehicle..! ", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.others_activity_editText)).setText("Fire extinguisher refill");
        form.findViewById(R.id.selectVehicleTextView_new).performClick();
        Dialog vehicles = ShadowDialog.getLatestDialog();
        // Select all ticks every vehicle: the six with reminders plus the ambulance, seven in all.
        vehicles.findViewById(R.id.selectAllVehicleCheckbox).performClick();
        vehicles.findViewById(R.id.ok_button).performClick();
        form.findViewById(R.id.nextDueDateTextView_new).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.select_all_checkbox).performClick();
        form.findViewById(R.id.addmaintenanceBtn2).performClick();
        waitUntil(form::isFinishing);
        // One new reminder for each of the seven vehicles, all with the typed name.
        assertEquals(before + 7, server.store.list("reminders").size());
        assertEquals(7, remindersNamed("Fire extinguisher refill").size());
        assertEquals("4", remindersNamed("Fire extinguisher refill").get(0).get("reminder_notification").getAsString());
    }
}
