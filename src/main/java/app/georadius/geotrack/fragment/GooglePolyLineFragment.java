/*
 * Loads a vehicle's recorded route for a chosen time range, draws it on a Google map and can
 * replay it with a moving, turning vehicle marker. A range is set by getTodayDate, by the
 * yesterday handler, or by showDialog through datePicker and timePicker. getPolyLineCoordinates
 * then sends that range with the device id and stored credentials to the route service. A good
 * response fills the aligned tripDatumList and coordinateList, and the map callback draws markers
 * and one coloured segment per pair of points. Playback starts in setAnimation and loops through
 * animateCarMove, nextTurnAnimation, animateCarTurn and nextMoveAnimation as Handler posts. These
 * steps share mIndexCurrentPoint, playCar, duration and trun_duration; while playCar is true the
 * range buttons refuse new loads.
 */
package app.georadius.geotrack.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.RouteData;
import app.georadius.geotrack.dao_class.TripDatum;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the spinner's selection listener, which sets playback speed. It also declares the marker
 * click callback, which returns false.
 */
public class GooglePolyLineFragment extends Fragment implements AdapterView.OnItemSelectedListener, GoogleMap.OnMarkerClickListener {

    /**
     * mapFragment is the child map looked up in onCreateView. googleMap stays null until the first
     * onMapReady, and several buttons do nothing until then. googlePlex is the camera position
     * rebuilt on each load and each zoom tap.
     */
    SupportMapFragment mapFragment;
    GoogleMap googleMap;
    CameraPosition googlePlex;

    TextView distanceTextView, tipsTextView, timetextView;
    TextView vehicle_registrationNoTextView, vehicle_DistanceTextView, vehicle_AddressTextView, vehicle_DateTimeTextView;
    TextView todayTextView, yesterdayTextView, customTextView, noHistoryTextView;
    RelativeLayout todayLayout, yesterdayLayout, customlayout;
    FloatingActionButton map_view_fab;

    Spinner speedLimitSpinner;
    private OnFragmentInteractionListener mListener;
    /**
     * coordinateList holds one LatLng per entry of tripDatumList, at the same index. Both lists
     * are replaced on each successful load.
     */
    ArrayList<LatLng> coordinateList;
    List<String> speedLimit;

    /**
     * One AlphaAnimation is shared by the three range buttons. Each tap sets it up again and
     * starts it on the tapped view: a fade from 0.2 to full opacity over 1000 ms, after a 500 ms
     * offset, kept at the end.
     */
    Animation animation1 = new AlphaAnimation(0.2f, 1.0f);
    Polyline polyline;
    List<TripDatum> tripDatumList;
    BottomSheetBehavior sheetBehavior;
    /**
     * The pickers fill these with the current date and time, which serve as each picker's starting
     * selection.
     */
    int mDay, mMonth, mYear, mHour, mMinute;

    /**
     * fromDate and toDate are the full date-and-time strings sent to the service. fromTime and
     * toTime are only their time parts. date_time holds the day picked in datePicker until
     * timePicker adds the time.
     */
    String date_time = "", fromDate = "", toDate = "", fromTime = "", toTime = "";
    /**
     * These are filled from the response. updateVehicleData writes them back to the sheet during
     * replay.
     */
    String registrationNo, trip, workingHours, distance;
    String deviceId;
    String vehicleTypeId;

    CardView fromCardView, toCardView;
    TextView fromDateTimeTextView, toDateTimeTextView;

    UserPreference userPreference;
    AVLoadingIndicatorView avi_progress;
    /**
     * mIndexCurrentPoint indexes into coordinateList and marks where the replay has reached. It
     * keeps its value when playback is stopped, so setAnimation can tell a fresh start from a
     * resume.
     */
    Integer mIndexCurrentPoint = 0;
    /**
     * duration is the time in ms for one segment move and for the camera animations. trun_duration
     * is the time in ms for the turn between two segments. polylineIndex is the drawing loop's
     * counter and keeps its final value after the loop.
     */
    int duration = 1200, polylineIndex, trun_duration = 100;
    /**
     * latitude and longitude are the first kept point of the last load. setMapZoomLevel targets
     * the camera there.
     */
    Double latitude, longitude;

    LinearLayout bottom_sheet;
    ImageView bottomSheetImageView, startVehicle, dragImageViewDown, playCarImageView, trafficImageView;

    /**
     * playCar is true while a replay runs; the move frames check it on each tick. checkFirstTime
     * becomes true after the first good load. checkTraffic true means the next traffic tap turns
     * traffic on.
     */
    Boolean playCar = false, checkFirstTime = false, checkTraffic = true;

    /**
     * The replay starts with the flat marker. After the first segment it is hidden, and marker2
     * carries the turns and all later moves.
     */
    Marker marker, marker2;
    /**
     * Each zoom tap changes this by 2. Starting from 12 it moves through even values only, from 10
     * up to 18.
     */
    int zoom = 12;
    /**
     * checkSatellite true means the next map-type tap switches to satellite. cameraIsMoving lets
     * updateCamera run only one camera animation at a time.
     */
    Boolean checkSatellite = true;
    Boolean cameraIsMoving = false;
    /**
     * mMarkerIcon is the bitmap chosen in onCreateView from vehicleTypeId. Every rotation during
     * replay makes a rotated copy of it.
     */
    Bitmap mMarkerIcon;
    /**
     * actual_distance is the route total reported in km. distanceVehicle adds up metres in
     * distanceMethod, and km_distance is the same total in km. The range buttons and the end of a
     * replay reset both to 0.
     */
    double actual_distance, km_distance;
    double distanceVehicle = 0;
    /**
     * bearing is parsed from the first kept point's direction on each load.
     */
    float bearing = 0;
    /**
     * The integer digits are optional and two decimals are fixed. For example, 3.14159 is shown as
     * "3.14" and 0.5 as ".50".
     */
    DecimalFormat decimalFormat = new DecimalFormat("##.00");

    /**
     * The system recreates the fragment through this constructor. onCreate then reads deviceId and
     * vehicleTypeId back from the arguments.
     */
    public GooglePolyLineFragment() {
        // Required empty public constructor
    }

