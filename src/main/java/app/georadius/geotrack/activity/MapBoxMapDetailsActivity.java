/*
 * Shows one vehicle's reported position on a Mapbox map and lets the user switch between the map
 * and other vehicle screens from a row of icons. onCreate reads the position, status and
 * identifiers from the launching Intent and wires the icon clicks. It then asynchronously loads a
 * style, adds a raster tile overlay, centres the camera and places a marker whose look depends on
 * the status. Every icon handler that reacts follows one rule: the chosen icon is tinted blue and
 * the rest dark gray, and the route and report icons hide the MapView and swap a fragment into
 * fragment_view. The Activity's start, resume, pause, stop, low-memory, destroy and save-state
 * callbacks are forwarded to the MapView.
 */
package app.georadius.geotrack.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.georadius.geotrack.R;
import app.georadius.geotrack.fragment.MapBoxRouteFragment;
import app.georadius.geotrack.fragment.TripReportFragment;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerView;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.mapboxsdk.style.sources.TileSet;

import java.util.Objects;

public class MapBoxMapDetailsActivity extends AppCompatActivity {

    /**
     * Both come from Intent extras; registrationNo becomes the marker title in addVhicalposition.
     */
    String deviceTag, registrationNo;
    MarkerView markerView;
    /**
     * Assigned only inside the style-loaded callback, so it is null until the style has finished
     * loading.
     */
    MapboxMap mapBox;
    /**
     * Created in the style-loaded callback and bound to this MapView and map; the status markers
     * are added through it.
     */
    MarkerViewManager markerViewManager;
    MapView mapViewDetails;
    FrameLayout fragment_view;
    ImageView moniterImageView, notificationImageView, routeImageView, reportImageView;
    /**
     * The coordinates stay as the Intent's strings and are parsed with Double.parseDouble at each
     * use, so a missing or non-numeric value fails only once the map is ready.
     */
    String voiceNo, deviceId, deviceSerial, latitude, longitude, vehicleTypeId;
    /**
     * Vehicle state code from the CarStatus extra; 0, 1, 2 and 4 each choose a marker look, and
     * any other value gets no marker.
     */
    int status;
    ImageView map_locationImageView;
    RasterLayer layer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mapbox must be initialised with the access token before the layout holding the MapView
        // is inflated, so this stays ahead of setContentView.
        Mapbox.getInstance(getApplicationContext(), getString(R.string.access_token));

        setContentView(R.layout.activity_map_details);
        // requireNonNull throws if the theme provides no action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();
        // latitude and longitude
        latitude = getIntent().getStringExtra("Latitude");
        longitude = getIntent().getStringExtra("Longitude");
        // Integer.parseInt throws NumberFormatException when the extra is missing or not an
        // integer, which ends onCreate here.
        status = Integer.parseInt(getIntent().getStringExtra("CarStatus"));
        registrationNo = getIntent().getStringExtra("RegistrationNo");
        deviceId = getIntent().getStringExtra("DeviceId");
        voiceNo = getIntent().getStringExtra("VoiceNo");
        deviceSerial = getIntent().getStringExtra("DeviceSerial");
        deviceTag = getIntent().getStringExtra("DeviceTag");

        mapViewDetails = findViewById(R.id.mapView);
        fragment_view = findViewById(R.id.fragment_view);

        // Icon
        moniterImageView = findViewById(R.id.moniterImageView);
        notificationImageView = findViewById(R.id.notificationImageView);
        routeImageView = findViewById(R.id.routeImageView);
        reportImageView = findViewById(R.id.reportImageView);
        map_locationImageView = findViewById(R.id.map_locationImageView);


        // The map icon starts as the highlighted one.
        map_locationImageView.setColorFilter(getApplicationContext().getResources().getColor(R.color.blue));

