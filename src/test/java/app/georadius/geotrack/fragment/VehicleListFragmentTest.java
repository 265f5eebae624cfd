/*
 * Drives the dashboard's Vehicles tab under Robolectric against the server that AppTestBase keeps,
 * and checks row contents, licence badges, search filtering, which row actions each user sees, and
 * the edit, renew, reset and groups actions. Each test calls openVehiclesTab first. It signs in,
 * builds the DashboardActivity and stores the controller, the activity and the list in fields that
 * the test then reads, and closeDashboard tears the controller down afterwards. Rows are bound
 * through ReportScreens.row and read with ReportScreens.text, and billingDate rebuilds the date
 * text the rows are expected to show relative to today.
 */
package app.georadius.geotrack.fragment;

import static app.georadius.geotrack.ReportScreens.text;
import static app.georadius.geotrack.ReportScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.DashboardActivity;
import app.georadius.geotrack.activity.RenewLicenseActivity;
import app.georadius.geotrack.activity.VehicleEditActivity;

/** The dashboard's Vehicles tab: VehicleListFragment and its VehicleSwipeListAdapter rows. */
public class VehicleListFragmentTest extends AppTestBase {

    /**
     * Matches the text in the billing validity field and, in the reset test, the form the server's
     * last_update is parsed in; for example billingDate(180) gives the date 180 days from today at
     * 23:59:59 in this form.
     */
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * These three fields are null until openVehiclesTab runs, and each test gets fresh values
     * because JUnit builds a new instance per test.
     */
    private ActivityController<DashboardActivity> controller;
    private DashboardActivity dashboard;
    private RecyclerView list;

