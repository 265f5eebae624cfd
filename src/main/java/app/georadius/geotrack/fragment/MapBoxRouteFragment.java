package app.georadius.geotrack.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.DateUtil;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.RouteData;
import app.georadius.geotrack.dao_class.TripDatum;

import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Route tab of MapBoxMapDetailsActivity: the Mapbox counterpart of GooglePolyLineFragment. It
 * fetches one device's map history for today or yesterday, shows the registration number,
 * distance, trip count and working hours, and draws the route on a Mapbox map: segments above
 * 60 km/h red, the rest green, flags at the start and end, and a marker at each idle point.
 * The host initialises Mapbox before this fragment's MapView is inflated.
 */
public class MapBoxRouteFragment extends Fragment {

    MapView routeMapView;
    MapboxMap mapboxMap;
    TextView registrationTextView, distanceTextView, tipsTextView, timetextView, noHistoryTextView;
    TextView todayTextView, yesterdayTextView;
    RelativeLayout todayLayout, yesterdayLayout;
    AVLoadingIndicatorView avi_progress;

    UserPreference userPreference;
    DateUtil dateUtil;
    String deviceId;
    String fromDate, toDate;
    List<TripDatum> tripDatumList;

    /**
     * Zoom of the camera when it moves to the first point of a route.
     */
    int zoom = 12;

    public MapBoxRouteFragment() {
        // Required empty public constructor
    }

    /**
     * deviceId is sent with every route request.
     */
    public MapBoxRouteFragment(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userPreference = UserPreference.getInstance(getActivity());
        dateUtil = new DateUtil();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_box_route, container, false);

        routeMapView = view.findViewById(R.id.routeMapView);
        registrationTextView = view.findViewById(R.id.registrationTextView);
        distanceTextView = view.findViewById(R.id.distanceTextView);
        tipsTextView = view.findViewById(R.id.tipsTextView);
        timetextView = view.findViewById(R.id.timetextView);
        noHistoryTextView = view.findViewById(R.id.noHistoryTextView);
        todayTextView = view.findViewById(R.id.todayTextView);
        yesterdayTextView = view.findViewById(R.id.yesterdayTextView);
        todayLayout = view.findViewById(R.id.todayLayout);
        yesterdayLayout = view.findViewById(R.id.yesterdayLayout);
        avi_progress = view.findViewById(R.id.avi_progress);

        // The map and the data arrive in either order; whichever comes second draws the route.
        routeMapView.onCreate(savedInstanceState);
        routeMapView.getMapAsync(map -> map.setStyle("mapbox://styles/mapbox/outdoors-v11", style -> {
            mapboxMap = map;
            drawRoute();
        }));

        todayLayout.setOnClickListener(v -> {
            selectTab(todayLayout, todayTextView, yesterdayLayout, yesterdayTextView);
            getTodayDate();
            getRouteData();
        });

        yesterdayLayout.setOnClickListener(v -> {
            selectTab(yesterdayLayout, yesterdayTextView, todayLayout, todayTextView);
            // Yesterday covers the whole day, 00:00:00 to 23:59:59.
            String yesterday = dateUtil.getYesterdayFromToDate();
            fromDate = yesterday + " 00:00:00";
            toDate = yesterday + " 23:59:59";
            getRouteData();
        });

