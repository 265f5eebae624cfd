package app.georadius.geotrack.activity.geofencing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.georadius.geotrack.AppTestBase;

/**
 * Showing a geofence: the points load from the server; the drawing waits for the map (never ready
 * here), which draws them when it comes.
 */
public class ShowGeofenceActivityTest extends AppTestBase {

    private ShowGeofenceActivity open(String geofenceId) {
        Intent intent = new Intent(app, ShowGeofenceActivity.class).putExtra("geofencing_deviceId", geofenceId);
        return Robolectric.buildActivity(ShowGeofenceActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheGeofencesPointsInOrder() throws Exception {
        signIn("ravi", "ravi123");
        ShowGeofenceActivity activity = open("303");
        waitUntil(() -> !activity.latLngList.isEmpty());
        assertEquals(5, activity.latLngList.size());
        assertEquals(new LatLng(12.851, 77.654), activity.latLngList.get(0));
        assertEquals(new LatLng(12.845, 77.65), activity.latLngList.get(4));
        assertTrue(activity.polygon == null); // drawn once the map is ready
    }

    @Test
    public void anUnknownGeofenceShowsTheServersMessage() throws Exception {
        signIn("ravi", "ravi123");
        ShowGeofenceActivity activity = open("999");
        waitUntil(() -> "No geofence found".equals(latestToastText()));
        assertTrue(activity.latLngList.isEmpty());
    }
}
