/*
 * Exercises the dashboard page after sign-in against the test server's store. The main test
 * recomputes the expected distances, licence counts, alert and reminder counts and chart points
 * from the store's seeded data, then compares them with the texts, progress bars and charts the
 * page renders. The other tests tap each card and check the activity it starts, sign out an
 * inactive account, and show the server's message to an account left with no vehicles. Every test
 * builds the dashboard through open, which keeps the controller so closeDashboard can let late
 * answers arrive and then destroy the activity.
 */
package app.georadius.geotrack.fragment;

import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.DashboardActivity;
import app.georadius.geotrack.activity.FleetUsageReportsActivity;
import app.georadius.geotrack.activity.LoginActivity;
import app.georadius.geotrack.activity.MaintenanceRecord;
import app.georadius.geotrack.activity.TodayDistanceActivity;
import app.georadius.geotrack.activity.WeeklyDistanceActivity;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.DateUtil;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.fleetusagemodel.Data;
import app.georadius.geotrack.testing.AssigendAlertsVehcileListing;
import app.georadius.geotrack.testing.VehicleStatusFilter;
import geotrack.server.Store;

/** The dashboard page, hosted by DashboardActivity as the app opens it after sign-in. */
public class DashboadFragmentTest extends AppTestBase {

    private ActivityController<DashboardActivity> controller;

