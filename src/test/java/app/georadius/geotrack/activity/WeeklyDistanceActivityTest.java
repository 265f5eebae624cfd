/*
 * Checks that WeeklyDistanceActivity lists the distance of each vehicle over the last seven days.
 * The expected rows are computed from the store by TodayDistanceActivityTest's helpers, and the
 * search box must filter the same rows.
 */
package app.georadius.geotrack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.List;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

public class WeeklyDistanceActivityTest extends AppTestBase {

    @Test
    public void listsTheWeeksDistancePerVehicleAndSearches() throws Exception {
        signIn("admin", "admin123");
        WeeklyDistanceActivity activity = Robolectric.buildActivity(WeeklyDistanceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.weekly_recyclerView);
        // The test waits for an adapter, which appears once the reply is in.
        waitUntil(() -> list.getAdapter() != null);
        // today and the six days before it
        List<String> all = TodayDistanceActivityTest.expected(server.store, LocalDate.now().minusDays(6));
        // The week must differ from today alone, so a screen that showed only today's totals would
        // fail the next assert.
        assertNotEquals(TodayDistanceActivityTest.expected(server.store, LocalDate.now()), all);
        assertEquals(all, TodayDistanceActivityTest.rows(list));

        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("ka51", false);
        // The lower-case query leaves exactly the row at index 5 of the expected list.
        assertEquals(List.of(all.get(5)), TodayDistanceActivityTest.rows(list));
    }
}
