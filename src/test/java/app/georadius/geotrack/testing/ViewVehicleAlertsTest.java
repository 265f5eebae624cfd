/*
 * Tests the screen listing the vehicles that carry one alert type, opened with an alert_type_id
 * extra after signing in. open waits for loading to end, card binds one row the way the list
 * would, and art lets drawables be compared by identity. The tests check a row's contact channels
 * and weekday art, rebinding a reused holder, deleting one assignment, and the empty state.
 */
package app.georadius.geotrack.testing;

import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

/** The vehicles that carry one alert type (the eye of an assigned alert type). */
public class ViewVehicleAlertsTest extends AppTestBase {

    private ViewVehicleAlerts open(String user, String password, String alertTypeId) throws Exception {
        signIn(user, password);
        Intent intent = new Intent(app, ViewVehicleAlerts.class).putExtra("alert_type_id", alertTypeId);
        ViewVehicleAlerts activity = Robolectric.buildActivity(ViewVehicleAlerts.class, intent).setup().get();
        // The progress view turns GONE once loading ends, whether rows or the empty message
        // follow, so every test reads the screen only after that.
        waitUntil(() -> activity.findViewById(R.id.avi_progress).getVisibility() == View.GONE);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static View card(RecyclerView list, int position) {
        // onCreateViewHolder and onBindViewHolder are called directly with view type 0, so each
        // call gives a fresh, newly bound row.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private Drawable.ConstantState art(int drawable) {
        // Drawables loaded from the same resource share one ConstantState, so assertSame on
        // constant states checks which art a view shows without comparing pixels.
        return ContextCompat.getDrawable(app, drawable).getConstantState();
    }

    @Test
    public void listsEachVehicleWithItsContactChannelsAndActiveDays() throws Exception {
        // ravi has Over Speed on KA05JK7890, app and email on, Monday to Friday
        ViewVehicleAlerts activity = open("ravi", "ravi123", "1");

        RecyclerView list = activity.findViewById(R.id.viewVehicleAlertsReycler);
        assertEquals(1, list.getAdapter().getItemCount());
        View card = card(list, 0);
        assertEquals("KA05JK7890", text(card, R.id.vehicleNotv));
        assertEquals("9876500003", text(card, R.id.phoneNoTv));
        assertEquals("ravi@geotrack.example", text(card, R.id.emailTv));
        // App and email are on, so they show the tick box; SMS is off, so it shows the platform's
        // unchecked box.
        assertSame(art(R.drawable.ic_check_mark_box), ((ImageView) card.findViewById(R.id.appCheckIV)).getDrawable().getConstantState());
        assertSame(art(R.drawable.ic_check_mark_box), ((ImageView) card.findViewById(R.id.emailCheckIV)).getDrawable().getConstantState());
        assertSame(art(android.R.drawable.checkbox_off_background), ((ImageView) card.findViewById(R.id.smsCheckIV)).getDrawable().getConstantState());
        // Monday and Friday fall inside the active days; Saturday and Sunday fall outside and show
        // ic_saturday and ic_sunday.
        assertSame(art(R.drawable.ic_week_day_monday), card.findViewById(R.id.mondayTextView).getBackground().getConstantState());
        assertSame(art(R.drawable.ic_week_day_friday), card.findViewById(R.id.fridayTextView).getBackground().getConstantState());
        assertSame(art(R.drawable.ic_saturday), card.findViewById(R.id.saturdayTextView).getBackground().getConstantState());
        assertSame(art(R.drawable.ic_sunday), card.findViewById(R.id.sundayTextView).getBackground().getConstantState());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aRecycledCardShowsAChannelThatIsOffUnticked() throws Exception {
        // Assignment 701 is the first card, as the delete test shows, so SMS now binds ticked at
        // position 0 but not at position 1.
        server.store.find("alert_assignments", "useralerttype_id", "701").addProperty("sms_notification", "1");
        RecyclerView list = open("admin", "admin123", "1").findViewById(R.id.viewVehicleAlertsReycler);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        // Binding position 1 into the holder that just showed position 0 passes only if a bind
        // resets the SMS image to unticked instead of leaving the earlier tick.
        adapter.bindViewHolder(holder, 1);
        assertSame(art(android.R.drawable.checkbox_off_background), ((ImageView) holder.itemView.findViewById(R.id.smsCheckIV)).getDrawable().getConstantState());
    }

    @Test
    public void deletingOneVehiclesAlertKeepsTheOthers() throws Exception {
        ViewVehicleAlerts activity = open("admin", "admin123", "1");
        RecyclerView list = activity.findViewById(R.id.viewVehicleAlertsReycler);
        assertEquals(2, list.getAdapter().getItemCount());

        card(list, 0).findViewById(R.id.deleteBtn).performClick();
        // Deletion asks for confirmation, and clicking btnLogutCard in the latest dialog confirms
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLogutCard).performClick();
        // The list shrinks only after the server answers, so the test waits for the count to drop
        // from 2 to 1.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);

        assertEquals("KA05JK7890", text(card(list, 0), R.id.vehicleNotv));
        assertEquals("Vehicle alert deleted successfully", latestToastText());
        // Only the clicked vehicle's assignment 701 leaves the store; 702 must remain.
        assertNull(server.store.find("alert_assignments", "useralerttype_id", "701"));
        assertNotNull(server.store.find("alert_assignments", "useralerttype_id", "702"));
    }

    @Test
    public void aTypeOnNoVehicleShowsTheEmptyState() throws Exception {
        // Type 7 has no vehicles assigned in the fixture.
        ViewVehicleAlerts activity = open("admin", "admin123", "7");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.noAlertsFoundTv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewVehicleAlertsReycler).getVisibility());
    }
}
