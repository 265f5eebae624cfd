/*
 * Gives each subclass test a fresh in-process stub server and fresh app state. Before each test it
 * starts the server, publishes its URL as the geotrack.server system property, runs
 * StartApp.startProcess on the new Robolectric application and empties the UserPreference
 * singleton. After the test it stops the server, clears the property and restores the default time
 * zone. Tests call signIn to store a session, drive the screens, and use waitUntil to run the main
 * looper until the app has handled the server's answers. latestToastText reads the messages the
 * app shows.
 */
package app.georadius.geotrack;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.Login;
import geotrack.server.FleetServer;
import retrofit2.Response;

/** Starts the stub server in-process for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected FleetServer server;
    protected Application app;
    /**
     * Captured when JUnit creates the instance for a test, so a test that moves the default zone,
     * as ReportScreens.seedTripEndingNow does, gets it back in stopServer.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void startServer() throws Exception {
        server = FleetServer.start(0);
        System.setProperty("geotrack.server", server.url());
        app = RuntimeEnvironment.getApplication();
        // Must run before any activity is built, so that the manifest's content providers exist
        // and the sticky battery broadcast is held.
        StartApp.startProcess(app);
        // UserPreference keeps the first context it was given; each test has a new application.
        Field instance = UserPreference.class.getDeclaredField("yourPreference");
        instance.setAccessible(true);
        // The field is static, hence the null receiver; getInstance then builds the singleton
        // again from this test's application.
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("geotrack.server");
        TimeZone.setDefault(zone);
    }

    /** Signs in against the server and stores the session as LoginActivity stores it. */
    protected void signIn(String userName, String password) throws Exception {
        // Logs in through the API rather than the login screen; a non-success answer leaves body()
        // null, and the test fails here with a NullPointerException.
        Response<Login> response = ApiClient.getClient2("fleet.geotrack.example").create(ApiInterface.class)
                .doLogin("login", "1", userName, password, null).execute();
        Login.Data data = response.body().getData();
        UserPreference preference = UserPreference.getInstance(app);
        preference.saveData("HashKey", data.getHashKey());
        preference.saveData("UserId", data.getUserId());
        preference.saveData("MapDefaultLoc", data.getMapDefaultPosition());
        // CompanyId and DomainName are fixed values, not taken from the answer; DomainName matches
        // the host passed to getClient2.
        preference.saveData("CompanyId", "GT100");
        preference.saveData("UserName", data.getUserName());
        preference.saveData("UserNo", data.getPhone());
        preference.saveData("UserEmail", data.getEmail());
        preference.saveData("GroupId", data.getGroupId());
        preference.saveData("DomainName", "fleet.geotrack.example");
        preference.saveData("UserTypeId", data.getUserTypeId());
    }

    /** The text of the last toast, plain or CustomToast's. */
    protected static String latestToastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        // A toast without a custom view carries plain text; otherwise the text is read from the
        // messageTextView inside its view.
        if (toast.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        android.widget.TextView text = toast.getView().findViewById(R.id.messageTextView);
        return text == null ? null : text.getText().toString();
    }

    /** Runs the main looper until the condition holds (server answers arrive on it). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Fails after 20 seconds and quotes the latest toast, so a timeout shows what the app
            // last reported.
            assertTrue("timed out; last toast: " + latestToastText(), System.currentTimeMillis() < end);
            // Runs the tasks queued on the main looper, where the answers' callbacks are handled;
            // the sleep gives other threads time between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
