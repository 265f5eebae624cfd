/*
 * Signs in as a non-admin user and checks that the profile screen fills each field from the
 * server's reply for that user, with the company address decoded from Base64.
 */
package app.georadius.geotrack.activity;

import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

public class UserProfileActivityTest extends AppTestBase {

    @Test
    public void showsTheSignedInUsersProfile() throws Exception {
        signIn("ravi", "ravi123");
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // The company address starts empty, so a non-empty value shows the reply has been applied
        // before the fields are read.
        waitUntil(() -> !text(activity, R.id.companyAddTextView).isEmpty());
        assertEquals("ravi", text(activity, R.id.userNameTextView));
        // Both the header name and the name field are expected to show the login name.
        assertEquals("ravi", text(activity, R.id.NameTextView));
        assertEquals("9876500003", text(activity, R.id.phoneNoTextView));
        assertEquals("ravi@geotrack.example", text(activity, R.id.emailTextView));
        // The email is shown in two places, and both must carry the same value.
        assertEquals("ravi@geotrack.example", text(activity, R.id.userEmailTextView));
        assertEquals("GeoTrack Logistics", text(activity, R.id.companyNameTextView));
        // sent in Base64
        assertEquals("12 Lake Road, Bengaluru", text(activity, R.id.companyAddTextView));
    }
}
