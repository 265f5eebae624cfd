/*
 * Shows one tracked vehicle live on a Google map, and hosts tabs for that vehicle's alerts, route
 * history, trips and details editing, all driven by intent extras and the stored user session.
 * While the live tab is active, a background loop posts a tick to the main thread, first after 100
 * ms and then about every 5 seconds. When online, each tick requests the vehicle's track data,
 * which feeds the marker, the trail polyline, the sensor icons and the bottom-sheet fields, and
 * its extra data, which feeds the distance and place text. The network callbacks, click handlers
 * and map drawing share fields such as latitude, longitude, status, coordinateList and count, and
 * any code touching mMap depends on onMapReady having run first. Floating buttons open the parking
 * and relay screens, toggle the traffic and satellite layers, and share either a timed link or a
 * plain map link to the position.
 */
package app.georadius.geotrack.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.geofencing.GpsTracker;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CarMoveAnimation;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.DateUtil;
import app.georadius.geotrack.common.InternetConnection;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.LiveLocation;
import app.georadius.geotrack.dao_class.LiveLocationDatum;
import app.georadius.geotrack.dao_class.LiveTracking;
import app.georadius.geotrack.dao_class.LogOut;
import app.georadius.geotrack.dao_class.PermissionDatum;
import app.georadius.geotrack.dao_class.ShareLink;
import app.georadius.geotrack.dao_class.VehicleLiveData;
import app.georadius.geotrack.fragment.AlertNotificationFragment;
import app.georadius.geotrack.fragment.GooglePolyLineFragment;
import app.georadius.geotrack.fragment.TripReportFragment;
import app.georadius.geotrack.fragment.UpdateVehicleFragment;
import app.georadius.geotrack.testing.ParkingOnOffActivityPopup;
import app.georadius.geotrack.testing.RelayOnOffActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.ButtCap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.reflect.TypeToken;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the map-ready callback and as the location listener for the phone's own position, so
 * both mMap and the green current-position marker are owned here. onCreate wires every view and
 * listener, onResume starts the polling loop, and onPause lets it end.
 */
@SuppressWarnings("ALL")
public class GoogleMapDetailsActivity extends AppCompatActivity implements OnMapReadyCallback, LocationListener {

    /**
     * Container that each non-map tab fills with its own fragment through replace, while the map
     * layout and bottom sheet are hidden.
     */
    FrameLayout fragment_view;
    private GoogleMap mMap;
    /**
     * Coordinates are held as text, first from the intent and then from each track response that
     * carries both values. updateMapZoom, onMapReady and the marker code parse them with
     * Double.parseDouble, so they must always stay numeric strings.
     */
    String latitude, longitude, registrationNo, lastUpdateTime, parkingValue, holderText;
    /**
     * status starts from the "CarStatus" extra and is overwritten by every successful track
     * response. Values 0, 1, 2 and 4 choose the marker icon set and whether the marker animates,
     * and only 0 or 4 lets the parking screen open. parking_status stays null until the first
     * successful track response arrives.
     */
    Integer status, parking_status;
    /**
     * The single vehicle marker. Each status branch removes it before adding a replacement, so at
     * most one vehicle marker is on the map at a time.
     */
    private Marker marker;

    String deviceId, voiceNo, deviceSerial, deviceTag, vehicleTypeId, place, deviceTokenId;
    public static final int PATTERN_DASH_LENGTH_PX = 7;
    public static final int PATTERN_GAP_LENGTH_PX = 0;
    public static final PatternItem DASH = new Dash(PATTERN_DASH_LENGTH_PX);
    public static final PatternItem GAP = new Gap(PATTERN_GAP_LENGTH_PX);
    /**
     * The pattern alternates a gap of 0 px with a dash of 7 px. Because the gaps have zero length,
     * the dashes touch, and the 12 px trail drawn by createPolyLine looks like a solid line.
     */
    public static final List<PatternItem> PATTERN_POLYGON_ALPHA = Arrays.asList(GAP, DASH);

    ImageView monitorImageView, notificationImageView, routeImageView, generater_right, generater_left, map_locationImageView, back_image_button, ignitionImageView, doorImageView, reportImageView, snowFakeImageView, dragImageViewUp, dragImageViewDown;
    FloatingActionButton share_fab, zoomIn, zoomOut;

    RelativeLayout google_map_layout, bottom_sheet;

    FloatingActionButton parking_fab, mobelige_fab, report_fab, map_view_fab,
            main_fab, share_location_fab, near_vehicle_fab;


    FloatingActionButton trafficFabView;
    TextView parkingTextView, locationShareTextView, mobilizeTextView, trafficTextView, satelliteTextView,
            shareTextView, nearVehicleTextView, hearderTextView, registrationNoTextView, speedTextView,
            distanceTextView, coordinateTextView, locationTextView, haltTextView, fuelTextView, temperatureTextView,
            odoMeterTextView, driverNameTextView, driverContactTextView;

    LinearLayout header_linear_layout;

    AVLoadingIndicatorView avi_progress;
    RelativeLayout vehicleEditLayout;
    LocationManager locationManager;

    private Animation fab_open, fab_close, fab_clock, fab_antiClock;
    /**
     * Created while the activity is being constructed on the main thread, so runnables that the
     * polling threads post here run on the UI thread, where views and mMap may safely be touched.
     */
    Handler mHandler = new Handler();
    /**
     * Sleep in milliseconds before each poll tick. It starts at 100 so live data appears almost at
     * once, and the first tick sets it to 5000 for every tick after that.
     */
    int interval = 100;
    /**
     * activeThread is checked by the polling loop both before it sleeps and again inside the
     * posted runnable. Setting it false (onPause, a non-map tab, an empty UserId) ends the loop
     * after at most one more sleep. removeLine becomes true once createPolyLine draws a line, and
     * getPolyData redraws only while it is false; nothing in this class sets it back to false.
     */
    Boolean activeThread = true, removeLine = false;
    /**
     * Gathers every vehicle from every track response, in arrival order. This class never clears
     * it.
     */
    List<VehicleLiveData> liveDataList;
    List<LiveLocationDatum> liveLocationDataList;
    /**
     * Index into liveDataList that each successful track response reads and then advances by one.
     * Because addAll appends every vehicle in a response, get(count) is the newest entry only when
     * each response holds exactly one vehicle. For example, after three one-vehicle responses the
     * list holds 3 items, and the third response read index 2.
     */
    int count = 0;
    /**
     * Keeps getPolyData loops running. It becomes true on the first animated (status 2) update.
     */
    Boolean checkPoly = false;


    /**
     * Latest heading parsed from the track response's direction field. It rotates the vehicle
     * marker and is also the camera bearing in updateMapZoom.
     */
    float bearing = 0;
    /**
     * validity_date is the expiry sent with the share-link request. It holds the "yyyy-MM-dd
     * HH:mm:ss" text from DateUtil or getNextDateTime, or the unpadded text built by the pickers.
     * date_time holds the picked day until the time picker completes it. The driver fields start
     * empty and are handed to UpdateVehicleFragment.
     */
    String date_time, validity_date, sensor_layout, driverPhone = "", driverName = "", driverId = "";
    DateUtil dateUtil;
    Dialog dialog;
    int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * True means the traffic layer is currently off, so the next press of the traffic button turns
     * it on.
     */
    Boolean checkTraffic = true;
    /**
     * Formats coordinates with exactly six decimals, so 77.5946 becomes "77.594600". Because the
     * integer part is "#", a value below 1 such as 0.5 prints as ".500000".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.000000");
    SupportMapFragment mapFragment;
    /**
     * Null until checkConnection first runs. main_fab unboxes it, so the checkConnection call in
     * onCreate must stay ahead of any click.
     */
    Boolean checkInterNet;
    /**
     * Starts at 15.5 and moves one step per zoom-button press, staying within 4.5 to 19.5 (traced
     * at the zoom buttons). updateMapZoom uses it, and it is also passed to the car animation.
     */
    float zoomLevel = 15.5f;

    Location location;
    /**
     * True means the normal map is shown, so the next press switches to satellite.
     */
    Boolean checkSatellite = true;
    /**
     * Value passed to CarMoveAnimation for each status 2 move.
     */
    int duration = 1200;
    /**
     * Underline bars under the five tabs, of which exactly one gets colorPrimaryDark. view1 is
     * live, view2 is history, view3 is alerts, view4 is trips and view5 is vehicle update.
     */
    View view1, view2, view3, view4, view5;
    UserPreference userPreference;
    /**
     * One LatLng per track response that carries both latitude and longitude. The last two entries
     * are the start and end points of the status 2 animation, and createPolyLine draws all of
     * them.
     */
    ArrayList<LatLng> coordinateList;
    /**
     * Green marker for the phone's own position. It is removed before each replacement so only one
     * exists.
     */
    Marker mCurrLocationMarker;
    double latitudeCurrent, longitudeCurrent;