        selectTab(todayLayout, todayTextView, yesterdayLayout, yesterdayTextView);
        getTodayDate();
        getRouteData();
        return view;
    }

    /**
     * Highlights the chosen range tab and dims the other one.
     */
    private void selectTab(RelativeLayout selectedLayout, TextView selectedText, RelativeLayout otherLayout, TextView otherText) {
        selectedLayout.setBackground(ContextCompat.getDrawable(requireActivity(), R.color.main_theme_color));
        otherLayout.setBackground(ContextCompat.getDrawable(requireActivity(), R.color.dark_gray));
        selectedText.setTextColor(getResources().getColor(R.color.white));
        otherText.setTextColor(getResources().getColor(R.color.main_theme_color));
    }

    /**
     * Sets the range from midnight today to now, in the "yyyy-MM-dd HH:mm:ss" form the map
     * history request takes.
     */
    private void getTodayDate() {
        fromDate = dateUtil.getTodayFromToDate() + " 00:00:00";
        toDate = dateUtil.getTodayDate();
        Log.d("Select", "time" + fromDate + "//" + toDate);
    }

    /**
     * Requests the map history of the device for the current range. Result 0 fills the summary
     * and draws the route; any other result, or a failed call, clears the map and shows the
     * no-history text.
     */
    private void getRouteData() {
        avi_progress.setVisibility(View.VISIBLE);
        Call<RouteData> call = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class)
                .getPolyLineData("map_history_json", deviceId, fromDate, toDate,
                        userPreference.getData("UserName"), userPreference.getData("HashKey"));
        call.enqueue(new Callback<RouteData>() {
            @Override
            public void onResponse(Call<RouteData> call, Response<RouteData> response) {
                // A reply that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                avi_progress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        noHistoryTextView.setVisibility(View.GONE);
                        registrationTextView.setText(response.body().getData().getRegistrationNo());
                        distanceTextView.setText(response.body().getData().getSumOfDistance() + getString(R.string.kmText));
                        tipsTextView.setText(Html.fromHtml("<b>" + getString(R.string.trips) + "</b> " + response.body().getData().getTripCount()));
                        timetextView.setText(response.body().getData().getTotalWorkingHours() + getString(R.string.hrsText));
                        tripDatumList = new ArrayList<>();
                        tripDatumList.addAll(response.body().getData().getTripData());
                    } else {
                        tripDatumList = new ArrayList<>();
                        noHistoryTextView.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                    drawRoute();
                } else {
                    CustomToast.showResponseToastFragment(requireActivity());
                }
            }

            @Override
            public void onFailure(Call<RouteData> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                avi_progress.setVisibility(View.GONE);
                noHistoryTextView.setVisibility(View.VISIBLE);
                tripDatumList = new ArrayList<>();
                drawRoute();
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getActivity(), "Socket Time out. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Draws tripDatumList on the map once both the map style and the data are there. Points with
     * a null latitude or longitude are left out. Each segment is coloured by the speed at its
     * starting point: above 60 red, otherwise green.
     */
    private void drawRoute() {
        if (mapboxMap == null || tripDatumList == null) {
            return;
        }
        mapboxMap.clear();

        List<LatLng> coordinateList = new ArrayList<>();
        List<TripDatum> pointList = new ArrayList<>();
        for (TripDatum tripDatum : tripDatumList) {
            if (tripDatum.getLatitude() != null && tripDatum.getLongitude() != null) {
                coordinateList.add(new LatLng(tripDatum.getLatitude(), tripDatum.getLongitude()));
                pointList.add(tripDatum);
            }
        }
        if (coordinateList.isEmpty()) {
            return;
        }

        IconFactory iconFactory = IconFactory.getInstance(requireActivity());
        for (int i = 0; i < coordinateList.size() - 1; i++) {
            int color = Double.parseDouble(pointList.get(i).getSpeed()) > 60
                    ? Color.RED
                    : getResources().getColor(R.color.green_poly);
            mapboxMap.addPolyline(new PolylineOptions()
                    .add(coordinateList.get(i), coordinateList.get(i + 1))
                    .color(color)
                    .width(4));
        }

        // Idle points (status 1) get a marker whose info window gives the idle period and place.
        for (int i = 0; i < pointList.size(); i++) {
            if (pointList.get(i).getVehicleStatus() == 1) {
                mapboxMap.addMarker(new MarkerOptions()
                        .position(coordinateList.get(i))
                        .title(getString(R.string.location) + pointList.get(i).getPlace())
                        .snippet(getString(R.string.fromtext) + pointList.get(i).getStartDate() + "\n"
                                + getString(R.string.totext) + pointList.get(i).getEndDate())
                        .icon(iconFactory.fromResource(R.drawable.idle_map_icon)));
            }
        }

        mapboxMap.addMarker(new MarkerOptions()
                .position(coordinateList.get(0))
                .title(getString(R.string.startingPoint))
                .icon(iconFactory.fromResource(R.drawable.ic_green_flag)));
        mapboxMap.addMarker(new MarkerOptions()
                .position(coordinateList.get(coordinateList.size() - 1))
                .title(getString(R.string.endingPoint))
                .icon(iconFactory.fromResource(R.drawable.ic_red_flag)));

        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinateList.get(0), zoom));
    }

    // The MapView gets every lifecycle event of the fragment's view, so the map starts, pauses
    // and releases its resources together with it.

    @Override
    public void onStart() {
        super.onStart();
        routeMapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        routeMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        routeMapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        routeMapView.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        routeMapView.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        routeMapView.onDestroy();
        routeMapView = null;
        mapboxMap = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state can be saved after the view is gone, when there is no map left to save.
        if (routeMapView != null) {
            routeMapView.onSaveInstanceState(outState);
        }
    }
}
