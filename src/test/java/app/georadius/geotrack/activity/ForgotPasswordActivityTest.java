/*
 * Robolectric tests of password reset reached from the login screen: the helper opens login,
 * follows its forgot-password link, checks the started intent targets this screen, then builds the
 * screen from that intent, fills phone and email and submits. A matched user produces a stored row
 * under "password_resets", a toast and a return to login; no match leaves the screen open with the
 * server's message.
 */
package app.georadius.geotrack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

public class ForgotPasswordActivityTest extends AppTestBase {

    /** Opens the screen with the intent the login screen's "forgot password" link starts. */
    private ForgotPasswordActivity open(String phone, String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgotPasswordTextView).performClick();
        // Building the screen from the intent the link started keeps any extras that login passes
        // along.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), intent.getComponent().getClassName());
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.phoneEditText)).setText(phone);
        ((EditText) activity.findViewById(R.id.emailEditText)).setText(email);
        activity.findViewById(R.id.submitButton).performClick();
        return activity;
    }

    @Test
    public void aKnownPhoneIsSentAndTheLoginScreenReturns() throws Exception {
        // An empty email is accepted when a phone is given; the phone alone matches user 103.
        ForgotPasswordActivity activity = open("9876500003", "");
        waitUntil(activity::isFinishing);
        JsonObject reset = server.store.list("password_resets").get(0).getAsJsonObject();
        assertEquals("103", reset.get("user_id").getAsString());
        assertEquals("Password reset details have been sent to your registered phone and email", latestToastText());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bothEmptyAsksForOneAndAnUnknownEmailShowsTheServersMessage() throws Exception {
        ForgotPasswordActivity activity = open("", "");
        // Both empty is refused before any request, so the toast is checked at once.
        assertEquals(activity.getString(R.string.pleaseEnteratleastonefielddata), latestToastText());

        ((EditText) activity.findViewById(R.id.emailEditText)).setText("nobody@example.com");
        activity.findViewById(R.id.submitButton).performClick();
        // The phone is still empty, so only the email is sent; the wait is needed because this
        // message comes from the server.
        waitUntil(() -> "No user found with this phone number or email".equals(latestToastText()));
        assertFalse(activity.isFinishing());
        assertTrue(server.store.list("password_resets").isEmpty());
    }
}
