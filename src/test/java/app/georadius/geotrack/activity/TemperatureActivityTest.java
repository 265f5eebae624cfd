/*
 * Exercises the temperature report screen through the ReportScreens helpers. open signs in and
 * waits for the start-up spinner to hide. report picks a vehicle, chooses the yesterday range and
 * submits. The tests cover a filled report, a second report on the same screen that comes back
 * empty, and the toasts for a missing vehicle or a missing custom date.
 */
package app.georadius.geotrack.activity;

import static app.georadius.geotrack.ReportScreens.count;
import static app.georadius.geotrack.ReportScreens.pick;
import static app.georadius.geotrack.ReportScreens.pickDateTime;
import static app.georadius.geotrack.ReportScreens.row;
import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

public class TemperatureActivityTest extends AppTestBase {

    /**
     * Computed once when the class loads, as LocalDate.toString's yyyy-MM-dd text, to match the
     * date part of the time column.
     */
    private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();

    private TemperatureActivity open() throws Exception {
        signIn("admin", "admin123");
        TemperatureActivity activity = Robolectric.buildActivity(TemperatureActivity.class).setup().get();
        // The spinner is visible while the screen's start-up load runs, so this returns only after
        // that load, before any field is picked.
        waitUntil(() -> activity.findViewById(R.id.avi_progress).getVisibility() != View.VISIBLE);
        return activity;
    }

    private void report(TemperatureActivity activity, String vehicle) {
        pick(activity, R.id.vehicleTypeTextView, vehicle);
        // The yesterday option needs no date pickers, unlike the custom range used in the later
        // tests.
        activity.findViewById(R.id.yesterdayLayoutdistance).performClick();
        activity.findViewById(R.id.submitButton).performClick();
    }

    @Test
    public void yesterdaysTemperaturesOfTheReeferTruck() throws Exception {
        TemperatureActivity activity = open();
        report(activity, "KA02CD5678");
        RecyclerView list = activity.findViewById(R.id.alert_data_recyclerView);
        waitUntil(() -> count(list) > 0);

        // Eighteen readings are expected for this vehicle on the previous day; the third row, at
        // index 2, is then checked field by field.
        assertEquals(18, count(list));
        View third = row(list, 2);
        assertEquals("7\u00B0C", text(third, R.id.temperature_textView));
        assertEquals("Near Peenya Industrial Area, Bengaluru", text(third, R.id.location_textView));
        assertEquals(YESTERDAY + " 07:28:54", text(third, R.id.time_textView));
        // The distance is the number followed by the app's kmText resource, so the suffix is read
        // from resources rather than written out.
        assertEquals("0.76" + activity.getString(R.string.kmText), text(third, R.id.distance_textView));
    }

    @Test
    public void aVehicleWithoutATemperatureSensorShowsTheNoDataStateAndACustomSubmitAsksForAVehicleAgain() throws Exception {
        TemperatureActivity activity = open();
        report(activity, "KA02CD5678");
        RecyclerView list = activity.findViewById(R.id.alert_data_recyclerView);
        waitUntil(() -> count(list) > 0);
        // The same activity is reused, so the list must be emptied by this report, not left
        // holding the earlier 18 rows.
        report(activity, "KA01AB1234");
        waitUntil(() -> activity.findViewById(R.id.no_reportTextView).getVisibility() == View.VISIBLE);
        assertEquals(0, count(list));

        // the field still shows KA01AB1234, but the report cleared the choice
        activity.findViewById(R.id.customLayoutdistance).performClick();
        activity.findViewById(R.id.fromDateTimeTextView).performClick();
        pickDateTime(2024, 1, 1, 0, 0);
        activity.findViewById(R.id.toDateTimeTextView).performClick();
        pickDateTime(2024, 1, 1, 23, 59);
        // Both ends of the range are set, so the toast can only come from the vehicle choice the
        // empty report cleared.
        activity.findViewById(R.id.submitButton).performClick();
        assertEquals(activity.getString(R.string.selectAtleastOneVehicle), latestToastText());
    }

    @Test
    public void aMissingVehicleOrDateIsRefused() throws Exception {
        TemperatureActivity activity = open();
        // Nothing is picked and the range is still the default, so the vehicle check fires.
        activity.findViewById(R.id.submitButton).performClick();
        assertEquals(activity.getString(R.string.selectAtleastOneVehicle), latestToastText());
        activity.findViewById(R.id.customLayoutdistance).performClick();
        // Still no vehicle, yet the toast is about the date: with the custom range empty, the date
        // check is expected to run before the vehicle check.
        activity.findViewById(R.id.submitButton).performClick();
        assertEquals(activity.getString(R.string.selectToDateAndTime), latestToastText());
    }
}