    @After
    public void closeDashboard() {
        // The controller is still null when a test fails before the dashboard is built, so the
        // guard keeps teardown from throwing; running the lifecycle down to destroy releases the
        // activity between tests.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Signs in, opens the dashboard, waits for its menus and taps the Vehicles tab, as the app does. */
    private void openVehiclesTab(String user, String password) throws Exception {
        signIn(user, password);
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard = controller.get();
        View tab = dashboard.findViewById(R.id.vehicleRelativeLayout);
        // The tab stays hidden until the dashboard has loaded the user's menus, so a click before
        // then would not open the list.
        waitUntil(() -> tab.getVisibility() == View.VISIBLE);
        tab.performClick();
        // The assignment inside the condition stores the RecyclerView in the field on each poll,
        // so once the wait ends the field holds a list that already has its adapter.
        waitUntil(() -> (list = dashboard.findViewById(R.id.vehicleListRecyclerView)) != null && list.getAdapter() != null);
    }

    /** Binds one row of the list, as the RecyclerView does. */

    private static String billingDate(int days) {
        // Every billing date is pinned to 23:59:59 of its day, so the expected text only changes
        // at midnight; a negative count gives a past date.
        return LocalDate.now().plusDays(days).atTime(23, 59, 59).format(DATE_TIME);
    }

    @Test
    public void listsTheVehiclesWithTypeBillingDateAndExpiryBadgeAndSearches() throws Exception {
        openVehiclesTab("admin", "admin123");
        // The admin's account holds seven vehicles, and row order follows what the adapter
        // receives.
        assertEquals(7, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("KA01AB1234", text(first, R.id.tvRegistrationNo));
        assertEquals("Car", text(first, R.id.tvVehicleType));
        assertEquals(billingDate(180), text(first, R.id.tvBillingValidity));
        assertEquals("5754000101", text(first, R.id.tvVoiceNo));
        assertEquals("GT06N-860001", text(first, R.id.tvIMEI));
        // a licence far from its end shows no badge; one ending in 5 days is expiring soon; one
        // ended 10 days ago has expired
        assertEquals(View.GONE, first.findViewById(R.id.checkExpiredTextView).getVisibility());
        View soon = row(list, 1);
        assertEquals(View.VISIBLE, soon.findViewById(R.id.checkExpiredTextView).getVisibility());
        assertEquals(dashboard.getString(R.string.soon_expired), text(soon, R.id.checkExpiredTextView));
        View expired = row(list, 3);
        assertEquals(View.VISIBLE, expired.findViewById(R.id.checkExpiredTextView).getVisibility());
        assertEquals(dashboard.getString(R.string.expired), text(expired, R.id.checkExpiredTextView));
        // 25 days left is outside the row's 7-day warning window
        assertEquals(View.GONE, row(list, 6).findViewById(R.id.checkExpiredTextView).getVisibility());

        ((SearchView) dashboard.findViewById(R.id.searchView)).setQuery("ka5", false);
        // The query is lower case while the matching registration numbers are upper case, so this
        // count relies on the filter ignoring case; two of the seven vehicles match, and
        // KA51MN2468 is listed first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("KA51MN2468", text(row(list, 0), R.id.tvRegistrationNo));
        assertEquals("Ambulance", text(row(list, 0), R.id.tvVehicleType));
    }

    @Test
    public void withoutTheBillingMenuNoBadgeAndOnlyTheirActionsShow() throws Exception {
        // ravi's user type has menus 3, 17, 46 and 112 (edit vehicle) only
        openVehiclesTab("ravi", "ravi123");
        // ravi sees three vehicles, fewer than the admin's seven.
        assertEquals(3, list.getAdapter().getItemCount());
        View soon = row(list, 1);
        assertEquals("KA02CD5678", text(soon, R.id.tvRegistrationNo));
        assertEquals(View.GONE, soon.findViewById(R.id.checkExpiredTextView).getVisibility());
        // Edit maps to menu 112, which ravi has, so it shows, while the group and reset actions
        // stay gone because no menu ravi holds enables them.
        assertEquals(View.VISIBLE, soon.findViewById(R.id.editBtn).getVisibility());
        assertEquals(View.GONE, soon.findViewById(R.id.groupBtn).getVisibility());
        assertEquals(View.GONE, soon.findViewById(R.id.resetPasswordBtn).getVisibility());
    }

    @Test
    public void editAndTheBadgeOpenTheirScreens() throws Exception {
        openVehiclesTab("admin", "admin123");
        // Row 3 is vehicle 1004, KA04GH3456, whose licence has expired, so both its edit button
        // and its badge can be tapped.
        View row = row(list, 3);
        row.findViewById(R.id.editBtn).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call for the badge
        // sees only the renew intent.
        Intent edit = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(VehicleEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1004", edit.getStringExtra("deviceId"));
        assertEquals("KA04GH3456", edit.getStringExtra("deviceName"));
        assertEquals("GT06N-860004", edit.getStringExtra("deviceSerial"));
        assertEquals("Delivery van", edit.getStringExtra("deviceTag"));
        assertEquals("5754000104", edit.getStringExtra("deviceVoiceNo"));
        // Every extra, including numeric ids such as the vehicle type, is passed as a String and
        // read back with getStringExtra.
        assertEquals("4", edit.getStringExtra("vehicleTypeId"));
        assertEquals("Van", edit.getStringExtra("vehicleTypeName"));
        assertEquals("Joseph D'Souza", edit.getStringExtra("driverName"));
        assertEquals("9845044444", edit.getStringExtra("driverPhone"));
        assertEquals("DL04", edit.getStringExtra("driverId"));

        // On an expired row the badge itself is clickable and opens the licence renewal screen.
        row.findViewById(R.id.checkExpiredTextView).performClick();
        assertEquals(RenewLicenseActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aConfirmedResetSendsTheTimeOfTheTapForTheVehicle() throws Exception {
        openVehiclesTab("admin", "admin123");
        // Waiting just over a second puts any last_update written during setup into an earlier
        // whole second than before, so only a time written by the tap can pass the final check.
        Thread.sleep(1100);
        // Dropping the nanoseconds aligns before with the stored value, which has only whole
        // seconds.
        LocalDateTime before = LocalDateTime.now().withNano(0);
        row(list, 4).findViewById(R.id.resetPasswordBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Reset Vehicle DateTime", ((TextView) confirm.findViewById(R.id.mainHeadingText)).getText().toString());
        confirm.findViewById(R.id.btnLogutCard).performClick();
        // The toast appears only after the server has answered, so by then the new last_update is
        // stored.
        waitUntil(() -> "You are successfully reset your vehicle date.".equals(latestToastText()));
        // Row 4 is device 1005, and its stored last_update is parsed with the same pattern the
        // rows use.
        LocalDateTime reset = LocalDateTime.parse(server.store.find("vehicles", "device_id", "1005").get("last_update").getAsString(), DATE_TIME);
        // The stored time must fall no earlier than the second before the tap and less than a
        // minute after it.
        assertTrue(!reset.isBefore(before) && ChronoUnit.SECONDS.between(before, reset) < 60);
    }

    @Test
    public void theUsersAndGroupsOfAVehicleAreListed() throws Exception {
        openVehiclesTab("admin", "admin123");
        // The group button of row 0 opens a dialog with two lists that fill in from the server
        // after the dialog appears.
        row(list, 0).findViewById(R.id.groupBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView users = dialog.findViewById(R.id.userRecyclerView);
        RecyclerView groups = dialog.findViewById(R.id.userGroupRecyclerView);
        // Both adapters are set asynchronously, so the wait covers both before any count is read.
        waitUntil(() -> users.getAdapter() != null && groups.getAdapter() != null);
        assertEquals(3, users.getAdapter().getItemCount());
        // The vehicle's three users come first to last in the order the server returns them, with
        // the admin first and ravi last.
        assertEquals("admin@geotrack.example", text(row(users, 0), R.id.userId_emailTv));
        assertEquals("ravi@geotrack.example", text(row(users, 2), R.id.userId_emailTv));
        assertEquals(1, groups.getAdapter().getItemCount());
        assertEquals("GeoTrack Logistics Fleet", text(row(groups, 0), R.id.userId_emailTv));
    }
}