        // Shows the map again and moves the highlight to this icon; whatever fragment is in
        // fragment_view is left as it is.
        map_locationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapViewDetails.setVisibility(View.VISIBLE);
                map_locationImageView.setColorFilter(getApplicationContext().getResources().getColor(R.color.blue));
                moniterImageView.setColorFilter(getApplicationContext().getResources().getColor(R.color.dark_gray2));
                notificationImageView.setColorFilter(getApplicationContext().getResources().getColor(R.color.dark_gray2));
                routeImageView.setColorFilter(getApplicationContext().getResources().getColor(R.color.dark_gray2));
                reportImageView.setColorFilter(getApplicationContext().getResources().getColor(R.color.dark_gray2));
            }
        });
        // Hides the map and moves the highlight to this icon, but loads no fragment.
        moniterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                map_locationImageView.setColorFilter(getApplicationContext().getResources().getColor(R.color.dark_gray2));
                moniterImageView.setColorFilter(getApplicationContext().getResources().getColor(R.color.blue));
                notificationImageView.setColorFilter(getApplicationContext().getResources().getColor(R.color.dark_gray2));
                routeImageView.setColorFilter(getApplicationContext().getResources().getColor(R.color.dark_gray2));
                reportImageView.setColorFilter(getApplicationContext().getResources().getColor(R.color.dark_gray2));


                mapViewDetails.setVisibility(View.GONE);
            }
        });

        // Tapping this icon changes neither the tints nor the visible screen.
        notificationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        routeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                map_locationImageView.setColorFilter(getApplicationContext().getResources().getColor(R.color.dark_gray2));
                moniterImageView.setColorFilter(getApplicationContext().getResources().getColor(R.color.dark_gray2));
                notificationImageView.setColorFilter(getApplicationContext().getResources().getColor(R.color.dark_gray2));
                routeImageView.setColorFilter(getApplicationContext().getResources().getColor(R.color.blue));
                reportImageView.setColorFilter(getApplicationContext().getResources().getColor(R.color.dark_gray2));

                mapViewDetails.setVisibility(View.GONE);
                // The fragment gets the device id from the Intent; replace removes whatever
                // fragment_view held before, so repeated taps do not stack fragments.
                MapBoxRouteFragment mapBoxRouteFragment = new MapBoxRouteFragment(deviceId);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_view, mapBoxRouteFragment);
                // commit only schedules the transaction; the swap happens on a later pass of the
                // main thread.
                fragmentTransaction.commit();
            }
        });

        reportImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                map_locationImageView.setColorFilter(getApplicationContext().getResources().getColor(R.color.dark_gray2));
                moniterImageView.setColorFilter(getApplicationContext().getResources().getColor(R.color.dark_gray2));
                notificationImageView.setColorFilter(getApplicationContext().getResources().getColor(R.color.dark_gray2));
                routeImageView.setColorFilter(getApplicationContext().getResources().getColor(R.color.dark_gray2));
                reportImageView.setColorFilter(getApplicationContext().getResources().getColor(R.color.blue));

                mapViewDetails.setVisibility(View.GONE);
                // Same swap as the route icon, with the trip report for this device id.
                TripReportFragment tripReportFragment = new TripReportFragment(deviceId);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_view, tripReportFragment);
                fragmentTransaction.commit();

            }
        });


        // The MapView must receive onCreate with the saved state before getMapAsync or any other
        // lifecycle call.
        mapViewDetails.onCreate(savedInstanceState);
        mapViewDetails.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(@NonNull MapboxMap mapboxMap) {

                // Sources and layers can only be added once the style is loaded, so all map setup
                // happens inside this callback.
                mapboxMap.setStyle("mapbox://styles/mapbox/outdoors-v11", new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(@NonNull Style style) {
                        // The raster source uses 256-pixel tiles from a {z}/{x}/{y} template; the
                        // layer below refers to it by the id "source", so both ids must match.
                        style.addSource(new RasterSource(
                                "source",
                                new TileSet("geotrack", "http://10.1.30.196/osm_tiles/{z}/{x}/{y}" + ".png")
                                , 256

                        ));
                        MapBoxMapDetailsActivity.this.layer = new RasterLayer("web-map-layer", "source");
                        // The layer is added after the style's own layers, so the tiles draw on
                        // top of them.
                        Objects.requireNonNull(mapboxMap.getStyle()).addLayer(layer);

                        mapBox = mapboxMap;
                        markerViewManager = new MarkerViewManager(mapViewDetails, mapboxMap);
                        // Centres on the vehicle at zoom 12; addVhicalposition uses zoom 10
                        // instead.
                        mapboxMap.animateCamera(CameraUpdateFactory
                                .newLatLngZoom(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), 12));

                        // Picks the marker layout by status, e.g. status 1 inflates the yellow
                        // layout; the view is inflated with no parent because MarkerViewManager
                        // places it over the map.
                        if (status == 0){
                            View view = LayoutInflater.from(MapBoxMapDetailsActivity.this)
                                    .inflate(R.layout.marker_red_icon_layout, null);
                            markerView = new com.mapbox.mapboxsdk.plugins.markerview.MarkerView(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), view);
                            markerViewManager.addMarker(markerView);
                        }else if (status == 1){
                            View view = LayoutInflater.from(MapBoxMapDetailsActivity.this)
                                    .inflate(R.layout.marker_yellow_icon_layout, null);
                            markerView = new com.mapbox.mapboxsdk.plugins.markerview.MarkerView(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), view);
                            markerViewManager.addMarker(markerView);
                        }else if (status == 2){
                            View view = LayoutInflater.from(MapBoxMapDetailsActivity.this)
                                    .inflate(R.layout.marker_green_icon_layout, null);
                            markerView = new com.mapbox.mapboxsdk.plugins.markerview.MarkerView(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), view);
                            markerViewManager.addMarker(markerView);
                        }else if (status == 4){
                            View view = LayoutInflater.from(MapBoxMapDetailsActivity.this)
                                    .inflate(R.layout.marker_icon_layout, null);
                            markerView = new com.mapbox.mapboxsdk.plugins.markerview.MarkerView(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), view);
                            markerViewManager.addMarker(markerView);
                        }



                    }
                });

            }
        });


    }

    /**
     * Moves the camera to the vehicle at zoom 10 and adds a classic annotation marker with a car
     * icon picked by status, titled with registrationNo. It needs mapBox, so it only works after
     * the style-loaded callback has run.
     */
    private void addVhicalposition() {
        LatLng latLng = new LatLng();
        latLng.setLatitude(Double.parseDouble(latitude));
        latLng.setLongitude(Double.parseDouble(longitude));
        com.mapbox.mapboxsdk.annotations.IconFactory iconFactory = IconFactory.getInstance(getApplicationContext());
        ContextCompat.getDrawable(getApplicationContext(), R.drawable.car_4);
        Icon carIcon4 = iconFactory.fromResource(R.drawable.car_4);
        Icon carIcon0 = iconFactory.fromResource(R.drawable.car_0);
        Icon carIcon2 = iconFactory.fromResource(R.drawable.car_2);
        Icon carIconYellow = iconFactory.fromResource(R.drawable.yellow_car);
        // Animate camera to the vehicle location

        mapBox.animateCamera(CameraUpdateFactory
                .newLatLngZoom(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), 10));

        // Icon mapping: 0 uses car_0, 1 yellow_car, 2 car_2 and 4 car_4; any other status adds no
        // marker.
        if (status == 0) {
            mapBox.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(carIcon0)
                    .title(registrationNo));
        } else if (status == 1) {
            mapBox.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(carIconYellow)
                    .title(registrationNo));
        } else if (status == 2) {
            mapBox.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(carIcon2)
                    .title(registrationNo));
        } else if (status == 4) {
            mapBox.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(carIcon4)
                    .title(registrationNo));
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The MapView does not observe the Activity itself, so each lifecycle step is passed on by
        // hand.
        mapViewDetails.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapViewDetails.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapViewDetails.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapViewDetails.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapViewDetails.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the MapView release its map resources when the Activity is destroyed.
        mapViewDetails.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the map's state in the bundle so the mapViewDetails.onCreate call in onCreate can
        // restore it.
        mapViewDetails.onSaveInstanceState(outState);
    }

}
