/*
 * Robolectric tests for the alert report screen, run against the test server's data after signing
 * in as admin. The open helper builds the screen and waits for its startup loading to finish
 * before any test touches it. One test picks two vehicles, the Over Speed type and yesterday, then
 * checks the grouped rows this produces. The other test checks the refusal toasts in the order the
 * screen's checks run: first the vehicle, then the date, and finally the empty result.
 */
package app.georadius.geotrack.activity;

import static app.georadius.geotrack.ReportScreens.count;
import static app.georadius.geotrack.ReportScreens.pick;
import static app.georadius.geotrack.ReportScreens.row;
import static app.georadius.geotrack.ReportScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

public class AlertReportsActivityTest extends AppTestBase {

    /**
     * Computed once when the class loads, in the yyyy-MM-dd form of LocalDate.toString, so the
     * expected time text is this date, a space and the clock time.
     */
    private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();

    private AlertReportsActivity open() throws Exception {
        signIn("admin", "admin123");
        AlertReportsActivity activity = Robolectric.buildActivity(AlertReportsActivity.class).setup().get();
        // The alert type field is used as a second readiness signal, on top of the spinner, so
        // pick is not called while that field is still disabled.
        waitUntil(() -> activity.findViewById(R.id.avi_progress).getVisibility() != View.VISIBLE
                && activity.findViewById(R.id.alertTypeTextView).isEnabled());
        return activity;
    }

    @Test
    public void yesterdaysOverSpeedAlertsOfTheChosenVehicles() throws Exception {
        AlertReportsActivity activity = open();
        pick(activity, R.id.vehicleTypeTextView, "KA01AB1234", "KA02CD5678");
        pick(activity, R.id.alertTypeTextView, "Over Speed");
        activity.findViewById(R.id.yesterdayLayout).performClick();
        activity.findViewById(R.id.submitButton).performClick();
        RecyclerView list = activity.findViewById(R.id.alert_data_recyclerView);
        waitUntil(() -> count(list) > 0);

        // The outer list holds one row per chosen vehicle, so picking two registrations gives 2,
        // and row 0 is the first vehicle picked.
        assertEquals(2, count(list));
        View car = row(list, 0);
        assertEquals("KA01AB1234", text(car, R.id.registrationTextView));
        RecyclerView alerts = car.findViewById(R.id.alertChildRecyclerView);
        // the ignition-on alert of 07:32:49 is of another type
        assertEquals(2, count(alerts));
        assertEquals("Over Speed", text(row(alerts, 0), R.id.alert_textView));
        assertEquals("Near 100 Feet Road, Indiranagar, Bengaluru", text(row(alerts, 0), R.id.location_textView));
        assertEquals(YESTERDAY + " 12:23:25", text(row(alerts, 0), R.id.time_textView));
    }

    @Test
    public void aMissingVehicleOrDateIsRefusedAndNoAlertIsTheNoDataState() throws Exception {
        AlertReportsActivity activity = open();
        activity.findViewById(R.id.submitButton).performClick();
        assertEquals(activity.getString(R.string.selectAtleastOneVehicle), latestToastText());

        // Picking a vehicle gets past the first check, and Custom without a from date then stops
        // at the date check.
        pick(activity, R.id.vehicleTypeTextView, "KA04GH3456");
        activity.findViewById(R.id.customLayout).performClick();
        activity.findViewById(R.id.submitButton).performClick();
        assertEquals(activity.getString(R.string.selectFromDateAndTime), latestToastText());

        // With yesterday chosen for this vehicle the request is sent, and the empty answer hides
        // the list and shows the no-report text.
        activity.findViewById(R.id.yesterdayLayout).performClick();
        activity.findViewById(R.id.submitButton).performClick();
        waitUntil(() -> activity.findViewById(R.id.no_reportTextView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.alert_data_recyclerView).getVisibility());
    }
}
