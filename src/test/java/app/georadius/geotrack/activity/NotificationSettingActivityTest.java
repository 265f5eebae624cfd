/*
 * Opens the notification settings list as admin, lays it out at a fixed size, and reads each row's
 * type name and switch. open sets the activity and list fields that the helpers read, so it must
 * run first in every case. layout must run again after any change that rebinds rows. Switching a
 * type off changes stored alert assignments, which are read back from the server store; switching
 * one on starts another screen with the type's id and name.
 */
package app.georadius.geotrack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import geotrack.server.Store;

/** Settings' notification card: each alert type with a switch showing its stored state. */
public class NotificationSettingActivityTest extends AppTestBase {

    private NotificationSettingActivity activity;
    private RecyclerView list;

    private void open() throws Exception {
        signIn("admin", "admin123");
        activity = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        list = activity.findViewById(R.id.notificationSettingRecyclerView);
        // The adapter is set only once the alert types arrive, so this is the load wait.
        waitUntil(() -> list.getAdapter() != null);
        layout();
    }

    /**
     * A 4000-pixel height lets all ten rows be laid out together, so even row 9 has a view.
     */
    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private View row(int position) {
        // Gives null for a position that has not been laid out.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private Switch toggle(int position) {
        return row(position).findViewById(R.id.notificationStatus);
    }

    @Test
    public void listsTheAlertTypesWithTheirStoredSwitchStates() throws Exception {
        open();

        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Over Speed", ((TextView) row(0).findViewById(R.id.notificationTypeTextView)).getText().toString());
        // SOS sits at position 6. In the loop below, position i is alert type i + 1, and the
        // message names that type when a row fails. Positions 0, 5 and 9 are the ones expected on.
        assertEquals("SOS", ((TextView) row(6).findViewById(R.id.notificationTypeTextView)).getText().toString());
        // admin's vehicles carry Over Speed, Power Cut and High Temperature with app notifications on
        for (int i = 0; i < 10; i++) assertEquals("type " + (i + 1), i == 0 || i == 5 || i == 9, toggle(i).isChecked());
    }

    @Test
    public void switchingATypeOffTurnsOffItsAppNotificationsOnEveryVehicle() throws Exception {
        open();

        toggle(0).performClick();
        // The change runs behind the spinner. Laying out again makes the rows read after it
        // rebound ones.
        waitUntil(() -> activity.findViewById(R.id.avi_progress).getVisibility() == View.GONE);
        layout();

        assertFalse(toggle(0).isChecked());
        // Every stored assignment of type 1 is checked: user 101's must now be "0" and all others
        // keep "1".
        for (JsonElement e : server.store.list("alert_assignments")) {
            JsonObject a = e.getAsJsonObject();
            if (Store.text(a, "alert_type_id").equals("1")) {
                // only admin's own assignments change
                assertEquals(Store.text(a, "user_id").equals("101") ? "0" : "1", Store.text(a, "app_notification"));
            }
        }
        // Type 10 is not touched by switching type 1 off.
        assertTrue(toggle(9).isChecked());
    }

    @Test
    public void switchingATypeOnOpensItsAssignmentScreen() throws Exception {
        open();

        // Row 6, SOS, is stored off, so this click turns it on.
        toggle(6).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeNotificationStatusActivity.class.getName(), next.getComponent().getClassName());
        // alertId is the type id as a string, the position plus one.
        assertEquals("7", next.getStringExtra("alertId"));
        assertEquals("SOS", next.getStringExtra("noti_name"));
    }
}
