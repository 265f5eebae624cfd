/*
 * Covers the dashboard's Users tab: which users are listed, search, pull to refresh, row actions
 * gated by menu permissions, deleting a user and resetting a password. openUsersTab signs in,
 * builds the dashboard, waits for the tab to become visible, taps it and stores the list in a
 * field. row and name then bind rows on demand straight through the adapter, so the assertions do
 * not depend on what the RecyclerView has laid out on screen.
 */
package app.georadius.geotrack.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.DashboardActivity;
import app.georadius.geotrack.activity.UpdateUser;
import app.georadius.geotrack.activity.VehicleAssignmentActivity;

/** The dashboard's Users tab: UserListFragment and its UserSwipeListAdapter rows. */
public class UserListFragmentTest extends AppTestBase {

    private ActivityController<DashboardActivity> controller;
    /**
     * Assigned inside the waitUntil predicate of openUsersTab on every poll until an adapter is
     * set, then read by row, name and the tests.
     */
    private RecyclerView list;

    @After
    public void closeDashboard() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Signs in, opens the dashboard, waits for its menus and taps the Users tab, as the app does. */
    private DashboardActivity openUsersTab(String user, String password) throws Exception {
        signIn(user, password);
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = controller.get();
        View tab = dashboard.findViewById(R.id.adduserRelativeLayout);
        // The tab stays hidden until the dashboard has loaded its menus, so a tap any earlier
        // would reach a hidden view.
        waitUntil(() -> tab.getVisibility() == View.VISIBLE);
        tab.performClick();
        waitUntil(() -> (list = dashboard.findViewById(R.id.userListRecyclerView)) != null && list.getAdapter() != null);
        return dashboard;
    }

