/*
 * Tests the camera report screen against the test server's picture records for yesterday. One test
 * picks the bus, lists its two pictures and checks the details of the evening row. It then waits
 * for Picasso to replace the placeholder with the server's image and checks the image's size and
 * colour. The other test covers the refusal toasts for a missing vehicle and a missing date, and
 * the no-pictures state.
 */
package app.georadius.geotrack.activity;

import static app.georadius.geotrack.ReportScreens.count;
import static app.georadius.geotrack.ReportScreens.pick;
import static app.georadius.geotrack.ReportScreens.row;
import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.time.LocalDate;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

/** The camera report (the report menu's Camera tile opens it: ReportNewFragmentTest). */
public class CameraReportActivityTest extends AppTestBase {

    private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();

    private CameraReportActivity open() throws Exception {
        signIn("admin", "admin123");
        CameraReportActivity activity = Robolectric.buildActivity(CameraReportActivity.class).setup().get();
        // Only the spinner is waited for here, since this screen has no other field that gates the
        // pick.
        waitUntil(() -> activity.findViewById(R.id.avi_progress).getVisibility() != View.VISIBLE);
        return activity;
    }

    @Test
    public void yesterdaysPicturesOfTheBus() throws Exception {
        CameraReportActivity activity = open();
        assertEquals(activity.getString(R.string.camera), text(activity, R.id.headerTextView));
        pick(activity, R.id.vehicleTypeTextView, "KA03EF9012");
        activity.findViewById(R.id.yesterdayTextView).performClick();
        activity.findViewById(R.id.submitButton).performClick();
        RecyclerView list = activity.findViewById(R.id.alert_data_recyclerView);
        waitUntil(() -> count(list) > 0);

        // The two pictures come in time order, so row 1 is the evening one at 17:40.
        assertEquals(2, count(list));
        View evening = row(list, 1);
        assertEquals("KA03EF9012", text(evening, R.id.registrationTextView));
        assertEquals(YESTERDAY + " 17:40:00", text(evening, R.id.dateTextView));
        assertEquals("Hosur Road, Electronic City, Bengaluru", text(evening, R.id.placeTextView));
        assertEquals(View.GONE, activity.findViewById(R.id.card_view_inner).getVisibility());

        // the server's picture (64 x 48, one colour) replaces the 48 x 48 placeholder ic_camera_user;
        // Picasso hands its loaded pictures over in batches every 200 ms of the clock
        ImageView photo = evening.findViewById(R.id.cameraImageView);
        // Each try advances the main looper's clock by 50 ms so that Picasso's 200 ms batches are
        // delivered, and the wait ends once the bitmap width is 64, the server image's width
        // rather than the placeholder's 48.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64;
        });
        Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // Height 48 plus the pixel colour confirm that this is the server's one-colour picture,
        // not a resized placeholder.
        assertEquals(48, bitmap.getHeight());
        assertEquals(Color.rgb(50, 140, 70), bitmap.getPixel(10, 10));
    }

    @Test
    public void aMissingVehicleOrDateIsRefusedAndNoPictureIsTheNoDataState() throws Exception {
        CameraReportActivity activity = open();
        activity.findViewById(R.id.submitButton).performClick();
        assertEquals(activity.getString(R.string.select_vehicle), latestToastText());

        pick(activity, R.id.vehicleTypeTextView, "KA01AB1234");
        // Custom shows the from card, and submitting with no dates then fails with the to-date
        // message.
        activity.findViewById(R.id.customTextView).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fromCardView).getVisibility());
        activity.findViewById(R.id.submitButton).performClick();
        assertEquals(activity.getString(R.string.select_to_date), latestToastText());

        activity.findViewById(R.id.yesterdayTextView).performClick();
        activity.findViewById(R.id.submitButton).performClick();
        // The empty result shows both a toast and the no-report text.
        waitUntil(() -> "No pictures found for this period".equals(latestToastText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_reportTextView).getVisibility());
    }
}
