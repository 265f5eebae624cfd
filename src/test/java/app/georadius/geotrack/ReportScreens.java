package app.georadius.geotrack;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.georadius.geotrack.activity.GoogleMapDetailsActivity;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.UserPreference;
import geotrack.server.FleetServer;
import geotrack.server.Store;

/** What the report tests do on the screens: pick vehicles in the pickers, pick dates, read list rows. */
public final class ReportScreens {

    private ReportScreens() {
    }

    /** A list row as the adapter creates and binds it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        assertNotNull("the list has no adapter", adapter);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens a picker with its text view and taps the rows with these labels: a single pick
     * (renewlicense rows: the tap picks and closes), or ticks (multiselect rows) confirmed with OK.
     */
    public static void pick(Activity activity, int opener, String... labels) {
        activity.findViewById(opener).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no picker opened", dialog);
        RecyclerView list = dialog.findViewById(R.id.selectVehicleRecyclerView);
        if (list == null) list = dialog.findViewById(R.id.selectSensorRecyclerView);
        boolean ticks = false;
        for (String label : labels) {
            boolean found = false;
            for (int i = 0; i < count(list) && !found; i++) {
                View row = row(list, i);
                TextView name = row.findViewById(R.id.vehicleNameTextView);
                if (name == null) name = row.findViewById(R.id.vehical_nameTextView);
                if (name.getText().toString().equals(label)) {
                    View target = row.findViewById(R.id.selectVehicleLayout);
                    if (target == null) {
                        target = row.findViewById(R.id.selectVehicleCheckbox);
                        ticks = true;
                    }
                    target.performClick();
                    found = true;
                }
            }
            if (!found) fail("no row " + label + " in the picker");
        }
        if (ticks) dialog.findViewById(R.id.ok_button).performClick();
    }

    /** Answers the date picker, then the time picker it opens, as the user would. */
    public static void pickDateTime(int year, int month, int day, int hour, int minute) {
        Dialog latest = ShadowDialog.getLatestDialog();
        DatePickerDialog date = (DatePickerDialog) latest;
        date.updateDate(year, month - 1, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds a trip of the Ambulance (1006, silent since three days ago) that ended just now: idle at
     * Hebbal 40 minutes ago, driving at 48 km/h from 30 minutes ago, stopped at Yelahanka 20
     * minutes ago. It sets the default time zone to local mid-day, which app and server share, so that
     * the trip lies within today at any hour (AppTestBase restores the zone).
     */
    public static void seedTripEndingNow(Store store) {
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour())));
        LocalTime now = LocalTime.now().withNano(0);
        store.list("positions").add(position(now.minusMinutes(40), 13.0358, 77.597, 0, "1", "Bellary Road, Hebbal, Bengaluru"));
        store.list("positions").add(position(now.minusMinutes(30), 13.0358, 77.597, 48, "1", "Bellary Road, Hebbal, Bengaluru"));
        store.list("positions").add(position(now.minusMinutes(20), 13.1007, 77.5963, 0, "0", "Yelahanka New Town, Bengaluru"));
    }

    private static JsonObject position(LocalTime time, double lat, double lng, int speed, String ignition, String place) {
        JsonObject p = new JsonObject();
        p.addProperty("device_id", "1006");
        p.addProperty("day", 0);
        p.addProperty("time", time.format(Store.TIME));
        p.addProperty("lat", lat);
        p.addProperty("lng", lng);
        p.addProperty("speed", speed);
        p.addProperty("ignition", ignition);
        p.addProperty("direction", 0);
        p.addProperty("fuel", 40.0);
        p.addProperty("temperature", 23);
        p.addProperty("odometer", 12000.0);
        p.addProperty("place", place);
        p.addProperty("sensor_status", "000000000");
        return p;
    }

    /**
     * Opens a vehicle's details screen as the live list does (its extras, the menu permissions the
     * dashboard stores) for a signed-in user; the caller destroys it (it polls).
     */
    public static ActivityController<GoogleMapDetailsActivity> detailsScreen(android.app.Application app, Store store, String deviceId) throws Exception {
        UserPreference preference = UserPreference.getInstance(app);
        preference.saveData("PermissionData", new Gson().toJson(ApiClient.getClient2("fleet.geotrack.example")
                .create(ApiInterface.class).getAppPermissionData("menuAssignedUser", preference.getData("UserTypeId"),
                        preference.getData("UserName"), preference.getData("HashKey")).execute().body().getData()));
        JsonObject vehicle = store.find("vehicles", "device_id", deviceId);
        JsonObject position = store.latest(deviceId);
        android.content.Intent intent = new android.content.Intent(app, GoogleMapDetailsActivity.class)
                .putExtra("Latitude", Store.text(position, "lat")).putExtra("Longitude", Store.text(position, "lng"))
                .putExtra("CarStatus", "0").putExtra("RegistrationNo", Store.text(vehicle, "registration_no"))
                .putExtra("VoiceNo", Store.text(vehicle, "voice_no")).putExtra("DeviceSerial", Store.text(vehicle, "device_serial"))
                .putExtra("DeviceTag", Store.text(vehicle, "device_tag")).putExtra("DeviceId", deviceId)
                .putExtra("VehicleTypeId", Store.text(vehicle, "vehicle_type_id")).putExtra("ParkingStatus", "0")
                .putExtra("CarLocation", Store.text(position, "place"));
        return Robolectric.buildActivity(GoogleMapDetailsActivity.class, intent).setup();
    }

    /** An answer the server holds back until the latch opens (e.g. once the screen has closed). */
    public static FleetServer.Handler heldUntil(CountDownLatch open, FleetServer.Handler answer) {
        return request -> {
            try {
                open.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return answer.handle(request);
        };
    }

    /** Runs the main looper for a while, so whatever arrives meanwhile is handled. */
    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
