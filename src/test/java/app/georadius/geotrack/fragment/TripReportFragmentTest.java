/*
 * Drives the vehicle details screen's trips tab under Robolectric against the test server's store.
 * Each test signs in, builds the details screen for a device, taps the report icon and waits for
 * the trips fragment to fill fragment_view, either through openTripsTab or by doing the same steps
 * itself. openTripsTab also waits for the progress indicator to go away before it reads the list.
 * The controller field is shared with the @After hook, so any screen a test leaves open is torn
 * down; tests that close the screen themselves null the field first.
 */
package app.georadius.geotrack.fragment;

import static app.georadius.geotrack.ReportScreens.count;
import static app.georadius.geotrack.ReportScreens.row;
import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.ReportScreens;
import app.georadius.geotrack.activity.GoogleMapDetailsActivity;
import app.georadius.geotrack.activity.MovingTripActivity;
import geotrack.server.Store;

/** The details screen's trips tab: today's runs of its vehicle, up to now. */
public class TripReportFragmentTest extends AppTestBase {

    /**
     * Set by the tests and read by closeScreen; null when no screen is open or when the test
     * already destroyed it.
     */
    private ActivityController<GoogleMapDetailsActivity> controller;

    @After
    public void closeScreen() {
        // Walks the activity down its lifecycle so its work stops before the next test starts.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Returns the list only after avi_progress is GONE, so counts taken right away reflect the
     * server's answer rather than an adapter that has not yet been filled.
     */
    private RecyclerView openTripsTab(String deviceId) throws Exception {
        signIn("admin", "admin123");
        controller = ReportScreens.detailsScreen(app, server.store, deviceId);
        GoogleMapDetailsActivity activity = controller.get();
        activity.findViewById(R.id.reportImageView).performClick();
        // The tab switch is not immediate, so the fragment lookup is polled; reading it too early
        // can return the tab that was shown before.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_view) instanceof TripReportFragment);
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_view);
        // The null check comes first because getView stays null until the fragment has created its
        // view.
        waitUntil(() -> tab.getView() != null && tab.getView().findViewById(R.id.avi_progress).getVisibility() == View.GONE);
        return tab.getView().findViewById(R.id.trip_recyclerView);
    }

    @Test
    public void todaysRunsOfTheVehicleAreListedAndTheTripOpensItsLegs() throws Exception {
        // Seeds a trip that ends at the current time so it falls inside today's window; without
        // seeding, the vehicle gets the single no-data row checked in the next test.
        ReportScreens.seedTripEndingNow(server.store);
        RecyclerView list = openTripsTab("1006");

        // no data since three days ago until 40 min ago, idle, the trip, stopped since
        assertEquals(4, count(list));
        // Index 2 is the trip itself, after the no-data and idle rows named above.
        View trip = row(list, 2);
        assertEquals("48 km/h", text(trip, R.id.avgSpeedTextView));
        assertEquals("7.22 km", text(trip, R.id.DistanceTextView));
        assertEquals("00:10 Hrs", text(trip, R.id.intervalTextView));
        // Only the first 33 characters are compared, which is the place plus " on ", because the
        // text that follows changes with the time of the run.
        assertEquals("Yelahanka New Town, Bengaluru on ", text(trip, R.id.endTextView).substring(0, 33));
        assertEquals(View.VISIBLE, trip.findViewById(R.id.main_layout).getVisibility());

        trip.findViewById(R.id.main_layout).performClick();
        // getNextStartedActivity pops the recorded intent, so this is the one started by the row
        // click.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MovingTripActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1006", next.getStringExtra("deviceId"));
    }

    @Test
    public void aVehicleSilentAllDayShowsOneNoDataRun() throws Exception {
        RecyclerView list = openTripsTab("1006");
        assertEquals(1, count(list));
        ImageView icon = row(list, 0).findViewById(R.id.carTypeImageView);
        assertEquals(R.drawable.nodata_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("0.00 km", text(row(list, 0), R.id.DistanceTextView));
    }

    @Test
    public void aServerErrorLeavesTheScreenTouchable() throws Exception {
        // Making the trip endpoint throw sends the fragment down its failure path.
        server.on("report_trip_result.php", "report_trip_json", request -> {
            throw new RuntimeException("trips down");
        });
        openTripsTab("1006");
        assertEquals("Something went wrong!", latestToastText());
        // A zero result means FLAG_NOT_TOUCHABLE is clear, so the touch block set during loading
        // was lifted after the failure.
        assertEquals(0, controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void anAnswerAfterTheScreenClosedIsDropped() throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        // heldUntil keeps the request open until the latch is counted down, so the screen can be
        // destroyed before any answer exists.
        server.on("report_trip_result.php", "report_trip_json", ReportScreens.heldUntil(closed, request -> {
            answered.set(true);
            return Store.fail("No trips found");
        }));
        signIn("admin", "admin123");
        controller = ReportScreens.detailsScreen(app, server.store, "1006");
        GoogleMapDetailsActivity activity = controller.get();
        activity.findViewById(R.id.reportImageView).performClick();
        // Also waits for the view, so the request has gone out from a created fragment; the
        // progress indicator is not awaited because the answer is held.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_view) instanceof TripReportFragment
                && activity.getSupportFragmentManager().findFragmentById(R.id.fragment_view).getView() != null);
        // the user leaves the screen while the trips are on their way
        controller.pause().stop().destroy();
        // Nulled so closeScreen does not destroy the activity a second time.
        controller = null;
        closed.countDown();
        // Confirms the handler ran before idling, so the late answer is delivered during the idle
        // below.
        waitUntil(answered::get);
        // the answer reaches the detached fragment here; it must not throw
        ReportScreens.idleFor(1000);
    }
}
