/*
 * Robolectric tests for the dashboard shell, covering role-based menu entries, status counts, page
 * switching, rotation and the exit dialog. Each test opens the dashboard through open, which keeps
 * the ActivityController in a field. The @After method uses that controller to let late network
 * answers land and then tears the screen down, so the pages' pollers stop. Pages are found through
 * the fragment containers after the main looper is idled, and the tile taps wait until the pages
 * unlock them.
 */
package app.georadius.geotrack.activity;

import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDateTime;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.fragment.DashboadFragment;
import app.georadius.geotrack.fragment.GoogleMapClusterFragment;
import app.georadius.geotrack.fragment.LiveFragment;
import app.georadius.geotrack.testing.ReportNewFragment;
import geotrack.server.Store;

public class DashboardActivityTest extends AppTestBase {

    /**
     * Set only by open, so it stays null for a test that never opens the dashboard, and
     * closeDashboard then skips teardown.
     */
    private ActivityController<DashboardActivity> controller;

    @After
    public void closeDashboard() throws InterruptedException {
        if (controller == null) return;
        // lets the answers still on their way land while the pages are attached, then ends their pollers
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }

    private DashboardActivity open(String user, String password) throws Exception {
        signIn(user, password);
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity activity = controller.get();
        // The screen counts as ready once the main layout is shown, the all-vehicles count has
        // text and the live tile accepts clicks.
        waitUntil(() -> activity.findViewById(R.id.mainLayout).getVisibility() == View.VISIBLE
                && !text(activity, R.id.allDataTextView).isEmpty() && activity.findViewById(R.id.liveRLayout).isClickable());
        return activity;
    }

