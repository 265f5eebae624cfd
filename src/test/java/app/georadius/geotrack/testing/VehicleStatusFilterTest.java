/*
 * Checks that the licence-state screen lists, for each of three states, exactly the admin's
 * vehicles in that state, in the server's order, each with its registration number, billing date
 * and state label. Expected lines are built from the server store through Store's helpers, and
 * shown lines are read by binding every adapter position into a new view holder.
 */
package app.georadius.geotrack.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import geotrack.server.Store;

public class VehicleStatusFilterTest extends AppTestBase {

    @Test
    public void eachLicenceStateListsItsVehicles() throws Exception {
        signIn("admin", "admin123");
        // Each pair holds the action extra that selects the state and the label its rows show.
        String[][] states = {{"active", "Active"}, {"comming_soon", "Expire Soon"}, {"expired", "Expired"}};
        for (String[] state : states) {
            // as the dashboard's licence cards open it
            Intent intent = new Intent(app, VehicleStatusFilter.class).putExtra("action", state[0]);
            VehicleStatusFilter activity = Robolectric.buildActivity(VehicleStatusFilter.class, intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.vehicleStatusReycler);
            waitUntil(() -> list.getAdapter() != null);

            List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
            for (JsonObject vehicle : server.store.vehiclesOf("101")) {
                if (Store.licence(vehicle).equals(state[0])) {
                    // Each expected line joins the registration number, the formatted billing date
                    // and the label with single spaces, in the same form the shown lines are
                    // built.
                    expected.add(Store.text(vehicle, "registration_no") + " " + Store.billingDate(vehicle).format(Store.DATE_TIME) + " " + state[1]);
                }
            }
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Creating and binding a holder for each position reads every row, not only those
                // laid out on screen; view type 0 is passed for each.
                RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
                adapter.onBindViewHolder(row, i);
                shown.add(((TextView) row.itemView.findViewById(R.id.vicalNoTextView)).getText() + " "
                        + ((TextView) row.itemView.findViewById(R.id.dueDatetv)).getText() + " "
                        + ((TextView) row.itemView.findViewById(R.id.expiredTextView)).getText());
            }
            // This guard keeps a state with no vehicles from passing because both lists are empty,
            // and the state key names the failure.
            assertFalse(state[0], expected.isEmpty());
            assertEquals(expected, shown);
        }
    }
}
