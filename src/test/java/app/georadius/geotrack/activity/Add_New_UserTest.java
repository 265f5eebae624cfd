/*
 * Exercises the add-user screen against the stub server. Each test signs in as admin and opens the
 * screen with type set to Add. pageOne fills the four first-page fields and taps Next, and
 * onPageTwo reports whether the screen moved on, judged by the two scroll views' visibility.
 * Results are checked in the server's users store, in field errors and in toasts. One test
 * inspects the request that the API interface builds, without sending it.
 */
package app.georadius.geotrack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import okhttp3.Request;
import okio.Buffer;

/** Add_New_User: the two-step form that creates a user of the signed-in user's group. */
public class Add_New_UserTest extends AppTestBase {

    private Add_New_User open() throws Exception {
        signIn("admin", "admin123");
        Intent intent = new Intent(app, Add_New_User.class).putExtra("type", "Add");
        return Robolectric.buildActivity(Add_New_User.class, intent).setup().get();
    }

    private static EditText field(Add_New_User activity, int id) {
        return activity.findViewById(id);
    }

    private static void pageOne(Add_New_User activity, String email, String phone, String password, String confirm) {
        field(activity, R.id.emailEditText).setText(email);
        field(activity, R.id.phoneNumbereditextview).setText(phone);
        field(activity, R.id.passwordEditTextnew).setText(password);
        field(activity, R.id.ConfirmpasswordEditTextnew).setText(confirm);
        activity.findViewById(R.id.nextSlideCardBtn).performClick();
    }

    private static boolean onPageTwo(Add_New_User activity) {
        // Both conditions are needed: page two shows scrollView2 and removes scrollView1 entirely
        // with GONE, so a half-switched layout does not count.
        return activity.findViewById(R.id.scrollView2).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.scrollView1).getVisibility() == View.GONE;
    }

    @Test
    public void twoStepsCreateTheUserInTheSignedInUsersGroup() throws Exception {
        Add_New_User activity = open();
        // a password with regular-expression characters must equal its own confirmation
        pageOne(activity, "meena@geotrack.example", "9876500006", "Pa$$w0rd(1)", "Pa$$w0rd(1)");
        assertTrue(onPageTwo(activity));
        field(activity, R.id.name_et).setText("Meena Iyer");
        field(activity, R.id.userType_et).setText("User");
        field(activity, R.id.address_et).setText("3 Church Street, Bengaluru");
        field(activity, R.id.company_et).setText("GeoTrack Logistics");
        activity.findViewById(R.id.submitCardview).performClick();
        waitUntil(activity::isFinishing);

        // The email entered on page one doubles as the user name, so the new user is looked up by
        // it.
        JsonObject user = server.store.find("users", "user_name", "meena@geotrack.example");
        assertEquals("Pa$$w0rd(1)", user.get("password").getAsString());
        assertEquals("meena@geotrack.example", user.get("email").getAsString());
        assertEquals("9876500006", user.get("phone").getAsString());
        assertEquals("Meena Iyer", user.get("name").getAsString());
        // The user type and the group are checked as the ids the server stores, not as the text
        // typed into the form.
        assertEquals("91", user.get("user_type_id").getAsString());
        assertEquals("11", user.get("group_id").getAsString());
        // The address is stored Base64-encoded, so it is decoded as UTF-8 before comparing.
        assertEquals("3 Church Street, Bengaluru",
                new String(Base64.getDecoder().decode(user.get("address").getAsString()), StandardCharsets.UTF_8));
    }

    @Test
    public void pageOneRefusesEachInvalidFieldWithItsError() throws Exception {
        Add_New_User activity = open();
        // With every field empty, each field gets its own required error and the screen stays on
        // page one.
        pageOne(activity, "", "", "", "");
        assertFalse(onPageTwo(activity));
        assertEquals("required", String.valueOf(field(activity, R.id.emailEditText).getError()));
        assertEquals("required", String.valueOf(field(activity, R.id.phoneNumbereditextview).getError()));
        assertEquals("required", String.valueOf(field(activity, R.id.passwordEditTextnew).getError()));
        assertEquals("required", String.valueOf(field(activity, R.id.ConfirmpasswordEditTextnew).getError()));

        // An email without a domain and a five-digit number are refused; the matching passwords
        // raise no error of their own here.
        pageOne(activity, "meena@", "98765", "secret", "secret");
        assertFalse(onPageTwo(activity));
        assertEquals("invalid email", String.valueOf(field(activity, R.id.emailEditText).getError()));
        assertEquals("invalid phone number", String.valueOf(field(activity, R.id.phoneNumbereditextview).getError()));

        // Passwords that differ only in case are refused, so the comparison is case-sensitive. The
        // email error from the earlier attempt is cleared once the email is valid. The mismatch
        // shows in passwordErrorText rather than as a field error.
        pageOne(activity, "meena@geotrack.example", "9876500006", "secret", "Secret");
        assertFalse(onPageTwo(activity));
        assertNull(field(activity, R.id.emailEditText).getError());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.passwordErrorText).getVisibility());
    }

    @Test
    public void pageTwoNeedsNameAndUserTypeAndTheServerRefusesATakenUserName() throws Exception {
        Add_New_User activity = open();
        // Gives an existing user the user name about to be entered, so the server, not the screen,
        // must catch the clash.
        server.store.find("users", "user_id", "103").addProperty("user_name", "ravi@geotrack.example");
        // Counted before submitting, so the final check proves that no user was added.
        int users = server.store.list("users").size();
        pageOne(activity, "ravi@geotrack.example", "9876500006", "secret", "secret");
        // With name and user type still empty, the screen stops the submit with required errors.
        activity.findViewById(R.id.submitCardview).performClick();
        assertEquals("required", String.valueOf(field(activity, R.id.name_et).getError()));
        assertEquals("required", String.valueOf(field(activity, R.id.userType_et).getError()));

        field(activity, R.id.name_et).setText("Ravi Shankar");
        field(activity, R.id.userType_et).setText("User");
        activity.findViewById(R.id.submitCardview).performClick();
        waitUntil(() -> "User name already exists".equals(latestToastText()));
        // After the refusal the screen stays open for correction.
        assertFalse(activity.isFinishing());
        assertEquals(users, server.store.list("users").size());
    }

    @Test
    public void theNewPasswordAndTheSessionKeyTravelInAFormBodyNotInTheUrl() throws Exception {
        // request() on the Retrofit call builds the HTTP request without sending it, so no server
        // answer is involved.
        Request request = ApiClient.getClient2("fleet.geotrack.example").create(ApiInterface.class).addNewUser("add",
                "meena@geotrack.example", "secret1", "meena@geotrack.example", "Meena Iyer", "", "", "91", "11",
                "9876500006", "0", "1", "admin", "key42").request();
        assertEquals("POST", request.method());
        assertFalse(request.url().toString().contains("secret1"));
        assertFalse(request.url().toString().contains("key42"));
        Buffer body = new Buffer();
        request.body().writeTo(body);
        String form = body.readUtf8();
        // The password sits between other form fields, and the user name and session key close the
        // body; the form itself is the failure message.
        assertTrue(form, form.contains("&password=secret1&") && form.endsWith("&user_name=admin&hash_key=key42"));
    }
}
