/*
 * Checks that every tile on the dashboard's Reports page starts its own report activity, under
 * Robolectric against the server that AppTestBase keeps. The test signs in, builds the dashboard,
 * waits for it to finish loading, taps the reports tab and runs the main looper so the page
 * fragment is attached. It then clicks each tile in turn and compares the started intent's class
 * with the expected one. The controller field lets closeDashboard tear the activity down after the
 * test.
 */
package app.georadius.geotrack.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.AlertReportsActivity;
import app.georadius.geotrack.activity.CameraReportActivity;
import app.georadius.geotrack.activity.DashboardActivity;
import app.georadius.geotrack.activity.DeviceCommandActivity;
import app.georadius.geotrack.activity.DigitalSensorActivity;
import app.georadius.geotrack.activity.DistansceReportActivity;
import app.georadius.geotrack.activity.FleetUsageReportsActivity;
import app.georadius.geotrack.activity.FuelReportActivity;
import app.georadius.geotrack.activity.MapHistoryReport;
import app.georadius.geotrack.activity.OverSpeedReportActivity;
import app.georadius.geotrack.activity.TemperatureActivity;
import app.georadius.geotrack.activity.TripReportActivity;

/** The dashboard's Reports page: each tile opens its report. */
public class ReportNewFragmentTest extends AppTestBase {

    private ActivityController<DashboardActivity> controller;

    @After
    public void closeDashboard() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void eachTileOfTheReportsPageOpensItsReport() throws Exception {
        signIn("admin", "admin123");
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity activity = controller.get();
        // The reports tab works only once the main layout shows, the summary text is filled in and
        // the tab has become clickable; a tap before then would not swap the page in.
        waitUntil(() -> activity.findViewById(R.id.mainLayout).getVisibility() == View.VISIBLE
                && !((TextView) activity.findViewById(R.id.allDataTextView)).getText().toString().isEmpty()
                && activity.findViewById(R.id.reportRelativeLayout).isClickable());
        activity.findViewById(R.id.reportRelativeLayout).performClick();
        // The fragment swap runs on the main looper, so idling it applies the change before the
        // page is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_view_main);
        assertTrue(page instanceof ReportNewFragment);

        // Each pair links a tile's view id to the activity class it should start, for eleven tiles
        // in all.
        Object[][] tiles = {
                {R.id.tripsReportLinear, TripReportActivity.class}, {R.id.mapHistoryLinear, MapHistoryReport.class},
                {R.id.vehicleDistanceLinear, DistansceReportActivity.class}, {R.id.overSpeedLinear, OverSpeedReportActivity.class},
                {R.id.fuelReportLinear, FuelReportActivity.class}, {R.id.fleetUsageLinear, FleetUsageReportsActivity.class},
                {R.id.tempratureReportLinear, TemperatureActivity.class}, {R.id.alertsReportLinear, AlertReportsActivity.class},
                {R.id.sensorReportLinear, DigitalSensorActivity.class}, {R.id.commandLinear, DeviceCommandActivity.class},
                {R.id.cameraLinear, CameraReportActivity.class}};
        // Intents started while the dashboard was loading are cleared so that the first pop
        // returns the first tile's intent.
        shadowOf(activity).clearNextStartedActivities();
        for (Object[] tile : tiles) {
            // Each click is followed by one pop, so every assertion sees only the intent from that
            // tile.
            page.getView().findViewById((Integer) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
