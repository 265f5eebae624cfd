/*
 * Drives licence renewal: the device list, the selection count, and the proceed dialog with its
 * months and price. It also covers the two schemes set by the store's billing quota_scheme: "1"
 * renews at once through a quota request, and "2" starts the Razorpay checkout. open sets the
 * activity and devices fields used by the helpers. Results are read back from the server store:
 * each vehicle's next_billing_day, the quota_requests made, and their invoice. The checkout
 * helpers and payment data come from AddLicenseActivityTest.
 */
package app.georadius.geotrack.activity;

import static app.georadius.geotrack.ReportScreens.text;
import static app.georadius.geotrack.ReportScreens.row;
import static app.georadius.geotrack.activity.AddLicenseActivityTest.checkoutTasksOnTheirOwnThreads;
import static app.georadius.geotrack.activity.AddLicenseActivityTest.payment;
import static app.georadius.geotrack.activity.AddLicenseActivityTest.startedCheckout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.razorpay.Checkout;
import com.razorpay.CheckoutActivity;
import com.razorpay.PaymentData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

/** Billing → Renew License: choose devices, months, then the direct quota or the payment checkout. */
public class RenewLicenseActivityTest extends AppTestBase {

    private RenewLicenseActivity activity;
    private RecyclerView devices;

    /**
     * The scheme is written into the store before the activity is built, so the screen sees it
     * when it loads. The wait covers both the device adapter and the activity's unitRate field.
     */
    private void open(String scheme) throws Exception {
        signIn("admin", "admin123");
        server.store.root.getAsJsonObject("billing").addProperty("quota_scheme", scheme);
        checkoutTasksOnTheirOwnThreads();
        activity = Robolectric.buildActivity(RenewLicenseActivity.class).setup().get();
        devices = activity.findViewById(R.id.deviceListRecyclerView);
        waitUntil(() -> devices.getAdapter() != null && activity.unitRate != null);
    }

    private String device(int position) {
        View row = row(devices, position);
        // Registration and status joined by a space, e.g. "KA04GH3456 Expired".
        return text(row, R.id.registration_textView) + " " + text(row, R.id.statusTV);
    }

    private void tick(int position) {
        // The position counts within the current adapter, which a search may have filtered.
        row(devices, position).findViewById(R.id.selectCheckBox).performClick();
    }

    /** Proceed: the bottom dialog with the vehicle count, months and price. */
    private Dialog proceed() {
        activity.findViewById(R.id.proceedBtn).performClick();
        // The latest dialog is the one this click just opened.
        return ShadowDialog.getLatestDialog();
    }

    private int billingDay(String deviceId) {
        // Days to the next billing, read from the stored vehicle by device id. A lapsed licence
        // reads below zero, as 1004's -10 shows.
        return server.store.find("vehicles", "device_id", deviceId).get("next_billing_day").getAsInt();
    }

