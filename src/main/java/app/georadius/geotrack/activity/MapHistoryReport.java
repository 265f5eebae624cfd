/*
 * Shows a vehicle's recorded route for a chosen time range on a Google map, and can replay the
 * trip by moving a vehicle icon along it. onCreate wires the controls and starts loading the
 * vehicle list. Picking a vehicle in the dialog sets selectVehicleDeviceId, and submit then calls
 * getPolyLineCoordinates. Its response fills tripDatumList and coordinateList and draws markers
 * and coloured segments once the map is ready. The play button starts a chain in which
 * animateCarMove and animateCarTurn alternate through nextTurnAnimation and nextMoveAnimation,
 * sharing mIndexCurrentPoint, playCar and the speed fields. Playback reads googleMap, the two
 * lists and vehicleTypeId, all of which are set by a route load.
 */
package app.georadius.geotrack.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.VehicleSearchAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.callBack.OnDeviceSelectedListener;
import app.georadius.geotrack.callBack.OnSelectVehicleListener;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.DateUtil;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.ReturnJson;
import app.georadius.geotrack.dao_class.RouteData;
import app.georadius.geotrack.dao_class.TripDatum;
import app.georadius.geotrack.dao_class.VehicleListData;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for the vehicle search adapter, the speed spinner and the search box.
 * Only selectRenewLicenseDevice, onItemSelected and onQueryTextChange carry behaviour; the other
 * callbacks are empty or return false.
 */
public class MapHistoryReport extends AppCompatActivity implements OnSelectVehicleListener, AdapterView.OnItemSelectedListener, SearchView.OnQueryTextListener, OnDeviceSelectedListener {

