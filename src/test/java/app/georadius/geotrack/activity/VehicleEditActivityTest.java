/*
 * Robolectric tests drive VehicleEditActivity with one fixed edit intent for vehicle 1004. They
 * check what the screen shows, what a submit writes to the test server's store, and what the
 * vehicle type row passes on to its picker. Each test signs in first, builds the activity through
 * setup so its views exist, and then acts on views by id. The store lookups after a submit confirm
 * the typed fields and also the driver id and vehicle type id, which are never typed on screen.
 */
package app.georadius.geotrack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.testing.VehicleTypePopUp;

/** VehicleEditActivity: edits a vehicle of the Vehicles tab, opened with the extras its row puts. */
public class VehicleEditActivityTest extends AppTestBase {

    /** The extras VehicleSwipeListAdapter's edit button puts for vehicle 1004. */
    private static Intent editIntent(Context context) {
        // Every extra is a string, vehicleTypeId included; the save test later expects "4" and
        // "DL04" in the store, and these extras are the only place the test supplies them.
        return new Intent(context, VehicleEditActivity.class)
                .putExtra("deviceName", "KA04GH3456").putExtra("deviceId", "1004")
                .putExtra("deviceSerial", "GT06N-860004").putExtra("deviceTag", "Delivery van")
                .putExtra("deviceVoiceNo", "5754000104").putExtra("vehicleTypeId", "4")
                .putExtra("vehicleTypeName", "Van").putExtra("driverName", "Joseph D'Souza")
                .putExtra("driverPhone", "9845044444").putExtra("driverId", "DL04");
    }

    /**
     * The generic findViewById gives the result as an EditText without a cast at each call; an id
     * of another view type fails at the call site.
     */
    private static EditText field(VehicleEditActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void showsTheVehicleAndSavesTheEdits() throws Exception {
        signIn("admin", "admin123");
        // setup() runs the lifecycle through resume, so the fields are already filled from the
        // intent when the asserts read them.
        VehicleEditActivity activity = Robolectric.buildActivity(VehicleEditActivity.class, editIntent(app)).setup().get();
        assertEquals("KA04GH3456", ((TextView) activity.findViewById(R.id.vehicleNameTextView)).getText().toString());
        assertEquals("Van", ((TextView) activity.findViewById(R.id.vehicleTypeTv)).getText().toString());
        assertEquals("GT06N-860004", field(activity, R.id.deviceSerialEditText).getText().toString());
        assertEquals("5754000104", field(activity, R.id.voiceNoEditText).getText().toString());
        // The serial is shown but cannot take focus, so the edits below touch only the
        // registration, tag, driver name and phone.
        assertFalse(field(activity, R.id.deviceSerialEditText).isFocusable());

        field(activity, R.id.registrationNoEditText).setText("KA04GH3457");
        field(activity, R.id.deviceTagEditText).setText("Cold chain van");
        field(activity, R.id.driverNameEditText).setText("Naveen Rao");
        field(activity, R.id.driverNoEditText).setText("9845099999");
        activity.findViewById(R.id.submitButton).performClick();
        // The reply to the submit comes later, so the test waits for the screen to finish before
        // it reads the toast and the store.
        waitUntil(activity::isFinishing);
        assertEquals("Vehicle updated successfully", latestToastText());

        JsonObject vehicle = server.store.find("vehicles", "device_id", "1004");
        assertEquals("KA04GH3457", vehicle.get("registration_no").getAsString());
        assertEquals("Cold chain van", vehicle.get("device_tag").getAsString());
        assertEquals("Naveen Rao", vehicle.get("fleet_driver_name").getAsString());
        assertEquals("9845099999", vehicle.get("driver_phone_number").getAsString());
        // Neither value is typed on the screen; both must travel unchanged from the opening extras
        // into the stored vehicle.
        assertEquals("DL04", vehicle.get("driver_id").getAsString());
        assertEquals("4", vehicle.get("vehicle_type_id").getAsString());
    }

    @Test
    public void theTypeRowHandsTheTypedValuesToThePicker() throws Exception {
        signIn("admin", "admin123");
        VehicleEditActivity activity = Robolectric.buildActivity(VehicleEditActivity.class, editIntent(app)).setup().get();
        field(activity, R.id.driverNameEditText).setText("Naveen Rao");
        field(activity, R.id.registrationNoEditText).setText("KA04GH3457");
        // The click starts the picker, and shadowOf records the started intent instead of
        // launching it.
        activity.findViewById(R.id.vehilce_type_linear).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicleTypePopUp.class.getName(), picker.getComponent().getClassName());
        // The picker gets the typed values, with the registration under deviceName, while the
        // untouched tag keeps its value from the opening intent.
        assertEquals("Naveen Rao", picker.getStringExtra("driverName"));
        assertEquals("KA04GH3457", picker.getStringExtra("deviceName"));
        assertEquals("Delivery van", picker.getStringExtra("deviceTag"));
        assertEquals("4", picker.getStringExtra("vehicleTypeId"));
        assertEquals("DL04", picker.getStringExtra("driverId"));
        // The edit screen finishes as soon as the picker starts.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineOpeningWarnsAndARefusedEditKeepsTheForm() throws Exception {
        signIn("admin", "admin123");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is set before the activity is built, so the offline warning comes
        // from opening the screen alone.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        VehicleEditActivity activity = Robolectric.buildActivity(VehicleEditActivity.class, editIntent(app)).setup().get();
        assertEquals(app.getString(R.string.checkInternetConnection), latestToastText());

        // A single space is refused like an empty registration, which shows that the input is
        // trimmed before the check.
        field(activity, R.id.registrationNoEditText).setText(" ");
        activity.findViewById(R.id.submitButton).performClick();
        // The refusal toast may come after the click returns, so the test waits for it instead of
        // asserting at once.
        waitUntil(() -> "Please enter the registration number".equals(latestToastText()));
        assertFalse(activity.isFinishing());
        // The stored registration is still the seed value, so the refused edit never reached the
        // server.
        assertEquals("KA04GH3456", server.store.find("vehicles", "device_id", "1004").get("registration_no").getAsString());
    }
}