    /**
     * deviceId is sent with every route request. vehicleTypeId picks the marker images. Both are
     * kept in the arguments too, so a fragment the system recreates has them again.
     */
    public GooglePolyLineFragment(String deviceId, String vehicleTypeId) {
        this.deviceId = deviceId;
        this.vehicleTypeId = vehicleTypeId;
        Bundle arguments = new Bundle();
        arguments.putString("DeviceId", deviceId);
        arguments.putString("VehicleTypeId", vehicleTypeId);
        setArguments(arguments);
    }

    /**
     * Restores the two ids, gets the preference store used for the domain and credentials, and
     * sets today's range as a default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            deviceId = getArguments().getString("DeviceId");
            vehicleTypeId = getArguments().getString("VehicleTypeId");
        }
        userPreference = UserPreference.getInstance(getActivity());
        getTodayDate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain the track_map map fragment and the bottom sheet. The lookups
        // below and BottomSheetBehavior.from depend on them.
        View view = inflater.inflate(R.layout.fragment_google_poly_line, container, false);


        avi_progress = view.findViewById(R.id.avi_progress);
        avi_progress.setVisibility(View.GONE);

        speedLimitSpinner = view.findViewById(R.id.speedLimitSpinner);
        startVehicle = view.findViewById(R.id.startVehicle);
        bottom_sheet = view.findViewById(R.id.bottom_sheet);
        bottomSheetImageView = view.findViewById(R.id.bottomSheetImageView);
        ImageView zoomin = (ImageView) view.findViewById(R.id.zoomIn);
        ImageView zoomout = (ImageView) view.findViewById(R.id.zoomOut);

        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        customTextView = view.findViewById(R.id.customTextView);
        dragImageViewDown = view.findViewById(R.id.dragImageViewDown);
        yesterdayTextView = view.findViewById(R.id.yesterdayTextView);
        toCardView = view.findViewById(R.id.toCardView);
        fromCardView = view.findViewById(R.id.fromCardView);
        todayTextView = view.findViewById(R.id.todayTextView);
        noHistoryTextView = view.findViewById(R.id.noHistoryTextView);

        vehicle_registrationNoTextView = view.findViewById(R.id.registrationTextView);
        vehicle_DistanceTextView = view.findViewById(R.id.vehicle_DistanceTextView);
        vehicle_AddressTextView = view.findViewById(R.id.vehicle_AddressTextView);
        vehicle_DateTimeTextView = view.findViewById(R.id.vehicle_DateTimeTextView);
        distanceTextView = view.findViewById(R.id.distanceTextView);

        tipsTextView = view.findViewById(R.id.tipsTextView);
        playCarImageView = view.findViewById(R.id.playCarImageView);
        trafficImageView = view.findViewById(R.id.taffic);
        map_view_fab = view.findViewById(R.id.map_view_fab);

        timetextView = view.findViewById(R.id.timetextView);
        todayLayout = view.findViewById(R.id.todayLayout);
        yesterdayLayout = view.findViewById(R.id.yesterdayLayout);
        customlayout = view.findViewById(R.id.customlayout);

        // The map is looked up through the child fragment manager because it is nested inside this
        // fragment's layout.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.track_map);

        // The sheet stays hidden until a load ends, whether it succeeds, returns no data or fails.
        bottom_sheet.setVisibility(View.GONE);

        // The first request for today starts here, before any map exists. Its map callback is what
        // sets googleMap.
        getTodayDate();
        getPolyLineCoordinates();


        speedLimitSpinner.setOnItemSelectedListener(this);
        // Spinner Drop down elements
        speedLimit = new ArrayList<>();
        // Positions 0 to 3 match the four branches in onItemSelected, which set the segment and
        // turn times.
        speedLimit.add("1X");
        speedLimit.add("2X");
        speedLimit.add("3X");
        speedLimit.add("4X");

        ArrayAdapter<String> speedLimitApt = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, speedLimit);
        speedLimitApt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        speedLimitSpinner.setAdapter(speedLimitApt);

        // Stopping only sets playCar to false. The move loop checks it on its next tick and stops
        // posting. A turn already running finishes first, and the next move then stops. Starting
        // removes marker2 left from an earlier run and replays coordinateList on the current map.
        // Exceptions, for example when no route has loaded yet, are caught and logged.
        playCarImageView.setOnClickListener(v -> {
            try {

                if (playCar) {
                    playCarImageView.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.play_car));
                    playCar = false;
                } else {
                    playCar = true;
                    if (marker2 != null)
                        marker2.remove();
                    setAnimation(googleMap, coordinateList);
                    playCarImageView.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.stop_icon));
                }

            } catch (Exception e) {
                Log.e("Error", "value" + e);
            }
        });

        // The chosen bitmap is what gets rotated during replay. Ids 1 and 72, any other id, and a
        // null id all use the car image.
        if (vehicleTypeId != null) {
            if (vehicleTypeId.equalsIgnoreCase("1")) {
                mMarkerIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.car_2);
            } else if (vehicleTypeId.equalsIgnoreCase("2")) {
                mMarkerIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.truck_2);
            } else if (vehicleTypeId.equalsIgnoreCase("3")) {
                mMarkerIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.bus_2);
            } else if (vehicleTypeId.equalsIgnoreCase("4")) {
                mMarkerIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.van_2);
            } else if (vehicleTypeId.equalsIgnoreCase("5")) {
                mMarkerIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.pcrjeep_2);
            } else if (vehicleTypeId.equalsIgnoreCase("6")) {
                mMarkerIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.bike_2);
            } else if (vehicleTypeId.equalsIgnoreCase("7")) {
                mMarkerIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.scooty_2);

            } else if (vehicleTypeId.equalsIgnoreCase("56")) {
                mMarkerIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.police_green);
            } else if (vehicleTypeId.equalsIgnoreCase("73")) {
                mMarkerIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.tractor_2);
            } else if (vehicleTypeId.equalsIgnoreCase("72")) {
                mMarkerIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.car_2);
            } else if (vehicleTypeId.equalsIgnoreCase("74")) {
                mMarkerIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.roadroller_2);
            } else if (vehicleTypeId.equalsIgnoreCase("75")) {
                mMarkerIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.mixer_2);
            } else {
                mMarkerIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.car_2);
            }
        } else {
            mMarkerIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.car_2);
        }

        // Today starts highlighted, which matches the range getTodayDate has already set.
        todayLayout.setBackground(ContextCompat.getDrawable(requireActivity(), R.color.main_theme_color));
        yesterdayLayout.setBackground(ContextCompat.getDrawable(requireActivity(), R.color.dark_gray));
        customlayout.setBackground(ContextCompat.getDrawable(requireActivity(), R.color.dark_gray));
        todayTextView.setTextColor(getResources().getColor(R.color.white));
        yesterdayTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
        customTextView.setTextColor(getResources().getColor(R.color.main_theme_color));

        // While a replay runs, the tap only shows a toast. Otherwise it highlights Today, resets
        // the distance counters, sets the range from midnight to the present moment and reloads.
        todayLayout.setOnClickListener(v -> {
            if (!playCar) {
                animation1.setDuration(1000);
                animation1.setStartOffset(500);
                animation1.setFillAfter(true);
                v.startAnimation(animation1);
                playCarImageView.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.play_car));
                todayLayout.setBackground(ContextCompat.getDrawable(requireActivity(), R.color.main_theme_color));
                yesterdayLayout.setBackground(ContextCompat.getDrawable(requireActivity(), R.color.dark_gray));
                customlayout.setBackground(ContextCompat.getDrawable(requireActivity(), R.color.dark_gray));
                todayTextView.setTextColor(getResources().getColor(R.color.white));
                yesterdayTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
                customTextView.setTextColor(getResources().getColor(R.color.main_theme_color));

                distanceVehicle = 0;
                km_distance = 0;
                getTodayDate();
                getPolyLineCoordinates();
            } else {
                Toast.makeText(getActivity(), requireActivity().getString(R.string.pleaseStopYourvehicle), Toast.LENGTH_LONG).show();
            }
        });

        if (getActivity() != null && isAdded()) {
            String errorMsg = getResources().getString(R.string.checkInternetConnection);
        }

        // The fade runs even while a replay is playing. The range change itself is allowed only
        // when playCar is false.
        yesterdayLayout.setOnClickListener(v -> {
            animation1.setDuration(1000);
            animation1.setStartOffset(500);
            animation1.setFillAfter(true);
            v.startAnimation(animation1);
            if (!playCar) {
                vehicle_AddressTextView.setText("-----");
                vehicle_DateTimeTextView.setText("-----");
                vehicle_DistanceTextView.setText("-----");
                playCarImageView.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.play_car));
                todayLayout.setBackground(ContextCompat.getDrawable(requireActivity(), R.color.dark_gray));
                yesterdayLayout.setBackground(ContextCompat.getDrawable(requireActivity(), R.color.main_theme_color));
                customlayout.setBackground(ContextCompat.getDrawable(requireActivity(), R.color.dark_gray));
                todayTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
                yesterdayTextView.setTextColor(getResources().getColor(R.color.white));
                customTextView.setTextColor(getResources().getColor(R.color.main_theme_color));

                // getTodayDate puts today's date first in fromDate. parse reads the leading date
                // and ignores the trailing time. Calendar then steps back one day and rolls the
                // month or year when needed, so the first of a month gives the previous month's
                // last day. The new range covers that whole day, from 00:00:00 to 23:59:59.
                getTodayDate();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String yesterdayDate;
                try {
                    Date date = sdf.parse(fromDate);
                    Calendar c = Calendar.getInstance();
                    c.setTime(date);
                    c.add(Calendar.DATE, -1);
                    yesterdayDate = sdf.format(c.getTime());
                    fromTime = "00:00:00";
                    toTime = "23:59:59";
                    fromDate = yesterdayDate + " " + fromTime;
                    toDate = yesterdayDate + " " + toTime;
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // If parsing failed, fromDate and toDate still hold today's range, and that range
                // is the one requested.
                distanceVehicle = 0;
                km_distance = 0;
                Log.d("Select", "time" + fromDate + fromTime + "//" + toDate + toTime);
                getPolyLineCoordinates();
            } else {
                Toast.makeText(getActivity(), requireActivity().getString(R.string.pleaseStopYourvehicle), Toast.LENGTH_LONG).show();
            }
        });

        // fromDate and toDate are cleared before the playCar check. When playback is stopped, the
        // dialog's pickers fill them again and its OK button starts the load.
        customlayout.setOnClickListener(v -> {
            animation1.setDuration(1000);
            animation1.setStartOffset(500);
            animation1.setFillAfter(true);
            v.startAnimation(animation1);
            fromDate = "";
            toDate = "";
            if (!playCar) {
                vehicle_AddressTextView.setText("-----");
                vehicle_DateTimeTextView.setText("-----");
                vehicle_DistanceTextView.setText("-----");
                playCarImageView.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.play_car));
                todayLayout.setBackground(ContextCompat.getDrawable(requireActivity(), R.color.dark_gray));
                yesterdayLayout.setBackground(ContextCompat.getDrawable(requireActivity(), R.color.dark_gray));
                customlayout.setBackground(ContextCompat.getDrawable(requireActivity(), R.color.main_theme_color));
                todayTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
                yesterdayTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
                customTextView.setTextColor(getResources().getColor(R.color.white));

                distanceVehicle = 0;
                km_distance = 0;
                showDialog();
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.pleaseStopYourvehicle), Toast.LENGTH_LONG).show();
            }
        });


        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // When the sheet is expanded, this collapses it and swaps the two handle icons. In any
        // other state it only swaps their visibility and leaves the sheet state as it is.
        dragImageViewDown.setOnClickListener(v -> {
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetImageView.setVisibility(View.GONE);
                dragImageViewDown.setVisibility(View.VISIBLE);
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetImageView.setVisibility(View.VISIBLE);
                dragImageViewDown.setVisibility(View.GONE);
            }
        });
        // Expands the sheet unless it is already expanded, in which case it collapses it. The
        // handle icon shown matches the new state.
        bottomSheetImageView.setOnClickListener(v -> {
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetImageView.setVisibility(View.GONE);
                dragImageViewDown.setVisibility(View.VISIBLE);
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetImageView.setVisibility(View.VISIBLE);
                dragImageViewDown.setVisibility(View.GONE);
            }
        });

        // checkTraffic true means the next tap turns traffic on. This needs googleMap, which is
        // set once a route has loaded; until then a tap does nothing.
        trafficImageView.setOnClickListener(v -> {
            if (googleMap == null) return;
            if (checkTraffic) {
                googleMap.setTrafficEnabled(true);
                trafficImageView.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.traffic_icon));
                checkTraffic = false;
            } else {
                googleMap.setTrafficEnabled(false);
                trafficImageView.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.traffic_off));
                checkTraffic = true;
            }

        });


        // Switching map type always turns traffic off and sets checkTraffic back to true, so the
        // next traffic tap turns it on. Before googleMap is set a tap does nothing.
        map_view_fab.setOnClickListener(v -> {
            if (googleMap == null) return;
            if (checkSatellite) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                googleMap.setTrafficEnabled(false);
                map_view_fab.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_standard));
                checkTraffic = true;
                checkSatellite = false;
            } else {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                googleMap.setTrafficEnabled(false);
                map_view_fab.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_satellite));
                checkTraffic = true;
                checkSatellite = true;
            }
        });


        zoomin.setOnClickListener(v -> {

            // From 12, repeated taps give 14, 16 and 18. At 18 the value stays, but the camera is
            // still moved to the first point.
            if (zoom < 18) {
                zoom = zoom + 2;
            }
            setMapZoomLevel();
        });

        zoomout.setOnClickListener(v -> {

            // From 12 one tap gives 10. After that the value stays at 10.
            if (zoom > 10) {
                zoom = zoom - 2;
            }
            setMapZoomLevel();
        });
        return view;
    }

    /**
     * Forwards the Uri to mListener. It does nothing while mListener is null, and onDetach sets it
     * to null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Only calls super; mListener is not assigned here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This is the callback a host implements to receive the Uri from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Faster speeds shorten both times; for example, 2X at position 1 gives 900 ms per segment and
     * 90 ms per turn. The animation frames read these fields on every tick, so a change applies to
     * a move or turn already in progress. For example, 600 ms into a 1200 ms move t is 0.5;
     * switching to 4X makes t 1.2, and the segment ends on the next frame.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        if (i == 0) {
            duration = 1200;
            trun_duration = 100;
            Log.d("Car1", "Speed" + duration);
        } else if (i == 1) {
            duration = 900;
            trun_duration = 90;
            Log.d("Car2", "Speed" + duration);
        } else if (i == 2) {
            duration = 700;
            trun_duration = 75;
            Log.d("Car3", "Speed" + duration);
        } else if (i == 3) {
            duration = 500;
            trun_duration = 60;
            Log.d("Car4", "Speed" + duration);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * Builds the custom-range dialog. Because setCancelable is false, it closes only through its
     * own buttons. Each row starts the date-then-time picker chain for its side, and the shared
     * text views show what was picked.
     */
    public void showDialog() {

        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.date_picker_dialog);


