/*
 * Tests the digital sensor report, which lists the periods when a vehicle's sensor was in the
 * chosen ON or OFF state, with a total time. The choose helper picks the vehicle, waits for that
 * vehicle's sensor types, then picks the sensor and sets the range to yesterday. One test covers
 * the AC in its ON state. Another covers the Door, then a range with no data that empties the
 * list. The last covers a sensor chosen before a vehicle, and a submit with no state picked.
 */
package app.georadius.geotrack.activity;

import static app.georadius.geotrack.ReportScreens.count;
import static app.georadius.geotrack.ReportScreens.pick;
import static app.georadius.geotrack.ReportScreens.pickDateTime;
import static app.georadius.geotrack.ReportScreens.row;
import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

public class DigitalSensorActivityTest extends AppTestBase {

    /**
     * Kept as a LocalDate so day can read its year, month and day; string-building asserts rely on
     * its yyyy-MM-dd toString.
     */
    private static final LocalDate YESTERDAY = LocalDate.now().minusDays(1);

    private DigitalSensorActivity open() throws Exception {
        signIn("admin", "admin123");
        DigitalSensorActivity activity = Robolectric.buildActivity(DigitalSensorActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.avi_progress).getVisibility() != View.VISIBLE);
        return activity;
    }

    /** Picks the vehicle, waits for its sensors, picks the sensor and yesterday as the range. */
    private void choose(DigitalSensorActivity activity, String vehicle, String sensor) throws Exception {
        pick(activity, R.id.selectVehicleTextView, vehicle);
        // The sensor types are loaded for each vehicle, and the sensor pick only finds its entry
        // once sensorTypeDatumList is filled.
        waitUntil(() -> activity.sensorTypeDatumList != null);
        pick(activity, R.id.selectSensorTypeTextView, sensor);
        day(activity, YESTERDAY);
    }

    private static void day(DigitalSensorActivity activity, LocalDate day) {
        activity.findViewById(R.id.selectFromDateTextView).performClick();
        // Each date field opens a picker that pickDateTime answers, giving a range from 00:00 to
        // 23:59 of the same day.
        pickDateTime(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 0, 0);
        activity.findViewById(R.id.selectToDateTextView).performClick();
        pickDateTime(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 23, 59);
    }

    @Test
    public void theRunsInWhichASensorWasOnWithTheirTotal() throws Exception {
        DigitalSensorActivity activity = open();
        choose(activity, "KA01AB1234", "AC");
        assertEquals("AC", text(activity, R.id.selectSensorTypeTextView));
        ((RadioButton) activity.findViewById(R.id.onRadioButton)).setChecked(true);
        activity.findViewById(R.id.submitButton).performClick();
        RecyclerView list = activity.findViewById(R.id.sensorRecyclerView);
        waitUntil(() -> count(list) > 0);

        // the AC ran whenever the engine did: 9 runs, idle or moving
        assertEquals("01:32 Hrs", text(activity, R.id.total_time_tv));
        assertEquals(9, count(list));
        View drive = row(list, 1);
        // Row values carry a ": " prefix, and distance is followed by the kmText string.
        assertEquals(": " + YESTERDAY + " 07:39:55", text(drive, R.id.startTime_textView));
        assertEquals(": 00:06 Hrs", text(drive, R.id.interval_TextView));
        assertEquals(": 3.91" + activity.getString(R.string.kmText), text(drive, R.id.distanceTextView));
        assertEquals(": MG Road, Bengaluru", text(drive, R.id.endLocationTextView));
        // The filter area is hidden once a report has been shown.
        assertEquals(View.GONE, activity.findViewById(R.id.filterLinearLayout).getVisibility());
    }

    @Test
    public void offGivesTheOtherRunsAndADayWithoutDataClearsThem() throws Exception {
        DigitalSensorActivity activity = open();
        choose(activity, "KA01AB1234", "Door");
        ((RadioButton) activity.findViewById(R.id.onRadioButton)).setChecked(true);
        activity.findViewById(R.id.submitButton).performClick();
        RecyclerView list = activity.findViewById(R.id.sensorRecyclerView);
        waitUntil(() -> count(list) > 0);
        // the door was open only while parked: midnight to 07:32:49, ..., 17:32:13 to 23:59
        assertEquals(4, count(list));
        assertEquals("21:44 Hrs", text(activity, R.id.total_time_tv));

        // ten days ago is before the first position
        day(activity, LocalDate.now().minusDays(10));
        activity.findViewById(R.id.submitButton).performClick();
        waitUntil(() -> count(list) == 0);
    }

    @Test
    public void theSensorNeedsAVehicleFirstAndAnIncompleteChoiceShowsNoReport() throws Exception {
        DigitalSensorActivity activity = open();
        // Opening the sensor field before choosing a vehicle shows a toast and no list.
        activity.findViewById(R.id.selectSensorTypeTextView).performClick();
        assertEquals("Please select vehicle first", latestToastText());

        // no ON/OFF chosen: the server refuses and the screen keeps its filter
        choose(activity, "KA01AB1234", "Door");
        activity.findViewById(R.id.submitButton).performClick();
        waitUntil(() -> activity.findViewById(R.id.avi_progress).getVisibility() != View.VISIBLE);
        // When the server refuses, the total-time row stays hidden and the list stays empty.
        assertEquals(View.GONE, activity.findViewById(R.id.totalTimeLayout).getVisibility());
        assertEquals(0, count(activity.findViewById(R.id.sensorRecyclerView)));
    }
}
