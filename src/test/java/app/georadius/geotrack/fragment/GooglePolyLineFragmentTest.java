package app.georadius.geotrack.fragment;

import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.ReportScreens;
import app.georadius.geotrack.activity.GoogleMapDetailsActivity;

/**
 * The details screen's history tab: today's route summary of its vehicle. Drawing the route and
 * playing it back wait for the map, which never comes here.
 */
public class GooglePolyLineFragmentTest extends AppTestBase {

    private ActivityController<GoogleMapDetailsActivity> controller;

    @After
    public void closeScreen() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private View openHistoryTab(String deviceId) throws Exception {
        signIn("admin", "admin123");
        controller = ReportScreens.detailsScreen(app, server.store, deviceId);
        GoogleMapDetailsActivity activity = controller.get();
        activity.findViewById(R.id.routeImageView).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_view) instanceof GooglePolyLineFragment);
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_view);
        waitUntil(() -> tab.getView() != null);
        return tab.getView();
    }

    @Test
    public void todaysRouteShowsItsDistanceTripsAndEngineHours() throws Exception {
        ReportScreens.seedTripEndingNow(server.store);
        View tab = openHistoryTab("1006");
        waitUntil(() -> !text(tab, R.id.registrationTextView).equals("-----"));
        assertEquals("KA51MN2468", text(tab, R.id.registrationTextView));
        assertEquals("7.22" + app.getString(R.string.kmText), text(tab, R.id.distanceTextView));
        assertEquals("1", text(tab, R.id.tipsTextView));
        assertEquals("00:20Hrs.", text(tab, R.id.timetextView));
        assertEquals(View.GONE, tab.findViewById(R.id.noHistoryTextView).getVisibility());
    }

    @Test
    public void aDayWithoutPositionsShowsTheNoHistoryState() throws Exception {
        View tab = openHistoryTab("1006");
        waitUntil(() -> "No history found for this period".equals(latestToastText()));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.noHistoryTextView).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.bottom_sheet).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.avi_progress).getVisibility());
    }
}
