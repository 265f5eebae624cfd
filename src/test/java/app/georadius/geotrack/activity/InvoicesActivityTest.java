/*
 * Tests the invoices screen against the test server's store. open() signs in, builds the screen
 * and waits for the list's adapter, and row() reads a row by binding a fresh view holder. The
 * first test checks the default seven-day range and its newest-first order. The second picks dates
 * through the real date-picker dialogs and submits, then waits for a new adapter, because each
 * submit replaces it. An empty result shows the no-data view and a toast.
 */
package app.georadius.geotrack.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

/** Billing → Invoices: the signed-in user's invoices in a date range. */
public class InvoicesActivityTest extends AppTestBase {

    private RecyclerView list;

    /**
     * Signing in first gives the screen's first request a session. The adapter is only set once
     * the data arrives, so the caller waits for it rather than reading the list at once.
     */
    private InvoicesActivity open() throws Exception {
        signIn("admin", "admin123");
        InvoicesActivity activity = Robolectric.buildActivity(InvoicesActivity.class).setup().get();
        list = activity.findViewById(R.id.invoiceListRecyclerView);
        waitUntil(() -> list.getAdapter() != null);
        return activity;
    }

    /** Picks a day in the date picker that the view opens, as the user does. */
    static void pick(View dateView, LocalDate day) {
        dateView.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based while LocalDate's are one-based, so March (3) is passed
        // as 2.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so the picked date is on the view
        // when the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of a bound row: amount, date, note, status. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static String row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder of view type 0 is created and bound for each call, so a row can be read
        // whether or not the RecyclerView has laid it out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        StringBuilder texts = new StringBuilder();
        for (int id : new int[]{R.id.payment_amount__textView, R.id.payment_date_textView, R.id.payment_note_textView, R.id.payment_status_textView}) {
            // The separator goes only between texts: the first append adds "", each later one " |
            // ".
            texts.append(texts.length() == 0 ? "" : " | ").append(((TextView) holder.itemView.findViewById(id)).getText());
        }
        return texts.toString();
    }

    static String at(int day, String time) {
        // Builds the expected date text for a day offset from today, such as at(-2, "18:15:00").
        // It matches the day and time fields the tests put on store invoices.
        return LocalDate.now().plusDays(day) + " " + time;
    }

    @Test
    public void showsTheLastSevenDaysInvoicesNewestFirst() throws Exception {
        // The deep copy leaves seed invoice 1202 untouched. The copy is placed at 00:00:00 seven
        // days back, the first moment of the default range, so its row proves that the start day
        // counts whole.
        JsonObject early = server.store.find("invoices", "invoice_id", "1202").deepCopy();
        early.addProperty("day", -7);
        early.addProperty("time", "00:00:00");
        server.store.list("invoices").add(early);
        InvoicesActivity activity = open();
        assertEquals(LocalDate.now().minusDays(7).toString(), ((TextView) activity.findViewById(R.id.fromDateTextView)).getText().toString());
        // Three rows: the two seeded invoices in range plus the copy, which sorts last as the
        // oldest.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("₹ 141.60 | " + at(-2, "18:15:00") + " | Renewal of 1 vehicle for 6 months | In progress", row(list, 0));
        assertEquals("₹ 472.00 | " + at(-6, "10:42:00") + " | Renewal of 2 vehicles for 12 months | Success", row(list, 1));
        assertEquals("₹ 283.20 | " + at(-7, "00:00:00") + " | 1 VTS licence for 12 months | Cancel", row(list, 2));
        assertEquals(View.GONE, activity.findViewById(R.id.noDataTextView).getVisibility());
    }

    @Test
    public void aPickedRangeTakesBothDaysWholeAndAnEmptyOneShowsNoData() throws Exception {
        InvoicesActivity activity = open();
        pick(activity.findViewById(R.id.fromDateTextView), LocalDate.now().minusDays(31));
        // Both ends are the same day 31 days back, and the invoice at 16:05 on that day is still
        // found, so the end day also counts whole.
        pick(activity.findViewById(R.id.toDateTextView), LocalDate.now().minusDays(31));
        RecyclerView.Adapter<?> before = list.getAdapter();
        activity.findViewById(R.id.submitTextView).performClick();
        // The adapter is captured before the click, so waiting for a different instance means the
        // new result is bound.
        waitUntil(() -> list.getAdapter() != before);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("₹ 283.20 | " + at(-31, "16:05:00") + " | 1 VTS licence for 12 months | Cancel", row(list, 0));

        pick(activity.findViewById(R.id.fromDateTextView), LocalDate.now().minusDays(20));
        pick(activity.findViewById(R.id.toDateTextView), LocalDate.now().minusDays(10));
        RecyclerView.Adapter<?> second = list.getAdapter();
        activity.findViewById(R.id.submitTextView).performClick();
        waitUntil(() -> list.getAdapter() != second);
        // The range 20 to 10 days back holds no invoice in the store.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDataTextView).getVisibility());
        assertEquals("No invoice found", latestToastText());
    }
}
