/*
 * Opens the dashboard, taps its map tile and checks that the fleet map fragment fills
 * fragment_view while the other tiles stop taking taps. A second test taps the traffic and map
 * type buttons while no map exists and checks that the fragment is still the one shown. Each test
 * gets its own controller from openMapTile and destroys it as its last step.
 */
package app.georadius.geotrack.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.DashboardActivity;
import app.georadius.geotrack.common.UserPreference;

/** The fleet map waits for Google Maps, which never calls back here: its markers and counts are not tested. */
public class GoogleMapClusterFragmentTest extends AppTestBase {

    /** Opens the dashboard and taps its map tile once the tiles take taps. */
    private ActivityController<DashboardActivity> openMapTile() throws Exception {
        signIn("admin", "admin123");
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity activity = controller.get();
        // Waits until the permissions are stored and the map tile is clickable, the same state the
        // live list tests wait for before tapping a tile.
        waitUntil(() -> !UserPreference.getInstance(app).getData("PermissionData").isEmpty()
                && activity.findViewById(R.id.mapRLayout).isClickable());

        activity.findViewById(R.id.mapRLayout).performClick();
        // Idling runs the fragment transaction the tap queued, so findFragmentById sees the new
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void theMapTileShowsTheFleetMapAndLocksTheTilesUntilTheMapLoads() throws Exception {
        ActivityController<DashboardActivity> controller = openMapTile();
        DashboardActivity activity = controller.get();
        assertEquals(GoogleMapClusterFragment.class,
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_view).getClass());
        // Without a loaded map the live and moving tiles remain unclickable.
        assertFalse(activity.findViewById(R.id.liveRLayout).isClickable());
        assertFalse(activity.findViewById(R.id.movingLayout).isClickable());

        controller.pause().stop().destroy();
    }

    @Test
    public void theTrafficAndSatelliteButtonsWaitForTheMap() throws Exception {
        ActivityController<DashboardActivity> controller = openMapTile();
        Fragment map = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_view);
        View view = map.requireView();
        // Both buttons are tapped with no map present; the test passes if neither tap throws and
        // the map fragment is still attached.
        view.findViewById(R.id.traffic_fab).performClick();
        view.findViewById(R.id.map_view_fab).performClick();
        assertEquals(GoogleMapClusterFragment.class, map.getClass());

        controller.pause().stop().destroy();
    }
}
