/*
 * Tests the navigation drawer shared by screens built on BaseActivity, using AboutActivity as the
 * host screen. One test checks that each drawer item starts its target screen and finishes the
 * current one, and that the header and bell work. The other test runs the logout dialog, first
 * cancelling and then confirming, and checks that both the local preferences and the server-side
 * hash key are cleared.
 */
package app.georadius.geotrack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;


import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.geofencing.GeofenceMainActivity;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.testing.ReportAnQueryActivity;

/** The drawer shell, on one of the screens that carry it (About). */
public class BaseActivityTest extends AppTestBase {

    private AboutActivity open() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Clears the intents queued while the screen was being set up, so the next
        // getNextStartedActivity returns only the one started by the tap under test.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    private static NavigationView drawer(BaseActivity activity) {
        return activity.findViewById(R.id.navigationView);
    }

    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        signIn("admin", "admin123");
        // Each entry pairs a drawer menu id with the activity class it is expected to start; the
        // loop casts the two halves back to Integer and Class.
        Object[][] items = {
                {R.id.dashboard_nav, DashboardActivity.class},
                {R.id.geofence_nav, GeofenceMainActivity.class},
                {R.id.maintence_nav, MaintenanceRecord.class},
                {R.id.settings_nav, SettingActivity.class},
                {R.id.feedback_nav, FeedBackActivity.class},
                {R.id.about_nav, AboutActivity.class},
                {R.id.service_provider_nav, ServiceProviderActivity.class},
                {R.id.report_an_issue, ReportAnQueryActivity.class},
        };
        for (Object[] item : items) {
            // A new screen is built for each item because every navigation finishes the screen it
            // started from.
            AboutActivity activity = open();
            // the menu icon opens the drawer (its slide is an animation, not followed here)
            activity.findViewById(R.id.slide_menu).performClick();
            drawer(activity).getMenu().performIdentifierAction((Integer) item[0], 0);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
        // the header shows the signed-in user
        AboutActivity activity = open();
        // The header shows the user name and phone number of the signed-in admin account.
        assertEquals("admin", ((TextView) drawer(activity).getHeaderView(0).findViewById(R.id.app_title)).getText().toString());
        assertEquals("9876500001", ((TextView) drawer(activity).getHeaderView(0).findViewById(R.id.headerPhoneNumber)).getText().toString());
        // the bell
        activity.findViewById(R.id.notificationAlert).performClick();
        assertEquals(NotificationAlertActivirty.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutClearsTheSessionAndReturnsToSignIn() throws Exception {
        signIn("admin", "admin123");
        AboutActivity activity = open();
        drawer(activity).getMenu().performIdentifierAction(R.id.logout_nav, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel only closes the dialog: the screen keeps running and no intent is started.
        dialog.findViewById(R.id.logoutBtnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        drawer(activity).getMenu().performIdentifierAction(R.id.logout_nav, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLogutCard).performClick();
        // Logout finishes the screen only after the server call returns, so the toast and intent
        // checks have to wait for that.
        waitUntil(activity::isFinishing);
        assertEquals("Logout Successfully!", latestToastText());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UserPreference preference = UserPreference.getInstance(app);
        // Each session key is expected to read back as an empty string once the preferences are
        // cleared; the key name is passed as the assertion message.
        for (String key : new String[]{"UserId", "HashKey", "MapDefaultLoc", "DomainName", "UserName", "UserNo", "UserTypeId"}) {
            assertEquals(key, "", preference.getData(key));
        }
        // Logging out also removes the hash key from the admin record on the server.
        assertFalse(server.store.find("users", "user_name", "admin").has("hash_key"));
    }
}
