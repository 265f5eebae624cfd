/*
 * Tests the two modes of GeofenceMainActivity. The creation form opens with four drawn points and
 * a position, while the search opens with no extras and is switched to by its search row. Helpers
 * open each mode and wait for its loads, tick vehicles in the selection dialog by binding its rows
 * by hand, run a search and read the names in the result, and pick a geofence in the spinner.
 * Created geofences are checked in the test server's store, including per-vehicle check type,
 * overstay, time override and day offsets. A search then finds a geofence that was just created.
 */
package app.georadius.geotrack.activity.geofencing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.DashboardActivity;
import app.georadius.geotrack.dao_class.ReturnJson;

/**
 * The geofence form (opened with the drawn points) and the geofence search (opened from the
 * drawer) of GeofenceMainActivity. Its map waits for onMapReady, which never comes here.
 */
public class GeofenceMainActivityTest extends AppTestBase {

    @Before
    public void grantLocation() {
        // The permission request would otherwise be the next started activity.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Four rectangle corners go under "key", with lat and long, the same extras
     * GeofenceCreatingActivity hands over; points.get(2) is (13.03, 77.60), which the create test
     * reads back.
     */
    private GeofenceMainActivity openForm() throws Exception {
        ArrayList<LatLng> points = new ArrayList<>(Arrays.asList(new LatLng(13.04, 77.59),
                new LatLng(13.04, 77.60), new LatLng(13.03, 77.60), new LatLng(13.03, 77.59)));
        Intent intent = new Intent(app, GeofenceMainActivity.class).putParcelableArrayListExtra("key", points)
                .putExtra("lat", 12.97).putExtra("long", 77.59);
        GeofenceMainActivity activity = Robolectric.buildActivity(GeofenceMainActivity.class, intent).setup().get();
        // The vehicle list must be loaded before pickVehicles opens its dialog.
        waitUntil(() -> activity.vehicleTypeList != null);
        return activity;
    }

    private GeofenceMainActivity openSearch() throws Exception {
        GeofenceMainActivity activity = Robolectric.buildActivity(GeofenceMainActivity.class).setup().get();
        // Without extras the screen opens with the form hidden; the search row switches it to
        // search mode, which loads the geofence names into the spinner.
        activity.findViewById(R.id.search_record_linear).performClick();
        // Both loads must be done: the vehicles for the dialog, and the spinner adapter for
        // selectGeofence.
        waitUntil(() -> activity.vehicleTypeList != null && activity.select_geofence_spinner.getAdapter() != null);
        return activity;
    }

    /** Opens the vehicle dialog from the view, ticks the registrations and presses OK. */
    private static void pickVehicles(View opener, String... registrations) {
        // getLatestDialog returns the most recent dialog, so no other dialog may open between this
        // click and the lookup.
        opener.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.selectVehicleRecyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are created and bound by hand instead of being read from a laid-out list; view
            // type 0 is used for every position.
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(row, i);
            String registration = ((TextView) row.itemView.findViewById(R.id.vehical_nameTextView)).getText().toString();
            if (Arrays.asList(registrations).contains(registration)) {
                // The checkbox is clicked rather than set, so the row's click handling runs as it
                // would for a user tap.
                row.itemView.findViewById(R.id.selectVehicleCheckbox).performClick();
            }
        }
        // OK applies the ticked vehicles, which the caller sees as a count on the selection text:
        // two vehicles give "Please select a vehicle 2".
        dialog.findViewById(R.id.ok_button).performClick();
    }

