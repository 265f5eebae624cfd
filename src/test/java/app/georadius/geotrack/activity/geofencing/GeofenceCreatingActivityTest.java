package app.georadius.geotrack.activity.geofencing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import app.georadius.geotrack.AppTestBase;
import app.georadius.geotrack.R;

/**
 * Outlining a polygon: the map taps wait for the map (never ready here), so the points are put in
 * the list as the tap listener puts them; saving hands them to GeofenceMainActivity.
 */
public class GeofenceCreatingActivityTest extends AppTestBase {

    @Before
    public void grantLocation() {
        // The permission request would otherwise be the next started activity.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void saveHandsThePointsBackToTheForm() throws Exception {
        signIn("admin", "admin123");
        // The own position (GpsTracker) goes along with the points.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.9716);
        here.setLongitude(77.5946);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        // From the drawer, the screen offers only the "draw" entry, which opens this screen.
        GeofenceMainActivity start = Robolectric.buildActivity(GeofenceMainActivity.class).setup().get();
        assertEquals(View.GONE, start.findViewById(R.id.main_add_record_scroll).getVisibility());
        start.findViewById(R.id.geofenceLinearMap).performClick();
        Intent draw = shadowOf(start).getNextStartedActivity();
        assertEquals(GeofenceCreatingActivity.class.getName(), draw.getComponent().getClassName());

        GeofenceCreatingActivity activity = Robolectric.buildActivity(GeofenceCreatingActivity.class, draw).setup().get();
        activity.latLngList.add(new LatLng(12.97, 77.59));
        activity.latLngList.add(new LatLng(12.97, 77.60));
        activity.latLngList.add(new LatLng(12.96, 77.60));
        activity.findViewById(R.id.geofenceSaveBtnLinear).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeofenceMainActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<LatLng> points = next.getParcelableArrayListExtra("key");
        assertEquals(3, points.size());
        assertEquals(new LatLng(12.96, 77.60), points.get(2));
        assertEquals(12.9716, next.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(77.5946, next.getDoubleExtra("long", 0), 1e-9);
        assertTrue(activity.isFinishing());

        // The form opens with the polygon: the form and submit show, the "draw" entry hides.
        GeofenceMainActivity form = Robolectric.buildActivity(GeofenceMainActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.main_add_record_scroll).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.mainSubmitLinear).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.geofenceLinearMap).getVisibility());
    }

    @Test
    public void saveWithoutPointsIsRefused() throws Exception {
        signIn("admin", "admin123");
        GeofenceCreatingActivity activity = Robolectric.buildActivity(GeofenceCreatingActivity.class).setup().get();
        activity.findViewById(R.id.geofenceSaveBtnLinear).performClick();
        assertEquals("Please create Geofence first..", latestToastText());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
