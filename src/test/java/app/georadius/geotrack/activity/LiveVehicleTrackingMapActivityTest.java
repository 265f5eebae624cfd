package app.georadius.geotrack.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.georadius.geotrack.AppTestBase;

/**
 * Nothing in the app starts this screen; it is opened here with the extras the details screen takes.
 * All it shows waits for the map (the polls after the first one draw), so only the first poll runs.
 */
public class LiveVehicleTrackingMapActivityTest extends AppTestBase {

    private ActivityController<LiveVehicleTrackingMapActivity> controller;

    @After
    public void closeScreen() {
        // the screen leaves its poller running; the test ends it
        controller.get().activeThread = false;
        controller.pause().stop().destroy();
    }

    @Test
    public void itsFirstPollFetchesTheVehiclesLatestPosition() throws Exception {
        signIn("admin", "admin123");
        // each poll is an AsyncTask: they are held here
        List<Runnable> polls = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(polls::add);
        Intent intent = new Intent(app, LiveVehicleTrackingMapActivity.class)
                .putExtra("Latitude", "12.9").putExtra("Longitude", "77.6").putExtra("CarStatus", "0")
                .putExtra("RegistrationNo", "KA01AB1234").putExtra("DeviceId", "1001").putExtra("VehicleTypeId", "1");
        controller = Robolectric.buildActivity(LiveVehicleTrackingMapActivity.class, intent);
        LiveVehicleTrackingMapActivity activity = controller.setup().get();

        waitUntil(() -> !polls.isEmpty());
        polls.get(0).run();
        // what the marker and the trail are drawn from once the map is ready
        waitUntil(() -> activity.count == 1);
        assertEquals("12.92724", activity.latitude);
        assertEquals("77.60161", activity.longitude);
        assertEquals(2, (int) activity.status);
        assertEquals(252f, activity.bearing, 0f);
    }
}
