/*
 * Covers the details screen's vehicle tab for vehicle 1002. It checks the stored fields and the
 * type list, saves edits, refuses the placeholder type, and checks that the window stays touchable
 * when the types call or the update call fails. showVehicleTab first stores the menu permissions
 * fetched from the server, then builds the screen from an intent filled from the store and taps
 * the tab. openVehicleTab also waits until the type spinner has an adapter, which marks the types
 * call as answered. controller and activity are set there and read by the tests, by touchable and
 * by the @After hook.
 */
package app.georadius.geotrack.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.ReportScreens;
import app.georadius.geotrack.activity.DashboardActivity;
import app.georadius.geotrack.activity.GoogleMapDetailsActivity;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.UserPreference;
import geotrack.server.Store;

/** UpdateVehicleFragment with AllVehicleAdapter: the vehicle tab of the details screen. */
public class UpdateVehicleFragmentTest extends AppTestBase {

    private ActivityController<GoogleMapDetailsActivity> controller;
    /**
     * Kept so touchable can read the window flags of the screen that was opened last.
     */
    private GoogleMapDetailsActivity activity;

    @After
    public void closeScreen() {
        // stops the details screen's poller
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Opens the details screen of vehicle 1002 with the extras the live list puts (and the menu
     * permissions the dashboard stores), taps its vehicle tab and returns the tab's view once the
     * vehicle types have arrived.
     */
    private View openVehicleTab() throws Exception {
        Fragment tab = showVehicleTab();
        // The spinner gets its adapter only once the type list has arrived, so polling for it
        // avoids reading an empty spinner.
        waitUntil(() -> tab.getView() != null && ((Spinner) tab.getView().findViewById(R.id.vehicleTypeSpinner)).getAdapter() != null);
        return tab.getView();
    }

    /** Opens the details screen and taps its vehicle tab; returns the tab once its view is made. */
    private Fragment showVehicleTab() throws Exception {
        signIn("admin", "admin123");
        // Permissions are fetched through the app's own API client using the signed-in user's type
        // id, name and hash key, and saved under PermissionData before the screen is built.
        UserPreference preference = UserPreference.getInstance(app);
        preference.saveData("PermissionData", new Gson().toJson(ApiClient.getClient2("fleet.geotrack.example")
                .create(ApiInterface.class).getAppPermissionData("menuAssignedUser", preference.getData("UserTypeId"),
                        preference.getData("UserName"), preference.getData("HashKey")).execute().body().getData()));
        // The extras come from the stored vehicle and its latest position, so the field assertions
        // can compare against the same store.
        JsonObject vehicle = server.store.find("vehicles", "device_id", "1002");
        JsonObject position = server.store.latest("1002");
        Intent intent = new Intent(app, GoogleMapDetailsActivity.class)
                .putExtra("Latitude", Store.text(position, "lat")).putExtra("Longitude", Store.text(position, "lng"))
                .putExtra("CarStatus", "2").putExtra("RegistrationNo", Store.text(vehicle, "registration_no"))
                .putExtra("VoiceNo", Store.text(vehicle, "voice_no")).putExtra("DeviceSerial", Store.text(vehicle, "device_serial"))
                .putExtra("DeviceTag", Store.text(vehicle, "device_tag")).putExtra("DeviceId", "1002")
                .putExtra("VehicleTypeId", Store.text(vehicle, "vehicle_type_id")).putExtra("ParkingStatus", "0")
                .putExtra("CarLocation", Store.text(position, "place"));
        // setup runs create, start and resume, so the screen is live before any tap.
        controller = Robolectric.buildActivity(GoogleMapDetailsActivity.class, intent).setup();
        activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vehicleEditLayout).getVisibility());
        activity.findViewById(R.id.monitorImageView).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_view) instanceof UpdateVehicleFragment);
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_view);
        // Only the view is awaited, not the types, so tests that make the types call fail can
        // still get the tab.
        waitUntil(() -> tab.getView() != null);
        return tab;
    }

    /**
     * ANDing the window flags with FLAG_NOT_TOUCHABLE isolates that one bit; zero means touches
     * reach the window.
     */
    private boolean touchable() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0;
    }

    private static EditText field(View tab, int id) {
        return tab.findViewById(id);
    }

    @Test
    public void showsTheVehicleWithItsTypeAndSavesTheEdits() throws Exception {
        View tab = openVehicleTab();
        assertEquals("KA02CD5678", field(tab, R.id.registrationNoEditText).getText().toString());
        assertEquals("Reefer truck", field(tab, R.id.deviceTagEditText).getText().toString());
        assertEquals("GT06N-860002", field(tab, R.id.deviceSerialEditText).getText().toString());
        Spinner types = tab.findViewById(R.id.vehicleTypeSpinner);
        // the placeholder first, then every type; the vehicle's own type (2, Truck) is selected
        assertEquals(server.store.list("vehicle_types").size() + 1, types.getAdapter().getCount());
        assertEquals("Vehicle Type", types.getAdapter().getItem(0));
        assertEquals("Truck", types.getSelectedItem());

        // Position 9 is the Ambulance entry, which the store later records as type 58; idling the
        // main looper lets the selection listener run before the read.
        types.setSelection(9);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Ambulance", types.getSelectedItem());
        field(tab, R.id.registrationNoEditText).setText("KA02CD5679");
        field(tab, R.id.deviceTagEditText).setText("Medical van");
        // The save goes through a permission request first, so the dashboard intent is polled for
        // instead of being taken as the next started activity.
        tab.findViewById(R.id.submitButton).performClick();
        // (the screen's permission request comes first)
        waitUntil(() -> {
            // Each poll pops one started intent, so earlier intents are used up until the
            // dashboard one appears.
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && DashboardActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue(activity.isFinishing());

        // Re-read from the store to prove the edit reached the server and not only the form.
        JsonObject vehicle = server.store.find("vehicles", "device_id", "1002");
        assertEquals("58", vehicle.get("vehicle_type_id").getAsString());
        assertEquals("KA02CD5679", vehicle.get("registration_no").getAsString());
        assertEquals("Medical van", vehicle.get("device_tag").getAsString());
    }

    @Test
    public void thePlaceholderTypeIsRefused() throws Exception {
        View tab = openVehicleTab();
        ((Spinner) tab.findViewById(R.id.vehicleTypeSpinner)).setSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tab.findViewById(R.id.submitButton).performClick();
        // The toast is checked without waiting because the refusal happens before any request; the
        // unchanged type 2 shows that nothing was sent.
        assertEquals("Please select Vehicle Type", ShadowToast.getTextOfLatestToast());
        assertEquals("2", server.store.find("vehicles", "device_id", "1002").get("vehicle_type_id").getAsString());
    }

    @Test
    public void aServerErrorOnTheTypesLeavesTheScreenTouchable() throws Exception {
        // The types call throws here, so showVehicleTab is used, because the adapter wait in
        // openVehicleTab would never end.
        server.on("vehicle_type_result.php", "display", request -> {
            throw new RuntimeException("types down");
        });
        showVehicleTab();
        waitUntil(() -> "Something went wrong!".equals(latestToastText()));
        assertTrue(touchable());
    }

    @Test
    public void aServerErrorOnTheUpdateLeavesTheScreenTouchable() throws Exception {
        // Only the update fails; the types call still succeeds, so the form is filled before
        // submitting.
        server.on("vehicle_result.php", "vehicleedit", request -> {
            throw new RuntimeException("update down");
        });
        View tab = openVehicleTab();
        tab.findViewById(R.id.submitButton).performClick();
        waitUntil(() -> "Something went wrong!".equals(latestToastText()));
        assertTrue(touchable());
        // The stored type is still 2, so the failed update changed nothing.
        assertEquals("2", server.store.find("vehicles", "device_id", "1002").get("vehicle_type_id").getAsString());
    }

    @Test
    public void anAnswerAfterTheScreenClosedIsDropped() throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        // Held until the latch opens; the handler then throws, so the late answer is a failure.
        server.on("vehicle_type_result.php", "display", ReportScreens.heldUntil(closed, request -> {
            answered.set(true);
            throw new RuntimeException("types down");
        }));
        // Returns once the view exists, while the types request is still held.
        showVehicleTab();
        // the user leaves the screen while the types are on their way
        controller.pause().stop().destroy();
        // Nulled so closeScreen skips the activity that was already destroyed.
        controller = null;
        closed.countDown();
        // Waits until the held handler has run, so the idle below covers the late reply.
        waitUntil(answered::get);
        // the answer reaches the detached fragment here; it must not throw
        ReportScreens.idleFor(1000);
    }
}
