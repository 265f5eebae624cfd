/*
 * Opens the payments list as admin and checks the two rows the default range shows. It then picks
 * a range from 50 to 6 days ago and submits, expecting an empty list, the no-data text and the
 * server's message. The row, date and picker helpers come from InvoicesActivityTest.
 */
package app.georadius.geotrack.activity;

import static app.georadius.geotrack.activity.InvoicesActivityTest.at;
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

/** Billing → Payments: the signed-in user's payments in a date range. */
public class PaymentsActivityTest extends AppTestBase {

    @Test
    public void showsTheLastSevenDaysPaymentsThenAnEmptyRange() throws Exception {
        signIn("admin", "admin123");
        PaymentsActivity activity = Robolectric.buildActivity(PaymentsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.paymentListRecyclerView);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // row joins a row's fields with " | ". at builds the expected timestamp from a day offset
        // and a time.
        assertEquals("₹ 141.60 | " + at(-1, "14:45:00") + " | Payment for invoice INV-1204 | Cancel", row(list, 0));
        assertEquals("₹ 472.00 | " + at(-5, "09:30:00") + " | Payment for invoice INV-1203 | Success", row(list, 1));

        // The range ends 6 days ago, before the payments at -5 and -1 days, so neither falls
        // inside.
        pick(activity.findViewById(R.id.fromDateTextView), LocalDate.now().minusDays(50));
        pick(activity.findViewById(R.id.toDateTextView), LocalDate.now().minusDays(6));
        // The screen installs a new adapter for each reply, so waiting for a different instance
        // marks the reply's arrival.
        RecyclerView.Adapter<?> before = list.getAdapter();
        activity.findViewById(R.id.submitTextView).performClick();
        waitUntil(() -> list.getAdapter() != before);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDataTextView).getVisibility());
        assertEquals("No payment found", latestToastText());
    }
}
