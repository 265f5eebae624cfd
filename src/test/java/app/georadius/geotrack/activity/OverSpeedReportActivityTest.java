/*
 * Drives the over speed report as admin. A case picks two vehicles and yesterday, sets the km/h
 * limit on the seek bar, submits, and reads nested lists: one parent row per vehicle, each with a
 * child list of positions above the limit. Cases cover the default limit, a limit that empties one
 * vehicle, a limit above every position that gives the no-report state, the refusals for a missing
 * vehicle or date, and a user left with no vehicles.
 */
package app.georadius.geotrack.activity;

import static app.georadius.geotrack.ReportScreens.count;
import static app.georadius.geotrack.ReportScreens.pick;
import static app.georadius.geotrack.ReportScreens.row;
import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

public class OverSpeedReportActivityTest extends AppTestBase {

    private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();

    private OverSpeedReportActivity open() throws Exception {
        signIn("admin", "admin123");
        OverSpeedReportActivity activity = Robolectric.buildActivity(OverSpeedReportActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.avi_progress).getVisibility() != View.VISIBLE);
        return activity;
    }

    /**
     * Returns once the list has rows, so it suits only replies that fill the list.
     */
    private RecyclerView report(OverSpeedReportActivity activity, int limit) throws Exception {
        pick(activity, R.id.vehicleTypeTextView, "KA01AB1234", "KA02CD5678");
        // Yesterday fixes the range; the seek bar's progress set next is the limit the request
        // carries.
        activity.findViewById(R.id.yesterdayTextView).performClick();
        ((IndicatorSeekBar) activity.findViewById(R.id.select_grouping_hours_indicatorSeekBar)).setProgress(limit);
        activity.findViewById(R.id.submitButton).performClick();
        RecyclerView list = activity.findViewById(R.id.alert_data_recyclerView);
        waitUntil(() -> count(list) > 0);
        return list;
    }

    @Test
    public void yesterdaysPositionsAboveTheLimitAreListedPerVehicle() throws Exception {
        OverSpeedReportActivity activity = open();
        // The seek bar opens at 60.
        assertEquals(60, ((IndicatorSeekBar) activity.findViewById(R.id.select_grouping_hours_indicatorSeekBar)).getProgress());
        RecyclerView list = report(activity, 60);

        // One parent row per picked vehicle, the car first.
        assertEquals(2, count(list));
        View car = row(list, 0);
        assertEquals("KA01AB1234", text(car, R.id.overSpeedTextView));
        RecyclerView events = car.findViewById(R.id.overSpeedChildRecyclerView);
        assertEquals(2, count(events));
        // The speed shows with " km/h". The location joins place, localized on text and time with
        // no space before the date.
        assertEquals("69 km/h", text(row(events, 0), R.id.speed_textView));
        assertEquals("Near 100 Feet Road, Indiranagar, Bengaluru" + activity.getString(R.string.onText) + YESTERDAY + " 12:23:25",
                text(row(events, 0), R.id.location_textView));
    }

    @Test
    public void aHigherLimitLeavesAVehicleWithoutEventsAndNoneAtAllIsTheNoDataState() throws Exception {
        OverSpeedReportActivity activity = open();
        RecyclerView list = report(activity, 70);
        // only the truck's 75 and 72 km/h
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.no_dataTextView).getVisibility());
        // At 70 the car has nothing above the limit, so its row shows no_dataTextView, while the
        // truck keeps its 75 and 72.
        assertEquals(2, count(row(list, 1).findViewById(R.id.overSpeedChildRecyclerView)));

        // The range from before is kept. A 120 limit then leaves both vehicles with no events.
        pick(activity, R.id.vehicleTypeTextView, "KA01AB1234", "KA02CD5678");
        ((IndicatorSeekBar) activity.findViewById(R.id.select_grouping_hours_indicatorSeekBar)).setProgress(120);
        activity.findViewById(R.id.submitButton).performClick();
        waitUntil(() -> "No over speed found above 120 km/h".equals(latestToastText()));
        // With no event for any vehicle, the whole report shows the no-report text instead of
        // per-row states.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_reportTextView).getVisibility());
    }

    @Test
    public void aMissingVehicleOrDateIsRefused() throws Exception {
        OverSpeedReportActivity activity = open();
        activity.findViewById(R.id.submitButton).performClick();
        assertEquals(activity.getString(R.string.selectAtleastOneVehicle), latestToastText());
        pick(activity, R.id.vehicleTypeTextView, "KA01AB1234");
        activity.findViewById(R.id.customTextView).performClick();
        activity.findViewById(R.id.submitButton).performClick();
        assertEquals(activity.getString(R.string.selectToDateAndTime), latestToastText());
    }

    @Test
    public void aUserWithoutVehiclesIsToldSo() throws Exception {
        // Removes 104 from each vehicle's user_ids before priya signs in, so her vehicle list
        // comes back empty.
        for (JsonElement vehicle : server.store.list("vehicles")) {
            vehicle.getAsJsonObject().getAsJsonArray("user_ids").remove(new JsonPrimitive("104"));
        }
        signIn("priya", "priya123");
        Robolectric.buildActivity(OverSpeedReportActivity.class).setup();
        // The message appears from setup alone; no submit is needed.
        waitUntil(() -> "No vehicle found".equals(latestToastText()));
    }
}
