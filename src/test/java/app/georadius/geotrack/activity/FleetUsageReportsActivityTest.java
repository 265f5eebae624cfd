/*
 * Robolectric tests of the fleet usage report: once the vehicle list has loaded, the test picks
 * vehicles and a range and submits; the screen then shows summed moving, idle and stopped times
 * with progress bars, plus one list row per vehicle. A second test checks that a custom range with
 * no dates is refused before any report card appears.
 */
package app.georadius.geotrack.activity;

import static app.georadius.geotrack.ReportScreens.count;
import static app.georadius.geotrack.ReportScreens.pick;
import static app.georadius.geotrack.ReportScreens.row;
import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

public class FleetUsageReportsActivityTest extends AppTestBase {

    private FleetUsageReportsActivity open() throws Exception {
        signIn("admin", "admin123");
        FleetUsageReportsActivity activity = Robolectric.buildActivity(FleetUsageReportsActivity.class).setup().get();
        // Waiting for the progress indicator to hide lets the first load finish before vehicles
        // are picked.
        waitUntil(() -> activity.findViewById(R.id.avi_progress).getVisibility() != View.VISIBLE);
        return activity;
    }

    @Test
    public void yesterdaysMovingIdleAndStoppedTimesOfTheChosenVehicles() throws Exception {
        FleetUsageReportsActivity activity = open();
        pick(activity, R.id.vehicleTypeTextView, "KA01AB1234", "KA02CD5678");
        activity.findViewById(R.id.yesterdayLayoutdistance).performClick();
        activity.findViewById(R.id.submitButton).performClick();
        RecyclerView list = activity.findViewById(R.id.fleet_usage_recyclerView);
        waitUntil(() -> count(list) > 0);

        // The totals cover both vehicles: 01:21 + 01:21 + 45:16 is 47:58, just under two vehicles'
        // 48 hours.
        assertEquals("01:21 Hrs", text(activity, R.id.moving_Tv));
        assertEquals("01:21 Hrs", text(activity, R.id.idle_Tv));
        assertEquals("45:16 Hrs", text(activity, R.id.stopage_tv));
        // As a share of those 47:58, moving's 81 minutes is about 2.8% and stopped's 2,716 about
        // 94.4%, in line with the bars' 3 and 94.
        assertEquals(3, ((ProgressBar) activity.findViewById(R.id.movingProgressbar)).getProgress());
        assertEquals(94, ((ProgressBar) activity.findViewById(R.id.stoppageProgress)).getProgress());
        assertEquals(2, count(list));
        View car = row(list, 0);
        assertEquals("KA01AB1234", text(car, R.id.registrationTextView));
        String hrs = activity.getString(R.string.hrsText);
        // Each vehicle's share is printed with two decimals after its time and the hours label.
        assertEquals("00:48" + hrs + "| 3.38%", text(car, R.id.moving_textView));
        assertEquals("22:27" + hrs + "| 93.57%", text(car, R.id.stopped_textView));
        // the choice is cleared for the next report
        activity.findViewById(R.id.submitButton).performClick();
        assertEquals(activity.getString(R.string.selectAtleastOneVehicle), latestToastText());
    }

    @Test
    public void aMissingDateIsRefused() throws Exception {
        FleetUsageReportsActivity activity = open();
        pick(activity, R.id.vehicleTypeTextView, "KA01AB1234");
        // Choosing the custom range without setting dates leaves the end date missing, which the
        // submit check reports.
        activity.findViewById(R.id.customLayoutdistance).performClick();
        activity.findViewById(R.id.submitButton).performClick();
        assertEquals(activity.getString(R.string.selectToDateAndTime), latestToastText());
        assertEquals(View.GONE, activity.findViewById(R.id.fleetMainCard).getVisibility());
    }
}