        LinearLayout fromLayout = dialog.findViewById(R.id.fromLayout);
        LinearLayout toLayout = dialog.findViewById(R.id.tolayout);
        fromDateTimeTextView = dialog.findViewById(R.id.fromDateTimeTextView);
        toDateTimeTextView = dialog.findViewById(R.id.toDateTimeTextView);
        CardView okButton = dialog.findViewById(R.id.okButton);
        LinearLayout cancelButton = dialog.findViewById(R.id.cancelButton);
        ImageView closeDialog = dialog.findViewById(R.id.closeDialog);

        // The type string decides whether timePicker writes the From fields or the To fields.
        fromLayout.setOnClickListener(view -> datePicker("From"));

        closeDialog.setOnClickListener(view -> dialog.dismiss());

        toLayout.setOnClickListener(view -> datePicker("To"));


        okButton.setOnClickListener(view -> {
            // To is checked before From, so with both empty only the To message appears. The
            // dialog is dismissed in every case, so after a message the user has to tap Custom
            // again.
            if (toDateTimeTextView.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(getActivity(), getString(R.string.selectToDateAndTime), Toast.LENGTH_LONG).show();
            } else if (fromDateTimeTextView.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(getActivity(), getString(R.string.selectFromDateAndTime), Toast.LENGTH_LONG).show();
            } else {
                getPolyLineCoordinates();
            }
            dialog.dismiss();
        });
        cancelButton.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }



    // getTodayDate Method

    private void getTodayDate() {
        // The range runs from midnight to the present moment. For example, at 14:05:09 toTime is
        // "14:05:09" and fromDate is today's date followed by " 00:00:00". Both formats use the
        // default locale.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        fromTime = "00:00:00";
        toTime = timeFormat.format(calendar.getTime());
        fromDate = dateFormat.format(calendar.getTime()) + " " + fromTime;
        toDate = dateFormat.format(calendar.getTime()) + " " + toTime;
        Log.d("Select", "time" + fromDate + fromTime + "//" + toDate + toTime);
    }

    // getPolyLineCoordinates Method
    private void getPolyLineCoordinates() {

        // checkFirstTime becomes true after the first successful load. From then on each reload
        // clears the old markers and route, where the map has arrived and drawn one, before
        // drawing the new one.
        try {
            if (checkFirstTime) {
                if (googleMap != null) googleMap.clear();
                if (polyline != null) polyline.remove();
            } else {
                checkFirstTime = false;
            }

            // FLAG_NOT_TOUCHABLE blocks every touch on the activity window while the request runs.
            // Every outcome below (success, no data, error status, unreadable data, failure)
            // clears it again.
            avi_progress.setVisibility(View.VISIBLE);
            // All steps before enqueue run inside the outer try. An exception there is only logged
            // and skips the clean-up done in the callbacks.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // API Configuration For Web Services
            ApiInterface apiService =
                    ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
            // The base URL comes from the stored domain name. The request carries the action name,
            // the device id, the two range strings and the stored user name and hash key.
            Call<RouteData> call = apiService.getPolyLineData(
                    "map_history_json",
                    deviceId,
                    fromDate,
                    toDate,
                    userPreference.getData("UserName"),
                    userPreference.getData("HashKey"));

            // The call runs in the background, and Retrofit on Android delivers these callbacks on
            // the main thread, so they can update views directly.
            call.enqueue(new Callback<RouteData>() {
                @Override
                public void onResponse(Call<RouteData> call, Response<RouteData> response) {
                    try {
                        // Only HTTP 200 is read. Inside it, result 0 means route data is present,
                        // and any other result shows the server's message.
                        if (response.code() == 200) {
                            if (response.body().getResult() == 0) {

                                tripDatumList = new ArrayList<>();
                                coordinateList = new ArrayList<>();

                                noHistoryTextView.setVisibility(View.GONE);
                                // The reported total must parse as a number. If it does not, the
                                // catch below shows the no-history text.
                                actual_distance = Double.parseDouble(response.body().getData().getSumOfDistance());
                                distance = response.body().getData().getSumOfDistance() + getString(R.string.kmText);
                                registrationNo = response.body().getData().getRegistrationNo();
                                trip = String.valueOf(response.body().getData().getTripCount());
                                workingHours = String.valueOf(response.body().getData().getTotalWorkingHours());

                                vehicle_registrationNoTextView.setText(registrationNo);
                                distanceTextView.setText(Html.fromHtml(distance));
                                tipsTextView.setText(Html.fromHtml(trip));
                                timetextView.setText(Html.fromHtml(workingHours + "Hrs."));

                                // Points with a null latitude or longitude are left out, so
                                // tripDatumList and coordinateList stay aligned index for index.
                                // The first point sets the camera target and the initial bearing.
                                // A list with no point left throws here and ends in the catch
                                // below.
                                for (TripDatum point : response.body().getData().getTripData())
                                    if (point.getLatitude() != null && point.getLongitude() != null) tripDatumList.add(point);
                                latitude = tripDatumList.get(0).getLatitude();
                                longitude = tripDatumList.get(0).getLongitude();
                                // A direction that does not parse as a float also ends in the
                                // catch below.
                                bearing = Float.parseFloat(tripDatumList.get(0).getDirection());

                                // The load camera has no rotation, a 45 degree tilt and the
                                // current zoom. setMapZoomLevel builds the same position again.
                                googlePlex = CameraPosition.builder()
                                        .target(new LatLng(latitude, longitude))
                                        .bearing(0)
                                        .zoom(zoom)
                                        .tilt(45)
                                        .build();

                                // Every point left has both coordinates, so each gets its LatLng.
                                for (int i = 0; i < tripDatumList.size(); i++) {
                                    Log.d("coordinate", "values" + i + " / " + tripDatumList.get(i).getLatitude() + " / " + tripDatumList.get(i).getLongitude());
                                    if (tripDatumList.get(i).getLatitude() != null && tripDatumList.get(i).getLongitude() != null)
                                        coordinateList.add(new LatLng(tripDatumList.get(i).getLatitude(), tripDatumList.get(i).getLongitude()));
                                }

                                // The map may arrive after this method returns. The callback reads
                                // tripDatumList and coordinateList from the fields. The first
                                // callback also sets googleMap, which enables the traffic,
                                // map-type and zoom buttons and playback.
                                mapFragment.getMapAsync(new OnMapReadyCallback() {
                                    @Override
                                    public void onMapReady(final GoogleMap googleMap) {
                                        // Clearing removes every marker and segment from the
                                        // previous load, including replay markers.
                                        googleMap.clear();
                                        GooglePolyLineFragment.this.googleMap = googleMap;

                                        // Points with vehicle status 1 get an idle marker. Its
                                        // title is HTML with the start date, end date and place,
                                        // which the info window adapter below renders.
                                        for (int i = 0; i < tripDatumList.size(); i++) {
                                            if (tripDatumList.get(i).getVehicleStatus() == 1) {
                                                googleMap.addMarker(new MarkerOptions().position(coordinateList.get(i))
                                                        .anchor(0.5f, 0.5f)
                                                        .title("<p> <b>" + requireActivity().getString(R.string.fromtext) + "</b>" + tripDatumList.get(i).getStartDate() + " </p><p> <b> " +
                                                                getString(R.string.totext) + " </b> " + tripDatumList.get(i).getEndDate() + "<p><p> <b> " +
                                                                requireActivity().getString(R.string.location) + " </b>" + tripDatumList.get(i).getPlace() + "<p>")
                                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.idle_map_icon)));
                                            }
                                        }

                                        // With a single point, the start and end flags sit on the
                                        // same spot.
                                        googleMap.addMarker(new MarkerOptions().position(coordinateList.get(0))
                                                .anchor(0.5f, 0.5f)
                                                .title(getString(R.string.startingPoint))
                                                .icon(bitmapDescriptorFromVector(getActivity(), R.drawable.ic_green_flag)));

                                        googleMap.addMarker(new MarkerOptions().position(coordinateList.get(coordinateList.size() - 1))
                                                .anchor(0.5f, 0.5f)
                                                .title(getString(R.string.endingPoint))
                                                .icon(bitmapDescriptorFromVector(getActivity(), R.drawable.ic_red_flag)));

                                        // The camera move takes the current playback time, for
                                        // example 1200 ms at 1X. Each load sets the map type back
                                        // to normal.
                                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(googlePlex), duration, null);
                                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                                        // There is one two-point segment per pair of neighbours,
                                        // so 3 points give 2 segments. Segment i takes its colour
                                        // from point i's speed: red above 60, green_poly
                                        // otherwise. The polyline field keeps only the last
                                        // segment, so on a reload googleMap.clear() is what
                                        // removes the others.
                                        for (polylineIndex = 0; polylineIndex < coordinateList.size() - 1; polylineIndex++) {

                                            double speed = Double.parseDouble(tripDatumList.get(polylineIndex).getSpeed());

                                            if (speed > 60.0000) {
                                                polyline = googleMap.addPolyline(new PolylineOptions()
                                                        .width(8)
                                                        .color(Color.RED)
                                                        .clickable(true)
                                                        .add(coordinateList.get(polylineIndex),
                                                                coordinateList.get(polylineIndex + 1)));

                                            } else {
                                                polyline = googleMap.addPolyline(new PolylineOptions()
                                                        .width(8)
                                                        .color(getActivity().getResources().getColor(R.color.green_poly))
                                                        .clickable(true)
                                                        .add(coordinateList.get(polylineIndex),
                                                                coordinateList.get(polylineIndex + 1)));
                                            }
                                        }


                                        // The loop leaves polylineIndex at size minus 1 for any
                                        // non-empty list, for example 2 for 3 points or 0 for 1.
                                        // This block therefore runs once drawing is done.
                                        if (polylineIndex == coordinateList.size() - 1) {
                                            avi_progress.setVisibility(View.GONE);
                                            bottom_sheet.setVisibility(View.VISIBLE);
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }

                                        // getInfoWindow returns null, so the map keeps its default
                                        // frame and fills it from getInfoContents. The marker
                                        // title is parsed as HTML into fromTextView; for the flags
                                        // the title is a plain string.
                                        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                                            @Override
                                            public View getInfoWindow(Marker marker) {
                                                return null;
                                            }

                                            @Override
                                            public View getInfoContents(Marker marker) {
                                                View v = ((LayoutInflater) requireActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).
                                                        inflate(R.layout.map_marker_info_window, null);
                                                try {
                                                    TextView fromTextView = v.findViewById(R.id.fromTextView);
                                                    TextView toTextView = v.findViewById(R.id.locationTextView);


                                                    fromTextView.setText(Html.fromHtml(marker.getTitle()));

                                                } catch (Exception e) {
                                                    Log.e("Error", "Value" + e);
                                                }

                                                return v;
                                            }
                                        });
                                    }
                                });

                                // These run right after getMapAsync, without waiting for drawing.
                                // Touch is unblocked here, while the spinner stays until
                                // onMapReady has drawn the route.
                                checkFirstTime = true;
                                if (getActivity() != null) {
                                    requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            } else {
                                // If an earlier route existed, it was cleared at the start of this
                                // method, so the map shows no route next to the no-history text.
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                                noHistoryTextView.setVisibility(View.VISIBLE);
                                avi_progress.setVisibility(View.GONE);
                                bottom_sheet.setVisibility(View.VISIBLE);
                                if (getActivity() != null) {
                                    requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }
                        } else {
                            // For a non-200 status, only the spinner and the touch block are
                            // reset. The sheet keeps whatever visibility it had.
                            CustomToast.showResponseToastFragment(requireActivity());
                            avi_progress.setVisibility(View.GONE);
                            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    } catch (Exception e) {
                        // This catches a missing body, unparsable numbers and a response with no
                        // usable point. Views are touched only while the fragment is attached to
                        // an activity.
                        if (getActivity() != null) {
                            Log.e("Error", "Value" + e);
                            noHistoryTextView.setVisibility(View.VISIBLE);
                            avi_progress.setVisibility(View.GONE);
                            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<RouteData> call, Throwable t) {
                    // A timeout shows its own toast before the general no-data toast. Every
                    // failure hides the spinner and shows the sheet.
                    if (t instanceof SocketTimeoutException) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Socket Time out. Please try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                    avi_progress.setVisibility(View.GONE);
                    noHistoryTextView.setVisibility(View.VISIBLE);
                    bottom_sheet.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.noDatatext), Toast.LENGTH_LONG).show();
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }
            });
        } catch (Exception e) {
            Log.d("GetError", "Type" + e);
        }
    }

    // setAnimation Method

    public void setAnimation(GoogleMap myMap, final List<LatLng> directionPoint) {

        // Both markers start on the first point. The flat one uses the *_0 style icon, and marker2
        // uses the *_2 style. Ids 1 and 5 and any id not listed, such as 72 to 75, use the car
        // images. vehicleTypeId must be non-null, and the list needs at least two points, because
        // index 1 is read.
        if (vehicleTypeId.equalsIgnoreCase("1")) {
            marker = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.car_0))
                    .position(directionPoint.get(0)).anchor(0.5f, 0.5f)
                    .flat(true));

            marker2 = myMap.addMarker(new MarkerOptions()
                    .icon(bitmapDescriptorFromVector(getActivity(), R.drawable.car_2))
                    .anchor(0.5f, 0.5f).position(directionPoint.get(0)));

        } else if (vehicleTypeId.equalsIgnoreCase("2")) {

            marker = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_0))
                    .position(directionPoint.get(0)).anchor(0.5f, 0.5f)
                    .flat(true));

            marker2 = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_2))
                    .anchor(0.5f, 0.5f).position(directionPoint.get(0)));

        } else if (vehicleTypeId.equalsIgnoreCase("3")) {
            marker = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_0))
                    .position(directionPoint.get(0)).anchor(0.5f, 0.5f)
                    .flat(true));

            marker2 = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_2))
                    .anchor(0.5f, 0.5f).position(directionPoint.get(0)));

        } else if (vehicleTypeId.equalsIgnoreCase("4")) {

            marker = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.van_red))
                    .position(directionPoint.get(0)).anchor(0.5f, 0.5f)
                    .flat(true));

            marker2 = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.van_green))
                    .anchor(0.5f, 0.5f).position(directionPoint.get(0)));


        } else if (vehicleTypeId.equalsIgnoreCase("5")) {

            marker = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.car_0))
                    .position(directionPoint.get(0)).anchor(0.5f, 0.5f)
                    .flat(true));

            marker2 = myMap.addMarker(new MarkerOptions()
                    .icon(bitmapDescriptorFromVector(getActivity(), R.drawable.car_2))
                    .anchor(0.5f, 0.5f).position(directionPoint.get(0)));


        } else if (vehicleTypeId.equalsIgnoreCase("6")) {

            marker = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_2))
                    .position(directionPoint.get(0)).anchor(0.5f, 0.5f)
                    .flat(true));

            marker2 = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_2))
                    .anchor(0.5f, 0.5f).position(directionPoint.get(0)));

        } else if (vehicleTypeId.equalsIgnoreCase("7")) {
            marker = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.scooty_0))
                    .position(directionPoint.get(0)).anchor(0.5f, 0.5f)
                    .flat(true));

            marker2 = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.scooty_2))
                    .anchor(0.5f, 0.5f).position(directionPoint.get(0)));

        } else if (vehicleTypeId.equalsIgnoreCase("56")) {
            marker = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.police_red))
                    .position(directionPoint.get(0)).anchor(0.5f, 0.5f)
                    .flat(true));

            marker2 = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.police_green))
                    .anchor(0.5f, 0.5f).position(directionPoint.get(0)));

        } else {
            marker = myMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.car_0))
                    .position(directionPoint.get(0)).anchor(0.5f, 0.5f)
                    .flat(true));

            marker2 = myMap.addMarker(new MarkerOptions()
                    .icon(bitmapDescriptorFromVector(getActivity(), R.drawable.car_2))
                    .anchor(0.5f, 0.5f).position(directionPoint.get(0)));


        }

        // Each run first zooms the camera to 16 on the first point, whatever zoom the buttons had
        // set.
        myMap.animateCamera(CameraUpdateFactory.newLatLngZoom(directionPoint.get(0), 16));
        // Animation
        if (mIndexCurrentPoint == 0) {
            // A fresh start moves the flat marker along the first segment.
            animateCarMove(marker, directionPoint.get(0), directionPoint.get(1), duration);

        } else if (Objects.equals(mIndexCurrentPoint, tripDatumList.size() - 1)) {
            // If the index reached the last point, the counters reset and playback starts again
            // from the beginning.
            mIndexCurrentPoint = 0;
            distanceVehicle = 0;
            km_distance = 0;
            animateCarMove(marker, directionPoint.get(0), directionPoint.get(1), duration);

        } else {
            // On a resume the move goes from the current point to itself. getAngle of two equal
            // points is atan2(0, 0), which is 0, so the icon is drawn unrotated. The marker stays
            // put until t reaches 1, and then nextTurnAnimation carries on from the next point.
            animateCarMove(marker, directionPoint.get(mIndexCurrentPoint), directionPoint.get(mIndexCurrentPoint), duration);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Rotates the given marker's icon to the segment's bearing and then moves it in straight steps
     * from begin to end. Every 16 ms a frame computes t from the elapsed time over the duration
     * field, not the parameter. When t reaches 1, nextTurnAnimation runs. If playCar turns false,
     * no new frame is posted and the replay stops in place.
     */
    private void animateCarMove(final Marker marker, final LatLng beginLatLng, final LatLng endLatLng, final long duration) {
        marker2.setVisible(true);

        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new LinearInterpolator();
        // set car bearing for current part of path
        float angleRad = (float) (getAngle(beginLatLng, endLatLng) * 180.0 / Math.PI);
        Matrix matrix = new Matrix();
        matrix.postRotate(angleRad);
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(mMarkerIcon, 0, 0, mMarkerIcon.getWidth(), mMarkerIcon.getHeight(), matrix, true)));

        // Car moving
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playCar) {
                    Log.d("Car", "Speed" + GooglePolyLineFragment.this.duration);
                    long elapsed = SystemClock.uptimeMillis() - start;
                    float t = interpolator.getInterpolation((float) elapsed
                            / GooglePolyLineFragment.this.duration);
                    // An east-west change of more than 180 degrees wraps. For example, 179 to -179
                    // gives -358, which becomes +2, so the marker crosses the 180th meridian
                    // instead of circling the globe.
                    double lngDelta = endLatLng.longitude - beginLatLng.longitude;

                    // Take the shortest path across the 180th meridian.
                    if (Math.abs(lngDelta) > 180) {
                        lngDelta += -Math.signum(lngDelta) * 360;
                    }
                    double lngStart = beginLatLng.longitude;
                    double lng = lngStart + lngDelta * t;
                    // Latitude is a plain linear blend. At t = 0.25 from 10 to 12 it gives 10.5.
                    double lat = t * endLatLng.latitude + (1 - t)
                            * beginLatLng.latitude;
                    marker.setPosition(new LatLng(lat, lng));

                    if (t < 1.0) {
                        // Post again 16ms later.
                        handler.postDelayed(this, 16L);
                    } else {
                        nextTurnAnimation();
                    }
                }
            }
        });
    }

    // nextTurnAnimation Method

    private void nextTurnAnimation() {
        // Increment the index
        mIndexCurrentPoint++;
        // The flat marker is hidden from here on, and marker2 carries the replay.
        marker.setVisible(false);
        // The turn pivots on the point just reached, from the bearing of the segment that ended to
        // the bearing of the next one. For 3 points, index 1 turns from segment 0-1 to segment
        // 1-2.
        if (mIndexCurrentPoint < coordinateList.size() - 1) {

            marker2.setVisible(true);
            // Path not finished, we got more points
            LatLng prevLatLng = coordinateList.get(mIndexCurrentPoint - 1);
            LatLng currLatLng = coordinateList.get(mIndexCurrentPoint);
            LatLng nextLatLng = coordinateList.get(mIndexCurrentPoint + 1);


            float previousStepBearing = (float) (getAngle(prevLatLng, currLatLng) * 180.0 / Math.PI);
            float nextStepBearing = (float) (getAngle(currLatLng, nextLatLng) * 180.0 / Math.PI);
            animateCarTurn(marker2, previousStepBearing, nextStepBearing, trun_duration);
        }

        // End of line: reset the playback
        if (mIndexCurrentPoint == coordinateList.size() - 1) {
            try {
                mIndexCurrentPoint = 0;
                distanceVehicle = 0;
                km_distance = 0;
                playCarImageView.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.play_car));
                playCar = false;
            } catch (Exception e) {
                Log.e("String", "value" + e);
            }
        }
        // This runs after the reset as well, so at the end of a replay the sheet shows point 0's
        // place, speed and end date.
        updateVehicleData(tripDatumList.get(mIndexCurrentPoint).getPlace(), tripDatumList.get(mIndexCurrentPoint).getSpeed(), tripDatumList.get(mIndexCurrentPoint).getEndDate());
    }

    // updateVehicleData Method

    private void updateVehicleData(String place, String speed, String endDate) {

        // Shows the current point's place, end time and speed, and restores the route totals. Any
        // exception is logged, and the fields already set stay as they are.
        try {
            vehicle_AddressTextView.setText(Html.fromHtml(place));
            vehicle_DateTimeTextView.setText(Html.fromHtml(endDate));
            vehicle_DistanceTextView.setText(Html.fromHtml(speed + getString(R.string.kmphText)));
            vehicle_registrationNoTextView.setText(registrationNo);
            distanceTextView.setText(Html.fromHtml(distance));
            tipsTextView.setText(Html.fromHtml(trip));
            timetextView.setText(Html.fromHtml(workingHours + "Hrs"));
        } catch (Exception e) {
            Log.e("value", "String" + e);
        }
    }

    // animateCarTurn Method

    private void animateCarTurn(final Marker marker, final float startBearing, final float targetBearing, final long duration) {
        final long start = SystemClock.uptimeMillis();
        final Handler handler = new Handler();
        final Interpolator interpolator = new LinearInterpolator();
        final float startRotation = startBearing;

        float bearing = targetBearing;
        final float dr = bearing - startRotation;

        Matrix matrix = new Matrix();
        matrix.postRotate(startRotation);
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(mMarkerIcon, 0, 0, mMarkerIcon.getWidth(), mMarkerIcon.getHeight(), matrix, true)));

        handler.post(new Runnable() {

            @Override
            public void run() {
                Log.d("Car", "Speed" + trun_duration);
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed
                        / trun_duration);

                Matrix matrix = new Matrix();
                matrix.postRotate(startRotation + dr * t);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(mMarkerIcon, 0, 0, mMarkerIcon.getWidth(), mMarkerIcon.getHeight(), matrix, true)));

                // The bearing is converted to degrees as a String, which updateCamera parses back
                // into a float.
                String bearing = String.valueOf(getAngle(coordinateList.get(mIndexCurrentPoint), coordinateList.get(mIndexCurrentPoint + 1)) * 180.0 / Math.PI);
                updateCamera(coordinateList.get(mIndexCurrentPoint), bearing);

                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16L);
                } else {
                    nextMoveAnimation();
                }
            }
        });
    }

    // updateCamera Method

    private void updateCamera(LatLng destination, String bearing) {

        // Calls made while an animation runs are dropped, and either finishing or cancelling frees
        // the flag. The camera keeps the old zoom and tilt and only changes target and bearing. It
        // takes the segment duration, so it follows the marker a little behind.
        if (cameraIsMoving == false) {
            cameraIsMoving = true;
            CameraPosition oldPos = googleMap.getCameraPosition();

            CameraPosition pos = CameraPosition.builder(oldPos).target(destination).bearing(Float.parseFloat(bearing)).build();

            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(pos), duration, new GoogleMap.CancelableCallback() {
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

    // getAngle Method

    private double getAngle(LatLng beginLatLng, LatLng endLatLng) {
        // This computes the initial great-circle bearing in radians, in the range -π to π, with 0
        // for north and π/2 for east. For example, (0,0) to (0,1) gives atan2(sin(π/180), 0),
        // which is π/2, or 90 degrees.
        double f1 = Math.PI * beginLatLng.latitude / 180.0;
        double f2 = Math.PI * endLatLng.latitude / 180.0;
        double dl = Math.PI * (endLatLng.longitude - beginLatLng.longitude) / 180.0;
        double angle = Math.atan2(Math.sin(dl) * Math.cos(f2), Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl));

        return angle;
    }

    // nextMoveAnimation Method

    private void nextMoveAnimation() {

        // Moves marker2 along the segment that starts at the current point. The guard is a no-op
        // past the last point.
        if (mIndexCurrentPoint < coordinateList.size() - 1) {
            animateCarMove(marker2, coordinateList.get(mIndexCurrentPoint), coordinateList.get(mIndexCurrentPoint + 1), duration);
        }
    }

    // Date Picker Method

    private void datePicker(final String type) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // The date picker opens on today. setMaxDate then rules out future days.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Launch Date Picker Dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme,
                (view, year, monthOfYear, dayOfMonth) -> {

                    // The month is 0-based, so it is incremented, and no zero padding is added.
                    // For example, month index 2 and day 5 give "3" and "5" in date_time. Picking
                    // a date opens the time picker for the same side.
                    date_time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                    timePicker(type);
                }, mYear, mMonth, mDay);
        datePickerDialog.show();

        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

    }

    // Time Picker Method
    private void timePicker(final String type) {

        // Get Current Time
        final Calendar c = Calendar.getInstance();
        // The time picker opens on the current time. The final false argument selects a 12-hour
        // dial.
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), R.style.DialogThemeTime,
                (view, hourOfDay, minute) -> {

                    mHour = hourOfDay;
                    mMinute = minute;
                    String status = "";

                    // Hours 0 to 11 are marked am and 12 to 23 pm. The shown hour stays the
                    // 24-hour value and the minute is not padded, so 14 and 5 display as "14:5
                    // pm".
                    if (hourOfDay > 12) {
                        status = "pm";
                    }
                    if (hourOfDay == 12) {
                        status = "pm";
                    }
                    if (hourOfDay < 12) {
                        status = "am";
                    }

                    if (type.equalsIgnoreCase("From")) {
                        fromDateTimeTextView.setText(date_time + " " + hourOfDay + ":" + minute + " " + status);
                        // The request time gets seconds 00 with no padding. For example, 14 and 5
                        // give "14:5:00", joined after date_time with a space.
                        fromTime = hourOfDay + ":" + minute + ":" + "00";
                        fromDate = date_time + " " + fromTime;
                        Log.d("Select", "time" + fromDate + fromTime);
                    } else {
                        toDateTimeTextView.setText(date_time + " " + hourOfDay + ":" + minute + " " + status);
                        toTime = hourOfDay + ":" + minute + ":" + "00";
                        toDate = date_time + " " + toTime;
                        Log.d("Select", "time" + toDate + toTime);
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }


    private void setMapZoomLevel() {

        // googleMap is set only in onMapReady, which runs after latitude and longitude are
        // assigned. Once it is non-null, both coordinates are available.
        if (googleMap != null) {
            googlePlex = CameraPosition.builder()
                    .target(new LatLng(latitude, longitude))
                    .bearing(0)
                    .zoom(zoom)
                    .tilt(45)
                    .build();
            googleMap.animateCamera(CameraUpdateFactory
                    .newCameraPosition(googlePlex), duration, null);
        }
    }


    /**
     * Draws the drawable into an ARGB_8888 bitmap at its intrinsic size and wraps the bitmap as a
     * map icon.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Adds the metres between the two points to distanceVehicle and converts the total to km. For
     * example, 3141.59 m gives 3.14159 km, shown as "3.14". The shown progress never exceeds the
     * reported total: once the running value passes actual_distance, that total is shown instead.
     * Returns the running total in metres.
     */
    private double distanceMethod(double lati_s, double longi_s, double lati_e, double longi_e) {

        Location startPoint = new Location("Starting");
        startPoint.setLatitude(lati_s);
        startPoint.setLongitude(longi_s);

        Location endPoint = new Location("Ending");
        endPoint.setLatitude(lati_e);
        endPoint.setLongitude(longi_e);

        double dis = startPoint.distanceTo(endPoint);
        distanceVehicle = distanceVehicle + dis;
        km_distance = distanceVehicle * 0.001;

        if (actual_distance < km_distance) {
            distanceTextView.setText(Html.fromHtml(distance + " (" + actual_distance + getActivity().getString(R.string.kmText) + ")"));
        } else {
            distanceTextView.setText(Html.fromHtml(distance + " (" + decimalFormat.format(km_distance) + getActivity().getString(R.string.kmText) + ")"));
        }

        return distanceVehicle;
    }
}
