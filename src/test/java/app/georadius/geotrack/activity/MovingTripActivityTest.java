/*
 * Opens the moving trip screen for device 1001 with a start and an end time passed as intent
 * extras. It waits for the spinner to leave, then checks the legs listed, or the server's message
 * for a span without movement. Times are built on yesterday's date so they fall on the seeded
 * positions.
 */
package app.georadius.geotrack.activity;

import static app.georadius.geotrack.ReportScreens.count;
import static app.georadius.geotrack.ReportScreens.row;
import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

public class MovingTripActivityTest extends AppTestBase {

    /**
     * Read once when the class loads, in ISO form such as yyyy-MM-dd, and joined with a time to
     * make each extra.
     */
    private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();

    private MovingTripActivity open(String start, String end) throws Exception {
        signIn("admin", "admin123");
        // These three extras are all the screen is given, so no picker is involved.
        Intent intent = new Intent(app, MovingTripActivity.class)
                .putExtra("deviceId", "1001").putExtra("startDate", start).putExtra("endDate", end);
        MovingTripActivity activity = Robolectric.buildActivity(MovingTripActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(R.id.avi_progress).getVisibility() != View.VISIBLE);
        return activity;
    }

    /** The text with its runs of white space made one, as an HTML text shows it. */
    private static String spaced(String text) {
        // For example "  Near\n   MG Road " becomes "Near MG Road". Both expected and shown text
        // are normalized, so line breaks from the HTML rendering do not matter.
        return text.trim().replaceAll("\\s+", " ");
    }

    @Test
    public void aMovingTripListsItsLegsWithSpeedAndPlaces() throws Exception {
        MovingTripActivity activity = open(YESTERDAY + " 07:39:55", YESTERDAY + " 07:46:51");
        RecyclerView list = activity.findViewById(R.id.moving_recyclerView);
        // Two legs fall between 07:39:55 and 07:46:51; the second starts at 07:42:43.
        assertEquals(2, count(list));
        View second = row(list, 1);
        assertEquals("50" + activity.getString(R.string.kmphText), text(second, R.id.avgSpeedTextView));
        String on = activity.getString(R.string.onText);
        // The place and the time are joined by the localized on text and a space.
        assertEquals(spaced("Near MG Road, Bengaluru" + on + " " + YESTERDAY + " 07:42:43"), spaced(text(second, R.id.startTextView)));
        assertEquals(spaced("MG Road, Bengaluru" + on + " " + YESTERDAY + " 07:46:51"), spaced(text(second, R.id.endTextView)));
    }

    @Test
    public void aStretchWithoutMovementShowsTheServersMessage() throws Exception {
        // The span ends at 07:32:49, the first time the engine came on yesterday, so no movement
        // falls inside it.
        MovingTripActivity activity = open(YESTERDAY + " 00:00:00", YESTERDAY + " 07:32:49");
        assertEquals("No moving trip found", latestToastText());
        // The list stays empty as well as the toast showing.
        assertEquals(0, count(activity.findViewById(R.id.moving_recyclerView)));
    }
}
