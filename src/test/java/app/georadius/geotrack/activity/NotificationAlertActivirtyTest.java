/*
 * Opens the notification list as a given user and waits for the spinner to be gone. It then checks
 * either the first row or the empty-state layout. The list is measured and laid out by hand at
 * 1080 by 1920, because rows exist as views only after layout.
 */
package app.georadius.geotrack.activity;

import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import geotrack.server.Store;

/** The drawer's bell: the signed-in user's app notifications. */
public class NotificationAlertActivirtyTest extends AppTestBase {

    private NotificationAlertActivirty open(String user, String password) throws Exception {
        signIn(user, password);
        NotificationAlertActivirty activity = Robolectric.buildActivity(NotificationAlertActivirty.class).setup().get();
        // Waiting for GONE rather than merely not VISIBLE.
        waitUntil(() -> activity.findViewById(R.id.avi_progress).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void listsTheUsersNotificationsNewestFirst() throws Exception {
        NotificationAlertActivirty activity = open("admin", "admin123");

        RecyclerView list = activity.findViewById(R.id.alertRecyclerView);
        assertEquals(View.GONE, activity.findViewById(R.id.noDataFoundLinear).getVisibility());
        // admin has 11 of the 16 seeded notifications; the newest is today's 17:30:38
        assertEquals(11, list.getAdapter().getItemCount());
        // Without an explicit measure and layout the layout manager holds no child views, and
        // findViewByPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("High Temperature", text(first, R.id.alertTypeTextView));
        assertEquals("KA02CD5678", text(first, R.id.registrationTextView));
        assertEquals("Peenya Industrial Area, Bengaluru", text(first, R.id.locationTextView));
        // The date part comes from Store.date(0), so the expectation follows the day the test
        // runs.
        assertEquals(Store.date(0) + " 17:30:38", text(first, R.id.timeTextView));
    }

    @Test
    public void aUserWithoutNotificationsSeesTheEmptyState() throws Exception {
        // priya owns none of the seeded notifications, so the no-data layout shows instead of the
        // list.
        NotificationAlertActivirty activity = open("priya", "priya123");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDataFoundLinear).getVisibility());
    }
}
