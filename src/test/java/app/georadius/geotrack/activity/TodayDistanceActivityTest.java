/*
 * Checks the today-distance list against values worked out straight from the server's Store, then
 * filters it through the SearchView. rows binds each adapter position into a fresh view holder and
 * reads the registration and distance texts. expected builds the same strings for the vehicles of
 * user 101, in the Store's order, from the Store's distance between the start of the given day and
 * 23:59:59 today.
 */
package app.georadius.geotrack.activity;

import static org.junit.Assert.assertEquals;

import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import geotrack.server.Store;

public class TodayDistanceActivityTest extends AppTestBase {

    /** The rows of a distance list: registration number and distance. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder per position, created with view type 0, so rows can be read without the
            // RecyclerView laying anything out.
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(row, i);
            rows.add(((TextView) row.itemView.findViewById(R.id.registration_textView)).getText() + " "
                    + ((TextView) row.itemView.findViewById(R.id.distance_type_textView)).getText());
        }
        return rows;
    }

    /** The signed-in admin's vehicles with their distance since the given day, as the lists show them. */
    static List<String> expected(Store store, LocalDate from) {
        List<String> rows = new ArrayList<>();
        for (JsonObject vehicle : store.vehiclesOf("101")) {
            // The window runs from midnight of from to the last second of today, so passing today
            // gives today's distance alone.
            double km = store.distanceKm(Store.text(vehicle, "device_id"), from.atStartOfDay(), LocalDate.now().atTime(23, 59, 59));
            // Locale.ROOT keeps a dot as the decimal separator and %.2f gives two places, e.g.
            // 12.5 km becomes "12.50", the form the list is expected to show.
            rows.add(Store.text(vehicle, "registration_no") + " " + String.format(Locale.ROOT, "%.2f", km));
        }
        return rows;
    }

    @Test
    public void listsTodaysDistancePerVehicleAndSearches() throws Exception {
        signIn("admin", "admin123");
        TodayDistanceActivity activity = Robolectric.buildActivity(TodayDistanceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.today_recyclerView);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(activity.getString(R.string.today_distance), ((TextView) activity.findViewById(R.id.headerText)).getText().toString());
        List<String> all = expected(server.store, LocalDate.now());
        assertEquals(all, rows(list));

        SearchView search = activity.findViewById(R.id.searchView);
        search.setQuery("ka02", false);
        // Lower-case "ka02" keeps only the second expected row, so the filter is expected to
        // ignore case.
        assertEquals(List.of(all.get(1)), rows(list));
        // Clearing the query is expected to bring back every row in the original order.
        search.setQuery("", false);
        assertEquals(all, rows(list));
    }
}
