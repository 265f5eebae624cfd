/*
 * Opens the user-edit screen with the same extras a list row sends, checks the form is filled from
 * them, then saves edits and reads the server's Store to see what arrived. The address travels
 * Base64-encoded both ways: the extra is encoded, the form is expected to show plain text, and the
 * stored value is decoded before comparing. A second test removes the user from the Store before
 * saving, to check how the refusal is handled.
 */
package app.georadius.geotrack.activity;

import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

/** UpdateUser: edits a user of the list, opened with the extras the list row puts. */
public class UpdateUserTest extends AppTestBase {

    /** Opens the screen for priya as UserSwipeListAdapter's edit button does. */
    private UpdateUser open() throws Exception {
        signIn("admin", "admin123");
        // The address extra is Base64 text; the form is expected to decode it before showing it.
        Intent intent = new Intent(app, UpdateUser.class)
                .putExtra("email", "priya@geotrack.example")
                .putExtra("phone", "9876500004")
                .putExtra("address", "MTggSmF5YW5hZ2FyIDR0aCBCbG9jaywgQmVuZ2FsdXJ1")
                .putExtra("companyName", "GeoTrack Logistics")
                .putExtra("userId", "104")
                .putExtra("name", "Priya Nair")
                .putExtra("type", "edit");
        return Robolectric.buildActivity(UpdateUser.class, intent).setup().get();
    }

    @Test
    public void showsTheUserWithTheAddressDecodedAndSavesTheEdits() throws Exception {
        UpdateUser activity = open();
        assertEquals("priya@geotrack.example", text(activity, R.id.emailEditTextUpdate));
        assertEquals("Priya Nair", text(activity, R.id.name_et_udpate));
        assertEquals("9876500004", text(activity, R.id.phoneNumberUpdate));
        assertEquals("18 Jayanagar 4th Block, Bengaluru", text(activity, R.id.address_et_udpate));
        assertEquals("GeoTrack Logistics", text(activity, R.id.company_et_udpate));

        ((EditText) activity.findViewById(R.id.name_et_udpate)).setText("Priya N. Menon");
        ((EditText) activity.findViewById(R.id.address_et_udpate)).setText("9 Brigade Road, Bengaluru");
        ((EditText) activity.findViewById(R.id.phoneNumberUpdate)).setText("9876500044");
        // The email is left as it was; the checks below confirm the save keeps it.
        activity.findViewById(R.id.udpateCardBtn).performClick();
        // A successful save is expected to close the screen, so isFinishing marks the request as
        // done.
        waitUntil(activity::isFinishing);

        // Read back from the server's Store rather than the form, so this checks what the request
        // actually sent.
        JsonObject user = server.store.find("users", "user_id", "104");
        assertEquals("Priya N. Menon", user.get("name").getAsString());
        assertEquals("9876500044", user.get("phone").getAsString());
        assertEquals("priya@geotrack.example", user.get("email").getAsString());
        // Stored Base64-encoded, so it is decoded as UTF-8 before comparing.
        assertEquals("9 Brigade Road, Bengaluru",
                new String(Base64.getDecoder().decode(user.get("address").getAsString()), StandardCharsets.UTF_8));
    }

    @Test
    public void aRefusedUpdateShowsTheServersMessageAndKeepsTheForm() throws Exception {
        UpdateUser activity = open();
        // the user was deleted meanwhile
        server.store.list("users").remove(server.store.find("users", "user_id", "104"));
        // The form is unchanged; the save now names a user id the server no longer holds.
        activity.findViewById(R.id.udpateCardBtn).performClick();
        waitUntil(() -> "Unknown user".equals(latestToastText()));
        // The screen stays open after the refusal, so the form's contents are not lost.
        assertFalse(activity.isFinishing());
    }
}