    @Test
    public void renewsTheChosenDevicesForTheChosenMonthsByDirectQuota() throws Exception {
        open("1");
        // expired first, then expiring soon (within 7 days), then valid
        assertEquals(7, devices.getAdapter().getItemCount());
        assertEquals("KA04GH3456 Expired", device(0));
        assertEquals("KA02CD5678 Expiring soon", device(1));
        assertEquals("KA01AB1234 Active", device(2));
        assertEquals("KA53PQ1357 Active", device(6));
        tick(0);
        tick(1);
        // The counter follows the ticked rows.
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.vehilceSelectedTv));

        Dialog renew = proceed();
        assertEquals("2", text(renew.getWindow().getDecorView(), R.id.vehiclecountTV));
        // Before months are chosen the total for 2 vehicles is 40 plus 18 % tax = 47.20, the
        // one-month price at 20 each.
        assertEquals("₹ 47.20", text(renew.getWindow().getDecorView(), R.id.totalAmounttv));
        renew.findViewById(R.id.selectMonthsLinear).performClick();
        // The months picker is a second dialog; choosing 12 updates the renew dialog in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.selectMonths12).performClick();
        // 2 vehicles x 12 months x 20 = 480, CGST and SGST 9 % each
        assertEquals("12", text(renew.getWindow().getDecorView(), R.id.monthsTv));
        // The amount and tax print as plain doubles, the total with two decimals.
        assertEquals("₹ 480.0", text(renew.getWindow().getDecorView(), R.id.amountPayabletv));
        assertEquals("₹ 43.2", text(renew.getWindow().getDecorView(), R.id.cgstTv));
        // 480 + 43.2 + 43.2 = 566.40.
        assertEquals("₹ 566.40", text(renew.getWindow().getDecorView(), R.id.totalAmounttv));

        renew.findViewById(R.id.renewBtn).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.quotaRequest), latestToastText());
        // an expired licence runs from today, a running one from its end
        assertEquals(360, billingDay("1004"));
        // Twelve months are 360 days. 1004 was expired, so it counts from today and reads 360.
        // 1002 had 5 days left and reads 5 + 360 = 365. 1007, not ticked, keeps 25.
        assertEquals(365, billingDay("1002"));
        assertEquals(25, billingDay("1007"));
        JsonObject quota = server.store.find("quota_requests", "quota_type", "renew");
        // 1004 was ticked first, yet the ids are stored as 1002,1004.
        assertEquals("1002,1004", quota.get("device_ids").getAsString());
        // The invoice links to the quota request through requestquota_id and carries the same
        // total.
        assertEquals("566.40", server.store.find("invoices", "requestquota_id", quota.get("requestquota_id").getAsString()).get("total_amount").getAsString());
    }

    @Test
    public void paymentSchemeOrdersTheDevicesAgainAfterACancelledCheckoutAndAReportedPaymentStaysUnpaid() throws Exception {
        open("2");
        tick(0);
        tick(1);
        Dialog renew = proceed();
        renew.findViewById(R.id.renewBtn).performClick();
        // Under scheme 2, Renew starts the checkout activity instead of renewing.
        assertEquals(CheckoutActivity.class.getName(), startedCheckout(activity));
        // the checkout reports a cancelled payment; Renew again orders the same devices
        activity.onPaymentError(Checkout.PAYMENT_CANCELED, "Payment cancelled", new PaymentData());
        // onPaymentError was called directly with the cancel code. Renew is then clicked again and
        // places a second order.
        renew.findViewById(R.id.renewBtn).performClick();
        assertEquals(CheckoutActivity.class.getName(), startedCheckout(activity));
        // Two renew clicks leave two orders. The second, id 2, holds the same devices at the
        // one-month total.
        assertEquals(2, server.store.list("quota_requests").size());
        JsonObject order = server.store.find("quota_requests", "requestquota_id", "2");
        assertEquals("1002,1004", order.get("device_ids").getAsString());
        assertEquals("47.20", order.get("total_amount").getAsString());

        // A reported success leaves the order verifying with the payment id. Billing days do not
        // move: 1004 stays -10 and 1002 stays 5.
        activity.onPaymentSuccess("pay_2", payment("pay_2"));
        waitUntil(activity::isFinishing);
        assertEquals("verifying", order.get("quota_status").getAsString());
        assertEquals("pay_2", order.get("razorpay_payment_id").getAsString());
        assertEquals(-10, billingDay("1004"));
        assertEquals(5, billingDay("1002"));
    }

    @Test
    public void aUsersDevicesReplaceTheListAndItsSelectionAndTheSearchFiltersThem() throws Exception {
        open("1");
        tick(0);
        // Choosing a user replaces the list with that user's devices and resets the count to 0,
        // dropping the earlier tick.
        activity.findViewById(R.id.selectUserLinearRenew).performClick();
        Dialog users = ShadowDialog.getLatestDialog();
        RecyclerView emails = users.findViewById(R.id.selectVehicleRecyclerView);
        // Row 2 of the user dialog is priya.
        View priya = row(emails, 2);
        assertEquals("priya@geotrack.example", text(priya, R.id.vehicleNameTextView));
        RecyclerView.Adapter<?> before = devices.getAdapter();
        priya.findViewById(R.id.selectVehicleLayout).performClick();
        // A new adapter instance marks the user's devices having arrived.
        waitUntil(() -> devices.getAdapter() != before);
        assertEquals(2, devices.getAdapter().getItemCount());
        assertEquals("KA04GH3456 Expired", device(0));
        assertEquals("KA03EF9012 Active", device(1));
        assertEquals("0", text(activity.getWindow().getDecorView(), R.id.vehilceSelectedTv));

        // with the user dialog closed, the search box filters the devices
        ((SearchView) activity.findViewById(R.id.searchViewRenew)).setQuery("ka03", false);
        // setQuery with submit false filters as typed; "ka03" leaves just KA03EF9012.
        assertEquals(1, devices.getAdapter().getItemCount());
        tick(0);
        Dialog renew = proceed();
        assertEquals("1", text(renew.getWindow().getDecorView(), R.id.vehiclecountTV));
        renew.findViewById(R.id.renewBtn).performClick();
        waitUntil(activity::isFinishing);
        // 1003 is renewed for the default month. 1004, ticked before the user switch, is not
        // renewed and stays -10.
        assertEquals(150, billingDay("1003"));
        assertEquals(-10, billingDay("1004"));
    }

    @Test
    public void aDeviceChosenBeforeASearchIsRenewedWithTheOnesChosenAfter() throws Exception {
        open("1");
        tick(0);
        ((SearchView) activity.findViewById(R.id.searchViewRenew)).setQuery("KA02", false);
        // The search narrows the list to KA02, so position 0 is now 1002. The tick on 1004 made
        // before the search is still counted.
        tick(0);
        Dialog renew = proceed();
        assertEquals("2", text(renew.getWindow().getDecorView(), R.id.vehiclecountTV));
        renew.findViewById(R.id.renewBtn).performClick();
        waitUntil(activity::isFinishing);
        // One month each: expired 1004 gets 30 days from today, and 1002 goes from 5 to 35.
        assertEquals(30, billingDay("1004"));
        assertEquals(35, billingDay("1002"));
    }

    @Test
    public void thePaymentSchemeNeedsADevice() throws Exception {
        open("2");
        // With nothing ticked the refusal toast shows. After the main looper idles, the store
        // still has no quota_requests entry at all.
        proceed().findViewById(R.id.renewBtn).performClick();
        assertEquals("Please select vehilce", latestToastText());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.store.root.get("quota_requests"));
    }

    @Test
    public void theDirectQuotaSchemeNeedsADevice() throws Exception {
        open("1");
        proceed().findViewById(R.id.renewBtn).performClick();
        assertEquals("Please select vehilce", latestToastText());
        // The spinner is not left showing after the refusal.
        assertEquals(View.GONE, activity.findViewById(R.id.avi_progress).getVisibility());
    }
}
