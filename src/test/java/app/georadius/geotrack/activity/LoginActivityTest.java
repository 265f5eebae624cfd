/*
 * Tests the login screen and the login request. fill() builds the screen, types user, password and
 * company and clicks login, and the tests then wait on what follows: the started activity, a
 * toast, or a change in the store. A successful sign-in must write the session fields to
 * UserPreference and start DashboardActivity. Server errors are shown as their own text. Other
 * tests cover field validation, the permission request, the password eye, and the exit dialog. The
 * last test builds Retrofit requests without sending them to check how the password is encoded.
 */
package app.georadius.geotrack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import okhttp3.Request;
import okio.Buffer;
import app.georadius.geotrack.common.UserPreference;

public class LoginActivityTest extends AppTestBase {

    /**
     * Returns right after the click without waiting, so each caller waits for the outcome it
     * checks.
     */
    private LoginActivity fill(String user, String password, String company) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.userNameEditText)).setText(user);
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText(password);
        ((EditText) activity.findViewById(R.id.companyIdEditText)).setText(company);
        activity.findViewById(R.id.loginButton).performClick();
        return activity;
    }

    @Test
    public void signInStoresTheSessionAndOpensTheDashboard() throws Exception {
        // Set before signing in; the test then asserts that the sign-in kept this value.
        UserPreference.getInstance(app).saveData("DefaultPage", "Live"); // chosen in Settings before a log-out
        LoginActivity activity = fill("admin", "admin123", "GT100");
        Intent[] next = new Intent[1];
        // the permission request comes first
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());
        UserPreference preference = UserPreference.getInstance(app);
        assertEquals("101", preference.getData("UserId"));
        assertEquals("fleet.geotrack.example", preference.getData("DomainName"));
        assertEquals("1", preference.getData("UserTypeId"));
        assertEquals("Live", preference.getData("DefaultPage"));
        // The stored HashKey must belong to a user row in the store, so the session came from the
        // server.
        assertNotNull(server.store.find("users", "hash_key", preference.getData("HashKey")));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = fill("admin", "nope", "GT100");
        waitUntil(() -> "Invalid user name or password".equals(latestToastText()));
    }

    @Test
    public void theFirstEmptyFieldGetsItsError() {
        LoginActivity activity = fill("admin", "", "");
        // Only the password gets an error: the user name is filled, and the empty company field
        // gets none, because validation stops at the first empty field.
        assertNull(((EditText) activity.findViewById(R.id.userNameEditText)).getError());
        assertEquals(activity.getString(R.string.enter_password),
                String.valueOf(((EditText) activity.findViewById(R.id.passwordEditText)).getError()));
        assertNull(((EditText) activity.findViewById(R.id.companyIdEditText)).getError());
    }

    @Test
    public void anUnknownCompanyShowsTheServersMessageAndTheButtonWorksAgain() throws Exception {
        LoginActivity activity = fill("admin", "admin123", "XX999");
        waitUntil(() -> "Invalid company id".equals(latestToastText()));
        // The rejected attempt leaves no hash_key on the admin user.
        assertNull(server.store.find("users", "user_name", "admin").get("hash_key"));

        ((EditText) activity.findViewById(R.id.companyIdEditText)).setText("GT100");
        activity.findViewById(R.id.loginButton).performClick();
        // A hash_key appears only after a successful second click, which shows the button works
        // again after the failure.
        waitUntil(() -> server.store.find("users", "user_name", "admin").has("hash_key"));
    }

    @Test
    public void withAllPermissionsGrantedTheFormStaysOpen() {
        // With all six permissions already granted, the screen neither requests one nor finishes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void theEyeShowsAndHidesThePassword() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = activity.findViewById(R.id.passwordEditText);
        ImageView eye = activity.findViewById(R.id.passworrd_toogle_eye);
        password.setText("admin123");

        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof SingleLineTransformationMethod);
        // Constant states are compared because getDrawable returns separate instances for the same
        // resource.
        assertSame(ContextCompat.getDrawable(activity, R.drawable.ic_hide_eye).getConstantState(), eye.getDrawable().getConstantState());
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertSame(ContextCompat.getDrawable(activity, R.drawable.ic_eye_visible).getConstantState(), eye.getDrawable().getConstantState());
        // The cursor is put back at the end of the text: "admin123" has 8 characters.
        assertEquals(8, password.getSelectionEnd());
    }

    @Test
    public void theExitDialogStaysOrCloses() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.close_screenImageView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Stay only dismisses the dialog; Exit, below, finishes the screen.
        dialog.findViewById(R.id.btnStayApp).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.close_screenImageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExitApp).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePasswordTravelsInAFormBodyNotInTheUrl() throws Exception {
        // request() builds the OkHttp request without sending it, so no server is needed here.
        ApiInterface api = ApiClient.getClient2("fleet.geotrack.example").create(ApiInterface.class);
        for (Request request : new Request[]{api.doLogin("login", "1", "admin", "admin123", "token1").request(),
                api.getListDta("login", "1", "admin", "admin123").request()}) {
            assertEquals("POST", request.method());
            // The URL is the failure message, so a leak shows where the password appeared.
            assertFalse(request.url().toString(), request.url().toString().contains("admin123"));
            Buffer body = new Buffer();
            request.body().writeTo(body);
            // Form fields are encoded in parameter order, and startsWith allows the fields that
            // follow, such as doLogin's token.
            assertTrue(body.readUtf8().startsWith("action=login&data_format=1&username=admin&password=admin123"));
        }
    }
}
