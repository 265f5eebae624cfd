package app.georadius.geotrack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.razorpay.CheckoutActivity;
import com.razorpay.PaymentData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.concurrent.Executors;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.Qutorequest;

/** Billing → Add License: the price as the user types, then the direct quota or the payment checkout. */
public class AddLicenseActivityTest extends AppTestBase {

    private AddLicenseActivity activity;

    /** Opens the screen for admin with the account's quota scheme and enters units and months. */
    private void open(String scheme, String units, int monthPosition) throws Exception {
        signIn("admin", "admin123");
        server.store.root.getAsJsonObject("billing").addProperty("quota_scheme", scheme);
        checkoutTasksOnTheirOwnThreads();
        activity = Robolectric.buildActivity(AddLicenseActivity.class).setup().get();
        TextView total = activity.findViewById(R.id.totalAmounttvAdd);
        waitUntil(() -> total.getText().length() > 0);
        ((Spinner) activity.findViewById(R.id.monthTypeSoinner2)).setSelection(monthPosition);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.noUnitsEditText2)).setText(units);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs each AsyncTask on a thread of its own. Every opening of the checkout starts a task that
     * waits for Play services' advertising id, which never comes here; on AsyncTask's one serial
     * thread it would hold back the tasks of any later opening, whose progress dialog then never
     * ends.
     */
    static void checkoutTasksOnTheirOwnThreads() {
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        }));
    }

    /** The screen that the order's answer starts: Razorpay's checkout (it takes no payment here). */
    static String startedCheckout(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    /** Reports a payment to the screen as the checkout reports a completed one. */
    static PaymentData payment(String paymentId) throws Exception {
        PaymentData data = new PaymentData();
        Method set = PaymentData.class.getDeclaredMethod("setPaymentId", String.class);
        set.setAccessible(true);
        set.invoke(data, paymentId);
        return data;
    }

    @Test
    public void directQuotaPricesUnitsAndMonthsAndIsStored() throws Exception {
        open("1", "3", 11);
        // 3 units x 12 months x 20 = 720, CGST and SGST 9 % each
        assertEquals("₹ 720.0", text(R.id.amountPayableaddNew));
        assertEquals("₹ 64.8", text(R.id.cgstTvAdd));
        assertEquals("₹ 64.8", text(R.id.sgstTvAdd));
        assertEquals("₹ 849.60", text(R.id.totalAmounttvAdd));
        assertEquals(LocalDate.now().plusDays(360).toString(), text(R.id.addLicenceDateTv));

        activity.findViewById(R.id.payBtn).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.quotaRequest), latestToastText());
        JsonObject quota = server.store.find("quota_requests", "quota_type", "add");
        assertEquals("3", quota.get("licence_quantity").getAsString());
        assertEquals("12", quota.get("billing_term").getAsString());
        assertEquals("added", quota.get("quota_status").getAsString());
        JsonObject invoice = server.store.find("invoices", "requestquota_id", quota.get("requestquota_id").getAsString());
        assertEquals("849.60", invoice.get("total_amount").getAsString());
        assertEquals("2", invoice.get("invoice_status").getAsString());
    }

    @Test
    public void paymentSchemeOrdersOpensTheCheckoutAndAReportedPaymentStaysUnpaid() throws Exception {
        open("2", "3", 0);
        assertEquals("₹ 70.80", text(R.id.totalAmounttvAdd));
        activity.findViewById(R.id.payBtn).performClick();
        // the order's answer opens the checkout with the server's placeholder key id
        assertEquals(CheckoutActivity.class.getName(), startedCheckout(activity));
        JsonObject order = server.store.find("quota_requests", "quota_type", "add");
        assertEquals("unpaid", order.get("quota_status").getAsString());
        assertEquals("70.80", order.get("total_amount").getAsString());

        // the checkout's success callback, as it would report a completed payment
        activity.onPaymentSuccess("pay_1", payment("pay_1"));
        waitUntil(activity::isFinishing);
        assertEquals("Payment received; the licences will be added once it has been verified", latestToastText());
        assertEquals("verifying", order.get("quota_status").getAsString());
        JsonObject payment = server.store.find("payments", "payment_id", order.get("payment_id").getAsString());
        assertEquals("pay_1", payment.get("razorpay_payment_id").getAsString());
        assertEquals("2", payment.get("payment_status").getAsString());
        assertEquals(null, server.store.find("invoices", "requestquota_id", order.get("requestquota_id").getAsString()));
    }

    @Test
    public void noUnitsIsRefusedAndNothingIsStored() throws Exception {
        open("1", "", 0);
        assertEquals("₹ .00", text(R.id.totalAmounttvAdd));
        activity.findViewById(R.id.payBtn).performClick();
        waitUntil(() -> "Please enter the number of licences".equals(latestToastText()));
        assertEquals(0, server.store.list("quota_requests").size());
    }

    @Test
    public void theDirectQuotaIsRefusedWhereLicencesAreBoughtThroughPayment() throws Exception {
        signIn("admin", "admin123");
        server.store.root.getAsJsonObject("billing").addProperty("quota_scheme", "2");
        UserPreference preference = UserPreference.getInstance(app);
        Qutorequest answer = ApiClient.getClient2("fleet.geotrack.example").create(ApiInterface.class)
                .addVehicleDirectly("add_device_quota", "3", "1", "", preference.getData("UserName"), preference.getData("HashKey"))
                .execute().body();
        assertEquals(1, answer.getResult().intValue());
        assertTrue(server.store.list("quota_requests").size() == 0);
    }
}
