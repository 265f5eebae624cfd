/*
 * Robolectric tests of the distance report screen: each test signs in, opens the screen, picks
 * vehicles and a range, submits, and reads the rendered report back through the ReportScreens
 * helpers. The report list holds one row per period, and each period row nests its own list with
 * one child row per vehicle. The helpers keep the order the tests rely on: the screen's first load
 * must finish before vehicles are picked, and submitting comes last, after the range and any
 * grouping are set.
 */
package app.georadius.geotrack.activity;

import static app.georadius.geotrack.ReportScreens.count;
import static app.georadius.geotrack.ReportScreens.pick;
import static app.georadius.geotrack.ReportScreens.row;
import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

public class DistansceReportActivityTest extends AppTestBase {

    /**
     * Worked out once when the class loads, from the local date, and used as the day part of every
     * expected period bound.
     */
    private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();

    private DistansceReportActivity open() throws Exception {
        signIn("admin", "admin123");
        DistansceReportActivity activity = Robolectric.buildActivity(DistansceReportActivity.class).setup().get();
        // The progress indicator covers the screen's first load; picking vehicles before it hides
        // would race that load.
        waitUntil(() -> activity.findViewById(R.id.avi_progress).getVisibility() != View.VISIBLE);
        return activity;
    }

    private RecyclerView report(DistansceReportActivity activity) throws Exception {
        activity.findViewById(R.id.submitButton).performClick();
        RecyclerView list = activity.findViewById(R.id.distance_data_recyclerView);
        // Rows appear only after the server answers, so the wait is for the first row rather than
        // for the click itself.
        waitUntil(() -> count(list) > 0);
        return list;
    }

    @Test
    public void yesterdaysDistanceOfEachChosenVehicle() throws Exception {
        DistansceReportActivity activity = open();
        pick(activity, R.id.vehicleTypeTextView, "KA01AB1234", "KA02CD5678");
        activity.findViewById(R.id.yesterdayLayoutdistance).performClick();
        RecyclerView list = report(activity);

        // Without grouping, the whole day from 00:00:00 to 23:59:59 is a single period row.
        assertEquals(1, count(list));
        View day = row(list, 0);
        assertEquals(YESTERDAY + " 00:00:00", text(day, R.id.fromDateTextView));
        assertEquals(YESTERDAY + " 23:59:59", text(day, R.id.toDateTextView));
        RecyclerView vehicles = day.findViewById(R.id.alertChildRecyclerView);
        assertEquals(2, count(vehicles));
        assertEquals("KA02CD5678", text(row(vehicles, 1), R.id.registrationNoTextView));
        assertEquals("23.98 km", text(row(vehicles, 1), R.id.distanceTextView));
        assertEquals("51 km/h", text(row(vehicles, 1), R.id.avgSpeedTextView));
    }

    @Test
    public void groupingByHoursSplitsTheRangeIntoPeriods() throws Exception {
        DistansceReportActivity activity = open();
        pick(activity, R.id.vehicleTypeTextView, "KA01AB1234", "KA02CD5678");
        activity.findViewById(R.id.yesterdayLayoutdistance).performClick();
        activity.findViewById(R.id.group_checkBox).performClick();
        IndicatorSeekBar hours = activity.findViewById(R.id.select_grouping_hours_indicatorSeekBar);
        assertEquals(View.VISIBLE, hours.getVisibility());
        hours.setProgress(6);
        RecyclerView list = report(activity);

        // Six-hour groups split the 24-hour day into 24 / 6 = 4 periods, so row 1 is the second
        // block, 06:00:00 to 12:00:00.
        assertEquals(4, count(list));
        View morning = row(list, 1);
        assertEquals(YESTERDAY + " 06:00:00", text(morning, R.id.fromDateTextView));
        assertEquals(YESTERDAY + " 12:00:00", text(morning, R.id.toDateTextView));
        RecyclerView vehicles = morning.findViewById(R.id.alertChildRecyclerView);
        assertEquals("5.76 km", text(row(vehicles, 0), R.id.distanceTextView));
        assertEquals("41 km/h", text(row(vehicles, 0), R.id.avgSpeedTextView));
        // nothing moved before six
        assertEquals("0.00 km", text(row(row(list, 0).findViewById(R.id.alertChildRecyclerView), 0), R.id.distanceTextView));
    }

    @Test
    public void noVehicleIsRefusedAndAVehicleWithoutPositionsShowsTheNoDataState() throws Exception {
        DistansceReportActivity activity = open();
        // With nothing picked the check fails before any request, so the toast can be read at once
        // without waiting.
        activity.findViewById(R.id.submitButton).performClick();
        assertEquals(activity.getString(R.string.selectAtleastOneVehicle), latestToastText());

        pick(activity, R.id.vehicleTypeTextView, "KA51MN2468");
        activity.findViewById(R.id.yesterdayLayoutdistance).performClick();
        activity.findViewById(R.id.submitButton).performClick();
        // This message comes from the server's empty answer, so unlike the first toast it has to
        // be waited for.
        waitUntil(() -> "No distance found for this period".equals(latestToastText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_reportTextView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.distance_data_recyclerView).getVisibility());
    }
}
