/*
 * Drives the vehicle assignment screen for a user id passed as an extra. Tapping the assign label
 * opens a dialog of the signed-in admin's vehicles the user lacks; tapping the user label opens
 * one of the user's own vehicles. The assign and unassign buttons then send the picks. The helpers
 * open a dialog and wait for it, bind its rows through ReportScreens, and check ownership straight
 * in the server's Store. The tests cover search, single picks, select all, cancel, a later OK that
 * replaces earlier picks, and a user who already has every vehicle.
 */
package app.georadius.geotrack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.ReportScreens;

/** VehicleAssignmentActivity with VehicleAssignMultiselectAdapter: assigns and unassigns a user's vehicles. */
public class VehicleAssignmentActivityTest extends AppTestBase {

    private VehicleAssignmentActivity open(String userId) throws Exception {
        signIn("admin", "admin123");
        Intent intent = new Intent(app, VehicleAssignmentActivity.class).putExtra("userId", userId);
        return Robolectric.buildActivity(VehicleAssignmentActivity.class, intent).setup().get();
    }

    /** Taps a label and waits for the vehicle dialog it opens. */
    private static Dialog pick(VehicleAssignmentActivity activity, int label) throws Exception {
        // The previous dialog is kept so the wait can tell a newly shown one from it; it is null
        // before any dialog has opened.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(label).performClick();
        // The dialog appears only after its list loads, hence the wait on both a new dialog and
        // isShowing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Binds one row of the dialog's list, as the RecyclerView does. */
    private static View row(Dialog dialog, int position) {
        return ReportScreens.row(dialog.findViewById(R.id.selectVehicleRecyclerView), position);
    }

    private static String registration(Dialog dialog, int position) {
        return ReportScreens.text(row(dialog, position), R.id.vehical_nameTextView);
    }

    private static int count(Dialog dialog) {
        return ReportScreens.count(dialog.findViewById(R.id.selectVehicleRecyclerView));
    }

    private boolean owns(String deviceId, String userId) {
        // Looks for the id in quotes inside the JSON text of user_ids, so "10" would not match
        // "104".
        return server.store.find("vehicles", "device_id", deviceId).getAsJsonArray("user_ids").toString().contains("\"" + userId + "\"");
    }

    @Test
    public void assignsAPickedVehicleThenUnassignsAnother() throws Exception {
        VehicleAssignmentActivity activity = open("104");
        Dialog dialog = pick(activity, R.id.groupVehicleTypeTextView);
        // admin's vehicles that priya does not have yet
        assertEquals(5, count(dialog));
        assertEquals("KA01AB1234", registration(dialog, 0));
        ((SearchView) dialog.findViewById(R.id.vehicleSearchView)).setQuery("ka5", false);
        // Lower-case "ka5" keeps two rows, so the search is expected to ignore case.
        assertEquals(2, count(dialog));
        assertEquals("KA51MN2468", registration(dialog, 0));
        // The checkbox is clicked on a freshly bound view, so the pick must be held by the
        // adapter, not only by the view.
        row(dialog, 0).findViewById(R.id.selectVehicleCheckbox).performClick();
        dialog.findViewById(R.id.ok_button).performClick();
        assertFalse(dialog.isShowing());
        // After OK the label counts the picks: one vehicle gives the select_vehicle text plus "
        // 1".
        assertEquals(activity.getString(R.string.select_vehicle) + " 1",
                ((TextView) activity.findViewById(R.id.groupVehicleTypeTextView)).getText().toString());
        activity.findViewById(R.id.assignButton).performClick();
        waitUntil(() -> "1 vehicle assigned to priya".equals(latestToastText()));
        // The vehicle picked as KA51MN2468 is expected to be device 1006 in the Store.
        assertTrue(owns("1006", "104"));

        dialog = pick(activity, R.id.userVehicleTypeTextView);
        // priya's vehicles now
        assertEquals(3, count(dialog));
        assertEquals("KA03EF9012", registration(dialog, 0));
        assertEquals("KA51MN2468", registration(dialog, 2));
        row(dialog, 0).findViewById(R.id.selectVehicleCheckbox).performClick();
        dialog.findViewById(R.id.ok_button).performClick();
        activity.findViewById(R.id.un_assignButton).performClick();
        waitUntil(() -> "1 vehicle unassigned from priya".equals(latestToastText()));
        // Only the first row, KA03EF9012 (device 1003), is removed; 1004 stays with the user.
        assertFalse(owns("1003", "104"));
        assertTrue(owns("1004", "104"));
    }

    @Test
    public void selectAllPicksEveryListedVehicleAndCancelOrALaterOkDropsThePicks() throws Exception {
        // User 105 is offered six vehicles.
        VehicleAssignmentActivity activity = open("105");
        Dialog dialog = pick(activity, R.id.groupVehicleTypeTextView);
        assertEquals(6, count(dialog));
        dialog.findViewById(R.id.selectAllVehicleCheckbox).performClick();
        // Cancel drops the select-all picks, so assign then has nothing to send.
        dialog.findViewById(R.id.cancel_button).performClick();
        activity.findViewById(R.id.assignButton).performClick();
        waitUntil(() -> "Please select a vehicle".equals(latestToastText()));

        dialog = pick(activity, R.id.groupVehicleTypeTextView);
        row(dialog, 0).findViewById(R.id.selectVehicleCheckbox).performClick();
        dialog.findViewById(R.id.ok_button).performClick();
        // The spinner shown after OK must be gone before the label is tapped again.
        waitUntil(() -> activity.findViewById(R.id.avi_progress).getVisibility() == View.GONE);
        dialog = pick(activity, R.id.groupVehicleTypeTextView);
        dialog.findViewById(R.id.selectAllVehicleCheckbox).performClick();
        // This OK replaces the single earlier pick with the six from select all, hence "6
        // vehicles" below rather than seven.
        dialog.findViewById(R.id.ok_button).performClick();
        activity.findViewById(R.id.assignButton).performClick();
        waitUntil(() -> "6 vehicles assigned to suresh".equals(latestToastText()));
        // Seven ids are checked though six were offered and assigned, so one of them is expected
        // to be user 105's already.
        for (String id : new String[]{"1001", "1002", "1003", "1004", "1005", "1006", "1007"}) assertTrue(owns(id, "105"));
    }

    @Test
    public void aUserWithEveryVehicleGetsNoDialogButTheServersMessage() throws Exception {
        // User 102 already has every vehicle, so the server answers with a message instead of a
        // list.
        VehicleAssignmentActivity activity = open("102");
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.groupVehicleTypeTextView).performClick();
        waitUntil(() -> "No vehicle found".equals(latestToastText()));
        // No dialog opened: the latest dialog is still the earlier one, and that was none at all.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertNull(before);
    }