    Spinner select_vehicle_spinner, alert_type_spinner;
    CheckBox selectAllVehicleCheckbox;
    EditText selectDistanceEditText;
    RecyclerView selectVehicleRecyclerView;
    TextView fromDateTimeTextView, toDateTimeTextView, no_reportTextView, customTextView, yesterdayTextView,
            todayTextView, vehicleTypeTextView, alertTypeTextView;
    ImageView back_image_button;
    DateUtil dateUtil;
    CardView submitButton;
    UserPreference userPreference;
    /**
     * fromDate and toDate are sent as the bounds of the route request, and the today and custom
     * paths build them as a date, a space and an H:M:S time. date_time carries the picked date
     * from the date dialog to the time dialog.
     */
    String fromDate, toDate, date_time = "", fromTime, toTime;
    int mYear, mMonth, mDay, mHour, mMinute;
    AlertDialog alertDialog;
    AlertDialog.Builder builder;
    VehicleSearchAdapter vehicleSearchAdapter;
    /**
     * Device id of the chosen vehicle. The empty string means none has been chosen, and submit
     * then shows a toast instead of requesting.
     */
    String selectVehicleDeviceId = "";
    FloatingActionButton map_view_fab;
    LinearLayout card_view_inner, dateRestrictionMainLinear;
    RelativeLayout todayLayout, yesterdayLayout, customlayout;
    /**
     * True while the custom range is active, which makes submit require both date-time fields to
     * show a value.
     */
    Boolean checkCustom = false;
    List<String> vehicelRegistrationNoList;
    List<ReturnJson> returnJsonList;
    /**
     * Bitmap that animateCarMove and animateCarTurn rotate on every frame; the route response
     * replaces it with the icon for the vehicle type.
     */
    Bitmap mMarkerIcon;
    LinearLayout vehicleLinearmain;
    SupportMapFragment mapFragment;
    GoogleMap googleMap;
    AVLoadingIndicatorView avi_progress;
    Spinner speedLimitSpinner;
    /**
     * Index of the route point the replay has reached. nextTurnAnimation advances it and sets it
     * back to 0 at the last point, so a later play starts over.
     */
    Integer mIndexCurrentPoint = 0;
    /**
     * Both lists hold the same points in the same order, so one index reads a point's data from
     * tripDatumList and its position from coordinateList.
     */
    List<TripDatum> tripDatumList;
    ArrayList<LatLng> coordinateList;
    List<String> speedLimit;
    /**
     * Replay timing in milliseconds: duration is used for each segment move and each camera pan,
     * and trun_duration for each turn. The speed spinner rewrites both, along with zoom.
     */
    int duration = 1200, trun_duration = 100;
    Polyline polyline;
    String registrationNo, vehicleTypeId;
    /**
     * Counter of the segment-drawing loop, kept as a field so that the check after the loop can
     * read where it stopped.
     */
    int polylineIndex;
    /**
     * playCar is true while a replay runs, and the move runnable stops once it reads false.
     * checkFirstTime becomes true after the first route has loaded and enables clearing the old
     * drawing. checkTraffic true means traffic is currently off.
     */
    Boolean playCar = false, checkFirstTime = false, checkTraffic = true;
    LinearLayout bottom_sheet;
    ImageView bottomSheetImageView, bottomSheetImageViewDown, playCarImageView, trafficImageView;
    BottomSheetBehavior sheetBehavior;
    FloatingActionButton top_fab_search;
    int zoom = 14;
    /**
     * marker carries the first move of a replay; marker2 carries every later turn and move.
     */
    Marker marker, marker2;
    TextView vehicle_registrationNoTextView, vehicle_DistanceTextView, vehicle_AddressTextView,
            vehicle_DateTimeTextView, distanceTextView, tipsTextView, timeTextview;
    DecimalFormat decimalFormat = new DecimalFormat("##.00");
    /**
     * distanceVehicle (metres) and km_distance are running totals kept by distanceMethod, and are
     * reset when a replay starts from the first point. actual_distance is the total reported by
     * the server.
     */
    double distanceVehicle = 0, actual_distance, km_distance;
    Double latitude, longitude;
    String distance, workingHours, trip;
    /**
     * checkSatellite true means the next tap of the map-type button switches to satellite.
     * cameraIsMoving blocks new camera animations until the current one ends.
     */
    Boolean checkSatellite = false, cameraIsMoving = false;
    /**
     * Shared by the three range buttons; it fades the tapped view from 20% to full opacity.
     */
    Animation animation1 = new AlphaAnimation(0.2f, 1.0f);
    /**
     * True while the filter card is hidden, so the next tap of the search button shows it.
     */
    Boolean checkSearch=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_history_report);
        // Keeps the display from switching off while this screen is visible, which matters during
        // a long replay.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requireNonNull throws if the theme provides no action bar; otherwise the bar is hidden.
        Objects.requireNonNull(getSupportActionBar()).hide();
        dateUtil = new DateUtil();
        userPreference = new UserPreference(getApplicationContext());
        select_vehicle_spinner = (Spinner) findViewById(R.id.select_vehicle_spinner);
        alert_type_spinner = (Spinner) findViewById(R.id.alert_type_spinner);
        fromDateTimeTextView = (TextView) findViewById(R.id.fromDateTimeTextView);
        toDateTimeTextView = (TextView) findViewById(R.id.toDateTimeTextView);
        no_reportTextView = (TextView) findViewById(R.id.no_reportTextView);
        submitButton = (CardView) findViewById(R.id.submitButton);
        customTextView = (TextView) findViewById(R.id.customTextView);
        yesterdayTextView = (TextView) findViewById(R.id.yesterdayTextView);
        todayTextView = (TextView) findViewById(R.id.todayTextView);
        vehicleTypeTextView = (TextView) findViewById(R.id.vehicleTypeTextView);
        alertTypeTextView = (TextView) findViewById(R.id.alertTypeTextView);
        back_image_button = (ImageView) findViewById(R.id.close_screenImageView);
        map_view_fab = (FloatingActionButton) findViewById(R.id.map_view_fab);
        card_view_inner = (LinearLayout) findViewById(R.id.card_view_inner);
        dateRestrictionMainLinear = (LinearLayout) findViewById(R.id.dateRestrictionMainLinear);
        todayLayout = findViewById(R.id.todayLayoutdistance);
        yesterdayLayout = findViewById(R.id.yesterdayLayoutdistance);
        customlayout = findViewById(R.id.customLayoutdistance);
        vehicleLinearmain = findViewById(R.id.vehicleLinearmain);
        avi_progress = findViewById(R.id.avi_progress);
        speedLimitSpinner = (Spinner) findViewById(R.id.speedLimitSpinner);
        bottom_sheet = (LinearLayout) findViewById(R.id.bottom_sheet1);
        bottomSheetImageView = (ImageView) findViewById(R.id.bottomSheetImageView1);
        bottomSheetImageViewDown = (ImageView) findViewById(R.id.bottomSheetImageViewDown);
        // Drives the summary sheet, which stays hidden (set below) until a route has been drawn or
        // a request has failed.
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        customTextView = (TextView) findViewById(R.id.customTextView);
        yesterdayTextView = (TextView) findViewById(R.id.yesterdayTextView);
        todayTextView = (TextView) findViewById(R.id.todayTextView);
        trafficImageView = (ImageView) findViewById(R.id.taffic);
        vehicle_registrationNoTextView = (TextView) findViewById(R.id.registrationTextView);
        vehicle_DistanceTextView = (TextView) findViewById(R.id.vehicle_DistanceTextView);
        vehicle_AddressTextView = (TextView) findViewById(R.id.vehicle_AddressTextView);
        vehicle_DateTimeTextView = (TextView) findViewById(R.id.vehicle_DateTimeTextView);
        distanceTextView = (TextView) findViewById(R.id.distanceTextView);
        tipsTextView = (TextView) findViewById(R.id.tipsTextView);
        timeTextview = (TextView) findViewById(R.id.timetextView);
        playCarImageView = (ImageView) findViewById(R.id.playCarImageView);
        bottom_sheet.setVisibility(View.GONE);
        // The fragment is asked for its map only after a route arrives, so googleMap stays null
        // until then.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.track_map);
        // The default range is today, from midnight to the time DateUtil gives, matching what the
        // today button sets.
        fromTime = "00:00:00";
        toTime = dateUtil.getTodayToTime();
        fromDate = dateUtil.getTodayFromToDate() + " " + fromTime;
        toDate = dateUtil.getTodayFromToDate() + " " + toTime;
        // Spinner positions 0 to 3, labelled 1X to 4X, map to the timings set in onItemSelected.
        speedLimitSpinner.setOnItemSelectedListener(this);
        speedLimit = new ArrayList<>();
        speedLimit.add("1X");
        speedLimit.add("2X");
        speedLimit.add("3X");
        speedLimit.add("4X");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getApplicationContext(),
                android.R.layout.simple_spinner_item, speedLimit);
        dataAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        speedLimitSpinner.setAdapter(dataAdapter);
        top_fab_search = (FloatingActionButton) findViewById(R.id.top_fab_search);
        // Shows or hides the filter card on alternate taps, flipping checkSearch each time.
        top_fab_search.setOnClickListener(v -> {
            if (checkSearch){
                card_view_inner.setVisibility(View.VISIBLE);
                checkSearch=false;
            }else {
                card_view_inner.setVisibility(View.GONE);
                checkSearch=true;
            }
        });

        // Play and stop share one button. Stopping only clears playCar: the move runnable sees
        // this on its next frame and stops posting, while a turn already running finishes and
        // hands over to a move that stops at once. Playing removes the previous marker2 before
        // setAnimation adds new markers.
        playCarImageView.setOnClickListener(view -> {
            try {
                if (playCar) {
                    playCarImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.play_car));
                    playCar = false;
                } else {
                    playCar = true;
                    if (marker2 != null) {
                        marker2.remove();
                    }
                    // Uses the map and points stored by the last route load.
                    setAnimation(googleMap, coordinateList);
                    playCarImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.stop_icon));
                }
            } catch (Exception e) {
                // Pressing play before any route has loaded throws inside setAnimation, because
                // vehicleTypeId and coordinateList are still null; the exception ends up here and
                // is logged.
                Log.e("Error", "is" + e);
            }
        });
        // Default icon, used until a route response chooses one by vehicle type.
        mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.car_2);
        vehicelRegistrationNoList = new ArrayList<>();
        returnJsonList = new ArrayList<>();
        // Starts the vehicle-list request at once. The vehicle dialog lists whatever
        // returnJsonList holds when it opens, and that list is empty until this request returns.
        getVehicleData();
        fromDateTimeTextView.setOnClickListener(view -> datePicker("From"));
        toDateTimeTextView.setOnClickListener(view -> datePicker("To"));
        back_image_button.setOnClickListener(view -> onBackPressed());
        // A vehicle must be chosen first. With the custom range, both date-time labels must show a
        // value. For the today and yesterday ranges, the bounds were already filled when their
        // buttons were tapped, so the request goes straight out.
        submitButton.setOnClickListener(view -> {
            if (selectVehicleDeviceId.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), getString(R.string.selectAtleastOneVehicle), Toast.LENGTH_LONG).show();
            } else {
                if (checkCustom) {
                    if (toDateTimeTextView.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.selectToDateAndTime), Toast.LENGTH_LONG).show();
                    } else if (fromDateTimeTextView.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.selectFromDateAndTime), Toast.LENGTH_LONG).show();
                    } else {
                        getPolyLineCoordinates();
                    }
                } else {
                    getPolyLineCoordinates();
                }
            }
        });
        // Makes today the active range and highlights it. The bounds are reset to midnight through
        // DateUtil's current time, the same values set at start.
        todayTextView.setOnClickListener(view -> {
            animation1.setDuration(1000);
            animation1.setStartOffset(500);
            animation1.setFillAfter(true); // Tells the animation to stay in the end
            view.startAnimation(animation1);
            checkCustom = false;
            dateRestrictionMainLinear.setVisibility(View.GONE);
            todayLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.main_theme_color));
            yesterdayLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
            customlayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
            todayTextView.setTextColor(getResources().getColor(R.color.white));
            yesterdayTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
            customTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
            fromTime = "00:00:00";
            toTime = dateUtil.getTodayToTime();
            fromDate = dateUtil.getTodayFromToDate() + " " + fromTime;
            toDate = dateUtil.getTodayFromToDate() + " " + toTime;
        });
        // Makes yesterday the active range. Unlike the today branch, no time is appended here:
        // fromDate and toDate both take getYesterdayFromToDate() as it is, and fromTime and toTime
        // are set but not joined to them.
        yesterdayTextView.setOnClickListener(view -> {
            animation1.setDuration(1000);
            animation1.setStartOffset(500);
            animation1.setFillAfter(true); // Tells the animation to stay in the end
            view.startAnimation(animation1);
            checkCustom = false;
            dateRestrictionMainLinear.setVisibility(View.GONE);
            yesterdayLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.main_theme_color));
            todayLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
            customlayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
            todayTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
            yesterdayTextView.setTextColor(getResources().getColor(R.color.white));
            customTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
            fromTime = "00:00:00";
            toTime = "23:59:59";
            fromDate = dateUtil.getYesterdayFromToDate();
            toDate = dateUtil.getYesterdayFromToDate();
        });
        // Shows the date pickers and empties all four range values, so only the pickers can fill
        // them again.
        customTextView.setOnClickListener(view -> {
            animation1.setDuration(1000);
            animation1.setStartOffset(500);
            animation1.setFillAfter(true); // Tells the animation to stay in the end
            view.startAnimation(animation1);
            checkCustom = true;
            dateRestrictionMainLinear.setVisibility(View.VISIBLE);
            yesterdayLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
            todayLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
            customlayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.main_theme_color));
            todayTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
            yesterdayTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
            customTextView.setTextColor(getResources().getColor(R.color.white));
            fromDate = "";
            toDate = "";
            fromTime = "";
            toTime = "";
        });
        //Bottom Sheet Custom Work
        bottomSheetImageView.setVisibility(View.VISIBLE);
        // When the sheet is expanded, this collapses it and shows the up arrow. Otherwise it only
        // swaps the arrows and leaves the sheet's state unchanged.
        bottomSheetImageViewDown.setOnClickListener(view -> {
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetImageView.setVisibility(View.GONE);
                bottomSheetImageViewDown.setVisibility(View.VISIBLE);
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetImageView.setVisibility(View.VISIBLE);
                bottomSheetImageViewDown.setVisibility(View.GONE);
            }
        });
        // Expands a sheet that is not expanded and collapses an expanded one, swapping the up and
        // down arrows to match.
        bottomSheetImageView.setOnClickListener(view -> {
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetImageView.setVisibility(View.GONE);
                bottomSheetImageViewDown.setVisibility(View.VISIBLE);
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetImageView.setVisibility(View.VISIBLE);
                bottomSheetImageViewDown.setVisibility(View.GONE);
            }
        });
        //Map Type Change
        map_view_fab.setOnClickListener(view -> {
            // Alternates between satellite and normal map types. Each tap turns traffic off and
            // sets checkTraffic, so the next traffic tap turns traffic on. Before a route has
            // loaded, googleMap is null, so the call throws and the catch logs it.
            try {
                if (checkSatellite) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    googleMap.setTrafficEnabled(false);
                    map_view_fab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_standard));
                    checkTraffic = true;
                    checkSatellite = false;
                } else {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    googleMap.setTrafficEnabled(false);
                    map_view_fab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_satellite));
                    checkTraffic = true;
                    checkSatellite = true;
                }
            } catch (Exception e) {
                Log.e("click", "error" + e);
            }
        });
        trafficImageView.setOnClickListener(view -> {
            // checkTraffic true means traffic is off and this tap enables it. googleMap is null
            // until the first route loads, and until then a tap does nothing.
            if (googleMap == null) return;
            if (checkTraffic) {
                googleMap.setTrafficEnabled(true);
                trafficImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.traffic_icon));
                checkTraffic = false;
            } else {
                googleMap.setTrafficEnabled(false);
                trafficImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.traffic_off));
                checkTraffic = true;
            }
        });
        // getVehicleData enables this view when the vehicle list loads successfully.
        vehicleTypeTextView.setOnClickListener(view -> openSelectVehicleDialog());
    }

    /**
     * Builds the vehicle dialog afresh on each opening, with a new VehicleSearchAdapter over the
     * current returnJsonList. The search box filters through onQueryTextChange. A pick arrives in
     * selectRenewLicenseDevice, which stores the device id and dismisses the dialog; the three
     * buttons only dismiss it.
     */
    private void openSelectVehicleDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.license_renew_layout, viewGroup, false);
        selectVehicleRecyclerView=(RecyclerView)dialogView.findViewById(R.id.selectVehicleRecyclerView);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_button);
        TextView headerTextView = (TextView) dialogView.findViewById(R.id.header_layout);
        ImageView closeImageView = (ImageView) dialogView.findViewById(R.id.closeAlertDialog);
        headerTextView.setText(getString(R.string.select_vehicle));
        CardView licenceRenewCardView = (CardView) dialogView.findViewById(R.id.cardView);
        // The layout's cardView part is not used by this dialog and is hidden.
        licenceRenewCardView.setVisibility(View.GONE);
        Button okButton = (Button) dialogView.findViewById(R.id.ok_button);
        SearchView searchView = (SearchView) dialogView.findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);
        selectAllVehicleCheckbox = (CheckBox) dialogView.findViewById(R.id.selectAllVehicleCheckbox);
        LinearLayoutManager mLm = new LinearLayoutManager(getApplicationContext());
        selectVehicleRecyclerView.setLayoutManager(mLm);
        vehicleSearchAdapter = new VehicleSearchAdapter(getApplicationContext(), returnJsonList, this);
        selectVehicleRecyclerView.setAdapter(vehicleSearchAdapter);
        builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        cancelButton.setOnClickListener(view -> alertDialog.dismiss());
        closeImageView.setOnClickListener(view -> alertDialog.dismiss());
        okButton.setOnClickListener(view -> alertDialog.dismiss());
    }

    /**
     * First step of setting a custom bound. It opens a date dialog starting at today and passes
     * the same From or To tag to timePicker once a date is picked. The date is held in date_time,
     * so the time step must come right after it.
     */
    private void datePicker(final String fromTo) {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1. No zero padding is added, so month
                // index 2 and day 7 become year-3-7.
                date_time = (year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                timePicker(fromTo);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
        // Caps the picker at the current moment, so future dates cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * Completes a custom bound. The label shows the 24-hour hour with an am or pm suffix, while
     * fromDate or toDate receive date_time plus H:M:00. For example, hour 14 and minute 5 give a
     * label ending 14:5 pm and the time 14:5:00.
     */
    private void timePicker(final String fromTo) {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.MyDialogThemeTime, (view, hourOfDay, minute) -> {
            mHour = hourOfDay;
            mMinute = minute;
            String status = "";
            // Taken together, the three checks give am for hours 0 to 11 and pm for hours 12 to
            // 23.
            if (hourOfDay > 12) {
                status = "pm";
            } else {
                status = "am";
            }
            if (hourOfDay == 12) {
                status = "pm";
            }
            if (hourOfDay < 12) {
                status = "am";
            }
            // A From tag fills the start label and fromDate; any other tag fills the end label and
            // toDate.
            if (fromTo.equalsIgnoreCase("From")) {
                fromDateTimeTextView.setText(date_time + " " + hourOfDay + ":" + minute + " " + status);
                fromTime = hourOfDay + ":" + minute + ":00";
                fromDate = date_time + " " + fromTime;
                Log.d("Select", "time" + fromDate + fromTime);
            } else {
                toDateTimeTextView.setText(date_time + " " + hourOfDay + ":" + minute + " " + status);
                toTime = hourOfDay + ":" + minute + ":00";
                toDate = date_time + " " + toTime;
                Log.d("Select", "time" + toDate + toTime);
            }
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }

     /*get vehicle data*/
    private void getVehicleData() {
        // Requests the vehicle list from the server named by the stored DomainName, sending the
        // stored UserName and HashKey. The loading indicator stays visible until either callback
        // runs.
        avi_progress.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        Call<VehicleListData> viewTripCall = apiService.getSearchVehicleData("search_json", userPreference.getData("UserName"), userPreference.getData("HashKey"));
        viewTripCall.enqueue(new Callback<VehicleListData>() {
            @Override
            public void onResponse(Call<VehicleListData> call, Response<VehicleListData> response) {
                avi_progress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // A result of 0 is the success path; any other result shows the server's
                    // message. On success, returnJsonList is replaced, a placeholder label goes to
                    // index 0 of vehicelRegistrationNoList, and each registration number is
                    // appended after it.
                    if (response.body().getResult() == 0) {
                        returnJsonList = new ArrayList<>();
                        returnJsonList.addAll(response.body().getData().getReturnJson());
                        vehicelRegistrationNoList.add(0, getString(R.string.selectVehicle));
                        vehicleTypeTextView.setEnabled(true);
                        for (int i = 0; i < returnJsonList.size(); i++) {
                            vehicelRegistrationNoList.add(returnJsonList.get(i).getRegistrationNo());
                        }
                    } else {
                        CustomToast.showToastMessage(MapHistoryReport.this, response.body().getMessage());
                    }
                } else {
                    // Any HTTP code other than 200 gets the generic response-code toast.
                    CustomToast.showResponseCodeToast(MapHistoryReport.this);
                }
            }

            @Override
            public void onFailure(Call<VehicleListData> call, Throwable t) {
                // A failed request only hides the indicator and leaves the vehicle list unchanged.
                avi_progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets the range to the whole of today, from midnight to 23:59:59, in yyyy-MM-dd HH:mm:ss
     * form. The first toTime, taken from the clock, is overwritten by the fixed end.
     */
    private void getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat mdformatTime = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat mdformatDate = new SimpleDateFormat("yyyy-MM-dd");
        fromTime = "00:00:00";
        toTime = mdformatTime.format(calendar.getTime());
        fromTime = "00:00:00";
        toTime = "23:59:59";
        fromDate = mdformatDate.format(calendar.getTime()) + " " + fromTime;
        toDate = mdformatDate.format(calendar.getTime()) + " " + toTime;
        Log.d("Select", "time" + fromDate + fromTime + "//" + toDate + toTime);
    }

    /**
     * Applies the replay speed. Position 0 (1X) gives 1200 ms per move and 100 ms per turn at zoom
     * 14; 1 gives 1000/100 at zoom 14; 2 gives 700/40 at zoom 15; 3 gives 500/20 at zoom 15. The
     * runnables read these fields on every frame, so a change also affects a replay already
     * running.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.speedLimitSpinner) {
            if (position == 0) {
                duration = 1200;
                trun_duration = 100;
                zoom = 14;
                Log.d("Car1", "Speed" + duration);
            } else if (position == 1) {
                duration = 1000;
                trun_duration = 100;
                Log.d("Car2", "Speed" + duration);
                zoom = 14;
            } else if (position == 2) {
                duration = 700;
                trun_duration = 40;
                zoom = 15;
                Log.d("Car3", "Speed" + duration);
            } else if (position == 3) {
                duration = 500;
                trun_duration = 20;
                zoom = 15;
                Log.d("Car4", "Speed" + duration);
            }
        }
    }

    /**
     * Fetches the route for selectVehicleDeviceId between fromDate and toDate and draws it. While
     * the request runs, the window ignores touches (FLAG_NOT_TOUCHABLE); each response and failure
     * path clears that flag. The try covers only building and enqueuing the call; exceptions
     * thrown later inside the callbacks do not reach its catch.
     */
    private void getPolyLineCoordinates() {
        try {
            // After the first successful load, the old route is wiped before the next fetch, where
            // the map has arrived and drawn one. On the first call there is nothing to clear yet,
            // and googleMap may still be null.
            if (checkFirstTime) {
                if (googleMap != null) googleMap.clear();
                if (polyline != null) polyline.remove();
            } else {
                checkFirstTime = false;
            }
            avi_progress.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            ApiInterface apiService = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
            Call<RouteData> restHitsCall = apiService.getPolyLineData("map_history_json",
                    selectVehicleDeviceId, fromDate, toDate, userPreference.getData("UserName"),
                    userPreference.getData("HashKey"));
            restHitsCall.enqueue(new Callback<RouteData>() {
                @Override
                public void onResponse(Call<RouteData> call, Response<RouteData> response) {
                    if (response.code() == 200) {
                        if (response.body().getResult() == 0) {
                            // Both lists are rebuilt for each response, so a replay reads only the
                            // newest route.
                            tripDatumList = new ArrayList<>();
                            coordinateList = new ArrayList<>();
                            // The total distance is kept as a number, which distanceMethod uses as
                            // its cap, and as display text with the km suffix. parseDouble throws
                            // if the string is not numeric.
                            actual_distance = Double.parseDouble(response.body().getData().getSumOfDistance());
                            distance = response.body().getData().getSumOfDistance() + getString(R.string.kmText);
                            registrationNo = response.body().getData().getRegistrationNo();
                            vehicleTypeId = response.body().getData().getVehicleTypeId();
                            // Chooses the bitmap the replay rotates. Ids 1 and 5 give the car, 2
                            // the truck, 3 the bus, 4 the van, 6 the bike, 7 the scooty and 56 the
                            // police icon. Any other id, or no id, falls back to the car.
                            if (vehicleTypeId != null) {
                                if (vehicleTypeId.equalsIgnoreCase("1")) {
                                    mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.car_2);
                                } else if (vehicleTypeId.equalsIgnoreCase("2")) {
                                    //trucks
                                    mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.truck_2);
                                } else if (vehicleTypeId.equalsIgnoreCase("3")) {
                                    // bus
                                    mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bus_2);
                                } else if (vehicleTypeId.equalsIgnoreCase("4")) {
                                    // van
                                    mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.van_green);
                                } else if (vehicleTypeId.equalsIgnoreCase("5")) {
                                    // car
                                    mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.car_2);
                                } else if (vehicleTypeId.equalsIgnoreCase("6")) {
                                    // bike
                                    mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bike_2);
                                } else if (vehicleTypeId.equalsIgnoreCase("7")) {
                                    // scooty
                                    mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.scooty_2);
                                } else if (vehicleTypeId.equalsIgnoreCase("56")) {
                                    // Police Car
                                    mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.police_green);
                                } else {
                                    mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.car_2);
                                }
                            } else {
                                mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.car_2);
                            }
                            // The summary strings hold HTML, so their labels render bold through
                            // Html.fromHtml; they are kept in fields so that updateVehicleData can
                            // show them again.
                            trip = "<b>" + getString(R.string.trips) + "</b> " + response.body().getData().getTripCount();
                            workingHours = String.valueOf(response.body().getData().getTotalWorkingHours());
                            vehicle_registrationNoTextView.setText(registrationNo);
                            distanceTextView.setText(Html.fromHtml(distance));
                            tipsTextView.setText(Html.fromHtml(trip));
                            timeTextview.setText(Html.fromHtml(workingHours + "<b>Hrs"));
                            // Points with a null latitude or longitude are left out, so
                            // tripDatumList and coordinateList stay aligned index for index.
                            for (TripDatum point : response.body().getData().getTripData())
                                if (point.getLatitude() != null && point.getLongitude() != null) tripDatumList.add(point);
                            // The initial camera targets the first trip point, so a success
                            // response is expected to carry at least one point with both
                            // coordinates. get(0) throws on an empty list.
                            latitude = tripDatumList.get(0).getLatitude();
                            longitude = tripDatumList.get(0).getLongitude();
                            // Built now but applied inside the map callback, so the first view
                            // centres on the first trip point at the current zoom.
                            CameraPosition cameraPosition = CameraPosition.builder()
                                    .target(new LatLng(latitude, longitude))
                                    .zoom(zoom)
                                    .bearing(0.0f)
                                    .tilt(0.0f)
                                    .build();
                            // Every point left has both coordinates, so coordinateList gets one
                            // LatLng per trip point and the marker and polyline loops below can
                            // index both lists with the same i.
                            for (int i = 0; i < tripDatumList.size(); i++) {
                                Log.d("coordinate", "values" + i + " / " + tripDatumList.get(i).getLatitude() + " / " + tripDatumList.get(i).getLongitude());
                                if (tripDatumList.get(i).getLatitude() != null && tripDatumList.get(i).getLongitude() != null) {
                                    coordinateList.add(new LatLng(tripDatumList.get(i).getLatitude(), tripDatumList.get(i).getLongitude()));
                                }
                            }
                            // getMapAsync calls back once the map is ready, which can be after the
                            // lines following this block have run. The callback clears the map and
                            // stores it in the googleMap field, which the replay and the map
                            // buttons use.
                            mapFragment.getMapAsync(googleMap -> {
                                googleMap.clear();
                                MapHistoryReport.this.googleMap = googleMap;
                                // Points with vehicle status 1 get an idle marker whose HTML title
                                // lists the start time, end time and place; the info window
                                // adapter below renders that title.
                                for (int i = 0; i < tripDatumList.size(); i++) {
                                    if (tripDatumList.get(i).getVehicleStatus() == 1) {
                                        googleMap.addMarker(new MarkerOptions()
                                                .position(coordinateList.get(i))
                                                .anchor(0.5f, 0.5f)
                                                .title("<p> <b>" + getString(R.string.fromtext) + "</b>" + tripDatumList.get(i).getStartDate() + " </p>"
                                                        + "<p> <b>" + getString(R.string.totext) + " </b> " + tripDatumList.get(i).getEndDate() + "<p>"
                                                        + "<p> <b>" + getString(R.string.location) + "</b>" + tripDatumList.get(i).getPlace() + "<p>")
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.idle_map_icon)));
                                    }
                                }
                                // Start and end flags go on the first and last coordinates; a
                                // route with one point puts both flags on it.
                                googleMap.addMarker(new MarkerOptions().position(coordinateList.get(0))
                                        .title(getString(R.string.startingPoint))
                                        .anchor(0.5f, 0.5f)
                                        .icon(bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_green_flag)));
                                googleMap.addMarker(new MarkerOptions().position(coordinateList.get(coordinateList.size() - 1))
                                        .title(getString(R.string.endingPoint))
                                        .anchor(0.5f, 0.5f)
                                        .icon(bitmapDescriptorFromVector(getApplicationContext(), R.drawable.ic_red_flag)));
                                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), duration, null);
                                // Each newly drawn route is shown on the normal map type.
                                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                // Segments above 60 are drawn red, the rest green
                                for (polylineIndex = 0; polylineIndex < coordinateList.size() - 1; polylineIndex++) {
                                    if (Double.parseDouble(tripDatumList.get(polylineIndex).getSpeed()) > 60) {
                                        PolylineOptions polylineOptions = new PolylineOptions()
                                                .width(8)
                                                .color(Color.RED)
                                                .clickable(true)
                                                .add(coordinateList.get(polylineIndex), coordinateList.get(polylineIndex + 1));
                                        // polyline holds only the latest segment; the map clear
                                        // done by the next request removes all of them.
                                        polyline = googleMap.addPolyline(polylineOptions);
                                    } else {
                                        PolylineOptions polylineOptions = new PolylineOptions()
                                                .width(8)
                                                .color(getApplicationContext().getResources().getColor(R.color.green_poly))
                                                .clickable(true)
                                                .add(coordinateList.get(polylineIndex), coordinateList.get(polylineIndex + 1));
                                        polyline = googleMap.addPolyline(polylineOptions);
                                    }
                                }
                                // The loop ends with polylineIndex at size - 1 (3 for four
                                // points), and with a single point it starts there. So this runs
                                // after drawing, hiding the indicator and showing the summary
                                // sheet.
                                if (polylineIndex == coordinateList.size() - 1) {
                                    avi_progress.setVisibility(View.GONE);
                                    bottom_sheet.setVisibility(View.VISIBLE);
                                }
                                // getInfoWindow returns null, so the map keeps its default window
                                // frame and asks getInfoContents for the body. The body shows the
                                // marker's title parsed as HTML; plain titles such as the flags'
                                // display unchanged.
                                googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                    @Override
                                    public View getInfoContents(Marker marker) {
                                        LayoutInflater info = (LayoutInflater) getApplicationContext()
                                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                        View view = info.inflate(R.layout.map_marker_info_window, null);
                                        TextView fromTextView, locationTextView;
                                        try {
                                            fromTextView = (TextView) view.findViewById(R.id.fromTextView);
                                            locationTextView = (TextView) view.findViewById(R.id.locationTextView);
                                            fromTextView.setText(Html.fromHtml(marker.getTitle()));
                                        } catch (Exception e) {
                                            Log.e("Error", "Value" + e);
                                        }
                                        return view;
                                    }

                                    @Override
                                    public View getInfoWindow(Marker marker) {
                                        return null;
                                    }
                                });
                            });
                            // Runs when the response is handled, before the map callback has drawn
                            // anything.
                            card_view_inner.setVisibility(View.GONE);
                            checkFirstTime=true;
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        } else {
                            CustomToast.showToastMessage(MapHistoryReport.this, response.body().getMessage());
                            // A non-zero result keeps the bottom sheet hidden, so no earlier
                            // summary is shown.
                            bottom_sheet.setVisibility(View.GONE);
                        }
                        // Runs for every 200 response. On success it hides the indicator as soon
                        // as the response is handled, which can be before the map callback draws.
                        avi_progress.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    } else {
                        CustomToast.showResponseCodeToast(MapHistoryReport.this);
                        avi_progress.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }

                @Override
                public void onFailure(Call<RouteData> call, Throwable t) {
                    // A timeout gets its own toast before the general error toast. Every failure
                    // also hides the filter card and shows the summary sheet.
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(getApplicationContext(), "Socket Time out. Please try again.", Toast.LENGTH_LONG).show();
                    }
                    card_view_inner.setVisibility(View.GONE);
                    avi_progress.setVisibility(View.GONE);
                    bottom_sheet.setVisibility(View.VISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    Toast.makeText(getApplicationContext(), getString(R.string.errorText), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.e("Error", "Value" + e);
        }
    }

    /**
     * Starts a replay over directionPoint, which is coordinateList at the call site. Two markers
     * are added at the first point with icons by vehicle type; marker is flat, so it turns with
     * the map. The branch on mIndexCurrentPoint chooses the start: 0 starts the first segment and
     * resets the distance totals, the last index is wrapped to 0 first, and any other index
     * animates in place before the chain continues. At least two points are needed whenever the
     * first segment is used.
     */
    public void setAnimation(GoogleMap myMap, final List<LatLng> directionPoint) {
        // The icons chosen here show only until the first frame, when animateCarMove and
        // animateCarTurn replace them with rotated copies of mMarkerIcon.
        if (vehicleTypeId.equalsIgnoreCase("1")) {
            marker = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.car_0))
                    .position(directionPoint.get(0))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
            marker2 = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.car_2))
                    .anchor(0.5f, 0.5f)
                    .position(directionPoint.get(0)));
        } else if (vehicleTypeId.equalsIgnoreCase("2")) {
            //truck
            marker = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_0))
                    .position(directionPoint.get(0))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
            marker2 = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_2))
                    .anchor(0.5f, 0.5f)
                    .position(directionPoint.get(0)));
        } else if (vehicleTypeId.equalsIgnoreCase("3")) {
            // bus
            marker = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_0))
                    .position(directionPoint.get(0))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
            marker2 = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_2))
                    .anchor(0.5f, 0.5f)
                    .position(directionPoint.get(0)));
        } else if (vehicleTypeId.equalsIgnoreCase("4")) {
            // van
            marker = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.van_0))
                    .position(directionPoint.get(0))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
            marker2 = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.van_2))
                    .anchor(0.5f, 0.5f)
                    .position(directionPoint.get(0)));
        } else if (vehicleTypeId.equalsIgnoreCase("5")) {
            // car
            marker = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.car_0))
                    .position(directionPoint.get(0))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
            marker2 = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.car_2))
                    .anchor(0.5f, 0.5f)
                    .position(directionPoint.get(0)));
        } else if (vehicleTypeId.equalsIgnoreCase("6")) {
            // bike
            marker = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_2))
                    .position(directionPoint.get(0))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
            marker2 = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_2))
                    .anchor(0.5f, 0.5f)
                    .position(directionPoint.get(0)));
        } else if (vehicleTypeId.equalsIgnoreCase("7")) {
            // scooty
            marker = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.scooty_0))
                    .position(directionPoint.get(0))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
            marker2 = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.scooty_2))
                    .anchor(0.5f, 0.5f)
                    .position(directionPoint.get(0)));
        } else if (vehicleTypeId.equalsIgnoreCase("56")) {
            // police car
            marker = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.police_red))
                    .position(directionPoint.get(0))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
            marker2 = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.police_green))
                    .anchor(0.5f, 0.5f)
                    .position(directionPoint.get(0)));
        } else if (vehicleTypeId.equalsIgnoreCase("73")) {
            // tractor
            marker = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.tractor_0))
                    .position(directionPoint.get(0))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
            marker2 = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.tractor_2))
                    .anchor(0.5f, 0.5f)
                    .position(directionPoint.get(0)));
        } else if (vehicleTypeId.equalsIgnoreCase("72")) {
            marker = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.car_0))
                    .position(directionPoint.get(0))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
            marker2 = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.car_2))
                    .anchor(0.5f, 0.5f)
                    .position(directionPoint.get(0)));
        } else if (vehicleTypeId.equalsIgnoreCase("74")) {
            // rollerroad
            marker = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.roadroller_0))
                    .position(directionPoint.get(0))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
            marker2 = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.roadroller_2))
                    .anchor(0.5f, 0.5f)
                    .position(directionPoint.get(0)));
        } else if (vehicleTypeId.equalsIgnoreCase("75")) {
            // mixer
            marker = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.mixer_0))
                    .position(directionPoint.get(0))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
            marker2 = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.mixer_2))
                    .anchor(0.5f, 0.5f)
                    .position(directionPoint.get(0)));
        } else {
            marker = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.car_2))
                    .position(directionPoint.get(0))
                    .anchor(0.5f, 0.5f)
                    .flat(true));
            marker2 = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.car_2))
                    .anchor(0.5f, 0.5f)
                    .position(directionPoint.get(0)));
        }

        // Centres on the first point at the speed setting's zoom.
        myMap.animateCamera(CameraUpdateFactory.newLatLngZoom(directionPoint.get(0), zoom));
        if (mIndexCurrentPoint == 0) {
            animateCarMove(marker, directionPoint.get(0), directionPoint.get(1), duration);
            distanceVehicle = 0.0;
            km_distance = 0.0;
        } else if (mIndexCurrentPoint == tripDatumList.size() - 1) {
            mIndexCurrentPoint = 0;
            distanceVehicle = 0.0;
            km_distance = 0.0;
            animateCarMove(marker, directionPoint.get(0), directionPoint.get(1), duration);
        } else {
            // Moving a point to itself gives a bearing of 0, so the icon stays unrotated and in
            // place for one duration; nextTurnAnimation then advances from the current index.
            animateCarMove(marker, directionPoint.get(mIndexCurrentPoint), directionPoint.get(mIndexCurrentPoint), duration);
        }
    }

    /**
     * Slides marker from beginLatLng to endLatLng by posting a runnable on the current thread's
     * handler about every 16 ms. Each frame takes t = elapsed / duration, so at 1200 ms with 600
     * ms elapsed t is 0.5 and the marker sits halfway. At t >= 1 it calls nextTurnAnimation. If
     * playCar is false when a frame runs, that frame neither moves the marker nor posts again,
     * which ends the chain.
     */
    private void animateCarMove(final Marker marker, final LatLng beginLatLng, final LatLng endLatLng, final long duration) {
        final Handler handler = new Handler();
        final long startTime = SystemClock.uptimeMillis();
        final Interpolator interpolator = new LinearInterpolator();
        // getAngle returns radians from atan2, within -π..π, so bearing lies within -180..180. The
        // icon is recreated from mMarkerIcon rotated by it, which replaces the icon the marker was
        // created with.
        float bearing = (float) (getAngle(beginLatLng, endLatLng) * 180 / Math.PI);
        Matrix matrix = new Matrix();
        matrix.postRotate(bearing);
        // The rotation matrix makes createBitmap return a new bitmap enlarged to hold the rotated
        // image, with filtering on to smooth the edges.
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(mMarkerIcon, 0, 0, mMarkerIcon.getWidth(), mMarkerIcon.getHeight(), matrix, true)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playCar) {
                    Log.d("Car", "Speed" + MapHistoryReport.this.duration);
                    long elapsed = SystemClock.uptimeMillis() - startTime;
                    // Progress uses the activity's duration field rather than the parameter, so a
                    // spinner change alters the pace in the middle of a segment.
                    float t = interpolator.getInterpolation((float) elapsed / MapHistoryReport.this.duration);
                    // Latitude is interpolated linearly between the two ends.
                    double lat = (endLatLng.latitude - beginLatLng.latitude) * t + beginLatLng.latitude;

                    // Longitude crossing the 180th meridian:
                    double lngDelta = endLatLng.longitude - beginLatLng.longitude;
                    // A jump larger than 180 degrees is shifted by 360. For example, begin 179 and
                    // end -179 give a delta of -358, which becomes +2.
                    if (Math.abs(lngDelta) > 180) {
                        lngDelta = lngDelta - Math.signum(lngDelta) * 360;
                    }
                    // LatLng wraps longitudes outside -180..180, so 179 plus a wrapped delta of +2
                    // at t = 1 becomes -179.
                    double lng = lngDelta * t + beginLatLng.longitude;
                    marker.setPosition(new LatLng(lat, lng));
                    if (t < 1.0) {
                        // Post again 16ms later.
                        handler.postDelayed(this, 16);
                    } else {
                        nextTurnAnimation();
                    }
                }
            }
        });
    }

    /**
     * Called when a move finishes. It advances mIndexCurrentPoint and hides both markers. If
     * another segment follows, marker2 is shown and turned from the incoming to the outgoing
     * heading. At the last point the index resets to 0, playback stops and the play icon returns,
     * with both markers left hidden. With three points: move 0→1, then at index 1 a turn and move
     * 1→2, and index 2 ends the replay.
     */
    private void nextTurnAnimation() {
        mIndexCurrentPoint = mIndexCurrentPoint + 1;
        marker.setVisible(false);
        marker2.setVisible(false);
        if (mIndexCurrentPoint < (coordinateList.size() - 1)) {
            marker2.setVisible(true);
            LatLng prevLatLng = coordinateList.get(mIndexCurrentPoint - 1);
            LatLng currentLatLng = coordinateList.get(mIndexCurrentPoint);
            LatLng nextLatLng = coordinateList.get(mIndexCurrentPoint + 1);
            // Both headings are in degrees, as animateCarTurn expects.
            float beginAngle = (float) (getAngle(prevLatLng, currentLatLng) * 180 / Math.PI);
            float endAngle = (float) (getAngle(currentLatLng, nextLatLng) * 180 / Math.PI);
            animateCarTurn(marker2, beginAngle, endAngle, trun_duration);
        }
        if (mIndexCurrentPoint == (coordinateList.size() - 1)) {
            mIndexCurrentPoint = 0;
            playCarImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.play_car));
            playCar = false;
        }
        // Reads tripDatumList by the coordinate index; both lists hold the same points.
        updateVehicleData(tripDatumList.get(mIndexCurrentPoint).getPlace(), tripDatumList.get(mIndexCurrentPoint).getSpeed(), tripDatumList.get(mIndexCurrentPoint).getStartDate());
    }

    /**
     * Rotates marker from startAngle to endAngle over trun_duration, read from the field on each
     * frame, then calls nextMoveAnimation. Each frame draws mMarkerIcon at startAngle + (endAngle
     * - startAngle) * t; turning from 10 to 40 degrees gives 25 at t = 0.5. This runnable does not
     * check playCar, so a turn that has started always completes.
     */
    private void animateCarTurn(final Marker marker, final float startAngle, final float endAngle, final long duration) {
        final Handler handler = new Handler();
        final long startTime = SystemClock.uptimeMillis();
        final Interpolator interpolator = new LinearInterpolator();
        float newDir = endAngle - startAngle;
        Matrix matrix = new Matrix();
        matrix.postRotate(startAngle);
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(mMarkerIcon, 0, 0, mMarkerIcon.getWidth(), mMarkerIcon.getHeight(), matrix, true)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("Car", "Speed" + trun_duration);
                long elapsed = SystemClock.uptimeMillis() - startTime;
                float t = interpolator.getInterpolation((float) elapsed / trun_duration);
                Matrix matrix = new Matrix();
                matrix.postRotate(startAngle + newDir * t);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(mMarkerIcon, 0, 0, mMarkerIcon
                        .getWidth(), mMarkerIcon
                        .getHeight(), matrix, true)));
                // The outgoing segment's bearing in degrees is passed as a string and parsed back
                // to a float in updateCamera.
                final String bearing = String.valueOf(getAngle(coordinateList.get(mIndexCurrentPoint), coordinateList
                        .get(mIndexCurrentPoint + 1)) * 180 / Math.PI);
                updateCamera(coordinateList.get(mIndexCurrentPoint), bearing);
                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else {
                    nextMoveAnimation();
                }
            }
        });
    }

    /**
     * Computes the initial great-circle bearing from begin to end in radians, measured clockwise
     * from north, as atan2 of sin(dl)·cos(lat2) over cos(lat1)·sin(lat2) −
     * sin(lat1)·cos(lat2)·cos(dl). Due north gives 0 and due east along the equator gives π/2 (90
     * degrees). Equal points give atan2(0, 0) = 0.
     */
    private double getAngle(LatLng beginLatLng, LatLng endLatLng) {
        double f1 = 3.141592653589793d * beginLatLng.latitude / 180.0;
        double f2 = 3.141592653589793d * endLatLng.latitude / 180.0;
        double dl = 3.141592653589793d * (endLatLng.longitude - beginLatLng.longitude) / 180.0;
        double heading = Math.atan2(Math.sin(dl) * Math.cos(f2), Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl));
        return heading;
    }

    /**
     * Moves marker2 along the segment that starts at the current index; it is only reached after a
     * turn, which itself needs a following segment.
     */
    private void nextMoveAnimation() {
        if (mIndexCurrentPoint < coordinateList.size() - 1) {
            animateCarMove(marker2, coordinateList.get(mIndexCurrentPoint), coordinateList.get(mIndexCurrentPoint + 1), duration);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Filters the dialog's list on every keystroke; the adapter exists by then because the search
     * box lives in the dialog that created it. Returning false keeps the SearchView's default
     * handling.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        vehicleSearchAdapter.filter(newText);
        return false;
    }

    /**
     * Called by the adapter when a vehicle is picked. It stores the device id for the next submit,
     * shows the vehicle number on the selector, requests the vehicle list again and closes the
     * dialog.
     */
    @Override
    public void selectRenewLicenseDevice(int position, String deviceID, String vehicleNo) {
        selectVehicleDeviceId = deviceID;
        vehicleTypeTextView.setText(vehicleNo);
        getVehicleData();
        alertDialog.dismiss();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onSelectVehicle(int position, boolean isChecked) {

    }

    @Override
    public void selectDevicesStatus(int position, boolean isChecked) {

    }

    @Override
    public void onSelectAlertType(int position, boolean isChecked) {

    }

    /**
     * Fills the bottom sheet with the place, start time and speed (plus the km/h label) of the
     * point the replay has reached. It also rewrites the route summary from the strings the
     * response left in fields.
     */
    private void updateVehicleData(String place, String speed, String startDate) {
        vehicle_AddressTextView.setText(Html.fromHtml(place));
        vehicle_DateTimeTextView.setText(Html.fromHtml(startDate));
        vehicle_DistanceTextView.setText(Html.fromHtml(speed + getString(R.string.kmphText)));
        vehicle_registrationNoTextView.setText(registrationNo);
        distanceTextView.setText(Html.fromHtml(distance));
        tipsTextView.setText(Html.fromHtml(trip));
        timeTextview.setText(Html.fromHtml(workingHours + "<b>Hrs"));
    }

    //Marker Custom Drawable
    final BitmapDescriptor bitmapDescriptorFromVector(Context context, int icon) {
        // Draws the drawable at its intrinsic size into an ARGB_8888 bitmap, so a vector resource
        // can be used as a marker icon.
        Drawable vectorDrawable = ContextCompat.getDrawable(context, icon);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Adds the distance between two points, as computed in metres by Location.distanceTo, to
     * distanceVehicle. It converts the total to km and shows it in brackets after the route total,
     * never above the server's figure. For example, 1500 m gives 1.5 km, shown as 1.50. Once the
     * running total passes actual_distance, the brackets show actual_distance instead. Returns the
     * running total in metres.
     */
    private double distanceMethod(double latitude1, double longitude1, double latitude2, double longitude2) {
        Location location1 = new Location("Starting");
        location1.setLatitude(latitude1);
        location1.setLongitude(longitude1);
        Location location2 = new Location("Ending");
        location2.setLatitude(latitude2);
        location2.setLongitude(longitude2);
        double distanceInMeters = location1.distanceTo(location2);
        distanceVehicle = distanceVehicle + distanceInMeters;
        km_distance = distanceVehicle * 0.001;
        if (actual_distance < km_distance) {
            distanceTextView.setText(Html.fromHtml(distance + " (" + actual_distance + getString(R.string.kmText) + ")"));
        } else {
            distanceTextView.setText(Html.fromHtml(distance + " (" + decimalFormat.format(km_distance) + getString(R.string.kmText) + ")"));
        }
        return distanceVehicle;
    }

    /**
     * Pans to mFinalPoint with the given bearing over duration ms, keeping the zoom and tilt of
     * the current position. animateCarTurn calls this on every frame, and calls made while a pan
     * is running return at once. onFinish and onCancel both clear the flag, so a cancelled pan
     * does not block later ones.
     */
    private void updateCamera(LatLng mFinalPoint, String bearing) {
        if (!cameraIsMoving) {
            cameraIsMoving = true;
            CameraPosition oldPos = googleMap.getCameraPosition();
            CameraPosition pos = CameraPosition.builder(oldPos).target(mFinalPoint).bearing(Float.parseFloat(bearing)).build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(pos);
            googleMap.animateCamera(cameraUpdate, duration, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    cameraIsMoving = false;
                }

                @Override
                public void onCancel() {
                    cameraIsMoving = false;
                }
            });
        }
    }
}
