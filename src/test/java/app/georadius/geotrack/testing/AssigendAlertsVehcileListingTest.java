/*
 * Tests the screen that lists the alert types assigned to the signed-in user's vehicles, run under
 * Robolectric against the server that AppTestBase keeps. open signs in, starts the activity with
 * the showList extra that the dashboard card passes, and waits for the progress view to hide. name
 * reads a row's type label, and assignments counts the matching records in the server's
 * alert_assignments store, so a deletion can be checked on the server as well as on screen.
 */
package app.georadius.geotrack.testing;

import static app.georadius.geotrack.ReportScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.NotificationSettingActivity;
import geotrack.server.Store;

/** The dashboard's alerts card: the alert types assigned to the user's vehicles. */
public class AssigendAlertsVehcileListingTest extends AppTestBase {

    /** Opens the screen as the dashboard's alerts card does, once its list has loaded. */
    private AssigendAlertsVehcileListing open(String user, String password) throws Exception {
        signIn(user, password);
        // The showList extra is sent as the String "1", as the dashboard's alerts card sends it.
        Intent intent = new Intent(app, AssigendAlertsVehcileListing.class).putExtra("showList", "1");
        AssigendAlertsVehcileListing activity = Robolectric.buildActivity(AssigendAlertsVehcileListing.class, intent).setup().get();
        // The progress view hides once loading ends, whether or not any types came back, so the
        // empty-state test can use the same helper.
        waitUntil(() -> activity.findViewById(R.id.avi_progress).getVisibility() == View.GONE);
        return activity;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.alert_type_tv)).getText().toString();
    }

    /**
     * Counts the alert_assignments records whose user_id and alert_type_id match, comparing both
     * as text through Store.text; for example ("101", "1") counts the admin's Over Speed
     * assignments, which is 2 before deletion.
     */
    private int assignments(String userId, String typeId) {
        int count = 0;
        for (JsonElement e : server.store.list("alert_assignments")) {
            JsonObject a = e.getAsJsonObject();
            if (Store.text(a, "user_id").equals(userId) && Store.text(a, "alert_type_id").equals(typeId)) count++;
        }
        return count;
    }

    @Test
    public void listsTheAssignedTypesWhichOpenTheirVehiclesAndTheAddButtonOpensTheSettings() throws Exception {
        AssigendAlertsVehcileListing activity = open("admin", "admin123");

        RecyclerView list = activity.findViewById(R.id.activeAlertsListReycler);
        // The admin holds three assigned types, listed in this order.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Over Speed", name(row(list, 0)));
        assertEquals("High Temperature", name(row(list, 1)));
        assertEquals("Power Cut", name(row(list, 2)));

        row(list, 1).findViewById(R.id.eye_view_alert_icon).performClick();
        Intent vehicles = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewVehicleAlerts.class.getName(), vehicles.getComponent().getClassName());
        // The eye icon on High Temperature passes its type id, 10, as a String extra to the screen
        // that lists its vehicles.
        assertEquals("10", vehicles.getStringExtra("alert_type_id"));

        activity.findViewById(R.id.addAlertsBtn).performClick();
        assertEquals(NotificationSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingATypeAfterConfirmingRemovesItFromAllTheUsersVehicles() throws Exception {
        AssigendAlertsVehcileListing activity = open("admin", "admin123");
        RecyclerView list = activity.findViewById(R.id.activeAlertsListReycler);

        // Cancel sends nothing
        row(list, 0).findViewById(R.id.delete_alerts_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.logoutBtnCancel).performClick();
        // The admin still holds both Over Speed assignments after cancelling.
        assertEquals(2, assignments("101", "1"));

        row(list, 0).findViewById(R.id.delete_alerts_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete Vehicle Alert", ((TextView) dialog.findViewById(R.id.mainHeadingText)).getText().toString());
        dialog.findViewById(R.id.btnLogutCard).performClick();
        // The list reloads after the server confirms, so the test waits for the count to drop from
        // three to two.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        assertEquals("High Temperature", name(row(list, 0)));
        // The toast reports how many of the user's vehicles lost the type, which matches the two
        // records counted before.
        assertEquals("Alert deleted for 2 vehicles", latestToastText());
        assertEquals(0, assignments("101", "1"));
        assertEquals(1, assignments("103", "1")); // another user's Over Speed stays
    }

    @Test
    public void aUserWithoutAssignedAlertsSeesTheEmptyState() throws Exception {
        AssigendAlertsVehcileListing activity = open("priya", "priya123");

        // priya has no assignments, so the empty-state text shows, the list is hidden and no
        // adapter is ever set on it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noAlertsFoundTv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activeAlertsListReycler).getVisibility());
        assertNull(((RecyclerView) activity.findViewById(R.id.activeAlertsListReycler)).getAdapter());
    }
}