    /** Binds one row of the list, as the RecyclerView does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private View row(int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is made on each call, so the view always shows the adapter's current data
        // at that position, even after filtering or a delete.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private String name(int position) {
        // Binds a new row on each call, so every name read sees the latest data.
        return ((TextView) row(position).findViewById(R.id.tv_user_name)).getText().toString();
    }

    @Test
    public void listsTheGroupsOtherUsersAndSearchesByUserName() throws Exception {
        DashboardActivity dashboard = openUsersTab("admin", "admin123");
        // admin's own row is left out
        assertEquals(4, list.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) assertFalse(name(i).equals("admin"));
        View first = row(0);
        assertEquals("dealer", name(0));
        assertEquals("dealer@geotrack.example", ((TextView) first.findViewById(R.id.tvUserEmailid)).getText().toString());
        assertEquals("9876500002", ((TextView) first.findViewById(R.id.tvUserPhone)).getText().toString());

        SearchView search = dashboard.findViewById(R.id.searchView);
        // The upper-case query still finds the single matching lower-case user name, so the filter
        // ignores case.
        search.setQuery("PRI", false);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("priya", name(0));
        // Clearing the query brings back all four rows, so filtering leaves the source data
        // intact.
        search.setQuery("", false);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshShowsTheServersCurrentUsers() throws Exception {
        DashboardActivity dashboard = openUsersTab("admin", "admin123");
        // Changes the store directly, so the new name can only show up through a fresh fetch.
        server.store.find("users", "user_id", "103").addProperty("user_name", "ravi.s");
        SwipeRefreshLayout pull = dashboard.findViewById(R.id.pullToRefresh);
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection lets the test call onRefresh as a pull would, without simulating the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // Row 1 holds user 103, the one that was renamed.
        waitUntil(() -> name(1).equals("ravi.s"));
    }

    @Test
    public void rowActionsFollowTheMenuPermissions() throws Exception {
        // Signed in as the dealer, whose list shows admin first.
        DashboardActivity dashboard = openUsersTab("dealer", "dealer123");
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.addUserLinearLayout).getVisibility());
        View row = row(0);
        assertEquals("admin", name(0));
        assertEquals(View.VISIBLE, row.findViewById(R.id.vehicle_view_btn).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.edit_user_btn).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.user_password_btn).getVisibility());
        // the dealer's user type lacks menu 120, delete user
        assertEquals(View.GONE, row.findViewById(R.id.user_delete_btn).getVisibility());
    }

    @Test
    public void assignAndEditOpenTheirScreensForTheRowsUser() throws Exception {
        DashboardActivity dashboard = openUsersTab("admin", "admin123");
        // Row 2 is user 104, and both of its actions must carry that id.
        View row = row(2);
        row.findViewById(R.id.vehicle_view_btn).performClick();
        // Each getNextStartedActivity call pops one intent, so the later call sees only the edit
        // intent.
        Intent assign = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(VehicleAssignmentActivity.class.getName(), assign.getComponent().getClassName());
        assertEquals("104", assign.getStringExtra("userId"));

        row.findViewById(R.id.edit_user_btn).performClick();
        Intent edit = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(UpdateUser.class.getName(), edit.getComponent().getClassName());
        assertEquals("104", edit.getStringExtra("userId"));
        assertEquals("Priya Nair", edit.getStringExtra("name"));
        assertEquals("priya@geotrack.example", edit.getStringExtra("email"));
        assertEquals("9876500004", edit.getStringExtra("phone"));
        // The address extra is compared against the exact stored string.
        assertEquals("MTggSmF5YW5hZ2FyIDR0aCBCbG9jaywgQmVuZ2FsdXJ1", edit.getStringExtra("address"));
        assertEquals("GeoTrack Logistics", edit.getStringExtra("companyName"));
    }

    @Test
    public void aConfirmedDeleteRemovesTheUserForGoodEvenFromLaterSearches() throws Exception {
        DashboardActivity dashboard = openUsersTab("admin", "admin123");
        // Row 1 is user 103.
        row(1).findViewById(R.id.user_delete_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete User", ((TextView) confirm.findViewById(R.id.mainHeadingText)).getText().toString());
        confirm.findViewById(R.id.btnLogutCard).performClick();
        // The list shrinks to three only after the server has answered the delete.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("User deleted successfully", latestToastText());
        // The record is gone, and no vehicle's user_ids still contains "103"; the quotes in the
        // match keep longer ids that contain 103 from counting.
        assertNull(server.store.find("users", "user_id", "103"));
        for (JsonElement vehicle : server.store.list("vehicles")) {
            assertFalse(vehicle.getAsJsonObject().getAsJsonArray("user_ids").toString().contains("\"103\""));
        }
        SearchView search = dashboard.findViewById(R.id.searchView);
        // Searching and then clearing rebuilds the list from the fragment's full copy; a count of
        // three proves the deleted user was removed there too, not only from the rows on screen.
        search.setQuery("r", false);
        search.setQuery("", false);
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) assertFalse(name(i).equals("ravi"));
    }

    @Test
    public void resetPasswordSendsOnlyTwoEqualEntries() throws Exception {
        openUsersTab("admin", "admin123");
        // Row 2 is user 104, whose stored password is checked before and after the reset.
        row(2).findViewById(R.id.user_password_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.passwordEditText);
        EditText confirm = dialog.findViewById(R.id.confirmPasswordEditText);

        password.setText("Secret1");
        dialog.findViewById(R.id.resetBtn).performClick();
        // With the confirm field empty, the reset sets the enterConfirmPassword error on it.
        assertEquals(app.getString(R.string.enterConfirmPassword), String.valueOf(confirm.getError()));

        // Differs only in letter case, so a pass here would mean the comparison ignores case.
        confirm.setText("secret1");
        // The error is cleared so the next assertion shows that the second tap set it again.
        confirm.setError(null);
        dialog.findViewById(R.id.resetBtn).performClick();
        assertEquals(app.getString(R.string.enterConfirmPassword), String.valueOf(confirm.getError()));
        // A short real wait and a looper idle give any request sent by mistake time to land before
        // the test checks that nothing changed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals("priya123", server.store.find("users", "user_id", "104").get("password").getAsString());

        // Now both entries are equal, so the reset is sent and the dialog closes after the success
        // toast.
        confirm.setText("Secret1");
        dialog.findViewById(R.id.resetBtn).performClick();
        waitUntil(() -> "Password changed successfully".equals(latestToastText()));
        assertEquals("Secret1", server.store.find("users", "user_id", "104").get("password").getAsString());
        assertFalse(dialog.isShowing());
    }
}
