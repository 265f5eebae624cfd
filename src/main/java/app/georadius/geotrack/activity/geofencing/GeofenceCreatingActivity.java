/*
 * Lets the user draw a geofence polygon by tapping points on a Google map, then passes the points
 * on to GeofenceMainActivity. onCreate asks for the map, requests fine location and reads the
 * current position through GpsTracker. onMapReady centres on that position and adds each tap to
 * latLngList, which createPolygon draws as a polygon with a marker. The clear, undo and save
 * buttons all work on that shared list: clear empties it and the map, undo drops the newest point,
 * and save sends the list with the location and closes the screen.
 */
package app.georadius.geotrack.activity.geofencing;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.georadius.geotrack.R;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GeofenceCreatingActivity extends AppCompatActivity implements OnMapReadyCallback {

    SupportMapFragment mapFragment;
    GoogleMap mMap;
    UserPreference userPreference;
    private Context mContext;
    LatLng latLng;
    PolygonOptions polygonOptions;
    Polygon polygon;
    /**
     * Tapped vertices in tap order; the source of every polygon drawn and of the list sent on
     * save. It is created as an ArrayList, which the cast in the save handler relies on.
     */
    List<LatLng> latLngList;
    /**
     * Filled by getLocation. They stay 0.0 when no location could be read, and the camera then
     * opens at 0,0.
     */
    double latitude, longitude;
    LocationManager locationManager;
    Criteria criteria;
    String holderText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofence_creating);
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.geofencing_map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        mContext = GeofenceCreatingActivity.this;
        userPreference = new UserPreference(GeofenceCreatingActivity.this);
        latLngList = new ArrayList<>();
        Objects.requireNonNull(getSupportActionBar()).hide();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);// Creating an empty criteria object
        criteria = new Criteria();
        holderText = locationManager.getBestProvider(criteria, false);
        final ImageView clear, undo, closeScreen;
        final LinearLayout letGo;
        clear = findViewById(R.id.clearButton1);
        undo = findViewById(R.id.clearPointButton1);
        letGo = findViewById(R.id.geofenceSaveBtnLinear);
        closeScreen = findViewById(R.id.close_screen_geofence);

        try {
            // Permission check
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The result of this request is not awaited: getLocation runs right after it.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getLocation();

        clear.setOnClickListener(view -> {

            // Wipes every marker, polygon and stored point, so the next tap starts a new shape.
            mMap.clear();
            latLngList.clear();

        });
        closeScreen.setOnClickListener(view -> {
            onBackPressed();
        });
        // Undo Button
        undo.setOnClickListener(view -> {
            // Undo works only with at least three points. With 3 points the third is removed and
            // the remaining 2 are redrawn; with 2 or fewer nothing changes. The map is cleared
            // first because createPolygon adds shapes rather than replacing them.
            if (latLngList.size() > 2) {
                mMap.clear();
                latLngList.remove(latLngList.size() - 1);
                createPolygon();
            }

            int value = latLngList.size();

        });

        letGo.setOnClickListener(view -> {
            // Only an empty list is refused; one or two points are still sent even though they
            // enclose no area.
            if (latLngList.size() == 0) {
                CustomToast.showToastMessage(mContext, "Please create Geofence first..");
            } else {
                Intent intent = new Intent(mContext, GeofenceMainActivity.class);
                // LatLng is Parcelable, so the list travels in the intent under the key key, with
                // the location under lat and long.
                intent.putParcelableArrayListExtra("key", (ArrayList<? extends Parcelable>) latLngList);
                intent.putExtra("lat", latitude);
                intent.putExtra("long", longitude);
                startActivity(intent);
                finish();
            }
        });


    }

    public void getLocation() {
        // When no location is available, latitude and longitude keep their previous values and
        // GpsTracker shows its settings prompt instead.
        GpsTracker gps = new GpsTracker(GeofenceCreatingActivity.this);

        // check if GPS enabled
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Zoom 14 around the position read in onCreate.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14f));
        mMap.setOnMapClickListener(point -> {

            // Each tap appends a vertex and draws a new polygon over the existing ones without
            // clearing the map. Earlier polygons and markers stay until clear or undo runs.
            latLngList.add(point);
            latLng = point;
            int size = latLngList.size();
            createPolygon();

        });


    }

    public void createPolygon() {

        MarkerOptions markerOptions = new MarkerOptions();
        polygonOptions = new PolygonOptions();
        // markerOptions.position is overwritten on each pass, so the one marker lands on the last
        // point in the list while every point goes into the polygon.
        for (LatLng i : latLngList) {
            markerOptions.position(i);
            polygonOptions.add(i);

        }
        Marker marker = mMap.addMarker(markerOptions);
        Objects.requireNonNull(marker).setIcon(bitmapDescriptorFromVector(mContext));

        polygonOptions.strokeWidth(7);
        polygonOptions.strokeColor(Color.RED);
        polygonOptions.fillColor(0x55E493ED);
        polygonOptions.strokeJointType(0);
        polygonOptions.geodesic(true);
        polygonOptions.strokePattern(null);
        polygon = mMap.addPolygon(polygonOptions);


    }

    private BitmapDescriptor bitmapDescriptorFromVector(Context context) {
        // Draws the drawable into an ARGB_8888 bitmap at its intrinsic size, because a marker icon
        // must be a bitmap. setBounds has to come first; otherwise the drawable draws into an
        // empty area.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.round_map_icon);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }


}