    @After
    public void closeDashboard() throws InterruptedException {
        if (controller == null) return;
        // lets the answers still on their way land while the pages are attached, then ends their pollers
        Thread.sleep(300);
        // Idling runs the callbacks those late answers posted to the main looper, so they execute
        // before the lifecycle is ended.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }

    /**
     * Signs in before building the dashboard, so the stored credentials exist when setup runs the
     * activity through create, start and resume.
     */
    private DashboardActivity open(String user, String password) throws Exception {
        signIn(user, password);
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        return controller.get();
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a ProgressBar.
     */
    private static int progress(DashboardActivity activity, int id) {
        return ((ProgressBar) activity.findViewById(id)).getProgress();
    }

    /** Whether a CustomToast with this text was shown (later answers may toast after it). */
    private boolean shownToast(String text) {
        // Robolectric records every toast shown on the application; a toast with no view, or whose
        // view lacks messageTextView, is skipped.
        for (Toast toast : shadowOf(app).getShownToasts()) {
            TextView message = toast.getView() == null ? null : toast.getView().findViewById(R.id.messageTextView);
            if (message != null && text.equals(message.getText().toString())) return true;
        }
        return false;
    }

    /** Today's fleet usage as the page asks for it, straight from the server. */
    private Data fleetUsage(UserPreference preference) throws Exception {
        DateUtil date = new DateUtil();
        // execute runs the call synchronously on the test thread, asking for today from midnight
        // up to DateUtil's current end time with the stored user name and hash key, so the result
        // is the usage at the moment of this call.
        return ApiClient.getClient2("").create(ApiInterface.class).getFleetUsageAllData("all", date.getTodayFromToDate(),
                date.getTodayFromToDate(), "00:00:00", date.getTodayToTime(), "report_fleet_json",
                preference.getData("UserName"), preference.getData("HashKey")).execute().body().getData();
    }

    @Test
    public void thePageShowsDistancesFleetUsageCountersAndTheChart() throws Exception {
        DashboardActivity activity = open("admin", "admin123");
        // First of two snapshots that bracket the page's own fleet usage request.
        Data before = fleetUsage(UserPreference.getInstance(app));
        LineChart chart = activity.findViewById(R.id.lineChart);
        BarChart bars = activity.findViewById(R.id.barchart);
        // until the answers replace the layout's placeholders
        waitUntil(() -> !text(activity, R.id.weeklyDistance_tv).equals("0 km") && !text(activity, R.id.acitiveVehicleCountTv).equals("0")
                && !text(activity, R.id.moving_Tv).equals("0 Hrs") && chart.getData() != null && bars.getData() != null);
        // Second snapshot, taken only after every placeholder has been replaced.
        Data after = fleetUsage(UserPreference.getInstance(app));

        // Only vehicles assigned to id "101" feed the sums below, and their device ids are
        // collected in ids so alerts and reminders on other vehicles are excluded.
        List<JsonObject> vehicles = server.store.vehiclesOf("101");
        LocalDate today = LocalDate.now();
        // todayKm covers midnight to 23:59:59 today; weekKm starts six days back, so it spans
        // seven days including today.
        double todayKm = 0, weekKm = 0;
        // perDay[0] is six days ago and perDay[6] is today, the chart's left-to-right order.
        double[] perDay = new double[7];
        // Counts by licence status in the order active, comming_soon, expired, which is also the
        // order of the three counter views checked below.
        int[] licences = new int[3];
        Set<String> ids = new TreeSet<>();
        for (JsonObject vehicle : vehicles) {
            String id = Store.text(vehicle, "device_id");
            ids.add(id);
            todayKm += server.store.distanceKm(id, today.atStartOfDay(), today.atTime(23, 59, 59));
            weekKm += server.store.distanceKm(id, today.minusDays(6).atStartOfDay(), today.atTime(23, 59, 59));
            for (int d = 0; d < 7; d++) {
                LocalDate day = today.minusDays(6 - d);
                perDay[d] += server.store.distanceKm(id, day.atStartOfDay(), day.atTime(23, 59, 59));
            }
            // indexOf gives -1 for any other status and the increment then throws
            // ArrayIndexOutOfBoundsException, so every seeded vehicle needs one of the three
            // statuses.
            licences[List.of("active", "comming_soon", "expired").indexOf(Store.licence(vehicle))]++;
        }
        // "#.00" always writes two decimals but omits a zero integer part, so 12.3 becomes "12.30"
        // and 0.5 becomes ".50"; the sums are rounded with Store.round2 first.
        DecimalFormat format = new DecimalFormat("#.00");
        assertEquals(format.format(Store.round2(todayKm)) + activity.getString(R.string.kmText), text(activity, R.id.todaysDsitance_tv));
        assertEquals(format.format(Store.round2(weekKm)) + activity.getString(R.string.kmText), text(activity, R.id.weeklyDistance_tv));

        assertEquals(String.valueOf(licences[0]), text(activity, R.id.acitiveVehicleCountTv));
        assertEquals(String.valueOf(licences[1]), text(activity, R.id.expiredSoonCountVehicletv));
        assertEquals(String.valueOf(licences[2]), text(activity, R.id.expiredCountVehicletv));
        int alerts = 0, reminders = 0;
        // An alert counts only if its day is 0 and its device belongs to this user's vehicles.
        for (JsonElement e : server.store.list("alerts")) {
            if (e.getAsJsonObject().get("day").getAsInt() == 0 && ids.contains(Store.text(e.getAsJsonObject(), "device_id"))) alerts++;
        }
        // A reminder counts when its status is "1", its device is one of the user's and due_day is
        // at most 7; due_day 7 counts, 8 does not.
        for (JsonElement e : server.store.list("reminders")) {
            JsonObject r = e.getAsJsonObject();
            if (Store.text(r, "reminder_status").equals("1") && ids.contains(Store.text(r, "device_id"))
                    && r.get("due_day").getAsInt() <= 7) reminders++;
        }
        assertEquals(String.valueOf(alerts), text(activity, R.id.alertsTextDashboard));
        assertEquals(String.valueOf(reminders), text(activity, R.id.reminder_maint_textview));

        // today's usage so far: the page's request fell between the two made here
        Data shown = text(activity, R.id.moving_Tv).equals(before.getTotalMovingTime() + " Hrs") ? before : after;
        assertEquals(shown.getTotalMovingTime() + " Hrs", text(activity, R.id.moving_Tv));
        assertEquals(shown.getTotalIdleTime() + " Hrs", text(activity, R.id.idle_Tv));
        assertEquals(shown.getTotalStoppageTime() + " Hrs", text(activity, R.id.stopage_tv));
        // The percentages arrive as strings; Math.round turns "42.5" into 43 as a long, and the
        // int progress is widened to long for the comparison.
        assertEquals(Math.round(Double.parseDouble(shown.getPerTotalMovingTime())), progress(activity, R.id.movingProgressbar));
        assertEquals(Math.round(Double.parseDouble(shown.getPerTotalIdleTime())), progress(activity, R.id.idleProgressbar));
        assertEquals(Math.round(Double.parseDouble(shown.getPerTotalStoppageTime())), progress(activity, R.id.stoppageProgress));

        // the distance of the whole fleet on each of the last seven days, labelled with its date
        ILineDataSet points = chart.getData().getDataSets().get(0);
        // One point per day of perDay.
        assertEquals(7, points.getEntryCount());
        for (int d = 0; d < 7; d++) {
            // A tolerance of 0.001 absorbs float rounding, since chart entries hold floats while
            // the sums are doubles.
            assertEquals(Store.round2(perDay[d]), points.getEntryForIndex(d).getY(), 0.001);
            // Labels use a two-digit day and the English short month name, so the expected text
            // does not depend on the device locale.
            assertEquals(today.minusDays(6 - d).format(DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH)),
                    chart.getXAxis().getFormattedLabel(d));
        }

        // the vehicle status bars as the live counts (see LiveFragmentTest); a tap on one tells its count
        String[] labels = {"Moving", "Idle", "Stopped", "No Data", "All"};
        // Bar heights in the labels' order; 2 + 2 + 2 + 1 gives the 7 under All.
        int[] counts = {2, 2, 2, 1, 7};
        for (int i = 0; i < 5; i++) {
            assertEquals(counts[i], bars.getData().getDataSets().get(0).getEntryForIndex(i).getY(), 0);
            assertEquals(labels[i], bars.getXAxis().getFormattedLabel(i));
        }
        // A down followed by an up at the chart's centre is a tap; with five bars the centre falls
        // on the third, Stopped, whose count of 2 the toast reports.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // MotionEvent.obtain takes down time, event time, action, x, y and meta state; both
            // times are 0 and no modifier keys are set.
            bars.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bars.getWidth() / 2f, bars.getHeight() / 2f, 0));
        }
        assertEquals("2 Stopped vehicles", latestToastText());
    }

    @Test
    public void theCardsOpenTheirScreens() throws Exception {
        DashboardActivity activity = open("admin", "admin123");
        // Each row holds the view to click, the activity it must start, an extra's key and its
        // expected value; a null key means only the target class is checked.
        Object[][] cards = {
                {R.id.activeLayout, VehicleStatusFilter.class, "action", "active"},
                {R.id.expiring_soon_Layout, VehicleStatusFilter.class, "action", "comming_soon"},
                {R.id.expiredLinear, VehicleStatusFilter.class, "action", "expired"},
                {R.id.todayDistanceLinear, TodayDistanceActivity.class, null, null},
                {R.id.weekleyDistacneLinear, WeeklyDistanceActivity.class, null, null},
                {R.id.maintenacneReminderLinear, MaintenanceRecord.class, "showList", "1"},
                {R.id.alertsMainLinear, AssigendAlertsVehcileListing.class, "showList", "1"},
                {R.id.fleetMainCard, FleetUsageReportsActivity.class, null, null},
        };
        // Clears intents started during setup, so the first getNextStartedActivity returns the
        // first card's intent.
        shadowOf(activity).clearNextStartedActivities();
        for (Object[] card : cards) {
            activity.findViewById((Integer) card[0]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) card[1]).getName(), next.getComponent().getClassName());
            if (card[2] != null) assertEquals(card[3], next.getStringExtra((String) card[2]));
        }
    }

    @Test
    public void anInactiveUserIsLoggedOut() throws Exception {
        // This account is logged out by the dashboard itself, so the test waits until the activity
        // finishes.
        DashboardActivity activity = open("suresh", "suresh123");
        waitUntil(activity::isFinishing);
        assertTrue(shownToast(activity.getString(R.string.inActiveText)));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UserPreference preference = UserPreference.getInstance(app);
        // Logging out leaves the stored user id and hash key as empty strings, and the server's
        // user record no longer has a hash_key.
        assertEquals("", preference.getData("UserId"));
        assertEquals("", preference.getData("HashKey"));
        assertFalse(server.store.find("users", "user_name", "suresh").has("hash_key"));
    }

    @Test
    public void aUserWithoutVehiclesSeesTheServersMessage() throws Exception {
        for (JsonElement vehicle : server.store.list("vehicles")) {
            // JsonArray.remove drops the first element equal to the string primitive "104",
            // detaching every vehicle from that id before the account signs in.
            vehicle.getAsJsonObject().getAsJsonArray("user_ids").remove(JsonParser.parseString("\"104\""));
        }
        DashboardActivity activity = open("priya", "priya123");
        // the fleet usage answer "No vehicle found" comes as a plain toast
        waitUntil(() -> !text(activity, R.id.acitiveVehicleCountTv).isEmpty() && ShadowToast.showedToast("No vehicle found"));
        // The active counter reads 0 and, unlike the inactive case, the dashboard stays open.
        assertEquals("0", text(activity, R.id.acitiveVehicleCountTv));
        assertFalse(activity.isFinishing());
    }
}