    private static boolean shown(DashboardActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Fragment page(DashboardActivity activity, int container) {
        // Idling first commits any pending fragment transaction, so the lookup sees the page that
        // was just requested.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    /** Taps a tile once the page has loaded: the pages lock the tiles until then. */
    private static void tap(DashboardActivity activity, int tile) throws Exception {
        waitUntil(() -> activity.findViewById(tile).isClickable());
        activity.findViewById(tile).performClick();
    }

    @Test
    public void theDashboardShowsTheMenuOfTheUserTypeAndTheLiveCounts() throws Exception {
        DashboardActivity activity = open("admin", "admin123");
        assertTrue(page(activity, R.id.fragment_view) instanceof DashboadFragment);
        // The admin account sees all five bottom entries, while the plain-user test below expects
        // three of them to be hidden.
        for (int id : new int[]{R.id.homeRelativeLayout, R.id.reportRelativeLayout, R.id.billingRelativeLayout,
                R.id.adduserRelativeLayout, R.id.vehicleRelativeLayout}) {
            assertTrue(shown(activity, id));
        }
        assertEquals("true", UserPreference.getInstance(app).getData("geofencing"));

        // moving, idle, stopped, no data (status 2, 1, 0, 4) from each vehicle's latest position
        int[] counts = new int[5];
        // Each vehicle goes into one slot: no latest position, or one older than a day, goes to
        // slot 4; otherwise moving goes to 2, idle to 1 and any other state to 0. For example, a
        // vehicle last seen two days ago counts as no data whatever its state.
        for (JsonObject vehicle : server.store.vehiclesOf("101")) {
            JsonObject p = server.store.latest(Store.text(vehicle, "device_id"));
            counts[p == null || Store.when(p).isBefore(LocalDateTime.now().minusDays(1)) ? 4
                    : Store.state(p).equals("moving") ? 2 : Store.state(p).equals("idle") ? 1 : 0]++;
        }
        assertEquals(String.valueOf(counts[2]), text(activity, R.id.movingTextView));
        assertEquals(String.valueOf(counts[1]), text(activity, R.id.idleTextView));
        assertEquals(String.valueOf(counts[0]), text(activity, R.id.stoppedTextView));
        assertEquals(String.valueOf(counts[4]), text(activity, R.id.noDataTextView));
        assertEquals("7", text(activity, R.id.allDataTextView));

        // the reports entry shows its page below, home brings the dashboard back
        activity.findViewById(R.id.reportRelativeLayout).performClick();
        // Reports opens in the lower container and hides the main layout; Home swaps them back.
        assertTrue(page(activity, R.id.fragment_view_main) instanceof ReportNewFragment);
        assertTrue(shown(activity, R.id.fragment_view_main));
        assertFalse(shown(activity, R.id.mainRelativeLayout));
        activity.findViewById(R.id.homeRelativeLayout).performClick();
        assertTrue(shown(activity, R.id.mainRelativeLayout));
        assertFalse(shown(activity, R.id.fragment_view_main));
    }

    @Test
    public void aPlainUserGetsOnlyHomeAndReports() throws Exception {
        DashboardActivity activity = open("priya", "priya123");
        assertTrue(shown(activity, R.id.homeRelativeLayout));
        assertTrue(shown(activity, R.id.reportRelativeLayout));
        assertFalse(shown(activity, R.id.billingRelativeLayout));
        assertFalse(shown(activity, R.id.adduserRelativeLayout));
        assertFalse(shown(activity, R.id.vehicleRelativeLayout));
        assertEquals("false", UserPreference.getInstance(app).getData("geofencing"));
        // The plain user's all-vehicles count is 2, against 7 for admin.
        assertEquals("2", text(activity, R.id.allDataTextView));
    }

    @Test
    public void theTopTilesSwitchPagesAndTheStatusTilesFilterTheLivePage() throws Exception {
        DashboardActivity activity = open("admin", "admin123");
        UserPreference preference = UserPreference.getInstance(app);

        tap(activity, R.id.movingLayout);
        Fragment live = page(activity, R.id.fragment_view);
        assertTrue(live instanceof LiveFragment);
        // The moving tile opens the live page with status 2 and stores FragmentType "2"; the
        // dashboard stores "1" and the map stores "3".
        assertEquals(2, status(live));
        assertEquals("2", preference.getData("FragmentType"));

        tap(activity, R.id.dashboardRLayout);
        assertTrue(page(activity, R.id.fragment_view) instanceof DashboadFragment);
        assertEquals("1", preference.getData("FragmentType"));

        tap(activity, R.id.liveRLayout);
        live = page(activity, R.id.fragment_view);
        assertTrue(live instanceof LiveFragment);
        // on the live page a status tile filters the page that is shown: it reloads into a new list
        waitUntil(() -> activity.findViewById(R.id.idleLayout).isClickable());
        RecyclerView list = live.requireView().findViewById(R.id.live_recyclerView);
        // The old adapter is kept so the reload can be detected by identity, since the filter
        // installs a new adapter instead of changing the old one.
        RecyclerView.Adapter<?> before = list.getAdapter();
        tap(activity, R.id.idleLayout);
        // The filter reuses the live page that is already shown rather than replacing the
        // fragment.
        assertEquals(live, page(activity, R.id.fragment_view));
        assertEquals(1, status(live));
        waitUntil(() -> list.getAdapter() != before);
        // Once filtered to idle, the list length should equal the number on the idle tile.
        assertEquals(Integer.parseInt(text(activity, R.id.idleTextView)), list.getAdapter().getItemCount());

        // the map page unlocks the tiles only once the map is ready, which never happens here
        tap(activity, R.id.mapRLayout);
        assertTrue(page(activity, R.id.fragment_view) instanceof GoogleMapClusterFragment);
        assertEquals("3", preference.getData("FragmentType"));
    }

    @Test
    public void eachPageSurvivesARotationAndTheScreenOpensOnItsStartPage() throws Exception {
        open("admin", "admin123");
        // After each recreate the screen is back on the dashboard page, even when the live or map
        // page was shown before.
        controller.recreate();
        assertTrue(page(controller.get(), R.id.fragment_view) instanceof DashboadFragment);
        for (int tile : new int[]{R.id.liveRLayout, R.id.mapRLayout}) {
            tap(controller.get(), tile);
            controller.recreate();
            assertTrue(page(controller.get(), R.id.fragment_view) instanceof DashboadFragment);
        }
    }

    @Test
    public void backAsksBeforeClosing() throws Exception {
        DashboardActivity activity = open("admin", "admin123");
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Stay keeps the screen open, and Exit finishes it.
        dialog.findViewById(R.id.btnStayApp).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExitApp).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The status filter the live page lists. */
    private static int status(Fragment live) throws Exception {
        // deviceStatus is a private field, read by reflection, so renaming it makes
        // getDeclaredField throw NoSuchFieldException.
        Field field = LiveFragment.class.getDeclaredField("deviceStatus");
        field.setAccessible(true);
        return (Integer) field.get(live);
    }
}
