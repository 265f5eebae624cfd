/*
 * Exercises the dashboard's live vehicle list against the test server's seeded fleet of seven
 * vehicles. Tests reach the list through openLive, or through openDashboard and a status tile,
 * then showList stores the RecyclerView in the list field. rows binds every adapter position into
 * a fresh holder, so assertions read every row, including ones the RecyclerView never lays out.
 * Row texts, icons compared by drawable constant state, counters, toasts and started intents are
 * checked against values from the store. Poll tests shorten the fragment's interval field and
 * restart it through pause and resume.
 */
package app.georadius.geotrack.fragment;

import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.DashboardActivity;
import app.georadius.geotrack.activity.GoogleMapDetailsActivity;
import app.georadius.geotrack.activity.LoginActivity;
import app.georadius.geotrack.activity.RenewLicenseActivity;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.testing.ParkingOnOffActivityPopup;
import app.georadius.geotrack.testing.RelayOnOffActivity;
import geotrack.server.Store;

/**
 * Shares controller, activity and list among the helpers; each test sets them again and
 * closeScreen destroys the dashboard afterwards.
 */
public class LiveFragmentTest extends AppTestBase {

    private ActivityController<DashboardActivity> controller;
    private DashboardActivity activity;
    /**
     * Set by showList and read by rows, so it has to be refreshed after any tap that swaps the
     * fragment.
     */
    private RecyclerView list;

    @After
    public void closeScreen() {
        // stops the pollers of the dashboard and the live list
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Signs in and opens the dashboard as LoginActivity does, until it has loaded. */
    private void openDashboard(String user, String password) throws Exception {
        signIn(user, password);
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        activity = controller.get();
        UserPreference preference = UserPreference.getInstance(app);
        // Waits until the permissions are stored and the Live tile is clickable, the state in
        // which the tiles are ready for taps.
        waitUntil(() -> !preference.getData("PermissionData").isEmpty() && activity.findViewById(R.id.liveRLayout).isClickable());
    }

    /** Opens the dashboard and taps its Live tile. */
    private void openLive(String user, String password) throws Exception {
        openDashboard(user, password);
        activity.findViewById(R.id.liveRLayout).performClick();
        showList();
    }

    /** Waits for the live list of the fragment now shown. */
    private void showList() throws Exception {
        // Idling first runs the fragment transaction started by the tap, so findViewById returns
        // the new fragment's list.
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.live_recyclerView);
        // The lambda reads this local copy, pinning the list found here rather than whatever the
        // field holds later.
        RecyclerView shown = list;
        waitUntil(() -> shown.getAdapter() != null && activity.findViewById(R.id.liveRLayout).isShown()
                && activity.findViewById(R.id.movingLayout).isClickable());
    }

