/*
 * Drives the statement screen against the test server after signing in as admin. Each test waits
 * for the first adapter to appear, then picks dates with the pick helper from
 * InvoicesActivityTest, taps submit and waits for a different adapter. A reload is detected only
 * by adapter identity, so the screen is expected to set a fresh adapter for every query rather
 * than update the old one. Rows are read as one string per row through row, with dates relative to
 * today so the expected text does not age.
 */
package app.georadius.geotrack.activity;

import static app.georadius.geotrack.activity.InvoicesActivityTest.pick;
import static app.georadius.geotrack.activity.InvoicesActivityTest.row;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

/** Billing → Statement: the statement entries of a range of days. */
public class StatementActivityTest extends AppTestBase {

    @Test
    public void showsTheLastSevenDaysAndAPickedRange() throws Exception {
        signIn("admin", "admin123");
        StatementActivity activity = Robolectric.buildActivity(StatementActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.paymentStatementRecyclerView);
        // The list has no adapter until the first load ends, so getItemCount below would fail on
        // null without this wait.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // The default range is expected to cover the last seven days: entries two and six days
        // back appear, the one 55 days back does not.
        assertEquals("₹ 141.60 | " + LocalDate.now().minusDays(2) + " | Statement for renewal of 1 vehicle | In progress", row(list, 0));
        assertEquals("₹ 472.00 | " + LocalDate.now().minusDays(6) + " | Statement for renewal of 2 vehicles | Success", row(list, 1));

        // both ends are whole days: a one-day range finds that day's entry
        pick(activity.findViewById(R.id.fromDateTextView), LocalDate.now().minusDays(55));
        pick(activity.findViewById(R.id.toDateTextView), LocalDate.now().minusDays(55));
        // Kept so the wait below returns only once submit has replaced this adapter, not while the
        // old rows are still shown.
        RecyclerView.Adapter<?> before = list.getAdapter();
        activity.findViewById(R.id.submitTextView).performClick();
        waitUntil(() -> list.getAdapter() != before);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("₹ 1416.00 | " + LocalDate.now().minusDays(55) + " | Statement for 5 VTS licences | Success", row(list, 0));
    }

    @Test
    public void aRangeWithoutEntriesShowsNoData() throws Exception {
        signIn("admin", "admin123");
        StatementActivity activity = Robolectric.buildActivity(StatementActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.paymentStatementRecyclerView);
        waitUntil(() -> list.getAdapter() != null);
        pick(activity.findViewById(R.id.fromDateTextView), LocalDate.now().minusDays(30));
        pick(activity.findViewById(R.id.toDateTextView), LocalDate.now().minusDays(7));
        RecyclerView.Adapter<?> before = list.getAdapter();
        activity.findViewById(R.id.submitTextView).performClick();
        waitUntil(() -> list.getAdapter() != before);
        // An empty range still yields a new adapter, with zero items, alongside the no-data label
        // and a toast.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDataTextView).getVisibility());
        assertEquals("No statement found", latestToastText());
    }
}
