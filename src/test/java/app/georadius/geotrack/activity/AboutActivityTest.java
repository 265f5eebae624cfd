/*
 * Checks that the About screen loads the about-text string resource into its web view, and that
 * its close button starts the dashboard and finishes the screen.
 */
package app.georadius.geotrack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

public class AboutActivityTest extends AppTestBase {

    @Test
    public void showsTheAboutTextAndClosesToTheDashboard() throws Exception {
        signIn("admin", "admin123");
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.webViewAboutUs);
        assertEquals(activity.getString(R.string.aboutText), shadowOf(page).getLastLoadData().data);
        // Drops activities started during setup, so the next started activity is the one the close
        // button starts.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.closebtn_aboutPageScreen).performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
