/*
 * Opens GeofenceVehicleListActivity with a geofence id and checks the vehicle rows built from the
 * server's reply. The checks cover the rows' dates and check types, the map that a row opens, and
 * the message shown for an unknown id. Rows are created and bound by hand through the adapter.
 */
package app.georadius.geotrack.activity.geofencing;

import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

/** The vehicles a geofence watches (opened from a geofence row with its id). */
public class GeofenceVehicleListActivityTest extends AppTestBase {

    private GeofenceVehicleListActivity open(String geofenceId) {
        // A geofence row in the search passes its id under this key, as GeofenceMainActivityTest
        // checks.
        Intent intent = new Intent(app, GeofenceVehicleListActivity.class).putExtra("geofencing_deviceId", geofenceId);
        return Robolectric.buildActivity(GeofenceVehicleListActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheVehiclesWithTheirDatesAndCheckType() throws Exception {
        signIn("admin", "admin123");
        GeofenceVehicleListActivity activity = open("301");
        RecyclerView list = activity.findViewById(R.id.geofenceListRecycler);
        // The adapter appears only after the reply is in, so its presence marks the list as
        // loaded.
        waitUntil(() -> list.getAdapter() != null);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(2, adapter.getItemCount());

        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(first, 0);
        assertEquals("KA01AB1234", text(first.itemView, R.id.vehicle_textView));
        assertEquals("Whitefield Office", text(first.itemView, R.id.geofenceNametextView));
        // Expected dates are counted from today, 30 days back and 335 ahead, so the test holds on
        // any run day; the shown text ends with a space.
        assertEquals(LocalDate.now().minusDays(30) + " 00:00:00 ", text(first.itemView, R.id.fromDateTextView));
        assertEquals(LocalDate.now().plusDays(335) + " 23:59:00 ", text(first.itemView, R.id.toDateTextView));
        // The check type shows as text: this vehicle shows both directions, the next shows Out,
        // and type 0 shows In in the next test.
        assertEquals("In / Out", text(first.itemView, R.id.checkTypeTextView));
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(second, 1);
        assertEquals("KA05JK7890", text(second.itemView, R.id.vehicle_textView));
        assertEquals("Out", text(second.itemView, R.id.checkTypeTextView));

        // A row opens the geofence on the map.
        second.itemView.findViewById(R.id.mainLayout).performClick();
        // The row starts the map through the application context, so the start is read from
        // shadowOf(app).
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowGeofenceActivity.class.getName(), next.getComponent().getClassName());
        // The map gets the geofence id, 301, and not the vehicle's id.
        assertEquals("301", next.getStringExtra("geofencing_deviceId"));
    }

    @Test
    public void checkTypeZeroShowsIn() throws Exception {
        // Geofence 303 is opened under the second seeded user.
        signIn("ravi", "ravi123");
        GeofenceVehicleListActivity activity = open("303");
        RecyclerView list = activity.findViewById(R.id.geofenceListRecycler);
        waitUntil(() -> list.getAdapter() != null);
        RecyclerView.ViewHolder row = list.getAdapter().onCreateViewHolder(list, 0);
        // Position 1 is the vehicle whose check type is 0.
        list.getAdapter().onBindViewHolder(row, 1);
        assertEquals("KA53PQ1357", text(row.itemView, R.id.vehicle_textView));
        assertEquals("In", text(row.itemView, R.id.checkTypeTextView));
    }

    @Test
    public void anUnknownGeofenceShowsTheServersMessage() throws Exception {
        signIn("admin", "admin123");
        GeofenceVehicleListActivity activity = open("999");
        waitUntil(() -> "No geofence found".equals(latestToastText()));
        // After the error reply no adapter is set, so the list stays without one.
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.geofenceListRecycler)).getAdapter());
    }
}
