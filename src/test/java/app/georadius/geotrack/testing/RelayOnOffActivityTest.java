/*
 * Tests the relay screen of vehicle 1004 under Robolectric against the server that AppTestBase
 * keeps. openRelayOff signs in as admin, opens the screen with the extras a live list row sends,
 * waits for the loaded status and checks that only the switch-on button shows. switchWith taps
 * that button, fills in the password dialog and confirms, then returns the dialog so a test can
 * inspect it or cancel it. Success changes the stored relay_status from 1100 to 1101 and adds a
 * device command, while a refusal leaves both unchanged.
 */
package app.georadius.geotrack.testing;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

public class RelayOnOffActivityTest extends AppTestBase {

    /** Signs in as admin and opens the relay screen of vehicle 1004 (relay off) as its live list row does. */
    private RelayOnOffActivity openRelayOff() throws Exception {
        signIn("admin", "admin123");
        Intent intent = new Intent(app, RelayOnOffActivity.class)
                .putExtra("Latitude", "12.9255").putExtra("Longitude", "77.5468").putExtra("CarStatus", "0")
                .putExtra("RegistrationNo", "KA04GH3456").putExtra("VoiceNo", "5754000104").putExtra("DeviceSerial", "GT06N-860004")
                .putExtra("DeviceTag", "Delivery van").putExtra("DeviceId", "1004").putExtra("VehicleTypeId", "4")
                .putExtra("ParkingStatus", "0");
        RelayOnOffActivity activity = Robolectric.buildActivity(RelayOnOffActivity.class, intent).setup().get();
        // The status text is filled in only after the screen has loaded, so the wait must finish
        // before the buttons are checked.
        waitUntil(() -> status(activity).equals("Your Relay is OFF"));
        assertEquals("KA04GH3456", ((TextView) activity.findViewById(R.id.carRegistrationNoTv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relayOnBtn).getVisibility());
        // Right after loading, the off button is INVISIBLE, but after a refused attempt it is
        // GONE, so each check uses the exact constant for that state.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.relayOffBtn).getVisibility());
        return activity;
    }

    private static String status(RelayOnOffActivity activity) {
        return ((TextView) activity.findViewById(R.id.relayStatusTextTV)).getText().toString();
    }

    /** Taps the relay button and confirms with the password. */
    private static Dialog switchWith(RelayOnOffActivity activity, String password) {
        // The relay starts off, so the on button is the one that opens the password dialog.
        activity.findViewById(R.id.relayOnBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.passwordEditText)).setText(password);
        dialog.findViewById(R.id.okButton).performClick();
        return dialog;
    }

    @Test
    public void theRelaySwitchesOnAfterThePasswordIsChecked() throws Exception {
        RelayOnOffActivity activity = openRelayOff();

        // The password is the signed-in admin's own, which the server checks before switching.
        switchWith(activity, "admin123");
        waitUntil(() -> status(activity).equals("Your Relay is ON"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relayOffBtn).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.relayOnBtn).getVisibility());
        assertEquals("Relay ON command sent to KA04GH3456", latestToastText());
        // relay_status 1101 means on, and the same code is recorded as the command type.
        assertEquals("1101", server.store.find("vehicles", "device_id", "1004").get("relay_status").getAsString());
        JsonArray commands = server.store.list("device_commands");
        JsonObject last = commands.get(commands.size() - 1).getAsJsonObject();
        assertEquals("1004", last.get("device_id").getAsString());
        assertEquals("1101", last.get("command_type").getAsString());
        // User 101 is the signed-in admin who sent the command.
        assertEquals("101", last.get("user_id").getAsString());
    }

    @Test
    public void anEmptyOrWrongPasswordIsRefused() throws Exception {
        RelayOnOffActivity activity = openRelayOff();
        // Counting the commands before the attempts lets the end of the test prove that neither
        // attempt added one.
        int commands = server.store.list("device_commands").size();

        Dialog dialog = switchWith(activity, "");
        // An empty password is caught before any request is sent, so the toast appears at once and
        // the dialog stays open.
        assertEquals("Please enter password!", latestToastText());
        assertEquals(true, dialog.isShowing());
        dialog.findViewById(R.id.cancelButton).performClick();

        switchWith(activity, "wrong");
        // A wrong password is refused by the server, so the test waits for the reply's toast.
        waitUntil(() -> "Invalid user name or password".equals(latestToastText()));
        // the relay is still off, so its "switch on" button is back
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relayOnBtn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.relayOffBtn).getVisibility());
        assertEquals("Your Relay is OFF", status(activity));
        assertEquals("1100", server.store.find("vehicles", "device_id", "1004").get("relay_status").getAsString());
        assertEquals(commands, server.store.list("device_commands").size());
    }
}
