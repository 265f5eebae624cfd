/*
 * Drives the map history screen through its views. Each case signs in as admin, builds the
 * activity and waits for the spinner to leave. It then picks a vehicle and a range, submits, and
 * reads the route summary from the text views. The registration view reads "-----" until a route
 * is shown, so the cases wait on it changing. One case replaces the server's reply to the history
 * request with a route whose first point has no coordinates.
 */
package app.georadius.geotrack.activity;

import static app.georadius.geotrack.ReportScreens.pick;
import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

/** Map history: the route summary of a vehicle; the route's drawing and playback wait for the map. */
public class MapHistoryReportTest extends AppTestBase {

    /**
     * Returns only once the spinner is no longer visible, so whatever setup loaded behind it has
     * finished before a case picks a vehicle.
     */
    private MapHistoryReport open() throws Exception {
        signIn("admin", "admin123");
        MapHistoryReport activity = Robolectric.buildActivity(MapHistoryReport.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.avi_progress).getVisibility() != View.VISIBLE);
        return activity;
    }

    @Test
    public void yesterdaysRouteShowsItsDistanceTripsAndEngineHours() throws Exception {
        MapHistoryReport activity = open();
        pick(activity, R.id.vehicleTypeTextView, "KA01AB1234");
        // Yesterday supplies both ends of the range. Custom leaves the to date unset, and the next
        // case shows that submitting then is refused.
        activity.findViewById(R.id.yesterdayTextView).performClick();
        activity.findViewById(R.id.submitButton).performClick();
        // The placeholder changes only when a route is shown, so this waits for the reply.
        waitUntil(() -> !text(activity, R.id.registrationTextView).equals("-----"));

        assertEquals("KA01AB1234", text(activity, R.id.registrationTextView));
        // 18 positions, three drives, engine on from 07:32:49 to 07:49:35, 12:10:25 to 12:46:30, 16:52:25 to 17:32:13
        assertEquals("39.16" + activity.getString(R.string.kmText), text(activity, R.id.distanceTextView));
        // The trip count follows the localized label and one space.
        assertEquals(activity.getString(R.string.trips) + " 3", text(activity, R.id.tipsTextView));
        assertEquals("01:32Hrs", text(activity, R.id.timetextView));
        // The inner card stays gone once the summary is filled.
        assertEquals(View.GONE, activity.findViewById(R.id.card_view_inner).getVisibility());
    }

    @Test
    public void aMissingVehicleOrDateIsRefusedAndAnEmptyRangeShowsTheServersMessageWithoutTheSummary() throws Exception {
        MapHistoryReport activity = open();
        // With no vehicle picked, submit is refused at once with a toast and no reply is waited
        // for.
        activity.findViewById(R.id.submitButton).performClick();
        assertEquals(activity.getString(R.string.selectAtleastOneVehicle), latestToastText());

        pick(activity, R.id.vehicleTypeTextView, "KA51MN2468");
        // Custom starts an open range, so the screen asks for the to date instead of sending.
        activity.findViewById(R.id.customTextView).performClick();
        activity.findViewById(R.id.submitButton).performClick();
        assertEquals(activity.getString(R.string.selectToDateAndTime), latestToastText());

        // the Ambulance has sent nothing since three days ago
        activity.findViewById(R.id.yesterdayTextView).performClick();
        // Yesterday closes the range again, and this submit does reach the server.
        activity.findViewById(R.id.submitButton).performClick();
        // An empty range shows the server's own message as a toast. The bottom sheet stays hidden
        // and the placeholder stays.
        waitUntil(() -> "No history found for this period".equals(latestToastText()));
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_sheet1).getVisibility());
        assertEquals("-----", text(activity, R.id.registrationTextView));
    }

    @Test
    public void aSecondSearchAfterARouteAsksTheServerAgain() throws Exception {
        MapHistoryReport activity = open();
        pick(activity, R.id.vehicleTypeTextView, "KA01AB1234");
        activity.findViewById(R.id.yesterdayTextView).performClick();
        activity.findViewById(R.id.submitButton).performClick();
        waitUntil(() -> text(activity, R.id.registrationTextView).equals("KA01AB1234"));

        // the Ambulance has sent nothing since three days ago
        pick(activity, R.id.vehicleTypeTextView, "KA51MN2468");
        // Only the vehicle changed since the first route. Waiting for the server's empty-range
        // message shows that a new request went out rather than the earlier route being reused.
        activity.findViewById(R.id.submitButton).performClick();
        waitUntil(() -> "No history found for this period".equals(latestToastText()));
    }

    @Test
    public void theTrafficButtonWaitsForTheMap() throws Exception {
        MapHistoryReport activity = open();
        // The traffic button is clicked before any map exists. The case passes when this does not
        // throw and the summary stays blank.
        activity.findViewById(R.id.taffic).performClick();
        assertEquals("-----", text(activity, R.id.registrationTextView));
    }

    @Test
    public void aRouteWhoseFirstPointHasNoPositionStillLoads() throws Exception {
        // server.on swaps the reply for this request for a fixed body. Gson's parseString reads
        // the unquoted keys and single-quoted strings leniently. The first of the three points has
        // no latitude or longitude.
        server.on("report_map_history_result.php", "map_history_json", request -> JsonParser.parseString(
                "{result:0,message:'History found',data:{sum_of_distance:'7.22',registration_no:'KA51MN2468',"
                        + "trip_count:1,total_working_hours:'00:20',trip_data:["
                        + "{direction:'0',vehicle_status:0,place:'Hebbal',speed:'0'},"
                        + "{latitude:13.0358,longitude:77.597,direction:'0',vehicle_status:0,place:'Hebbal',speed:'30'},"
                        + "{latitude:13.1007,longitude:77.5963,direction:'0',vehicle_status:0,place:'Yelahanka',speed:'0'}]}}")
                .getAsJsonObject());
        MapHistoryReport activity = open();
        pick(activity, R.id.vehicleTypeTextView, "KA51MN2468");
        activity.findViewById(R.id.submitButton).performClick();
        // The registration appearing shows the route loaded despite the first point.
        waitUntil(() -> text(activity, R.id.registrationTextView).equals("KA51MN2468"));
        assertEquals(View.GONE, activity.findViewById(R.id.card_view_inner).getVisibility());
        // The spinner being gone shows loading ended instead of stalling on that point.
        assertEquals(View.GONE, activity.findViewById(R.id.avi_progress).getVisibility());
    }
}
