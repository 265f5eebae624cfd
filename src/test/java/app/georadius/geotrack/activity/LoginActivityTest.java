package app.georadius.geotrack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.common.UserPreference;

public class LoginActivityTest extends AppTestBase {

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
        LoginActivity activity = fill("admin", "admin123", "GT100");
        Intent[] next = new Intent[1];
        // the permission request comes first
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());
        UserPreference preference = UserPreference.getInstance(app);
        assertEquals("101", preference.getData("UserId"));
        assertEquals("fleet.geotrack.example", preference.getData("DomainName"));
        assertEquals("1", preference.getData("UserTypeId"));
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
        assertNull(((EditText) activity.findViewById(R.id.userNameEditText)).getError());
        assertEquals(activity.getString(R.string.enter_password),
                String.valueOf(((EditText) activity.findViewById(R.id.passwordEditText)).getError()));
        assertNull(((EditText) activity.findViewById(R.id.companyIdEditText)).getError());
    }
}
