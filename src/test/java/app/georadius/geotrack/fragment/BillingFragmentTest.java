/*
 * Drives the dashboard's Billing tab under Robolectric and checks that each of its five cards
 * starts its own billing screen. The test signs in, builds the dashboard, waits for the tab to
 * show, taps it, then taps each card in turn and reads the activity it started from the shadow.
 * The controller is kept in a field so the @After step can tear the activity down even when an
 * assertion fails partway through.
 */
package app.georadius.geotrack.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.AddLicenseActivity;
import app.georadius.geotrack.activity.DashboardActivity;
import app.georadius.geotrack.activity.InvoicesActivity;
import app.georadius.geotrack.activity.PaymentsActivity;
import app.georadius.geotrack.activity.RenewLicenseActivity;
import app.georadius.geotrack.activity.StatementActivity;

/** The dashboard's Billing tab: BillingFragment's cards open the billing screens. */
public class BillingFragmentTest extends AppTestBase {

    /**
     * Null until a test builds the dashboard, so closeDashboard has nothing to destroy when a test
     * fails before setup.
     */
    private ActivityController<DashboardActivity> controller;

    @After
    public void closeDashboard() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void theBillingTabsCardsOpenTheirScreens() throws Exception {
        signIn("admin", "admin123");
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = controller.get();
        View tab = dashboard.findViewById(R.id.billingRelativeLayout);
        // the tab shows once the permissions grant the billing menu (182)
        waitUntil(() -> tab.getVisibility() == View.VISIBLE);
        tab.performClick();
        // The cards belong to the tab's content, which appears only after the tap is handled, so
        // the loop waits for the first card instead of looking it up straight away.
        waitUntil(() -> dashboard.findViewById(R.id.addLicenseCardView) != null);
        // Index i of cards pairs with index i of screens; for example index 2, statementCardView,
        // must start StatementActivity, so both arrays must keep the same order.
        int[] cards = {R.id.addLicenseCardView, R.id.renewCardView, R.id.statementCardView, R.id.paymentCardView, R.id.invoicesCardView};
        Class<?>[] screens = {AddLicenseActivity.class, RenewLicenseActivity.class, StatementActivity.class, PaymentsActivity.class, InvoicesActivity.class};
        for (int i = 0; i < cards.length; i++) {
            dashboard.findViewById(cards[i]).performClick();
            // Each call takes one recorded intent off the shadow's queue, so every card is checked
            // against the intent its own click started.
            Intent next = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The billing screens are started with no extras, so a card that began passing data
            // would fail here.
            assertEquals(null, next.getExtras());
        }
    }
}
