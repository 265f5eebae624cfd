/*
 * Robolectric tests of the fuel report: for one vehicle and yesterday, the screen lists one row
 * per fuel reading with the level, its time and the distance driven up to then, and the vehicle
 * choice resets after the report. The submit checks run in a fixed order: vehicle first, then
 * dates, and only then the request whose empty answer shows the no-data state.
 */
package app.georadius.geotrack.activity;

import static app.georadius.geotrack.ReportScreens.count;
import static app.georadius.geotrack.ReportScreens.pick;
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

public class FuelReportActivityTest extends AppTestBase {

    private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();

    private FuelReportActivity open() throws Exception {
        signIn("admin", "admin123");
        FuelReportActivity activity = Robolectric.buildActivity(FuelReportActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.avi_progress).getVisibility() != View.VISIBLE);
        return activity;
    }

    @Test
    public void yesterdaysFuelLevelsWithTheDistanceDrivenSoFar() throws Exception {
        FuelReportActivity activity = open();
        pick(activity, R.id.vehicleTypeTextView, "KA02CD5678");
        activity.findViewById(R.id.yesterdayLayoutdistance).performClick();
        activity.findViewById(R.id.submitButton).performClick();
        RecyclerView list = activity.findViewById(R.id.alert_data_recyclerView);
        waitUntil(() -> count(list) > 0);

        // Eighteen rows, so index 17 is the last reading of the day.
        assertEquals(18, count(list));
        View last = row(list, 17);
        assertEquals("147.1 Ltr " + activity.getString(R.string.onText).trim() + " " + YESTERDAY + " 17:18:29 Hrs",
                text(last, R.id.fuel_level_textView).trim().replaceAll("\\s+", " "));
        // The last row's running distance matches the 23.98 km the distance report gives this
        // vehicle for the same day.
        assertEquals("23.98" + activity.getString(R.string.kmText), text(last, R.id.distance_textView));
        // After submitting, the vehicle field is back to its prompt text.
        assertEquals(activity.getString(R.string.select_vehicle), ((android.widget.TextView) activity.findViewById(R.id.vehicleTypeTextView)).getText().toString());
    }

    @Test
    public void aMissingVehicleOrDateIsRefusedAndAnEmptyRangeIsTheNoDataState() throws Exception {
        FuelReportActivity activity = open();
        activity.findViewById(R.id.submitButton).performClick();
        assertEquals(activity.getString(R.string.selectAtleastOneVehicle), latestToastText());

        pick(activity, R.id.vehicleTypeTextView, "KA51MN2468");
        // The custom range starts with no dates, so the next submit stops at the date check.
        activity.findViewById(R.id.customLayoutdistance).performClick();
        activity.findViewById(R.id.submitButton).performClick();
        assertEquals(activity.getString(R.string.selectToDateAndTime), latestToastText());

        // Switching to yesterday fills both dates, so this submit passes the checks and reaches
        // the server, which has no fuel rows for this vehicle.
        activity.findViewById(R.id.yesterdayLayoutdistance).performClick();
        activity.findViewById(R.id.submitButton).performClick();
        waitUntil(() -> "No fuel data found for this period".equals(latestToastText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_reportTextView).getVisibility());
    }
}
