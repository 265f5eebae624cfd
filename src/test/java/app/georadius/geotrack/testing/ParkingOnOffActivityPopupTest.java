/*
 * Tests the popup that toggles a stopped vehicle's parking mode, run under Robolectric against the
 * server that AppTestBase keeps. open builds the intent with the extras a live list row sends,
 * with fixed coordinates; a ParkingStatus of "1" shows the enabled text and "0" the disabled text.
 * After a tap, the tests check the label, that the activity finishes, the toast, the vehicle's
 * stored parking flag and the last recorded device command.
 */
package app.georadius.geotrack.testing;

import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

public class ParkingOnOffActivityPopupTest extends AppTestBase {

    /** Opens the popup as a stopped vehicle's live list row does. */
    private ParkingOnOffActivityPopup open(String deviceId, String registrationNo, String parking, String place) {
        // The coordinates are fixed so that the lat recorded with the command can be asserted.
        Intent intent = new Intent(app, ParkingOnOffActivityPopup.class)
                .putExtra("Latitude", "12.9767").putExtra("Longitude", "77.5713").putExtra("DeviceId", deviceId)
                .putExtra("RegistrationNo", registrationNo).putExtra("ParkingStatus", parking).putExtra("CarLocation", place);
        return Robolectric.buildActivity(ParkingOnOffActivityPopup.class, intent).setup().get();
    }

    @Test
    public void showsTheCurrentModeAndTogglesIt() throws Exception {
        signIn("admin", "admin123");
        ParkingOnOffActivityPopup off = open("1004", "KA04GH3456", "0", "Banashankari 2nd Stage, Bengaluru");
        assertEquals(off.getString(R.string.parkingDisableText), text(off, R.id.parkingText));

        ParkingOnOffActivityPopup activity = open("1003", "KA03EF9012", "1", "Kempegowda Bus Station, Majestic, Bengaluru");
        assertEquals(activity.getString(R.string.parkingEnableText), text(activity, R.id.parkingText));
        assertEquals("KA03EF9012", text(activity, R.id.carRegistrationNoTV));
        assertEquals("Kempegowda Bus Station, Majestic, Bengaluru", text(activity, R.id.parkingLocationTv));

        activity.findViewById(R.id.parkingAlertBtnLinear).performClick();
        // The label flips as soon as the button is tapped, before the server answers; the activity
        // finishes only after the reply comes back.
        assertEquals(activity.getString(R.string.parkingDisableText), text(activity, R.id.parkingText));
        waitUntil(activity::isFinishing);
        assertEquals("Parking mode disabled", latestToastText());
        assertEquals("0", server.store.find("vehicles", "device_id", "1003").get("parking").getAsString());
        JsonArray commands = server.store.list("device_commands");
        // The last entry of device_commands is the one this tap created.
        JsonObject last = commands.get(commands.size() - 1).getAsJsonObject();
        assertEquals("1003", last.get("device_id").getAsString());
        assertEquals("parking_off", last.get("command_type").getAsString());
        assertEquals("12.9767", last.get("lat").getAsString());
    }

    @Test
    public void aRefusalShowsTheServersMessage() throws Exception {
        // KA03EF9012 is not one of ravi's vehicles
        signIn("ravi", "ravi123");
        ParkingOnOffActivityPopup activity = open("1003", "KA03EF9012", "1", "Kempegowda Bus Station, Majestic, Bengaluru");
        activity.findViewById(R.id.parkingAlertBtnLinear).performClick();
        // The popup finishes on a refusal too, and the toast shows the server's message.
        waitUntil(activity::isFinishing);
        assertEquals("No vehicle found", latestToastText());
    }
}
