/*
 * Tests the trip report screen. After sign-in and the start-up load, a vehicle, a range and one or
 * more status check boxes (moving, stopped, idle, unreachable) choose which runs are listed.
 * Moving runs show speed, distance and duration and open MovingTripActivity with the device and
 * the run's bounds as extras; the stopped and idle rows checked here hide their inner layout and
 * start nothing. The validation order is tested too: status first, then vehicle, then the custom
 * date, and a range without a matching run gives the no-data state.
 */
package app.georadius.geotrack.activity;

import static app.georadius.geotrack.ReportScreens.count;
import static app.georadius.geotrack.ReportScreens.pick;
import static app.georadius.geotrack.ReportScreens.row;
import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

public class TripReportActivityTest extends AppTestBase {

    /**
     * Computed once at class load, as the yyyy-MM-dd text used in the start and end columns.
     */
    private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();

    private TripReportActivity open() throws Exception {
        signIn("admin", "admin123");
        TripReportActivity activity = Robolectric.buildActivity(TripReportActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.avi_progress).getVisibility() != View.VISIBLE);
        return activity;
    }

    @Test
    public void yesterdaysMovingTripsOfAVehicleAreListedAndOpenTheirMovingLegs() throws Exception {
        TripReportActivity activity = open();
        pick(activity, R.id.vehicleTypeTextView, "KA01AB1234");
        activity.findViewById(R.id.yesterdayLayoutdistance).performClick();
        ((CheckBox) activity.findViewById(R.id.movingCheckBox)).setChecked(true);
        activity.findViewById(R.id.submitButton).performClick();
        RecyclerView list = activity.findViewById(R.id.alert_data_recyclerView);
        waitUntil(() -> count(list) > 0);

        // 1001 drove three times yesterday: 07:39:55-07:46:51, 12:23:25-12:43:06, 17:07:03-17:29:04
        assertEquals(3, count(list));
        View first = row(list, 0);
        assertEquals("41 km/h", text(first, R.id.avgSpeedTextView));
        assertEquals("3.91 km", text(first, R.id.DistanceTextView));
        // Durations are shown as hours:minutes, cut down to whole minutes: 07:39:55 to 07:46:51 is
        // 6 min 56 s, shown as 00:06.
        assertEquals("00:06 Hrs", text(first, R.id.intervalTextView));
        assertEquals("Near 9th Block, Jayanagar, Bengaluru on " + YESTERDAY + " 07:39:55", text(first, R.id.startTextView));
        assertEquals("MG Road, Bengaluru on " + YESTERDAY + " 07:46:51", text(first, R.id.endTextView));
        // Looked up on the activity, not on a row, and expected to stay hidden for this report.
        assertEquals(View.GONE, activity.findViewById(R.id.card_view_inner).getVisibility());

        first.findViewById(R.id.mainLinearLayout).performClick();
        // Robolectric records started intents instead of launching them; this takes the one the
        // row's click started.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MovingTripActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("deviceId"));
        // The extras carry the run's start and end in the same date-time text the row shows.
        assertEquals(YESTERDAY + " 07:39:55", next.getStringExtra("startDate"));
        assertEquals(YESTERDAY + " 07:46:51", next.getStringExtra("endDate"));
    }

    @Test
    public void theStatusBoxesChooseTheRunsAndOnlyMovingRunsOpenLegs() throws Exception {
        TripReportActivity activity = open();
        pick(activity, R.id.vehicleTypeTextView, "KA01AB1234");
        activity.findViewById(R.id.yesterdayLayoutdistance).performClick();
        ((CheckBox) activity.findViewById(R.id.stoppedCheckBox)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.idleCheckBox)).setChecked(true);
        activity.findViewById(R.id.submitButton).performClick();
        RecyclerView list = activity.findViewById(R.id.alert_data_recyclerView);
        waitUntil(() -> count(list) > 0);

        // stopped from midnight to 07:32:49, then idle until it moved at 07:39:55, ...
        View first = row(list, 0), second = row(list, 1);
        // Runs are cut at the day's bounds, so the first stopped run starts at 00:00:00 of
        // yesterday.
        assertTrue(text(first, R.id.startTextView).endsWith(YESTERDAY + " 00:00:00"));
        // 00:00:00 to 07:32:49 is 7 h 32 min 49 s, shown as 07:32.
        assertEquals("07:32 Hrs", text(first, R.id.intervalTextView));
        // The idle run from 07:32:49 to 07:39:55 lasts 7 min 6 s, shown as 00:07.
        assertEquals("00:07 Hrs", text(second, R.id.intervalTextView));
        // Stopped and idle runs together are expected to make ten rows for the day.
        assertEquals(10, count(list));
        assertEquals(View.GONE, second.findViewById(R.id.main_layout).getVisibility());
        second.findViewById(R.id.mainLinearLayout).performClick();
        // No next intent: clicking a non-moving row starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aMissingStatusVehicleOrDateIsRefusedAndNoRunIsTheNoDataState() throws Exception {
        TripReportActivity activity = open();
        activity.findViewById(R.id.submitButton).performClick();
        // Nothing is chosen at all, and the status check fires before the vehicle check.
        assertEquals("Please mark at least one report type", latestToastText());

        ((CheckBox) activity.findViewById(R.id.unreachableCheck)).setChecked(true);
        // With a status ticked but no vehicle, the vehicle check fires next.
        activity.findViewById(R.id.submitButton).performClick();
        assertEquals(activity.getString(R.string.selectAtleastOneVehicle), latestToastText());

        pick(activity, R.id.vehicleTypeTextView, "KA01AB1234");
        activity.findViewById(R.id.customLayoutdistance).performClick();
        // The custom range has no dates yet, so the date check fires last.
        activity.findViewById(R.id.submitButton).performClick();
        assertEquals(activity.getString(R.string.selectToDateAndTime), latestToastText());

        // 1001 sent positions all day yesterday: no unreachable run
        activity.findViewById(R.id.yesterdayLayoutdistance).performClick();
        activity.findViewById(R.id.submitButton).performClick();
        // Waits on the toast rather than the list, since an empty result adds no rows to wait for.
        waitUntil(() -> "No trip found for this period".equals(latestToastText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_reportTextView).getVisibility());
        // Accepts either INVISIBLE or GONE for the hidden list.
        assertTrue(activity.findViewById(R.id.alert_data_recyclerView).getVisibility() != View.VISIBLE);
    }
}
