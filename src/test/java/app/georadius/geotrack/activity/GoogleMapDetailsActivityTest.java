/*
 * Robolectric tests of the live vehicle detail screen, opened with the extras a live list row
 * passes. Each test signs in, may store menu permissions fetched from the test server, builds the
 * screen through a controller kept in a field, and waits for the first live values. The tests then
 * drive the floating menu, the four tabs that swap fragments over the map, rotations through
 * recreate, and the screens and links started from the menu, which they read through next(). The
 * after-hook runs the controller to destroy so no screen outlives its test.
 */
package app.georadius.geotrack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.fragment.AlertNotificationFragment;
import app.georadius.geotrack.fragment.GooglePolyLineFragment;
import app.georadius.geotrack.fragment.TripReportFragment;
import app.georadius.geotrack.fragment.UpdateVehicleFragment;
import app.georadius.geotrack.testing.ParkingOnOffActivityPopup;
import app.georadius.geotrack.testing.RelayOnOffActivity;
import geotrack.server.Store;

public class GoogleMapDetailsActivityTest extends AppTestBase {

    /**
     * Kept so the after-hook can finish the lifecycle and the rotation tests can call recreate.
     */
    private ActivityController<GoogleMapDetailsActivity> controller;
    /**
     * Reassigned after each recreate, since recreate produces a new activity instance.
     */
    private GoogleMapDetailsActivity activity;

