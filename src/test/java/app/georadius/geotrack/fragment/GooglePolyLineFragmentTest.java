/*
 * Opens the vehicle details screen for device 1006, taps the route icon and checks the history
 * fragment's summary and its no-history state. Some tests seed a trip that ends now; others
 * replace the history endpoint through server.on with a handler that throws, returns an answer
 * built by route, or is held by a latch until the screen closes. The tests take the clearing of
 * the window's not-touchable flag, read through untouchable, as the end of loading before they
 * check the result.
 */
package app.georadius.geotrack.fragment;

import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.ReportScreens;
import app.georadius.geotrack.activity.GoogleMapDetailsActivity;
import geotrack.server.Store;

/**
 * The details screen's history tab: today's route summary of its vehicle. Drawing the route and
 * playing it back wait for the map, which never comes here.
 */
public class GooglePolyLineFragmentTest extends AppTestBase {

    /**
     * Null when no screen is open, or after a test has closed the screen itself, so closeScreen
     * does not destroy it twice.
     */
    private ActivityController<GoogleMapDetailsActivity> controller;

    @After
    public void closeScreen() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * The history fragment replaces fragment_view only after the tap is handled, so this waits
     * first for the fragment's class and then for its view.
     */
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
        // "-----" is the placeholder shown until the route answer is bound.
        waitUntil(() -> !text(tab, R.id.registrationTextView).equals("-----"));
        assertEquals("KA51MN2468", text(tab, R.id.registrationTextView));
        // Distance, trip count and hours are the figures of the trip that seedTripEndingNow added.
        assertEquals("7.22" + app.getString(R.string.kmText), text(tab, R.id.distanceTextView));
        assertEquals("1", text(tab, R.id.tipsTextView));
        assertEquals("00:20Hrs.", text(tab, R.id.timetextView));
        assertEquals(View.GONE, tab.findViewById(R.id.noHistoryTextView).getVisibility());
    }

    @Test
    public void aDayWithoutPositionsShowsTheNoHistoryState() throws Exception {
        View tab = openHistoryTab("1006");
        // With nothing seeded, today's route is empty and the fragment toasts this message.
        waitUntil(() -> "No history found for this period".equals(latestToastText()));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.noHistoryTextView).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.bottom_sheet).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.avi_progress).getVisibility());
    }

    /**
     * The endpoint file; server.on pairs it with the action map_history_json to replace its
     * handler.
     */
    private static final String HISTORY = "report_map_history_result.php";

    /** Whether the details screen's window still refuses every touch. */
    private boolean untouchable() {
        // Tests the FLAG_NOT_TOUCHABLE bit alone, whatever other window flags are set.
        return (controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
    }

    /** A route answer of the given latitude/longitude pairs; a null coordinate is sent as none. */
    private static JsonObject route(Double... latLng) {
        // Values are read in pairs while i + 1 is in range, so an odd trailing value is ignored;
        // five values give two points, and none gives an empty trip_data.
        JsonArray points = new JsonArray();
        for (int i = 0; i + 1 < latLng.length; i += 2) {
            JsonObject point = new JsonObject();
            point.addProperty("latitude", latLng[i]);
            point.addProperty("longitude", latLng[i + 1]);
            point.addProperty("direction", "0");
            point.addProperty("vehicle_status", 0);
            // Times use i as the minute digit, so the first point runs from 10:00 to 10:02.
            point.addProperty("start_date", "2026-01-05 10:0" + i + ":00");
            point.addProperty("end_date", "2026-01-05 10:0" + (i + 2) + ":00");
            point.addProperty("place", "Bellary Road, Hebbal, Bengaluru");
            point.addProperty("speed", "30");
            points.add(point);
        }
        JsonObject data = new JsonObject();
        // The summary fields are fixed, so every route answer, including one with no points,
        // carries the same registration, distance, one trip and hours.
        data.addProperty("sum_of_distance", "7.22");
        data.addProperty("registration_no", "KA51MN2468");
        data.addProperty("trip_count", 1);
        data.addProperty("total_working_hours", "00:20");
        data.add("trip_data", points);
        return Store.ok("History found", data);
    }

    @Test
    public void aServerErrorStopsTheProgressAndFreesTheScreen() throws Exception {
        server.on(HISTORY, "map_history_json", request -> {
            // A handler that always throws, so the screen must stop its progress, release the
            // window and toast a generic error.
            throw new IllegalStateException("history store offline");
        });
        View tab = openHistoryTab("1006");
        waitUntil(() -> "Something went wrong!".equals(latestToastText()));
        assertFalse(untouchable());
        assertEquals(View.GONE, tab.findViewById(R.id.avi_progress).getVisibility());
    }

    @Test
    public void aRouteAnswerWithoutPointsShowsTheNoHistoryState() throws Exception {
        // No arguments, so the answer has a summary but no points.
        server.on(HISTORY, "map_history_json", request -> route());
        View tab = openHistoryTab("1006");
        waitUntil(() -> !untouchable());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.noHistoryTextView).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.avi_progress).getVisibility());
    }

    @Test
    public void aRouteWhoseFirstPointHasNoPositionStillLoads() throws Exception {
        // The first point's latitude and longitude are JSON nulls; the two points after it are
        // ordinary.
        server.on(HISTORY, "map_history_json", request -> route(null, null, 13.0358, 77.597, 13.1007, 77.5963));
        View tab = openHistoryTab("1006");
        waitUntil(() -> !untouchable());
        assertEquals("KA51MN2468", text(tab, R.id.registrationTextView));
        assertEquals(View.GONE, tab.findViewById(R.id.noHistoryTextView).getVisibility());
    }

    @Test
    public void yesterdayAfterTodaysRouteAsksTheServerAgain() throws Exception {
        ReportScreens.seedTripEndingNow(server.store);
        View tab = openHistoryTab("1006");
        waitUntil(() -> text(tab, R.id.registrationTextView).equals("KA51MN2468"));
        // The seeded trip lies in today only, so the yesterday request finds no history.
        tab.findViewById(R.id.yesterdayLayout).performClick();
        waitUntil(() -> "No history found for this period".equals(latestToastText()));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.noHistoryTextView).getVisibility());
    }

    @Test
    public void theTrafficAndMapTypeButtonsWaitForTheMap() throws Exception {
        View tab = openHistoryTab("1006");
        waitUntil(() -> "No history found for this period".equals(latestToastText()));
        tab.findViewById(R.id.taffic).performClick();
        tab.findViewById(R.id.map_view_fab).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.noHistoryTextView).getVisibility());
    }

    @Test
    public void aFailureArrivingAfterTheScreenClosedIsLeftAlone() throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        // The answer waits until the screen is closed; the app cannot read it (data is no object),
        // which Retrofit reports to onFailure as it does a dropped connection.
        server.on(HISTORY, "map_history_json", ReportScreens.heldUntil(closed, request -> Store.ok("History found", new JsonPrimitive("none"))));
        View tab = openHistoryTab("1006");
        // Closes the screen while the answer is still held, and nulls the field so closeScreen
        // does not destroy it again.
        controller.pause().stop().destroy();
        controller = null;
        // Releases the held answer, which reaches the app only after the screen is gone.
        closed.countDown();
        // The tab's view was kept from before the close, so its state can still be read.
        waitUntil(() -> tab.findViewById(R.id.noHistoryTextView).getVisibility() == View.VISIBLE);
    }
}
