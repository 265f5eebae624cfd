/*
 * Tests the device command log screen, which lists today's commands for the signed-in user's
 * vehicles. The first test records a baseline row count and sends a relay command straight through
 * the API client, using the session's hash key. It then calls onRefresh as a swipe would, and
 * checks that exactly one row is added with the expected text. The second test signs in a user
 * whose vehicles got no command today, and checks the toast and the empty state.
 */
package app.georadius.geotrack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.UserPreference;

public class DeviceCommandActivityTest extends AppTestBase {

    private static SwipeRefreshLayout swipe(DeviceCommandActivity activity) {
        return activity.findViewById(R.id.swipe_container);
    }

    private static int rows(DeviceCommandActivity activity) {
        RecyclerView list = activity.findViewById(R.id.deviceCommandRecyclerView);
        // Counts 0 until the screen has set an adapter, so it is safe to poll before the first
        // load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void listsTodaysCommandsAndRefreshesOnSwipe() throws Exception {
        signIn("admin", "admin123");
        DeviceCommandActivity activity = Robolectric.buildActivity(DeviceCommandActivity.class).setup().get();
        // The first load is over once the swipe indicator stops refreshing.
        waitUntil(() -> !swipe(activity).isRefreshing());
        int before = rows(activity);

        // a relay command sent now, as the relay screen sends it
        UserPreference preference = UserPreference.getInstance(app);
        // Sent through the same API call the relay screen uses, with the hash key stored at
        // sign-in; a result of 0 is the success expected here.
        assertEquals(0, (int) ApiClient.getClient2("fleet.geotrack.example").create(ApiInterface.class)
                .getUpdateMobligeStatus("add", "1101", "1", "1001", "admin", preference.getData("HashKey")).execute().body().getResult());
        activity.onRefresh();
        // Exactly one more row is required, so a refresh that duplicated or dropped rows would
        // fail here.
        waitUntil(() -> rows(activity) == before + 1);

        RecyclerView list = activity.findViewById(R.id.deviceCommandRecyclerView);
        // Row 0 is expected to be the command just sent, and it is bound into a new holder so its
        // text can be read without a layout pass.
        RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(list, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).onBindViewHolder(holder, 0);
        assertEquals("KA01AB1234", ((TextView) holder.itemView.findViewById(R.id.registrationTextView)).getText().toString());
        assertEquals("Relay On", ((TextView) holder.itemView.findViewById(R.id.commandTextView)).getText().toString());
        assertEquals("Sent", ((TextView) holder.itemView.findViewById(R.id.commandStatusTextView)).getText().toString());
        assertTrue(((TextView) holder.itemView.findViewById(R.id.commandDateTextView)).getText().toString().startsWith(LocalDate.now().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.no_reportTextView).getVisibility());
        assertFalse(swipe(activity).isRefreshing());
    }

    @Test
    public void aDayWithoutCommandsShowsTheNoReportText() throws Exception {
        // priya's vehicles got no command today
        signIn("priya", "priya123");
        DeviceCommandActivity activity = Robolectric.buildActivity(DeviceCommandActivity.class).setup().get();
        // The empty day is reported by a toast, and the no-report text is shown as well.
        waitUntil(() -> "No command found for this period".equals(latestToastText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_reportTextView).getVisibility());
        assertEquals(0, rows(activity));
    }
}