    Polyline polyline;
    BottomSheetBehavior sheetBehavior;
    Context mContext;
    /**
     * An empty Criteria lets getBestProvider choose among all providers. Passing false there
     * allows disabled providers too; the chosen name goes into holderText, which is null when no
     * provider exists.
     */
    Criteria criteria;

    /**
     * Incremented once for every successful track response that reaches the display step.
     */
    private int mapZoomCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Keeps the display awake while this screen is in front, so the live view keeps updating
        // without the screen locking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        (Objects.requireNonNull(getSupportActionBar())).hide();
        // Asks for fine location before the first currentLocation call. The answer arrives in
        // onRequestPermissionsResult with request code 1.
        enableRuntimePermission();
        dateUtil = new DateUtil();
        mContext = this;

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        criteria = new Criteria();
        // currentLocation reads and registers with this provider name. When it is null,
        // currentLocation asks for permission again instead of reading any location.
        holderText = locationManager.getBestProvider(criteria, false);
        // Gives checkInterNet a value before any click or poll tick reads it.
        checkConnection();
        userPreference = new UserPreference(this);

        // The token arrives asynchronously and is null on failure. logOutAccount below can run
        // before this listener fires, and in that case the logout request sends a null token.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> deviceTokenId = task.isSuccessful() ? task.getResult() : null);

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.track_map);
        // The map arrives later in onMapReady, and mMap stays null until then. The traffic button,
        // the satellite button and updateMapZoom all need the map to be ready.
        mapFragment.getMapAsync(this);

        // The caller supplies every extra as a string. Latitude and longitude must parse as
        // doubles, because onMapReady centres the camera on them before any track response
        // arrives.
        latitude = getIntent().getStringExtra("Latitude");
        longitude = getIntent().getStringExtra("Longitude");
        // Integer.valueOf throws NumberFormatException when "CarStatus" is missing or is not a
        // whole number, so callers must always pass numeric text.
        status = Integer.valueOf(getIntent().getStringExtra("CarStatus"));
        registrationNo = getIntent().getStringExtra("RegistrationNo");
        deviceId = getIntent().getStringExtra("DeviceId");
        voiceNo = getIntent().getStringExtra("VoiceNo");
        deviceSerial = getIntent().getStringExtra("DeviceSerial");
        deviceTag = getIntent().getStringExtra("DeviceTag");
        vehicleTypeId = getIntent().getStringExtra("VehicleTypeId");
        parkingValue = getIntent().getStringExtra("ParkingStatus");
        place = getIntent().getStringExtra("CarLocation");

        fragment_view = findViewById(R.id.fragment_view);
        monitorImageView = findViewById(R.id.monitorImageView);
        map_view_fab = findViewById(R.id.map_view_fab);
        notificationImageView = findViewById(R.id.notificationImageView);
        routeImageView = findViewById(R.id.routeImageView);
        generater_right = findViewById(R.id.generater_right);
        generater_left = findViewById(R.id.generater_left);
        google_map_layout = findViewById(R.id.google_map_layout);
        map_locationImageView = findViewById(R.id.map_locationImageView);
        avi_progress = findViewById(R.id.avi_progress);

        ignitionImageView = findViewById(R.id.ignitionImageView);
        doorImageView = findViewById(R.id.doorImageView);
        zoomIn = findViewById(R.id.zoomIn);
        zoomOut = findViewById(R.id.zoomOut);
        snowFakeImageView = findViewById(R.id.snowFakeImageView);
        hearderTextView = findViewById(R.id.hearderTextView);
        reportImageView = findViewById(R.id.reportImageView);

        share_fab = findViewById(R.id.share_fab);
        parking_fab = findViewById(R.id.parking_fab);
        mobelige_fab = findViewById(R.id.mobelige_fab);
        map_view_fab = findViewById(R.id.map_view_fab);
        main_fab = findViewById(R.id.main_fab);
        share_location_fab = findViewById(R.id.share_location_fab);
        trafficFabView = findViewById(R.id.traffic_fab);
        near_vehicle_fab = findViewById(R.id.near_vehicle_fab);

        parkingTextView = findViewById(R.id.parkingTextView);
        locationShareTextView = findViewById(R.id.locationShareTextView);
        mobilizeTextView = findViewById(R.id.mobilizeTextView);
        trafficTextView = findViewById(R.id.trafficTextView);
        satelliteTextView = findViewById(R.id.satelliteTextView);
        shareTextView = findViewById(R.id.shareTextView);
        nearVehicleTextView = findViewById(R.id.nearVehicleTextView);
        ImageView closeImageView = findViewById(R.id.close_fragmentImageView);

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);

        back_image_button = findViewById(R.id.back_image_button);
        bottom_sheet = findViewById(R.id.bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        dragImageViewUp = findViewById(R.id.dragImageViewUp);
        dragImageViewDown = findViewById(R.id.dragImageViewDown);
        registrationNoTextView = findViewById(R.id.registrationNoTextView);
        speedTextView = findViewById(R.id.speedTextView);
        distanceTextView = findViewById(R.id.distanceTextView);
        coordinateTextView = findViewById(R.id.coordinateTextView);
        locationTextView = findViewById(R.id.locationTextView);
        vehicleEditLayout = findViewById(R.id.vehicleEditLayout);
        header_linear_layout = findViewById(R.id.header_linear_layout);
        haltTextView = findViewById(R.id.haltTextView);
        fuelTextView = findViewById(R.id.fuelTextView);
        temperatureTextView = findViewById(R.id.temperatureTextView);
        odoMeterTextView = findViewById(R.id.odoMeterTextView);
        driverNameTextView = findViewById(R.id.driverNameTextView);
        driverContactTextView = findViewById(R.id.driverContactTextView);

        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.close);
        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.open);
        fab_clock = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_clock);
        fab_antiClock = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_anticlock);

        // Default header: the tracking title, four equal tab weights and a hidden edit tab. The
        // permission loop below can widen this to five tabs.
        hearderTextView.setText(R.string.tracking_text);
        header_linear_layout.setWeightSum(4);
        vehicleEditLayout.setVisibility(View.GONE);

        Gson gson = new Gson();
        String PermissionData = userPreference.getData("PermissionData");
        // Gson yields null when the stored text holds no JSON. That case and an empty list both
        // take the logout branch.
        List<PermissionDatum> permissionDatumList = gson.fromJson(PermissionData, new TypeToken<List<PermissionDatum>>() {
        }.getType());
        if (permissionDatumList != null && permissionDatumList.size() > 0) {
            for (int i = 0; i < permissionDatumList.size(); i++) {
                String menuId = permissionDatumList.get(i).getMenuId();
                // Menu id "112" in the stored permission list reveals the vehicle edit tab and
                // raises the weight sum to 5, so all five tabs share the width. A repeated entry
                // simply applies the same two settings again.
                if (menuId.equals("112")) {
                    header_linear_layout.setWeightSum(5);
                    vehicleEditLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Having no stored permissions ends the session. logOutAccount clears the stored login
            // and opens LoginActivity once the server accepts.
            logOutAccount();
        }

        // Default expiry for a shared link. getNextDateTime and the pickers overwrite it when the
        // user picks a duration.
        validity_date = dateUtil.getTodayDate();

        liveDataList = new ArrayList<>();
        coordinateList = new ArrayList<>();

        // Toggles the speed-dial menu using isOpen. When closed, the labels appear, the child
        // buttons play the open animation and become clickable, and the main button turns
        // clockwise. When open, the reverse happens. While offline, the menu is left as it is and
        // a toast is shown.
        main_fab.setOnClickListener(v -> {
            if (checkInterNet) {
                if (isOpen) {
                    parkingTextView.setVisibility(View.INVISIBLE);
                    locationShareTextView.setVisibility(View.INVISIBLE);
                    mobilizeTextView.setVisibility(View.INVISIBLE);
                    trafficTextView.setVisibility(View.INVISIBLE);
                    satelliteTextView.setVisibility(View.INVISIBLE);
                    shareTextView.setVisibility(View.INVISIBLE);
                    // The near-vehicle label is set GONE in both branches, so this menu never
                    // shows it.
                    nearVehicleTextView.setVisibility(View.GONE);

                    map_view_fab.startAnimation(fab_close);
                    near_vehicle_fab.startAnimation(fab_close);
                    share_fab.startAnimation(fab_close);
                    mobelige_fab.startAnimation(fab_close);
                    trafficFabView.startAnimation(fab_close);
                    share_location_fab.startAnimation(fab_close);
                    parking_fab.startAnimation(fab_close);
                    main_fab.startAnimation(fab_antiClock);

                    mobelige_fab.setClickable(false);
                    share_fab.startAnimation(fab_close);
                    trafficFabView.setClickable(false);
                    trafficFabView.setClickable(false);
                    share_location_fab.setClickable(false);
                    near_vehicle_fab.setClickable(false);
                    parking_fab.setClickable(false);
                    isOpen = false;
                } else {
                    parkingTextView.setVisibility(View.VISIBLE);
                    locationShareTextView.setVisibility(View.VISIBLE);
                    mobilizeTextView.setVisibility(View.VISIBLE);
                    trafficTextView.setVisibility(View.VISIBLE);
                    satelliteTextView.setVisibility(View.VISIBLE);
                    shareTextView.setVisibility(View.VISIBLE);
                    nearVehicleTextView.setVisibility(View.GONE);

                    map_view_fab.startAnimation(fab_open);
                    share_fab.startAnimation(fab_open);
                    trafficFabView.startAnimation(fab_open);
                    mobelige_fab.startAnimation(fab_open);

                    share_location_fab.startAnimation(fab_open);
                    near_vehicle_fab.startAnimation(fab_open);
                    parking_fab.startAnimation(fab_open);
                    main_fab.startAnimation(fab_clock);

                    mobelige_fab.setClickable(true);
                    trafficFabView.setClickable(true);
                    mobelige_fab.setClickable(true);
                    near_vehicle_fab.setClickable(true);
                    share_location_fab.setClickable(true);
                    trafficFabView.setClickable(true);
                    parking_fab.setClickable(true);

                    isOpen = true;
                }
            } else {
                CustomToast.showToastMessage(GoogleMapDetailsActivity.this, getString(R.string.checkInternetConnection));
            }
        });

        // The parking screen opens only for status 0 or 4; any other status shows
        // parkingStatusText. parking_status is sent as text, which reads "null" before the first
        // successful track response.
        parking_fab.setOnClickListener(v -> {
            if (status == 0 || status == 4) {
                Intent intent = new Intent(mContext, ParkingOnOffActivityPopup.class);
                intent.putExtra("Latitude", latitude);
                intent.putExtra("Longitude", longitude);
                intent.putExtra("DeviceId", deviceId);
                intent.putExtra("RegistrationNo", registrationNo);
                intent.putExtra("ParkingStatus", String.valueOf(parking_status));
                intent.putExtra("CarLocation", place);
                startActivity(intent);
            } else {
                CustomToast.showToastMessage(GoogleMapDetailsActivity.this, getString(R.string.parkingStatusText));
            }
        });

        share_location_fab.setOnClickListener(v -> {
            try {
                // The "loc:" query pins the exact latitude and longitude, and the text in
                // parentheses becomes the pin label. If no app can handle the URL, the failure is
                // logged rather than stopping the screen.
                String uri = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude + " (" + "My Location" + ")";
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));
            } catch (Exception e) {
                Log.e("Error", "Value" + e);
            }
        });


        // The live tab brings back the map and bottom sheet, highlights view1 and restarts
        // polling. Each press of this tab starts a new loop thread through getVehicleData.
        map_locationImageView.setOnClickListener(v -> {
            hearderTextView.setText(R.string.tracking_text);
            google_map_layout.setVisibility(View.VISIBLE);
            bottom_sheet.setVisibility(View.VISIBLE);

            view1.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
            view2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
            view3.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
            view4.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
            view5.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));

            map_locationImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.live_icon));
            monitorImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.vehicle_icon_un));
            notificationImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bell_icon_un));
            routeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.history_icon_un));
            reportImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.trip_icon_un));
            activeThread = true;
            getVehicleData();
        });

        // Every non-map tab follows the same steps: set the header, move the highlight bar, swap
        // the icons, hide the map and sheet, replace fragment_view with the tab's fragment, and
        // set activeThread false so polling stops while the map is hidden. This tab also passes
        // the driver fields saved from the last track response, which are empty before the first
        // one.
        monitorImageView.setOnClickListener(v -> {
            hearderTextView.setText(R.string.update_vehicel);

            view1.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
            view2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
            view3.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
            view4.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
            view5.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));

            map_locationImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.live_icon_un));
            monitorImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.vehicle_icon));
            notificationImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bell_icon_un));
            routeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.history_icon_un));
            reportImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.trip_icon_un));
            google_map_layout.setVisibility(View.GONE);
            bottom_sheet.setVisibility(View.GONE);

            UpdateVehicleFragment vehicleFragment;
            vehicleFragment = new UpdateVehicleFragment(deviceId, voiceNo, deviceSerial, deviceTag, registrationNo, getApplicationContext(), vehicleTypeId, driverName, driverPhone, driverId);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_view, vehicleFragment);
            fragmentTransaction.commit();
            activeThread = false;
        });

        // The alerts tab highlights view3 and gives its fragment this activity and the deviceId.
        // Polling stops as with the other non-map tabs.
        notificationImageView.setOnClickListener(v -> {
            hearderTextView.setText(R.string.alerts);

            view1.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
            view2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
            view3.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
            view4.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
            view5.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));

            map_locationImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.live_icon_un));
            monitorImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.vehicle_icon_un));
            notificationImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bell_icon));
            routeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.history_icon_un));
            reportImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.trip_icon_un));

            google_map_layout.setVisibility(View.GONE);
            bottom_sheet.setVisibility(View.GONE);
            AlertNotificationFragment alertNotificationFragment;
            alertNotificationFragment = new AlertNotificationFragment(GoogleMapDetailsActivity.this, deviceId);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_view, alertNotificationFragment);
            fragmentTransaction.commit();
            activeThread = false;
        });

        // The history tab highlights view2 and hands its fragment the device id and vehicle type.
        // Polling stops while it is shown.
        routeImageView.setOnClickListener(v -> {
            hearderTextView.setText(R.string.mapHistory);


            view1.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
            view2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
            view3.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
            view4.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
            view5.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));

            map_locationImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.live_icon_un));
            monitorImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.vehicle_icon_un));
            notificationImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bell_icon_un));
            routeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.history_icon));
            reportImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.trip_icon_un));

            google_map_layout.setVisibility(View.GONE);
            bottom_sheet.setVisibility(View.GONE);

            GooglePolyLineFragment googlePolyLineFragment;
            googlePolyLineFragment = new GooglePolyLineFragment(deviceId, vehicleTypeId);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_view, googlePolyLineFragment);
            fragmentTransaction.commit();
            activeThread = false;

        });

        // The trips tab highlights view4 and builds its fragment from the device id alone. Polling
        // stops while it is shown.
        reportImageView.setOnClickListener(v -> {
            hearderTextView.setText(R.string.trips);

            view1.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
            view2.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
            view3.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
            view4.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
            view5.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));

            map_locationImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.live_icon_un));
            monitorImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.vehicle_icon_un));
            notificationImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bell_icon_un));
            routeImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.history_icon_un));
            reportImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.trip_icon));

            google_map_layout.setVisibility(View.GONE);
            bottom_sheet.setVisibility(View.GONE);
            TripReportFragment tripReportFragment;
            tripReportFragment = new TripReportFragment(deviceId);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_view, tripReportFragment);
            fragmentTransaction.commit();
            activeThread = false;
        });

        // Opens the dashboard and finishes this screen, so it does not stay on the back stack.
        back_image_button.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
            finish();
        });

        // Opens the dialog for sharing a timed live-location link.
        share_fab.setOnClickListener(v -> sharedLiveLocationDialog());

        // Needs mMap to be set. Each press flips the traffic layer, its icon and checkTraffic
        // together, so the three stay in step.
        trafficFabView.setOnClickListener(v -> {
            if (checkTraffic) {
                mMap.setTrafficEnabled(true);
                trafficFabView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.traffic_icon));
                checkTraffic = false;
            } else {
                mMap.setTrafficEnabled(false);
                trafficFabView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.traffic_off));
                checkTraffic = true;
            }
        });

        // Connectivity is checked fresh here rather than read from checkInterNet. ParkingStatus
        // goes out as an Integer extra here, while the parking screen receives it as text, so each
        // receiver must read the type it is given.
        mobelige_fab.setOnClickListener(v -> {
            if (InternetConnection.checkConnection(mContext)) {
                Intent intent = new Intent(mContext, RelayOnOffActivity.class);
                intent.putExtra("Latitude", latitude);
                intent.putExtra("Longitude", longitude);
                intent.putExtra("CarStatus", String.valueOf(status));
                intent.putExtra("RegistrationNo", registrationNo);
                intent.putExtra("VoiceNo", voiceNo);
                intent.putExtra("DeviceSerial", deviceSerial);
                intent.putExtra("DeviceTag", deviceTag);
                intent.putExtra("DeviceId", deviceId);
                intent.putExtra("VehicleTypeId", vehicleTypeId);
                intent.putExtra("ParkingStatus", parking_status);

                startActivity(intent);
            } else {
                CustomToast.showToastMessage(mContext, getString(R.string.errorText));
            }
        });

        // The close icon behaves like the system back action.
        closeImageView.setOnClickListener(v -> onBackPressed());
        // Triggers an immediate first fetch, so the sheet fills before the polling loop's first
        // tick. The marker part of that response only draws if the map is already ready.
        getVehicleLocation();
        //Buttons Clicks
        dragImageViewUp.setVisibility(View.VISIBLE);

        // Switches between satellite and normal map types. Both branches turn the traffic layer
        // off and reset checkTraffic to true, so the traffic button's icon and state match the map
        // after every switch.
        map_view_fab.setOnClickListener(view -> {
            if (checkSatellite) {
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                mMap.setTrafficEnabled(false);
                map_view_fab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_standard));
                trafficFabView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.traffic_off));
                checkTraffic = true;
                checkSatellite = false;
            } else {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mMap.setTrafficEnabled(false);
                trafficFabView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.traffic_off));
                map_view_fab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_satellite));
                checkTraffic = true;
                checkSatellite = true;
            }
        });

        // Both arrows run the same toggle: expand the sheet unless it is already expanded,
        // otherwise collapse it. The visible arrow is swapped so only one shows at a time.
        dragImageViewDown.setOnClickListener(v -> {
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                dragImageViewDown.setVisibility(View.VISIBLE);
                dragImageViewUp.setVisibility(View.GONE);
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                dragImageViewDown.setVisibility(View.GONE);
                dragImageViewUp.setVisibility(View.VISIBLE);
            }
        });
        dragImageViewUp.setOnClickListener(v -> {
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                dragImageViewDown.setVisibility(View.VISIBLE);
                dragImageViewUp.setVisibility(View.GONE);
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                dragImageViewDown.setVisibility(View.GONE);
                dragImageViewUp.setVisibility(View.VISIBLE);
            }
        });

        // Starting from 15.5, presses reach 16.5, 17.5, 18.5 and then 19.5. At 19.5 the test
        // against 19 fails, so 19.5 is the maximum. updateMapZoom still runs at the limit, which
        // re-centres the camera on the vehicle.
        zoomIn.setOnClickListener(view -> {
            if (zoomLevel < 19) {
                zoomLevel = zoomLevel + 1;
            }
            updateMapZoom();
        });

        // Starting from 15.5, presses step down to 5.5 and then 4.5. At 4.5 the test against 5
        // fails, so 4.5 is the minimum.
        zoomOut.setOnClickListener(view -> {
            if (zoomLevel > 5) {
                zoomLevel = zoomLevel - 1;
            }
            updateMapZoom();
        });

    }

    /**
     * Builds a new dialog on every call and stores it in the dialog field. Choosing a radio option
     * sets validity_date and checkSelectRadio, and the share button then calls shareUserData,
     * which sends that validity_date.
     */
    public void sharedLiveLocationDialog() {
        dialog = new Dialog(mContext, R.style.datepicker);
        dialog.setContentView(R.layout.live_share_location_layout_new);
        ImageView closeImageView = dialog.findViewById(R.id.closeImageView2);

        RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup2);
        TextView shareTextView = dialog.findViewById(R.id.shareTextVie2w);

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            checkSelectRadio = true;
            // radioId is the child's position inside the group, so the cases depend on the order
            // of the children in the layout. Positions 0 to 2 are preset durations, and 3 opens
            // the custom date and time pickers. checkSelectRadio becomes true for any choice,
            // including the custom one. If the pickers are cancelled, validity_date keeps its
            // earlier value.
            int radioId = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
            switch (radioId) {
                case 0:
                    // getNextDateTime compares these resource strings with "7days" and "24hrs",
                    // ignoring case. Text matching neither adds two hours.
                    getNextDateTime(mContext.getString(R.string.twoHr));
                    break;
                case 1:
                    getNextDateTime(mContext.getString(R.string.dayHrs));
                    break;
                case 2:
                    getNextDateTime(mContext.getString(R.string.sevenDay));
                    break;
                case 3:
                    datePicker();
                    break;
            }
        });

        shareTextView.setOnClickListener(view -> {
            // Sharing requires a duration chosen since the dialog opened or since the last
            // successful share, because checkSelectRadio is reset only on success.
            if (checkSelectRadio) {
                shareUserData();
            } else {
                CustomToast.showToastMessage(mContext, getString(R.string.setDuration));
            }
        });

        closeImageView.setOnClickListener(view ->
                dialog.dismiss());
        dialog.show();
    }

    /**
     * True after any duration choice in the share dialog, false after a successful share.
     */
    Boolean checkSelectRadio = false;

    /**
     * Requests a share link for this device using the stored credentials and validity_date. On
     * result 0, it opens a share chooser with the returned URL as plain text. The touch block set
     * here is cleared in every callback path, so any new path must clear it too, or the screen
     * stays untouchable.
     */
    private void shareUserData() {
        // block touches while the share link is being requested
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        Log.d("validity_date", "date" + validity_date);
        // A Retrofit client is built per call from the stored "DomainName". Retrofit delivers
        // enqueue callbacks on the Android main thread, so the callbacks may touch views and the
        // window.
        ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).
                getShareLink("temp_access", deviceId, "", "", "1", userPreference.getData("UserName"), userPreference.getData("HashKey"), validity_date).enqueue(new Callback<ShareLink>() {
            @Override
            public void onResponse(Call<ShareLink> call, @NonNull Response<ShareLink> response) {
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        // Resetting here forces a fresh duration choice before the next share.
                        checkSelectRadio = false;
                        String tempurl = response.body().getData().getTempurl();

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here is my location");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, tempurl);
                        startActivity(Intent.createChooser(shareIntent, "Share via"));
                    } else {
                        CustomToast.showToastMessage(GoogleMapDetailsActivity.this, response.body().getMessage());
                    }
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CustomToast.showResponseCodeToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<ShareLink> call, Throwable t) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                CustomToast.showToastMessage(GoogleMapDetailsActivity.this, getString(R.string.errorText));
            }
        });
    }

    /**
     * Resets validity_date to now, adds the chosen span and formats the result back. For example,
     * 10:30:00 plus two hours becomes 12:30:00, and 23:00:00 plus two hours becomes 01:00:00 on
     * the next day, because Calendar.add carries over.
     */
    private void getNextDateTime(String timeValue) {
        try {
            validity_date = dateUtil.getTodayDate();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Parsing depends on getTodayDate returning "yyyy-MM-dd HH:mm:ss". On a
            // ParseException, validity_date keeps the unshifted value assigned just above.
            Date d = sdf.parse(validity_date);

            Calendar c = Calendar.getInstance();
            c.setTime(d);
            if (timeValue.equalsIgnoreCase("7days")) {
                c.add(Calendar.DAY_OF_YEAR, 7);
            } else if (timeValue.equalsIgnoreCase("24hrs")) {
                c.add(Calendar.DAY_OF_YEAR, 1);
            } else {
                c.add(Calendar.HOUR_OF_DAY, 2);
            }
            validity_date = sdf.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates, so back follows the platform default.
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before the thread starts so the loop condition holds on entry. This runs
        // after onCreate and after returning from the parking, relay or share screens, whichever
        // tab is showing.
        activeThread = true;
        getVehicleData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The loop exits after its current sleep, and a runnable that is already posted re-checks
        // the flag and does nothing.
        activeThread = false;
    }

    /// functions

    private void getVehicleData() {
        // go to background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (activeThread) {
                    try {
                        // The first sleep lasts 100 ms, and later sleeps last 5000 ms once the
                        // first posted tick has run. Ticks are therefore roughly 5 seconds apart,
                        // plus the time taken to post.
                        Thread.sleep(interval);
                        mHandler.post(() -> {
                            // Re-checked on the main thread because the flag can turn false while
                            // the background thread sleeps.
                            if (activeThread) {
                                checkConnection();
                                if (checkInterNet) {
                                    getVehicleLocation();
                                    getLocationData();
                                }
                                // Set inside the first tick that runs, so only the very first wait
                                // is short.
                                interval = 5000;
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    /**
     * Posts the track request. Its handler refreshes the phone marker, appends the vehicle data
     * and coordinate, fills the sheet, sensor icons and parking colour, and then redraws the
     * marker according to status and vehicle type. The surrounding try covers only building and
     * enqueueing the request; the callbacks run later, outside it.
     */
    private void getVehicleLocation() {
        try {
            ApiInterface apiInterface;
            apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
            JsonObject jsonObject = new JsonObject();
            // The request body carries the "track" action, the device id, and the stored user name
            // and hash key.
            jsonObject.addProperty("action", "track");
            jsonObject.addProperty("device_id", deviceId);
            jsonObject.addProperty("user_name", userPreference.getData("UserName"));
            jsonObject.addProperty("hash_key", userPreference.getData("HashKey"));
            apiInterface.liveTrackingData(jsonObject).enqueue(new Callback<LiveTracking>() {
                @Override
                public void onResponse(Call<LiveTracking> call, @NonNull Response<LiveTracking> response) {
                    // Runs on every response, whatever its HTTP code. It refreshes the phone's
                    // marker and registers for location updates again.
                    currentLocation();
                    if (response.code() == 200) {
                        // Result 0 means success. Any other result shows the server's message and
                        // skips all drawing.
                        if (response.body().getResult() == 0) {
                            // Appends every vehicle in this response. The entry read below is at
                            // index count.
                            liveDataList.addAll(response.body().getData().getVehicles());
                            //get the location cordinates
                            if (liveDataList.get(count).getLat() != null) {
                                if (liveDataList.get(count).getLong() != null) {
                                    // Only readings with both coordinates extend coordinateList
                                    // and move latitude and longitude. Otherwise the previous
                                    // position stays in use for the marker and camera.
                                    coordinateList.add(new LatLng(Double.parseDouble(liveDataList.get(count).getLat()), Double.parseDouble(liveDataList.get(count).getLong())));
                                    longitude = liveDataList.get(count).getLong();
                                    latitude = liveDataList.get(count).getLat();
                                    Log.d("previousCordinate", coordinateList.toString());
                                }
                            }
                            // Counted on every successful response before the fields are shown.
                            mapZoomCount++;
                            //get the data from the api and map with cordinate data.
                            registrationNoTextView.setText(liveDataList.get(count).getRegistrationNo());
                            // The speed gets a "Kmph" suffix and goes through Html.fromHtml, so
                            // any markup from the server is rendered.
                            speedTextView.setText(Html.fromHtml(liveDataList.get(count).getSpeed() + "Kmph"));
                            // Reformats the raw coordinates through decimalFormat, so "12.9716" is
                            // shown as "12.971600".
                            coordinateTextView.setText(Html.fromHtml(decimalFormat.format(Double.valueOf(liveDataList.get(count).getLat())) + ", " + decimalFormat.format(Double.valueOf(liveDataList.get(count).getLong()))));
                            // Saved for the location line that getLocationData writes.
                            lastUpdateTime = liveDataList.get(count).getLastUpdate();

                            if (mapZoomCount < 1) {
                                updateMapZoom();
                            }

                            // The optional fields sit in one try, so a bad value is logged and the
                            // remaining optional fields are skipped. A view set GONE here is never
                            // made VISIBLE again in this class, so a field that is missing once
                            // stays hidden for the life of the screen.
                            try {
                                // The literal text "null" is treated like an empty status time.
                                if (!liveDataList.get(count).getStatusTime().equalsIgnoreCase("null") && !liveDataList.get(count).getStatusTime().equalsIgnoreCase("")) {
                                    haltTextView.setText(Html.fromHtml(liveDataList.get(count).getStatusTime()));
                                } else {
                                    haltTextView.setVisibility(View.GONE);
                                }

                                // Shown only when the fuel level is present and not "0". The
                                // displayed text comes from the separate fuel_to_show field.
                                if (liveDataList.get(count).getFuelLevel() != null && !liveDataList.get(count).getFuelLevel().equalsIgnoreCase("0")) {
                                    fuelTextView.setText(Html.fromHtml(liveDataList.get(count).getFuel_to_show()));
                                } else {
                                    fuelTextView.setVisibility(View.GONE);
                                }

                                if (liveDataList.get(count).getTemperature() != null && !liveDataList.get(count).getTemperature().equals("0")) {
                                    double temperature;
                                    // Raw readings above 6000 are shifted by subtracting 6553.3.
                                    // For example, 6540 becomes about −13.3, and double arithmetic
                                    // can add trailing fraction digits to the shown text. A
                                    // reading of 25 is shown as "25". Decimal text makes parseInt
                                    // throw, and the surrounding try catches it.
                                    if (Integer.parseInt(liveDataList.get(count).getTemperature()) > 6000) {
                                        double fuel = Integer.parseInt(liveDataList.get(count).getTemperature());
                                        temperature = fuel - 6553.3;
                                        String temperatureValue = String.valueOf(temperature);
                                        temperatureTextView.setText(Html.fromHtml(temperatureValue));
                                    } else {
                                        temperatureTextView.setText(Html.fromHtml(liveDataList.get(count).getTemperature()));
                                    }

                                } else {
                                    temperatureTextView.setVisibility(View.GONE);
                                }

                                // The odometer is hidden when absent or "0", and otherwise shown
                                // as sent.
                                if (liveDataList.get(count).getOdo() != null && !liveDataList.get(count).getOdo().equalsIgnoreCase("0")) {
                                    odoMeterTextView.setText(Html.fromHtml(liveDataList.get(count).getOdo()));
                                } else {
                                    odoMeterTextView.setVisibility(View.GONE);
                                }

                                // Driver name and mobile are each hidden when null or empty, and
                                // otherwise rendered through Html.fromHtml.
                                if (liveDataList.get(count).getDriverName() != null && !liveDataList.get(count).getDriverName().equals("")) {
                                    driverNameTextView.setText(Html.fromHtml(liveDataList.get(count).getDriverName()));
                                } else {
                                    driverNameTextView.setVisibility(View.GONE);
                                }

                                if (liveDataList.get(count).getDriverMobile() != null && !liveDataList.get(count).getDriverMobile().equals("")) {
                                    driverContactTextView.setText(Html.fromHtml(liveDataList.get(count).getDriverMobile()));
                                } else {
                                    driverContactTextView.setVisibility(View.GONE);
                                }

                            } catch (Exception e) {
                                Log.e("Error", "value" + e);
                            }

                            //set the ignition ON and OFF DATA
                            if (liveDataList.get(count).getIgnitionStatus().equalsIgnoreCase("1")) {
                                ignitionImageView.setImageDrawable(getResources().getDrawable(R.drawable.ignition_blue));
                            } else {
                                ignitionImageView.setImageDrawable(getResources().getDrawable(R.drawable.ignitiontrans));
                            }


                            // The layout is a comma-separated list. "g_left" shows the left
                            // generator in place of the door icon, and "g_right" shows the right
                            // generator in place of the snowflake. For example, "g_left,temp"
                            // shows the left generator, hides the door and leaves the right side
                            // alone. Absent entries do not hide a generator view here.
                            String sensor_layout = liveDataList.get(count).getSensorLayout();
                            String[] splitSensorLayouts = sensor_layout.split(",");

                            for (int i = 0; i < splitSensorLayouts.length; i++) {
                                boolean containLeft = Arrays.asList(splitSensorLayouts).contains("g_left");
                                boolean containRight = Arrays.asList(splitSensorLayouts).contains("g_right");
                                if (containLeft) {
                                    generater_left.setVisibility(View.VISIBLE);
                                    doorImageView.setVisibility(View.GONE);
                                }
                                if (containRight) {
                                    generater_right.setVisibility(View.VISIBLE);
                                    snowFakeImageView.setVisibility(View.GONE);
                                }
                            }

                            //get the sensorData/and map icon with sensor data
                            String sensorStatus = liveDataList.get(count).getSensorStatus();
                            // Sensor icons are left untouched when the status is "", "null" or
                            // "0".
                            if (!sensorStatus.equalsIgnoreCase("") && !sensorStatus.equalsIgnoreCase("null") && !sensorStatus.equalsIgnoreCase("0")) {
                                // Splitting on "" with limit -1 gives one string per character
                                // plus a kept trailing empty string, so index 7 is the eighth
                                // character and index 8 the ninth. For "000000010", index 7 is "1"
                                // (blue door, selected left generator) and index 8 is "0" (faded
                                // snowflake, unselected right generator). An eight-character
                                // status leaves index 8 empty, which changes nothing, and a
                                // shorter one throws ArrayIndexOutOfBoundsException.
                                String[] splitString = sensorStatus.split("", -1);
                                // The loop never uses i, so every pass applies the same two
                                // characters, and the end state equals a single pass.
                                for (int i = 0; i < splitString.length; i++) {
                                    if (splitString[8].equals("0")) {
                                        snowFakeImageView.setImageDrawable(getResources().getDrawable(R.drawable.snowflaketrans));
                                    }
                                    if (splitString[8].equals("1")) {
                                        snowFakeImageView.setImageDrawable(getResources().getDrawable(R.drawable.snowflake_blue));
                                    }
                                    if (splitString[7].equals("0")) {
                                        doorImageView.setImageDrawable(getResources().getDrawable(R.drawable.cardoortrans));
                                    }
                                    if (splitString[7].equals("1")) {
                                        doorImageView.setImageDrawable(getResources().getDrawable(R.drawable.cardoor_blue));
                                    }
                                    if (splitString[7].equals("0")) {
                                        generater_left.setImageDrawable(getResources().getDrawable(R.drawable.ic_gr_blue_un));
                                    }
                                    if (splitString[7].equals("1")) {
                                        generater_left.setImageDrawable(getResources().getDrawable(R.drawable.ic_gr_blue_selected));
                                    }
                                    if (splitString[8].equals("0")) {
                                        generater_right.setImageDrawable(getResources().getDrawable(R.drawable.ic_gl_brown_un));
                                    }
                                    if (splitString[8].equals("1")) {
                                        generater_right.setImageDrawable(getResources().getDrawable(R.drawable.ic_gl_blue_selected));
                                    }
                                }
                            }
                            //get the bearing
                            bearing = Float.parseFloat(liveDataList.get(count).getDirection());
                            LatLng currentLatLang = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

                            // Replaced by the server's value. It chooses the marker branch below
                            // and gates the parking button.
                            status = liveDataList.get(count).getDevice_status();
                            // The driver details are kept so the vehicle-update tab can prefill
                            // its fragment.
                            driverPhone = liveDataList.get(count).getDriverMobile();
                            driverName = liveDataList.get(count).getDriverName();
                            driverId = liveDataList.get(count).getDriverId();

                            // A parking value of 0 tints the parking button green, and any other
                            // value tints it red.
                            parking_status = Integer.valueOf(liveDataList.get(count).getParking());
                            parking_status = Integer.valueOf(liveDataList.get(count).getParking());
                            if (parking_status == 0) {
                                parking_fab.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.green_poly));
                            } else {
                                parking_fab.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.red));
                            }
                            /*
                             * this map dislay the vehicle_icon according to vehicle_status and vehicle_type.
                             * then map work on different animation .
                             * */


                            // The markers wait for the map; a response can come before onMapReady.
                            if (mMap != null) {
                            // Statuses 0, 1 and 4 each remove the old marker, redraw the trail and
                            // add a marker at latitude and longitude, rotated by bearing, with an
                            // icon chosen by vehicleTypeId. Types 1, 5 and any unlisted type use
                            // vector drawables rasterised by bitmapDescriptorFromVector, while the
                            // others use bitmap resources through fromResource. Status 0 uses the
                            // red and "_0" icon set.
                            if (status == 0) {
                                if (marker != null) {
                                    marker.remove();
                                }
                                createPolyLine();

                                if (vehicleTypeId.equalsIgnoreCase("1")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_red_svg)));
                                } else if (vehicleTypeId.equalsIgnoreCase("2")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_0)));
                                } else if (vehicleTypeId.equalsIgnoreCase("3")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_0)));
                                } else if (vehicleTypeId.equalsIgnoreCase("4")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.van_0)));
                                } else if (vehicleTypeId.equalsIgnoreCase("5")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(bitmapDescriptorFromVector(getApplicationContext(), R.drawable.pcrjeep_0)));
                                } else if (vehicleTypeId.equalsIgnoreCase("6")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_0)));
                                } else if (vehicleTypeId.equalsIgnoreCase("7")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.scooty_0)));
                                } else if (vehicleTypeId.equalsIgnoreCase("56")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.police_red)));
                                } else if (vehicleTypeId.equalsIgnoreCase("73")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.tractor_0)));
                                } else if (vehicleTypeId.equalsIgnoreCase("72")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_0)));
                                } else if (vehicleTypeId.equalsIgnoreCase("74")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.roadroller_0)));
                                } else if (vehicleTypeId.equalsIgnoreCase("75")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.mixer_0)));
                                } else {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_red_svg)));
                                }
                            } else if (status == 1) {
                                if (marker != null) {
                                    marker.remove();
                                }
                                createPolyLine();

                                if (vehicleTypeId.equalsIgnoreCase("1")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_yellow_car)));
                                } else if (vehicleTypeId.equalsIgnoreCase("2")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_1)));
                                } else if (vehicleTypeId.equalsIgnoreCase("3")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_1)));
                                } else if (vehicleTypeId.equalsIgnoreCase("4")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.van_1)));
                                } else if (vehicleTypeId.equalsIgnoreCase("5")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(bitmapDescriptorFromVector(getApplicationContext(), R.drawable.pcrjeep_1)));
                                } else if (vehicleTypeId.equalsIgnoreCase("6")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_1)));
                                } else if (vehicleTypeId.equalsIgnoreCase("7")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.scooty_1)));
                                } else if (vehicleTypeId.equalsIgnoreCase("56")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.police_yellow)));
                                } else if (vehicleTypeId.equalsIgnoreCase("73")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.tractor_1)));
                                } else if (vehicleTypeId.equalsIgnoreCase("72")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_1)));
                                } else if (vehicleTypeId.equalsIgnoreCase("74")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.roadroller_1)));
                                } else if (vehicleTypeId.equalsIgnoreCase("75")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.mixer_1)));
                                } else {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_yellow_car)));
                                }
                            } else if (status == 4) {

                                if (marker != null) {
                                    marker.remove();
                                }
                                createPolyLine();

                                if (vehicleTypeId.equalsIgnoreCase("1")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_black_car)));
                                } else if (vehicleTypeId.equalsIgnoreCase("2")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_4)));
                                } else if (vehicleTypeId.equalsIgnoreCase("3")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_4)));
                                } else if (vehicleTypeId.equalsIgnoreCase("4")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.van_4)));
                                } else if (vehicleTypeId.equalsIgnoreCase("5")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(bitmapDescriptorFromVector(getApplicationContext(), R.drawable.pcrjeep_4)));
                                } else if (vehicleTypeId.equalsIgnoreCase("6")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_4)));
                                } else if (vehicleTypeId.equalsIgnoreCase("7")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.scooty_4)));
                                } else if (vehicleTypeId.equalsIgnoreCase("56")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.police_black)));
                                } else if (vehicleTypeId.equalsIgnoreCase("73")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.tractor_4)));
                                } else if (vehicleTypeId.equalsIgnoreCase("72")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_4)));
                                } else if (vehicleTypeId.equalsIgnoreCase("74")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.roadroller_4)));
                                } else if (vehicleTypeId.equalsIgnoreCase("75")) {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.mixer_4)));
                                } else {
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .rotation(bearing)
                                            .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .icon(bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_black_car)));
                                }
                            }


                            // Status 2 removes the marker but does not redraw the polyline. A new
                            // marker is added only when count is above 1, and it relies on
                            // coordinateList holding at least two points; otherwise no vehicle
                            // marker is shown for this response. Types 1–7, 56 and unlisted types
                            // sit at the last coordinate as flat markers, while 72–75 use latitude
                            // and longitude without flat. A status other than 0, 1, 2 or 4 leaves
                            // the existing marker untouched.
                            if (status == 2) {
                                if (marker != null) {
                                    marker.remove();
                                }
                                if (count > 1) {
                                    if (vehicleTypeId.equalsIgnoreCase("1")) {
                                        marker = mMap.addMarker(new MarkerOptions()
                                                .rotation(bearing)
                                                .position(new LatLng(coordinateList.get(coordinateList.size() - 1).latitude, coordinateList.get(coordinateList.size() - 1).longitude)).flat(true)
                                                .icon(bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_green_car)));
                                    } else if (vehicleTypeId.equalsIgnoreCase("2")) {
                                        marker = mMap.addMarker(new MarkerOptions()
                                                .rotation(bearing)
                                                .position(new LatLng(coordinateList.get(coordinateList.size() - 1).latitude, coordinateList.get(coordinateList.size() - 1).longitude)).flat(true)
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_2)));
                                    } else if (vehicleTypeId.equalsIgnoreCase("3")) {
                                        marker = mMap.addMarker(new MarkerOptions()
                                                .rotation(bearing)
                                                .position(new LatLng(coordinateList.get(coordinateList.size() - 1).latitude, coordinateList.get(coordinateList.size() - 1).longitude)).flat(true)
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_2)));
                                    } else if (vehicleTypeId.equalsIgnoreCase("4")) {
                                        marker = mMap.addMarker(new MarkerOptions()
                                                .rotation(bearing)
                                                .position(new LatLng(coordinateList.get(coordinateList.size() - 1).latitude, coordinateList.get(coordinateList.size() - 1).longitude)).flat(true)
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.van_2)));
                                    } else if (vehicleTypeId.equalsIgnoreCase("5")) {
                                        marker = mMap.addMarker(new MarkerOptions()
                                                .rotation(bearing)
                                                .position(new LatLng(coordinateList.get(coordinateList.size() - 1).latitude, coordinateList.get(coordinateList.size() - 1).longitude)).flat(true)
                                                .icon(bitmapDescriptorFromVector(getApplicationContext(), R.drawable.pcr_jeep_green)));
                                    } else if (vehicleTypeId.equalsIgnoreCase("6")) {
                                        marker = mMap.addMarker(new MarkerOptions()
                                                .rotation(bearing)
                                                .position(new LatLng(coordinateList.get(coordinateList.size() - 1).latitude, coordinateList.get(coordinateList.size() - 1).longitude)).flat(true)
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_2)));
                                    } else if (vehicleTypeId.equalsIgnoreCase("7")) {
                                        marker = mMap.addMarker(new MarkerOptions()
                                                .rotation(bearing)
                                                .position(new LatLng(coordinateList.get(coordinateList.size() - 1).latitude, coordinateList.get(coordinateList.size() - 1).longitude)).flat(true)
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.scooty_2)));
                                    } else if (vehicleTypeId.equalsIgnoreCase("56")) {
                                        marker = mMap.addMarker(new MarkerOptions()
                                                .rotation(bearing)
                                                .position(new LatLng(coordinateList.get(coordinateList.size() - 1).latitude, coordinateList.get(coordinateList.size() - 1).longitude)).flat(true)
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.police_green)));
                                    } else if (vehicleTypeId.equalsIgnoreCase("73")) {
                                        marker = mMap.addMarker(new MarkerOptions()
                                                .rotation(bearing)
                                                .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.tractor_2)));
                                    } else if (vehicleTypeId.equalsIgnoreCase("72")) {
                                        marker = mMap.addMarker(new MarkerOptions()
                                                .rotation(bearing)
                                                .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_2)));
                                    } else if (vehicleTypeId.equalsIgnoreCase("74")) {
                                        marker = mMap.addMarker(new MarkerOptions()
                                                .rotation(bearing)
                                                .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.roadroller_2)));
                                    } else if (vehicleTypeId.equalsIgnoreCase("75")) {
                                        marker = mMap.addMarker(new MarkerOptions()
                                                .rotation(bearing)
                                                .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.mixer_2)));
                                    } else {
                                        marker = mMap.addMarker(new MarkerOptions()
                                                .rotation(bearing)
                                                .position(new LatLng(coordinateList.get(coordinateList.size() - 1).latitude, coordinateList.get(coordinateList.size() - 1).longitude)).flat(true)
                                                .icon(bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_green_car)));
                                    }
                                    Log.d("coordinatelist", coordinateList.toString());
                                    // Moves the new marker from the second-to-last to the last
                                    // stored coordinate, passing duration, bearing and zoomLevel.
                                    // Both callbacks only log.
                                    CarMoveAnimation.startcarAnimation(zoomLevel, marker, mMap, new LatLng(coordinateList.get(coordinateList.size() - 2).latitude, coordinateList.get(coordinateList.size() - 2).longitude), new LatLng(coordinateList.get(coordinateList.size() - 1).latitude, coordinateList.get(coordinateList.size() - 1).longitude), duration, bearing, new GoogleMap.CancelableCallback() {
                                        @Override
                                        public void onFinish() {
                                            Log.v("Done", "value");
                                        }

                                        @Override
                                        public void onCancel() {
                                            Log.v("Done", "value");
                                        }
                                    });
                                    // Starts the periodic trail redraw. Every status 2 update with
                                    // count above 1 starts another loop thread.
                                    checkPoly = true;
                                    getPolyData();
                                }
                            }
                            }

                            // count advances only after a result-0 response, so error responses
                            // never move the index.
                            avi_progress.setVisibility(View.GONE);
                            count++;
                        } else {
                            avi_progress.setVisibility(View.GONE);
                            CustomToast.showToastMessage(GoogleMapDetailsActivity.this, response.body().getMessage());
                        }
                    } else {
                        avi_progress.setVisibility(View.GONE);
                        CustomToast.showResponseCodeToast(GoogleMapDetailsActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<LiveTracking> call, Throwable t) {
                    // Only timeouts produce a message here. Other failures are silent, and the
                    // next poll tick tries again.
                    if (t instanceof SocketTimeoutException) {
                        avi_progress.setVisibility(View.GONE);
                        CustomToast.showToastMessage(GoogleMapDetailsActivity.this, "Socket Time out. Please try again.");
                        currentLocation();
                    }
                }
            });
        } catch (Exception e) {
            Log.d("GetError", "Type" + e);
        }
    }

    /**
     * Centres the camera on the vehicle's current latitude and longitude, facing bearing at
     * zoomLevel, over a 1000 ms animation. It requires mMap to be set and both coordinates to be
     * numeric.
     */
    private void updateMapZoom() {
        //set the zoom level
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))      // Sets the center of the map to the vehicle
                .bearing(bearing)                // Sets the orientation of the camera to the vehicle's direction
                .zoom(zoomLevel)
                .tilt(0)                   // Sets the tilt of the camera to 0 degrees
                .build();                   // Creates a CameraPosition from the builder
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 1000, null);
    }

    /**
     * Removes the previous trail first, so at most one exists. A new line is drawn from a copy of
     * coordinateList.
     */
    final void createPolyLine() {
        Canvas canvas = new Canvas();
        if (polyline != null) {
            polyline.remove();
        }
        // A line is drawn only with more than 3 points, that is from the fourth stored coordinate
        // on. Below that, the old line is removed and nothing replaces it.
        if (coordinateList.size() > 3) {
            PolylineOptions polylineOptions = new PolylineOptions();
            ArrayList<LatLng> latLngList = new ArrayList<>(coordinateList);
            polylineOptions.color(ContextCompat.getColor(getApplicationContext(), R.color.green_poly));
            polylineOptions.addAll(latLngList);
            polylineOptions.startCap(new ButtCap());
            polylineOptions.width(12f);
            polylineOptions.jointType(JointType.ROUND);
            polylineOptions.pattern(PATTERN_POLYGON_ALPHA);

            polyline = mMap.addPolyline(polylineOptions);
            // Once set, getPolyData stops calling this method.
            removeLine = true;
        }
    }

    /**
     * Stores the map and opens at zoom 15 on the intent position. The zoom buttons later work from
     * zoomLevel, which starts at 15.5.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), 15));
    }

    /**
     * The picker starts on today. Choosing a day stores unpadded "year-month-day" text, so month
     * index 2 and day 5 give "<year>-3-5", and then opens the time picker.
     */
    private void datePicker() {
        // DATE PICKER START
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme, (view2, year, monthOfYear, dayOfMonth) -> {
            date_time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            timePicker();

        }, mYear, mMonth, mDay);
        datePickerDialog.setTitle(Html.fromHtml("<b>VALID TILL:</b> "));
        datePickerDialog.show();
        // Setting the minimum to one second before now keeps today selectable while blocking
        // earlier days.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
    }

    //time pickers set
    private void timePicker() {
        // The dialog uses a 12-hour display (false), but the callback still receives hourOfDay
        // from 0 to 23.
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.MyDialogThemeTime,
                (view, hourOfDay, minute) -> {
                    mHour = hourOfDay;
                    mMinute = minute;
                    // Builds unpadded text, so 9:05 pm becomes date_time + " 21:5:00". This
                    // overwrites the expiry used by shareUserData.
                    validity_date = date_time + " " + hourOfDay + ":" + minute + ":00";
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    //get the .svg image resource
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId) {
        // Rasterises any drawable, vector ones included, at its intrinsic size for use as a marker
        // icon.
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);
        // Bounds must match the bitmap so that draw fills it.
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        // createBitmap throws IllegalArgumentException when the width or height is 0 or less, so a
        // drawable without an intrinsic size cannot be used here.
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    public void onLocationChanged(Location location) {
        // LocationManager calls this after currentLocation registers for updates (at least 5000 ms
        // and 100 m apart). The Location argument is not read; the coordinates come from a new
        // GpsTracker. mMap must already be set for the marker to be added.
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }
        GpsTracker gpsTracker = new GpsTracker(this);
        if (gpsTracker.canGetLocation()) {
            latitudeCurrent = gpsTracker.getLatitude();
            longitudeCurrent = gpsTracker.getLongitude();
            LatLng latLng = new LatLng(latitudeCurrent, longitudeCurrent);
            Log.d("currentLocation", String.valueOf(latLng));
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.title("Current Position");
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
            mCurrLocationMarker = mMap.addMarker(markerOptions);
        } else {
            gpsTracker.showSettingsAlert();
        }
    }


    /**
     * Kept empty because provider status changes need no action on this screen.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    //Run time permission.
    public void enableRuntimePermission() {

        // Requests fine location with code 1 only when the system reports that no rationale is
        // needed. That is the case on the first ask, after a permanent denial, or when the
        // permission is already granted. Otherwise nothing is requested and no rationale is shown.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches enableRuntimePermission. A denial or an empty result, such as a cancelled
        // prompt, shows a toast. A grant takes effect on the next currentLocation call.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this, getString(R.string.permissionText), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    public void currentLocation() {
        try {
            // Reading location needs a provider name. Without one, the method asks for permission
            // again instead.
            if (holderText != null) {
                // Returns silently when neither fine nor coarse location is granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if (locationManager != null) {
                    // The previous phone marker is removed before a new one is placed, so only one
                    // remains.
                    if (mCurrLocationMarker != null) {
                        mCurrLocationMarker.remove();
                    }
                }
                location = locationManager.getLastKnownLocation(holderText);
                // Registers this activity for updates at least 5000 ms and 100 m apart. Because
                // every track response calls this method, the registration is made again on each
                // response.
                locationManager.requestLocationUpdates(holderText, 5000, 100, this);
                GpsTracker gpsTracker = new GpsTracker(GoogleMapDetailsActivity.this);
                if (gpsTracker.canGetLocation()) {
                    latitudeCurrent = gpsTracker.getLatitude();
                    longitudeCurrent = gpsTracker.getLongitude();

                    LatLng latLng = new LatLng(latitudeCurrent, longitudeCurrent);
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    Log.d("currentLocation", String.valueOf(latLng));
                    markerOptions.title("Current Position");
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                    mCurrLocationMarker = mMap.addMarker(markerOptions);
                } else {
                    gpsTracker.showSettingsAlert();
                }

            } else {
                enableRuntimePermission();
            }
        } catch (Exception e) {
            // Any exception, such as mMap not yet set when addMarker runs, is logged and skipped.
            Log.e("Error", "value" + e);
        }
    }

    private void getPolyData() {
        // Wakes every 700 ms and posts a trail redraw, but only while checkPoly holds and
        // removeLine is false. Since createPolyLine sets removeLine only when it actually draws,
        // redraws continue until more than 3 coordinates exist. Nothing in this class sets
        // checkPoly back to false, so each started loop keeps waking.
        new Thread(() -> {
            while (checkPoly) {
                try {
                    Thread.sleep(700);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (checkPoly) {
                                if (!removeLine) {
                                    createPolyLine();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void logOutAccount() {
        // The spinner stays visible until the logout call answers or fails.
        avi_progress.setVisibility(View.VISIBLE);
        // Sends the stored UserId with the messaging token, which may still be null. Result 0
        // clears the session and opens LoginActivity, while any other outcome shows a toast and
        // stays on this screen.
        ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).doLogOut("logoutApp", userPreference.getData("UserId"), deviceTokenId).enqueue(new Callback<LogOut>() {
            @Override
            public void onResponse(Call<LogOut> call, Response<LogOut> response) {
                avi_progress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        // Only these session keys are removed, and other stored entries such as
                        // "PermissionData" remain.
                        userPreference.remove("UserId");
                        userPreference.remove("HashKey");
                        userPreference.remove("MapDefaultLoc");
                        userPreference.remove("DomainName");
                        userPreference.remove("UserName");
                        userPreference.remove("UserNo");
                        userPreference.remove("UserTypeId");
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        CustomToast.showToastMessage(GoogleMapDetailsActivity.this, response.body().getMessage());
                    }
                } else {
                    CustomToast.showResponseCodeToast(GoogleMapDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<LogOut> call, Throwable t) {
                avi_progress.setVisibility(View.GONE);
                CustomToast.showToastMessage(GoogleMapDetailsActivity.this, getString(R.string.errorText));
            }
        });
    }

    private void getLocationData() {
        // An empty stored UserId stops polling instead of sending a request.
        if (!userPreference.getData("UserId").equalsIgnoreCase("")) {
            ApiInterface apiInterface;
            apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
            JsonObject jsonObject = new JsonObject();
            // The "extra" action returns summary data for the device, and this method uses only
            // the first vehicle in it.
            jsonObject.addProperty("action", "extra");
            jsonObject.addProperty("user_name", userPreference.getData("UserName"));
            jsonObject.addProperty("hash_key", userPreference.getData("HashKey"));
            jsonObject.addProperty("device_id", deviceId);
            apiInterface.liveLocationData(jsonObject).enqueue(new Callback<LiveLocation>() {
                @Override
                public void onResponse(Call<LiveLocation> call, @NonNull Response<LiveLocation> response) {
                    avi_progress.setVisibility(View.GONE);
                    if (response.code() == 200) {
                        if (response.body().getResult() == 0) {
                            // Replaced on every successful response rather than appended.
                            liveLocationDataList = new ArrayList<>();
                            liveLocationDataList.addAll(response.body().getData().getVehicleData());
                            Log.d("locationdatalive", response.body().getData().getVehicleData().toString());
                            // Reading get(0) throws when the vehicle list is empty. Distance gets
                            // the kilometre suffix from resources.
                            distanceTextView.setText(Html.fromHtml("<b>" + getString(R.string.distancetext) + "</b> "
                                    + response.body().getData().getVehicleData().get(0).getTodayDistance() + getString(R.string.kmText)));
                            // The time appended comes from the track request sent in the same
                            // tick, which may not have answered yet. It can therefore be from the
                            // previous response, or "null" before the first one.
                            locationTextView.setText(Html.fromHtml("<b>" + getString(R.string.location) + "</b> "
                                    + response.body().getData().getVehicleData().get(0).getPlace() + "<b> On </b>"
                                    + lastUpdateTime));

                        } else {
                            CustomToast.showToastMessage(GoogleMapDetailsActivity.this, response.body().getMessage());
                        }
                    } else {
                        CustomToast.showResponseCodeToast(GoogleMapDetailsActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<LiveLocation> call, Throwable t) {
                    avi_progress.setVisibility(View.GONE);
                    CustomToast.showToastMessage(GoogleMapDetailsActivity.this, getString(R.string.errorText));
                }
            });
        } else {
            activeThread = false;
            // Thread.interrupted() clears and returns the interrupt flag of the calling thread,
            // the main thread here. The polling loop stops because activeThread is false.
            Thread.interrupted();
        }
    }

    /**
     * Speed-dial state. True means the child buttons and labels are showing.
     */
    Boolean isOpen = false;

    /**
     * Updates checkInterNet on every call. While offline, each call shows a toast, so during
     * polling the message repeats on every tick, about every 5 seconds.
     */
    public void checkConnection() {
        if (InternetConnection.checkConnection(getApplicationContext())) {
            checkInterNet = true;
        } else {
            checkInterNet = false;
            CustomToast.showToastMessage(GoogleMapDetailsActivity.this, getString(R.string.checkInternetConnection));
        }
    }

}