    /** Searches and returns the geofence names of the rows. */
    private static List<String> search(GeofenceMainActivity activity) throws Exception {
        // The adapter from before the click tells a new result from an unchanged list: a new
        // adapter means rows arrived, while a hidden progress view with the same adapter means the
        // search ended without rows.
        RecyclerView.Adapter before = activity.geofencingRecyclerView.getAdapter();
        activity.findViewById(R.id.submitTextView).performClick();
        waitUntil(() -> activity.geofencingRecyclerView.getAdapter() != before || activity.avi_progress.getVisibility() == View.GONE);
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = activity.geofencingRecyclerView.getAdapter();
        // An unchanged adapter means nothing was found, so an empty list is returned and the
        // caller can check the toast instead.
        if (adapter == before) return names;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(activity.geofencingRecyclerView, 0);
            adapter.onBindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.geofenceNametextView)).getText().toString());
        }
        return names;
    }

    private static void selectGeofence(GeofenceMainActivity activity, String name) {
        Spinner spinner = activity.select_geofence_spinner;
        // geoFenceinglist holds the spinner entries in order with the placeholder at index 0, so
        // the index of a name is its spinner position.
        spinner.setSelection(activity.geoFenceinglist.indexOf(name));
        // Idling the main looper lets the selection callback run before the next search reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject stored(String name) {
        // Returns null until the create request has been stored, which the tests poll on.
        return server.store.find("geofences", "geofence_name", name);
    }

    @Test
    public void createStoresTheGeofenceAndTheNextSearchFindsIt() throws Exception {
        signIn("admin", "admin123");
        GeofenceMainActivity activity = openForm();
        ((EditText) activity.findViewById(R.id.geofenceNameEditText)).setText("Hebbal Yard");
        // Two vehicles are ticked by registration; the stored geofence later lists them as devices
        // 1001 and 1007.
        pickVehicles(activity.findViewById(R.id.vehicleLinearmain), "KA01AB1234", "KA53PQ1357");
        assertEquals("Please select a vehicle 2", ((TextView) activity.findViewById(R.id.selectVehilceTv)).getText().toString());
        // Ticking Out changes the check type, which the store then holds as "1" for each vehicle.
        activity.findViewById(R.id.outCheckBox).performClick();
        ((EditText) activity.findViewById(R.id.overstayeditText)).setText("45");
        activity.findViewById(R.id.submitGeofenceBtn).performClick();
        // The wait covers both the stored record and the Dashboard start, because both follow the
        // reply.
        waitUntil(() -> stored("Hebbal Yard") != null && shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("Geofence created successfully", latestToastText());
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        JsonObject geofence = stored("Hebbal Yard");
        assertEquals("101", geofence.get("user_id").getAsString());
        assertEquals(4, geofence.getAsJsonArray("points").size());
        // Index 2 is the third point from openForm, (13.03, 77.60), which shows that the point
        // order is kept.
        assertEquals(13.03, geofence.getAsJsonArray("points").get(2).getAsJsonObject().get("lat").getAsDouble(), 1e-9);
        List<String> devices = new ArrayList<>();
        for (JsonElement e : geofence.getAsJsonArray("vehicles")) {
            JsonObject watch = e.getAsJsonObject();
            devices.add(watch.get("device_id").getAsString());
            assertEquals("1", watch.get("check_type").getAsString());
            assertEquals("45", watch.get("overstay_value").getAsString());
            // Untouched pickers: valid from now until a year from now.
            assertEquals(0, watch.get("start_day").getAsInt());
            // An end day a year ahead is counted in days from today, so it is 365 or 366 depending
            // on leap years.
            assertEquals(ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.now().plusYears(1)), watch.get("end_day").getAsInt());
        }
        assertEquals(Arrays.asList("1001", "1007"), devices);

        GeofenceMainActivity search = openSearch();
        selectGeofence(search, "Hebbal Yard");
        // The search is a fresh activity, so the new name must come back from the server's list
        // and not from the form.
        assertEquals(Arrays.asList("Hebbal Yard"), search(search));
    }

    @Test
    public void dateRestrictionSendsThePickedRange() throws Exception {
        signIn("admin", "admin123");
        GeofenceMainActivity activity = openForm();
        ((EditText) activity.findViewById(R.id.geofenceNameEditText)).setText("Night Shift");
        pickVehicles(activity.findViewById(R.id.vehicleLinearmain), "KA02CD5678");
        // The date restriction turns on the valid-from and valid-upto pickers; without it the
        // defaults of the first test apply.
        activity.findViewById(R.id.dateRestrictionCheckBoxNew).performClick();
        LocalDate from = LocalDate.now().plusDays(2), upto = LocalDate.now().plusDays(10);
        // The range runs from two days ahead at 09:05 to ten days ahead at 18:30, and the store
        // keeps the days as offsets from today, 2 and 10.
        pickDateTime(activity.findViewById(R.id.validFromTv), from, 9, 5);
        pickDateTime(activity.findViewById(R.id.validUptoTv), upto, 18, 30);
        // The field shows the month, day, hour and minute without zero padding and with a
        // lower-case am, so 09:05 reads "9:5 am".
        assertEquals(from.getYear() + "-" + from.getMonthValue() + "-" + from.getDayOfMonth() + " 9:5 am",
                ((TextView) activity.findViewById(R.id.validFromTv)).getText().toString());
        activity.findViewById(R.id.submitGeofenceBtn).performClick();
        waitUntil(() -> stored("Night Shift") != null);

        JsonObject watch = stored("Night Shift").getAsJsonArray("vehicles").get(0).getAsJsonObject();
        assertEquals("1002", watch.get("device_id").getAsString());
        assertEquals("0", watch.get("check_type").getAsString()); // In, ticked by default
        // time_override is sent as the string "true" once the date restriction is ticked.
        assertEquals("true", watch.get("time_override").getAsString());
        assertEquals(2, watch.get("start_day").getAsInt());
        // The server gets times zero-padded and with seconds, unlike the text the field displays.
        assertEquals("09:05:00", watch.get("start_time").getAsString());
        assertEquals(10, watch.get("end_day").getAsInt());
        assertEquals("18:30:00", watch.get("end_time").getAsString());
    }

    /**
     * Picks a date and then a time through the two dialogs the field opens in turn;
     * DatePickerDialog months are zero-based, hence the minus one.
     */
    private static void pickDateTime(View field, LocalDate date, int hour, int minute) {
        field.performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after OK lets the date callback open the time dialog, so the next getLatestDialog
        // returns that dialog.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(hour, minute);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMissingNameOrVehicleIsRefused() throws Exception {
        signIn("admin", "admin123");
        GeofenceMainActivity activity = openForm();
        // The count taken before lets the test show that neither refused submit added a geofence.
        int before = server.store.list("geofences").size();
        pickVehicles(activity.findViewById(R.id.vehicleLinearmain), "KA01AB1234");
        activity.findViewById(R.id.submitGeofenceBtn).performClick();
        // The name is still empty, so a vehicle alone does not pass the check.
        assertEquals("Please fill in all the fields", latestToastText());

        ((EditText) activity.findViewById(R.id.geofenceNameEditText)).setText("No Vehicles");
        activity.findViewById(R.id.vehicleLinearmain).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick(); // clears the selection
        // The selection text without a count confirms that the cancel left no vehicle ticked.
        assertEquals("Please select a vehicle", ((TextView) activity.findViewById(R.id.selectVehilceTv)).getText().toString());
        activity.findViewById(R.id.submitGeofenceBtn).performClick();
        // Idling runs any posted work before the store count and the absence of a started activity
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.store.list("geofences").size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void searchByGeofenceNameListsItAndOpensItsVehicles() throws Exception {
        signIn("admin", "admin123");
        GeofenceMainActivity activity = openSearch();
        // Index 0 is the placeholder, followed by the geofences the seed holds for this user.
        assertEquals(Arrays.asList("Geofence name", "Whitefield Office", "Peenya Warehouse"), activity.geoFenceinglist);
        assertEquals(Arrays.asList("Whitefield Office", "Peenya Warehouse"), search(activity)); // placeholder: all
        selectGeofence(activity, "Peenya Warehouse");
        assertEquals(Arrays.asList("Peenya Warehouse"), search(activity));

        RecyclerView list = activity.geofencingRecyclerView;
        RecyclerView.ViewHolder row = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(row, 0);
        // The view button starts the vehicle list through the application context, so the start is
        // read from shadowOf(app) and not from the activity.
        row.itemView.findViewById(R.id.viewCardBtn).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(GeofenceVehicleListActivity.class.getName(), next.getComponent().getClassName());
        // 302 is the id of Peenya Warehouse in the seed.
        assertEquals("302", next.getStringExtra("geofencing_deviceId"));
    }

    @Test
    public void searchByVehicleFindsTheGeofencesWatchingIt() throws Exception {
        signIn("admin", "admin123");
        GeofenceMainActivity activity = openSearch();
        // In search mode the vehicles are picked through vehicleTypeTextView rather than the
        // form's vehicle row.
        pickVehicles(activity.findViewById(R.id.vehicleTypeTextView), "KA05JK7890");
        // The reference is kept so that the reload after the search can be detected as a new list.
        List<ReturnJson> picked = activity.vehicleTypeList;
        assertEquals(Arrays.asList("Whitefield Office"), search(activity));

        // A search consumes the selection and reloads the vehicles.
        waitUntil(() -> activity.vehicleTypeList != picked);
        // No geofence watches this vehicle, so the search ends with the server's message and no
        // new adapter.
        pickVehicles(activity.findViewById(R.id.vehicleTypeTextView), "KA04GH3456");
        search(activity);
        assertEquals("No geofence found", latestToastText());
    }
}
