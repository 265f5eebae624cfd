/*
 * Opens the vehicle details screen the way the live list does, switches to its bell tab, and
 * checks that the listed alerts are today's alerts up to the current time. That count is computed
 * from the test server's store. The helper first saves the menu permissions fetched through the
 * API client, then builds the intent from the vehicle and its latest stored position. The
 * controller is kept so the screen can be torn down after each test. Alert rows sit in a child
 * list inside each vehicle row, and both levels are bound by hand.
 */
package app.georadius.geotrack.fragment;

import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.LocalTime;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.GoogleMapDetailsActivity;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.UserPreference;
import geotrack.server.Store;

/** The details screen's bell tab: today's alerts of its vehicle, up to now. */
public class AlertNotificationFragmentTest extends AppTestBase {

    /**
     * Set by openAlertTab and used by closeScreen to end the screen's lifecycle.
     */
    private ActivityController<GoogleMapDetailsActivity> controller;

    @After
    public void closeScreen() {
        // stops the details screen's poller
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Opens the details screen of a vehicle with the extras the live list puts (with the menu
     * permissions the dashboard stores) and taps its bell tab; returns the tab's view.
     */
    private View openAlertTab(String deviceId) throws Exception {
        signIn("admin", "admin123");
        UserPreference preference = UserPreference.getInstance(app);
        // The permissions are fetched synchronously with execute() and saved as JSON under
        // PermissionData before the details screen is built, so the screen can read them.
        preference.saveData("PermissionData", new Gson().toJson(ApiClient.getClient2("fleet.geotrack.example")
                .create(ApiInterface.class).getAppPermissionData("menuAssignedUser", preference.getData("UserTypeId"),
                        preference.getData("UserName"), preference.getData("HashKey")).execute().body().getData()));
        JsonObject vehicle = server.store.find("vehicles", "device_id", deviceId);
        // The latest position supplies the coordinates and the place that the extras need.
        JsonObject position = server.store.latest(deviceId);
        Intent intent = new Intent(app, GoogleMapDetailsActivity.class)
                .putExtra("Latitude", Store.text(position, "lat")).putExtra("Longitude", Store.text(position, "lng"))
                .putExtra("CarStatus", "2").putExtra("RegistrationNo", Store.text(vehicle, "registration_no"))
                .putExtra("VoiceNo", Store.text(vehicle, "voice_no")).putExtra("DeviceSerial", Store.text(vehicle, "device_serial"))
                .putExtra("DeviceTag", Store.text(vehicle, "device_tag")).putExtra("DeviceId", deviceId)
                .putExtra("VehicleTypeId", Store.text(vehicle, "vehicle_type_id")).putExtra("ParkingStatus", "0")
                .putExtra("CarLocation", Store.text(position, "place"));
        // The controller is kept instead of only the activity, so that closeScreen can pause, stop
        // and destroy it.
        controller = Robolectric.buildActivity(GoogleMapDetailsActivity.class, intent).setup();
        GoogleMapDetailsActivity activity = controller.get();
        activity.findViewById(R.id.notificationImageView).performClick();
        // Tapping the bell swaps in the fragment, and the wait covers a commit that does not
        // happen at once.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_view) instanceof AlertNotificationFragment);
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_view);
        // A hidden progress view marks the alert request as done.
        waitUntil(() -> tab.getView() != null && tab.getView().findViewById(R.id.avi_progress).getVisibility() == View.GONE);
        return tab.getView();
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // The adapter's own view type for the position is used, so adapters with several row types
        // bind correctly.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void theBellTabListsTheVehiclesAlertsOfTodayUpToNow() throws Exception {
        JsonObject early = new JsonObject();
        early.addProperty("alert_id", "6001");
        early.addProperty("device_id", "1001");
        early.addProperty("alert_type_id", "7");
        early.addProperty("day", 0);
        early.addProperty("time", "00:00:00");
        early.addProperty("place", "Lalbagh Main Gate, Bengaluru");
        // An alert at midnight today always falls at or before now, so at least one alert is
        // expected whatever time the test runs, and it becomes the first row.
        server.store.list("alerts").add(early);
        // The time strings sort as text in the same order as the times, so compareTo against now
        // works as a time comparison.
        String now = LocalTime.now().format(Store.TIME);
        long expected = 0;
        for (JsonElement e : server.store.list("alerts")) {
            JsonObject alert = e.getAsJsonObject();
            // Only alerts of 1001 on day 0, meaning today, at or before now are counted; the tab
            // must show the same number.
            if (Store.text(alert, "device_id").equals("1001") && alert.get("day").getAsInt() == 0
                    && Store.text(alert, "time").compareTo(now) <= 0) expected++;
        }

        View tab = openAlertTab("1001");

        RecyclerView vehicles = tab.findViewById(R.id.alertDataRecyclerView);
        assertEquals(View.GONE, tab.findViewById(R.id.noTextView).getVisibility());
        // There is a single vehicle row, and it holds the alerts in a nested list.
        assertEquals(1, vehicles.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = bind(vehicles, 0);
        assertEquals("KA01AB1234", text(row.itemView, R.id.registrationTextView));
        assertEquals(View.GONE, row.itemView.findViewById(R.id.no_dataTextView).getVisibility());
        RecyclerView alerts = row.itemView.findViewById(R.id.alertChildRecyclerView);
        assertEquals(expected, alerts.getAdapter().getItemCount());
        View first = bind(alerts, 0).itemView;
        // Alert type 7 displays as SOS.
        assertEquals("SOS", text(first, R.id.alert_textView));
        assertEquals("Lalbagh Main Gate, Bengaluru", text(first, R.id.location_textView));
        // Day 0 displays as today's date followed by the stored time.
        assertEquals(LocalDate.now() + " 00:00:00", text(first, R.id.time_textView));
        for (int i = 0; i < expected; i++) {
            String time = text(bind(alerts, i).itemView, R.id.time_textView);
            // substring(11) skips the date and its following space, leaving the time to compare
            // with now.
            assertTrue(time, time.startsWith(LocalDate.now().toString()) && time.substring(11).compareTo(now) <= 0);
        }
    }

    @Test
    public void aVehicleWithoutAlertsTodayShowsTheNoDataState() throws Exception {
        // 1004 has no alerts at all in the seed
        View tab = openAlertTab("1004");

        // With no alerts for 1004, the empty-state text is visible and the toast carries the
        // server's message.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.noTextView).getVisibility());
        assertEquals("No alerts found", latestToastText());
    }
}
