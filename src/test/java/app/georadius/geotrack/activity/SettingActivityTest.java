/*
 * Drives the settings screen through three dialogs. The default-page dialog also decides which
 * fragment the dashboard opens with. The language dialog sets the locale and restarts settings.
 * The reset-password dialog checks its fields, saves the password and ends the session. open
 * clears queued started activities, so each case sees only intents its own clicks start. The last
 * case builds the reset request from the API interface alone and inspects it without sending it.
 */
package app.georadius.geotrack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import okhttp3.Request;
import okio.Buffer;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.fragment.LiveFragment;

public class SettingActivityTest extends AppTestBase {

    private SettingActivity open() throws Exception {
        signIn("admin", "admin123");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Clearing anything queued during setup makes getNextStartedActivity return the activity a
        // later click starts.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    @Test
    public void theChosenDefaultPageOpensWhenTheDashboardNextOpens() throws Exception {
        SettingActivity activity = open();
        activity.findViewById(R.id.dashboardButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dashboard is the checked default before any choice is made.
        assertTrue(((CheckBox) dialog.findViewById(R.id.dashboardCheck)).isChecked());
        dialog.findViewById(R.id.livePageLinear).performClick();
        // Choosing a page closes the dialog at once and saves "Live" under DefaultPage.
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.updateLive), latestToastText());
        assertEquals("Live", UserPreference.getInstance(app).getData("DefaultPage"));

        activity.findViewById(R.id.dashboardButton).performClick();
        // Reopening the dialog reflects the saved choice.
        assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.liveCheck)).isChecked());

        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        // Idling the main looper runs work posted during setup before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.get().getSupportFragmentManager().findFragmentById(R.id.fragment_view) instanceof LiveFragment);
        // the live page unlocks the status tiles once it has loaded; closing then ends its poller
        waitUntil(() -> dashboard.get().findViewById(R.id.movingLayout).isClickable());
        // The short sleep and idle let the live page's pending work run before the dashboard is
        // paused, stopped and destroyed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.pause().stop().destroy();
    }

    @Test
    public void theLanguageSwitchesTheLocaleAndReopensSettings() throws Exception {
        SettingActivity activity = open();
        // the toast is made before the switch, in the language the screen still shows
        String changed = activity.getString(R.string.updateThai);
        // The Thai row is clicked here; the second half of this case clicks the English check box
        // itself.
        activity.findViewById(R.id.selectLanguageButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.thaiLinearLayout).performClick();
        assertEquals(changed, latestToastText());
        assertEquals("th", UserPreference.getInstance(app).getData("DefaultLanguage"));
        // The locale changes on the running activity's own resources.
        assertEquals("th", activity.getResources().getConfiguration().locale.getLanguage());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        // The restart intent carries the language code under the extra key "th".
        assertEquals("th", next.getStringExtra("th"));

        activity.findViewById(R.id.selectLanguageButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) dialog.findViewById(R.id.thaiCheck)).isChecked());
        // Clicking the check box, not only its row, also switches back to English.
        dialog.findViewById(R.id.englishCheck).performClick();
        assertEquals("en", UserPreference.getInstance(app).getData("DefaultLanguage"));
        assertEquals("en", activity.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void thaiTurnsTheNextScreensIntoThaiAndEnglishTurnsThemBack() throws Exception {
        SettingActivity english = open();
        english.findViewById(R.id.selectLanguageButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.thaiLinearLayout).performClick();
        // The restarted settings are built from the intent the Thai choice started, so its views
        // inflate in Thai.
        SettingActivity thai = Robolectric.buildActivity(SettingActivity.class, shadowOf(english).getNextStartedActivity()).setup().get();
        // shows searches the button and its children for a TextView with exactly this text.
        assertTrue(shows(thai.findViewById(R.id.selectLanguageButton), "เปลี่ยนภาษาของแอป"));

        thai.findViewById(R.id.selectLanguageButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.englishLinearlayout).performClick();
        // The toast is in Thai because it is made before the switch.
        assertEquals("เปลี่ยนภาษาเป็นภาษาอังกฤษแล้ว", latestToastText());
        SettingActivity back = Robolectric.buildActivity(SettingActivity.class, shadowOf(thai).getNextStartedActivity()).setup().get();
        assertTrue(shows(back.findViewById(R.id.selectLanguageButton), "Change the app language"));
        back.findViewById(R.id.selectLanguageButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.englishLinearlayout).performClick();
        // Choosing English while already in English still gives the toast.
        assertEquals("Language changed to English", latestToastText());
    }

    private static boolean shows(View view, String text) {
        // Depth-first search. For a view that is not a group the loop never runs, since the
        // instanceof check fails first.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void aNewPasswordIsCheckedSavedAndEndsTheSession() throws Exception {
        SettingActivity activity = open();
        activity.findViewById(R.id.resetPasswordButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.passwordEditText), confirm = dialog.findViewById(R.id.confirmPasswordEditText);

        // With both fields empty the error goes on the password field and nothing is sent.
        dialog.findViewById(R.id.resetBtn).performClick();
        assertEquals(activity.getString(R.string.enter_password), String.valueOf(password.getError()));
        password.setText("fleet456");
        confirm.setText("fleet455");
        dialog.findViewById(R.id.resetBtn).performClick();
        // A mismatched confirmation sets the error on the confirm field, and the stored password
        // stays admin123.
        assertEquals(activity.getString(R.string.enterConfirmPassword), String.valueOf(confirm.getError()));
        assertEquals("admin123", server.store.find("users", "user_name", "admin").get("password").getAsString());

        confirm.setText("fleet456");
        dialog.findViewById(R.id.resetBtn).performClick();
        // The activity finishes once the server accepts the change.
        waitUntil(activity::isFinishing);
        assertEquals("fleet456", server.store.find("users", "user_name", "admin").get("password").getAsString());
        assertEquals("Password changed successfully", latestToastText());
        assertFalse(dialog.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Ending the session clears the local HashKey and removes hash_key from the server's user;
        // login is started.
        assertEquals("", UserPreference.getInstance(app).getData("HashKey"));
        assertNull(server.store.find("users", "user_name", "admin").get("hash_key"));
    }

    @Test
    public void theNewPasswordAndTheSessionKeyTravelInAFormBodyNotInTheUrl() throws Exception {
        // userResetPassword only builds a Retrofit call, and request() gives its OkHttp request
        // without running it.
        Request request = ApiClient.getClient2("fleet.geotrack.example").create(ApiInterface.class)
                .userResetPassword("resetpassword", "admin", "key42", "101", "1", "fleet456").request();
        assertEquals("POST", request.method());
        assertFalse(request.url().toString().contains("fleet456"));
        assertFalse(request.url().toString().contains("key42"));
        Buffer body = new Buffer();
        request.body().writeTo(body);
        // The body is form-encoded and lists the fields in the order the call passes them, with
        // the password and key only here.
        assertEquals("action=resetpassword&user_name=admin&hash_key=key42&user_id=101&data_format=1&password=fleet456", body.readUtf8());
    }
}
