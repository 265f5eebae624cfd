/*
 * Tests the screen for sending a support query, run under Robolectric against the server that
 * AppTestBase keeps. The tests check that the device details card shows the user's and device's
 * data, that a filled form stores a query record with those details and returns to the dashboard,
 * and that a missing field blocks sending.
 */
package app.georadius.geotrack.testing;

import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.DashboardActivity;

public class ReportAnQueryActivityTest extends AppTestBase {

    private ReportAnQueryActivity open() throws Exception {
        signIn("admin", "admin123");
        ReportAnQueryActivity activity = Robolectric.buildActivity(ReportAnQueryActivity.class).setup().get();
        // Clearing the intents started during setup means the next getNextStartedActivity sees
        // only the navigation caused by the test.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    @Test
    public void theDeviceDetailsAndTheUsersTextAreSent() throws Exception {
        ReportAnQueryActivity activity = open();
        // The device details card stays hidden until the view-more icon is tapped.
        activity.findViewById(R.id.viewmoreImageView).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainCard).getVisibility());
        assertEquals("9876500001", text(activity, R.id.phoneTv));
        assertEquals("GT100", text(activity, R.id.compayIdTV));
        assertEquals("admin", text(activity, R.id.usernameTv));
        assertEquals("64%", text(activity, R.id.batteryTV));

        ((EditText) activity.findViewById(R.id.subject_edittext)).setText("Alerts missing");
        ((EditText) activity.findViewById(R.id.descriptionEditText1)).setText("No over-speed alert since Monday.");
        activity.findViewById(R.id.submitBtnCard).performClick();
        waitUntil(activity::isFinishing);
        // The queries store is read from its first entry, because this submission is the only one
        // the test makes.
        JsonObject query = server.store.list("queries").get(0).getAsJsonObject();
        assertEquals("101", query.get("user_id").getAsString());
        assertEquals("Alerts missing", query.get("subject").getAsString());
        assertEquals("No over-speed alert since Monday.", query.get("description").getAsString());
        assertEquals("9876500001", query.get("employee_mobile").getAsString());
        assertEquals("GT100", query.get("company_id").getAsString());
        // The model comes from the running device's Build.MODEL rather than from user input.
        assertEquals(Build.MODEL, query.get("model").getAsString());
        assertEquals("64%", query.get("battery").getAsString());
        // The internet type depends on the test environment, so it is compared with what the
        // screen shows instead of a fixed value.
        assertEquals(text(activity, R.id.internetTypeTv), query.get("internetType").getAsString());
        assertEquals("Your query has been sent, we will get back to you soon", latestToastText());
        // After sending, the screen opens the dashboard and finishes.
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subjectAndDescriptionAreRequired() throws Exception {
        ReportAnQueryActivity activity = open();
        ((EditText) activity.findViewById(R.id.subject_edittext)).setText("Alerts missing");
        activity.findViewById(R.id.submitBtnCard).performClick();
        // getError returns a CharSequence, so String.valueOf turns it into text; only the
        // description was left empty, so it alone carries the error and nothing is sent.
        assertEquals("required", String.valueOf(((EditText) activity.findViewById(R.id.descriptionEditText1)).getError()));
        assertTrue(server.store.list("queries").isEmpty());
    }
}