    @Test
    public void okWithNothingTickedAfterAPickShowsACountOfNone() throws Exception {
        VehicleAssignmentActivity activity = open("104");
        Dialog dialog = pick(activity, R.id.groupVehicleTypeTextView);
        row(dialog, 0).findViewById(R.id.selectVehicleCheckbox).performClick();
        dialog.findViewById(R.id.ok_button).performClick();
        waitUntil(() -> activity.findViewById(R.id.avi_progress).getVisibility() == View.GONE);
        TextView label = activity.findViewById(R.id.groupVehicleTypeTextView);
        assertEquals(activity.getString(R.string.select_vehicle) + " 1", label.getText().toString());

        dialog = pick(activity, R.id.groupVehicleTypeTextView);
        dialog.findViewById(R.id.ok_button).performClick();
        // OK with nothing ticked replaces the earlier pick with none, so the count drops from 1 to
        // 0.
        assertEquals(activity.getString(R.string.select_vehicle) + " 0", label.getText().toString());
        activity.findViewById(R.id.assignButton).performClick();
        waitUntil(() -> "Please select a vehicle".equals(latestToastText()));
        // Device 1001, the KA01AB1234 picked first, stays unassigned because the empty OK dropped
        // it.
        assertFalse(owns("1001", "104"));
    }
}
