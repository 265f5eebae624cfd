/*
 * Opens the service provider screen as admin and checks either the provider's details or the
 * no-data state. The no-data state comes from changing the saved group id to 1, which also brings
 * the server's message. For admin's group 11, the provider shown is that of its parent group.
 */
package app.georadius.geotrack.activity;

import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.common.UserPreference;

public class ServiceProviderActivityTest extends AppTestBase {

    @Test
    public void showsTheProviderOfTheUsersGroup() throws Exception {
        signIn("admin", "admin123");
        ServiceProviderActivity activity = Robolectric.buildActivity(ServiceProviderActivity.class).setup().get();
        // The details layout becomes visible only once the reply is shown.
        waitUntil(() -> activity.findViewById(R.id.providerDetailsLinear).getVisibility() == View.VISIBLE);
        // group 11's parent group
        assertEquals("GeoRadius Telematics", text(activity, R.id.companyNameTextView));
        assertEquals("GeoRadius Support", text(activity, R.id.groupNameTextView));
        assertEquals("18001234567", text(activity, R.id.phoneTextView));
        assertEquals("support@georadius.example", text(activity, R.id.emailTextView));
        assertEquals("4th Floor, Tech Park, Outer Ring Road, Bengaluru", text(activity, R.id.addressTextView));
        assertEquals(View.GONE, activity.findViewById(R.id.noDataTextView).getVisibility());
    }

    @Test
    public void aGroupWithoutProviderShowsNoData() throws Exception {
        signIn("admin", "admin123");
        // GroupId is overwritten after sign-in and before the activity is built, so the request
        // asks for group 1.
        UserPreference.getInstance(app).saveData("GroupId", "1");
        ServiceProviderActivity activity = Robolectric.buildActivity(ServiceProviderActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.noDataTextView).getVisibility() == View.VISIBLE);
        assertEquals("No service provider found", latestToastText());
        // The details stay hidden alongside the no-data text.
        assertEquals(View.GONE, activity.findViewById(R.id.providerDetailsLinear).getVisibility());
    }
}