    @After
    public void closeScreen() {
        // stops the poller
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Signs in as admin, with the menu permissions the dashboard stores, and opens a vehicle as a live list row does. */
    private void open(String deviceId, String lat, String lng, String status, String registrationNo, String typeId,
                      String parking, String place, boolean withPermissions) throws Exception {
        signIn("admin", "admin123");
        UserPreference preference = UserPreference.getInstance(app);
        // The fetch runs synchronously through execute() and stores the server's data as JSON
        // under "PermissionData"; the last test shows that without it the screen signs the user
        // out.
        if (withPermissions) {
            preference.saveData("PermissionData", new Gson().toJson(ApiClient.getClient2("fleet.geotrack.example").create(ApiInterface.class)
                    .getAppPermissionData("menuAssignedUser", "1", "admin", preference.getData("HashKey")).execute().body().getData()));
        }
        Intent intent = new Intent(app, GoogleMapDetailsActivity.class)
                .putExtra("Latitude", lat).putExtra("Longitude", lng).putExtra("CarStatus", status)
                .putExtra("RegistrationNo", registrationNo).putExtra("VoiceNo", "5754000102").putExtra("DeviceSerial", "GT06N")
                .putExtra("DeviceTag", "tag").putExtra("DeviceId", deviceId).putExtra("VehicleTypeId", typeId)
                .putExtra("ParkingStatus", parking).putExtra("CarLocation", place);
        // setup() runs create, start and resume, so the screen is live when open returns.
        controller = Robolectric.buildActivity(GoogleMapDetailsActivity.class, intent).setup();
        activity = controller.get();
    }

    private void openStopped() throws Exception {
        open("1003", "12.9767", "77.5713", "0", "KA03EF9012", "3", "1", "Kempegowda Bus Station, Majestic, Bengaluru", true);
        // The registration number showing is the sign that the first load has finished.
        waitUntil(() -> text(R.id.registrationNoTextView).equals("KA03EF9012"));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shows(int id, int drawable) {
        // Drawables loaded from one resource share a constant state, so comparing it tells which
        // icon is shown without comparing pixels.
        return ((ImageView) activity.findViewById(id)).getDrawable().getConstantState()
                == ContextCompat.getDrawable(activity, drawable).getConstantState();
    }

    /** The next screen started, past the location permission request that the screen makes when it opens. */
    private Intent next() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Intents with no component and an action ending in REQUEST_PERMISSIONS are recorded
        // permission requests; skipping them leaves the first real screen or link, or null when
        // nothing else was started.
        while (next != null && next.getComponent() == null && next.getAction().endsWith("REQUEST_PERMISSIONS")) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void theBottomSheetShowsTheVehiclesLiveValues() throws Exception {
        open("1002", "13.0285", "77.5197", "1", "KA02CD5678", "2", "0", "Peenya Industrial Area, Bengaluru", true);
        // The last stored position's time, formatted as the screen shows it; once it appears in
        // the location text the live answer has been drawn.
        String lastUpdate = Store.when(server.store.latest("1002")).format(Store.DATE_TIME);
        waitUntil(() -> text(R.id.locationTextView).contains(lastUpdate));

        assertEquals("KA02CD5678", text(R.id.registrationNoTextView));
        assertEquals("0Kmph", text(R.id.speedTextView));
        assertEquals("13.028500, 77.519700", text(R.id.coordinateTextView));
        assertTrue(text(R.id.haltTextView).endsWith(" Hrs"));
        assertEquals("141.1 Ltr", text(R.id.fuelTextView));
        assertEquals("9", text(R.id.temperatureTextView));
        assertEquals("86305.6", text(R.id.odoMeterTextView));
        assertEquals("Mahesh Patil", text(R.id.driverNameTextView));
        assertEquals("9845022222", text(R.id.driverContactTextView));
        assertTrue(shows(R.id.ignitionImageView, R.drawable.ignition_blue));
        assertTrue(shows(R.id.doorImageView, R.drawable.cardoortrans));
        LocalDate today = LocalDate.now();
        // Today's distance is recomputed from the store for 00:00 to 23:59:59 and rounded to two
        // places, so the check follows whatever positions the store holds.
        double todayKm = Store.round2(server.store.distanceKm("1002", today.atStartOfDay(), today.atTime(23, 59, 59)));
        assertTrue(text(R.id.distanceTextView).contains(todayKm + activity.getString(R.string.kmText)));
        assertTrue(text(R.id.locationTextView).contains("Peenya Industrial Area, Bengaluru On " + lastUpdate));
    }

    @Test
    public void theFabMenuAndTheTabsShowTheirParts() throws Exception {
        openStopped();

        activity.findViewById(R.id.main_fab).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.parkingTextView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shareTextView).getVisibility());
        activity.findViewById(R.id.main_fab).performClick();
        // The second click hides the labels as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.parkingTextView).getVisibility());

        // admin may edit vehicles (menu 112), so the vehicle tab is there
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vehicleEditLayout).getVisibility());
        // The three arrays run in parallel: the tab at index i must bring fragment i into
        // fragment_view and show header i.
        int[] tabs = {R.id.monitorImageView, R.id.notificationImageView, R.id.routeImageView, R.id.reportImageView};
        Class<?>[] fragments = {UpdateVehicleFragment.class, AlertNotificationFragment.class, GooglePolyLineFragment.class, TripReportFragment.class};
        int[] headers = {R.string.update_vehicel, R.string.alerts, R.string.mapHistory, R.string.trips};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Fragment transactions are posted, so the looper is idled before the fragment manager
            // is asked.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_view);
            assertEquals(fragments[i], shown.getClass());
            assertEquals(activity.getString(headers[i]), text(R.id.hearderTextView));
            assertEquals(View.GONE, activity.findViewById(R.id.google_map_layout).getVisibility());
        }
        // Going back to the map restores the tracking header and shows the map layout again.
        activity.findViewById(R.id.map_locationImageView).performClick();
        assertEquals(activity.getString(R.string.tracking_text), text(R.id.hearderTextView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.google_map_layout).getVisibility());

        activity.findViewById(R.id.back_image_button).performClick();
        // Back leads to the dashboard and finishes this screen.
        assertEquals(DashboardActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachTabSurvivesARotationAndTheScreenOpensOnItsMap() throws Exception {
        openStopped();
        for (int tab : new int[]{R.id.monitorImageView, R.id.notificationImageView, R.id.routeImageView, R.id.reportImageView}) {
            activity.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // recreate destroys and rebuilds the activity as a rotation does, so the field is read
            // again and the first load waited for.
            controller.recreate();
            activity = controller.get();
            waitUntil(() -> text(R.id.registrationNoTextView).equals("KA03EF9012"));
            // After each rebuild the map layout is visible again, whichever tab was open before.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.google_map_layout).getVisibility());
        }
    }

    @Test
    public void aTabRebuiltAfterARotationStillAsksAboutItsVehicle() throws Exception {
        // A concurrent list, because the handlers add to it while the test's wait reads it.
        List<String> asked = new CopyOnWriteArrayList<>();
        for (String[] call : new String[][]{{"report_alert_result.php", "report_alert_json"},
                {"report_map_history_result.php", "map_history_json"}, {"report_trip_result.php", "report_trip_json"}}) {
            // Each handler records the device id it was asked for and answers with a failure, so
            // the request is seen without any data to draw.
            server.on(call[0], call[1], request -> {
                asked.add(request.get("device_id"));
                return Store.fail("Nothing found");
            });
        }
        openStopped();
        for (int tab : new int[]{R.id.notificationImageView, R.id.routeImageView, R.id.reportImageView}) {
            // Cleared for each tab so the count covers only that tab's click and rebuild.
            asked.clear();
            activity.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            controller.recreate();
            activity = controller.get();
            // Two requests are expected, one when the tab opens and one from the fragment rebuilt
            // after recreate, both for device 1003.
            waitUntil(() -> asked.size() == 2);
            assertEquals(Arrays.asList("1003", "1003"), asked);
        }
    }

    @Test
    public void parkingRelayAndMapsOpenWithTheLatestValues() throws Exception {
        openStopped();

        activity.findViewById(R.id.parking_fab).performClick();
        Intent parking = next();
        assertEquals(ParkingOnOffActivityPopup.class.getName(), parking.getComponent().getClassName());
        assertEquals("1", parking.getStringExtra("ParkingStatus"));
        assertEquals("1003", parking.getStringExtra("DeviceId"));

        activity.findViewById(R.id.mobelige_fab).performClick();
        Intent relay = next();
        assertEquals(RelayOnOffActivity.class.getName(), relay.getComponent().getClassName());
        assertEquals("0", relay.getStringExtra("CarStatus"));
        // The relay screen gets the parking status as an int, unlike the parking screen's string,
        // so it is read with getIntExtra and -1 would mark it missing.
        assertEquals(1, relay.getIntExtra("ParkingStatus", -1));

        activity.findViewById(R.id.share_location_fab).performClick();
        // The map link is built from the latitude and longitude extras.
        assertEquals("http://maps.google.com/maps?q=loc:12.9767,77.5713 (My Location)", next().getData().toString());
    }

    @Test
    public void parkingIsRefusedWhileTheVehicleMoves() throws Exception {
        open("1001", "12.92724", "77.60161", "2", "KA01AB1234", "1", "0", "Near 9th Block, Jayanagar, Bengaluru", true);
        waitUntil(() -> text(R.id.registrationNoTextView).equals("KA01AB1234"));

        activity.findViewById(R.id.parking_fab).performClick();
        // While the vehicle moves, parking starts no screen and only shows a toast.
        assertEquals(null, next());
        assertEquals(activity.getString(R.string.parkingStatusText), latestToastText());
    }

    @Test
    public void shareSendsALinkValidTillAChosenDateAndTime() throws Exception {
        openStopped();
        LocalDate tomorrow = LocalDate.now().plusDays(1);

        activity.findViewById(R.id.share_fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.radioGroup2)).check(R.id.radioCustom);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at zero, hence the minus one.
        date.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date posts the time picker; idling shows it before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.shareTextVie2w).performClick();
        Intent[] chooser = new Intent[1];
        // The chooser starts only after the server call returns, so the wait loops on next() and
        // keeps the first intent found.
        waitUntil(() -> (chooser[0] = next()) != null);
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);

        JsonObject link = server.store.list("shared_links").get(0).getAsJsonObject();
        assertEquals("1003", link.get("device_id").getAsString());
        // The chosen date with the chosen time, 09:05, and seconds set to zero.
        assertEquals(tomorrow + " 09:05:00", link.get("valid_till").getAsString());
        // The shared text is the live share address with the stored link's token appended.
        assertEquals("https://fleet.geotrack.example/live_share.php?token=" + link.get("token").getAsString(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutStoredMenuPermissionsTheUserIsSignedOut() throws Exception {
        open("1003", "12.9767", "77.5713", "0", "KA03EF9012", "3", "1", "Kempegowda Bus Station, Majestic, Bengaluru", false);

        Intent[] next = new Intent[1];
        // Sign-out happens after the screen opens, so the test waits for the next started screen.
        waitUntil(() -> (next[0] = next()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // The stored hash key is emptied on sign-out.
        assertEquals("", UserPreference.getInstance(app).getData("HashKey"));
        assertTrue(activity.isFinishing());
    }
}