    /** The rows of the list, each bound in a new holder. */
    @SuppressWarnings("unchecked")
    private List<View> rows() {
        // The unchecked cast lets onBindViewHolder accept the generic holder; a null adapter
        // yields an empty list.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A new holder per position, so each row's binding is read directly whatever the
            // RecyclerView has on screen; every call binds all rows again.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** The row of a registration number. */
    private View row(String registrationNo) {
        for (View row : rows()) {
            if (text(row, R.id.vicalNoTextView).equals(registrationNo)) return row;
        }
        throw new AssertionError("no row " + registrationNo);
    }

    /** The registration numbers of the rows, in order. */
    private List<String> registrations() {
        List<String> found = new ArrayList<>();
        for (View row : rows()) found.add(text(row, R.id.vicalNoTextView));
        return found;
    }

    /** A text of the dashboard around the list. */
    private String screen(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Drawables loaded from the same resource share one constant state, so identity of the states
     * tells whether the image view shows that resource.
     */
    private boolean shows(View view, int id, int drawable) {
        Drawable expected = ContextCompat.getDrawable(activity, drawable);
        return ((ImageView) view.findViewById(id)).getDrawable().getConstantState() == expected.getConstantState();
    }

    /** The texts of the toasts shown so far (CustomToast's views hold theirs in messageTextView). */
    private static List<String> toastTexts() {
        List<String> texts = new ArrayList<>();
        // Like the dashboard tests' toast check, but collects every message text in the order the
        // toasts were shown.
        for (android.widget.Toast toast : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView message = toast.getView() == null ? null : toast.getView().findViewById(R.id.messageTextView);
            if (message != null) texts.add(message.getText().toString());
        }
        return texts;
    }

    /**
     * Takes one recorded intent off the shadow's queue, or returns null when none is left.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theLiveTileListsEachVehicleWithItsLiveValues() throws Exception {
        openLive("admin", "admin123");

        // One row for each of the seven seeded vehicles.
        assertEquals(7, list.getAdapter().getItemCount());
        // counts from the latest positions: 1001, 1005 moving; 1002, 1007 idle; 1003, 1004 stopped; 1006 no data
        assertEquals("2", screen(R.id.movingTextView));
        assertEquals("2", screen(R.id.idleTextView));
        assertEquals("2", screen(R.id.stoppedTextView));
        assertEquals("1", screen(R.id.noDataTextView));
        assertEquals("7", screen(R.id.allDataTextView));

        View moving = row("KA01AB1234");
        LocalDate today = LocalDate.now();
        // Rounded with Store.round2 and then printed with Double's toString, so 12.5 appears as
        // "12.5", not "12.50".
        double todayKm = Store.round2(server.store.distanceKm("1001", today.atStartOfDay(), today.atTime(23, 59, 59)));
        // Asserting a positive distance keeps the text check below from passing on an empty day.
        assertTrue(todayKm > 0);
        assertEquals("38" + activity.getString(R.string.kmhText), text(moving, R.id.speedTextView));
        assertEquals(todayKm + activity.getString(R.string.kmText), text(moving, R.id.distanceTextView_New));
        assertEquals("Near 9th Block, Jayanagar, Bengaluru", text(moving, R.id.locationTextView_New));
        assertEquals("19.7 Ltr", text(moving, R.id.fuel_level_Tv));
        // The halt time depends on the clock, so only its suffix is checked.
        assertTrue(text(moving, R.id.haltTimeTextView).endsWith(" Hrs"));
        assertEquals(Store.when(server.store.latest("1001")).format(Store.DATE_TIME), text(moving, R.id.lastUpdateTextView));
        // The licence runs 180 days from today and is shown in LocalDate's ISO yyyy-MM-dd form.
        assertEquals(today.plusDays(180).toString(), text(moving, R.id.validity_tv));
        assertTrue(shows(moving, R.id.carImageView, R.drawable.car_green));
        assertTrue(shows(moving, R.id.keyImageView, R.drawable.ignition_blue));
        // sensor_status "000000001": door (8th character) closed, AC (9th) on
        assertTrue(shows(moving, R.id.doorImageView, R.drawable.cardoortrans));
        assertTrue(shows(moving, R.id.AcImageView, R.drawable.snowflake_blue));
        // For this valid licence expiredTextView is still visible; the row test below taps it to
        // reach renewal.
        assertEquals(View.VISIBLE, moving.findViewById(R.id.expiredTextView).getVisibility());
        assertEquals(View.GONE, moving.findViewById(R.id.expired_soon_Linear).getVisibility());

        View stopped = row("KA03EF9012");
        assertTrue(shows(stopped, R.id.carImageView, R.drawable.bus_red));
        assertTrue(shows(stopped, R.id.keyImageView, R.drawable.ignitiontrans));
        assertTrue(shows(stopped, R.id.doorImageView, R.drawable.cardoor_blue));
        assertTrue(shows(row("KA51MN2468"), R.id.carImageView, R.drawable.ambulance_black));
        // the ambulance's layout has generators in place of the door and AC icons
        assertEquals(View.VISIBLE, row("KA51MN2468").findViewById(R.id.generater_left).getVisibility());
        assertEquals(View.GONE, row("KA51MN2468").findViewById(R.id.doorImageView).getVisibility());

        // licence ending in 5 days: expiring soon; ended 10 days ago: struck through
        View soon = row("KA02CD5678");
        assertEquals(View.VISIBLE, soon.findViewById(R.id.expired_soon_Linear).getVisibility());
        assertEquals(activity.getString(R.string.soon_expired), text(soon, R.id.expiredSoonTextView));
        View expired = row("KA04GH3456");
        assertEquals(View.VISIBLE, expired.findViewById(R.id.expired_soon_Linear).getVisibility());
        // Tests only the strike-through bit of the paint flags.
        assertTrue((((TextView) expired.findViewById(R.id.vicalNoTextView)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void theStatusTilesAndTheSearchNarrowTheList() throws Exception {
        openDashboard("admin", "admin123");
        // from the dashboard page a status tile opens the live list with that status
        activity.findViewById(R.id.movingLayout).performClick();
        showList();
        // Only the two moving vehicles, in list order.
        waitUntil(() -> registrations().equals(List.of("KA01AB1234", "KA05JK7890")));

        // on the live page it filters the list shown
        activity.findViewById(R.id.liveRLayout).performClick();
        showList();
        activity.findViewById(R.id.stoppedLayout).performClick();
        // The stopped tile on the live page narrows the list to the two stopped vehicles.
        waitUntil(() -> registrations().equals(List.of("KA03EF9012", "KA04GH3456")));

        activity.findViewById(R.id.allDataLayout).performClick();
        // The All tile brings back all seven rows before the search.
        waitUntil(() -> registrations().size() == 7);
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("ka5", false);
        waitUntil(() -> registrations().equals(List.of("KA51MN2468", "KA53PQ1357")));
    }

    @Test
    public void afterThePollersRefreshTheSearchKeepsTheChosenStatus() throws Exception {
        openLive("admin", "admin123");
        LiveFragment fragment = (LiveFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_view);
        // Sets the interval to 100 ms; pause and resume restart the poller with it, and the test
        // waits until the fragment's count is above zero so the filter and search run after a
        // poll.
        fragment.interval = 100;
        controller.pause().resume();
        waitUntil(() -> fragment.count > 0);
        activity.findViewById(R.id.idleLayout).performClick();
        // The idle tile keeps its two vehicles; the search "ka0" then keeps only the one whose
        // registration contains it.
        waitUntil(() -> registrations().equals(List.of("KA02CD5678", "KA53PQ1357")));
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("ka0", false);
        waitUntil(() -> registrations().equals(List.of("KA02CD5678")));
    }

    @Test
    public void thePollerShowsANewPosition() throws Exception {
        openLive("admin", "admin123");
        assertEquals("2", screen(R.id.movingTextView));

        // the stopped bus reports that it moves off
        synchronized (server.store) {
            // deepCopy keeps the original position unchanged; the time 23:59:59 makes the copy the
            // vehicle's latest position today.
            JsonObject position = server.store.latest("1003").deepCopy();
            position.addProperty("time", "23:59:59");
            position.addProperty("speed", 42);
            position.addProperty("ignition", "1");
            server.store.list("positions").add(position);
        }
        LiveFragment fragment = (LiveFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_view);
        fragment.interval = 100; // instead of 15 s, for the test
        // Pause and resume restart the poller with the shorter interval.
        controller.pause().resume();

        // the rows change with the second answer ("extra"), after the counts
        waitUntil(() -> text(row("KA03EF9012"), R.id.speedTextView).equals("42" + activity.getString(R.string.kmhText)));
        // The bus moves from stopped to moving, so the moving count goes from 2 to 3 and the
        // stopped count from 2 to 1.
        assertEquals("3", screen(R.id.movingTextView));
        assertEquals("1", screen(R.id.stoppedTextView));
        assertTrue(shows(row("KA03EF9012"), R.id.carImageView, R.drawable.bus_green));
    }

    @Test
    public void aDealerPicksAUserAndSeesOnlyTheVehiclesTheyShare() throws Exception {
        // This account sees all seven vehicles plus the user picker.
        openLive("dealer", "dealer123");
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.selectUserLinear).getVisibility());

        activity.findViewById(R.id.selectUserLinear).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView users = dialog.findViewById(R.id.popUpRecyclerUser);
        // Measuring and laying out the dialog's RecyclerView at a fixed size makes it create its
        // child views; without this getChildCount stays 0.
        users.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        users.layout(0, 0, 1000, 3000);
        View priya = null;
        for (int i = 0; i < users.getChildCount(); i++) {
            // The user row is found by its email text, which stays null if no row matches.
            if (text(users.getChildAt(i), R.id.userId_emailTv).equals("priya@geotrack.example")) priya = users.getChildAt(i);
        }
        assertNotNull(priya);
        priya.findViewById(R.id.userListMainlayout).performClick();

        // Only the vehicles the picked user shares remain, and the picker shows that user's email.
        waitUntil(() -> registrations().equals(List.of("KA03EF9012", "KA04GH3456")));
        assertEquals("priya@geotrack.example", screen(R.id.selectUsertv));

        activity.findViewById(R.id.selectUserLinear).performClick();
        // Choosing all users restores the seven rows and the picker's default text.
        ShadowDialog.getLatestDialog().findViewById(R.id.allUsersTv).performClick();
        waitUntil(() -> registrations().size() == 7);
        assertEquals("Select User", screen(R.id.selectUsertv));
    }

    @Test
    public void anInactiveUserIsSignedOut() throws Exception {
        signIn("suresh", "suresh123");
        // the page chosen in Settings; the live list alone asks for the live data then
        UserPreference preference = UserPreference.getInstance(app);
        // With Live as the default page, the dashboard opens the live list directly, and that
        // list's request signs the account out.
        preference.saveData("DefaultPage", "Live");
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        activity = controller.get();

        // The one-element array lets the lambda keep the intent it read; since next consumes
        // intents, others are skipped until the one for LoginActivity arrives.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = next()) != null && LoginActivity.class.getName().equals(next[0].getComponent().getClassName()));
        assertTrue(toastTexts().contains(activity.getString(R.string.inActiveText)));
        assertEquals("", preference.getData("HashKey"));
        // The server removes the hash_key, so get returns null.
        assertNull(server.store.find("users", "user_name", "suresh").get("hash_key"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRowOpensTheDetailsRelayParkingMapsAndRenewal() throws Exception {
        openLive("admin", "admin123");

        View moving = row("KA01AB1234");
        moving.findViewById(R.id.main_layout).performClick();
        // Every extra is sent as a string, taken from the row's vehicle and its latest position.
        Intent details = next();
        assertEquals(GoogleMapDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("12.92724", details.getStringExtra("Latitude"));
        assertEquals("77.60161", details.getStringExtra("Longitude"));
        assertEquals("2", details.getStringExtra("CarStatus"));
        assertEquals("1001", details.getStringExtra("DeviceId"));
        assertEquals("KA01AB1234", details.getStringExtra("RegistrationNo"));
        assertEquals("1", details.getStringExtra("VehicleTypeId"));
        assertEquals("Near 9th Block, Jayanagar, Bengaluru", details.getStringExtra("CarLocation"));

        moving.findViewById(R.id.relayOnOffBtn).performClick();
        Intent relay = next();
        assertEquals(RelayOnOffActivity.class.getName(), relay.getComponent().getClassName());
        assertEquals("1001", relay.getStringExtra("DeviceId"));

        moving.findViewById(R.id.navigate_ImageBtn).performClick();
        Intent maps = next();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The maps link is built from the same coordinates that the details intent carried.
        assertEquals("http://maps.google.com/maps?q=loc:12.92724,77.60161 (My Location)", maps.getData().toString());

        moving.findViewById(R.id.expiredTextView).performClick();
        assertEquals(RenewLicenseActivity.class.getName(), next().getComponent().getClassName());

        // parking mode changes only while the vehicle stands
        moving.findViewById(R.id.parking_OnBtn).performClick();
        // The moving vehicle starts nothing and shows a toast instead.
        assertNull(next());
        assertEquals(activity.getString(R.string.parkingStatusText), latestToastText());
        row("KA03EF9012").findViewById(R.id.parking_OnBtn).performClick();
        Intent parking = next();
        assertEquals(ParkingOnOffActivityPopup.class.getName(), parking.getComponent().getClassName());
        assertEquals("1", parking.getStringExtra("ParkingStatus"));
        assertEquals("1003", parking.getStringExtra("DeviceId"));
        assertEquals("Kempegowda Bus Station, Majestic, Bengaluru", parking.getStringExtra("CarLocation"));
    }

    @Test
    public void shareSendsALinkValidForTheChosenDuration() throws Exception {
        openLive("admin", "admin123");

        // The share dialog opens for the idle vehicle 1002.
        row("KA02CD5678").findViewById(R.id.shareImageBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without a chosen duration the dialog only toasts, and no link is stored.
        dialog.findViewById(R.id.shareTextVie2w).performClick();
        assertEquals(activity.getString(R.string.setDuration), latestToastText());
        assertEquals(0, server.store.list("shared_links").size());

        ((RadioGroup) dialog.findViewById(R.id.radioGroup2)).check(R.id.radioOneDay);
        rows(); // the list's refresh binds its rows again
        dialog.findViewById(R.id.shareTextVie2w).performClick();
        Intent[] chooser = new Intent[1];
        // The chooser wraps the send intent in its EXTRA_INTENT.
        waitUntil(() -> (chooser[0] = next()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Here is my location", send.getStringExtra(Intent.EXTRA_SUBJECT));

        JsonObject link = server.store.list("shared_links").get(0).getAsJsonObject();
        assertEquals("1002", link.get("device_id").getAsString());
        // The shared text ends with the token of the link the server stored.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("token=" + link.get("token").getAsString()));
        LocalDateTime until = LocalDateTime.parse(link.get("valid_till").getAsString(), Store.DATE_TIME);
        // valid_till must lie within a minute of now plus one day, allowing for the time between
        // the request and this check.
        assertTrue(Math.abs(ChronoUnit.MINUTES.between(LocalDateTime.now().plusDays(1), until)) <= 1);
    }
}
