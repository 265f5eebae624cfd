/*
 * Shows the account's vehicles as clustered markers on a Google map inside the dashboard, filtered
 * by a device status chosen in DashboardActivity. The constructor receives the dashboard's count
 * labels, tab layouts and filter layouts. onCreateView locks those controls and waits for the map,
 * then getLiveData posts a track request; its answer fills a new ClusterManager, writes the status
 * counts and unlocks the controls. DashboardActivity's refresh callback clears the map and repeats
 * getLiveData with a new status. A server user status of -3 starts logOutAccount, which clears
 * stored session keys and opens LoginActivity, while two floating buttons toggle traffic and
 * satellite display on the same map.
 */
package app.georadius.geotrack.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.DashboardActivity;
import app.georadius.geotrack.activity.GoogleMapDetailsActivity;
import app.georadius.geotrack.activity.LoginActivity;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.callBack.OnPageRefreshListener;
import app.georadius.geotrack.common.CustomClusterRenderer;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.InternetConnection;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.common.VehicleClusterItem;
import app.georadius.geotrack.dao_class.LiveTracking;
import app.georadius.geotrack.dao_class.LogOut;
import app.georadius.geotrack.dao_class.VehicleLiveData;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.collections.MarkerManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoogleMapClusterFragment extends Fragment implements ClusterManager.OnClusterClickListener<VehicleClusterItem> {
    GoogleMap googleMapff;
    /**
     * Replaced by a new instance on every getLiveData call, so items from an earlier load are
     * never mixed with the next one.
     */
    ClusterManager<VehicleClusterItem> mClusterManager;
    /**
     * liveDataListAllData holds every vehicle from the last answer; liveDataList holds the subset
     * matching deviceStatus, or all of them when deviceStatus is 5.
     */
    List<VehicleLiveData> liveDataListAllData, liveDataList;
    /**
     * Hold the coordinates of the last vehicle plotted, and the camera targets them after each
     * answer. With no plottable vehicle yet the target is 0.0, 0.0; after a failed reload it is
     * the previous load's last vehicle.
     */
    Double latitude = 0.0, longitude = 0.0;
    AVLoadingIndicatorView avi_progress;
    UserPreference userPreference;
    /**
     * Firebase messaging token, filled asynchronously in onCreate; null until that task completes
     * or if it failed, and sent as-is by logOutAccount.
     */
    String deviceTokenId;

    MarkerManager.Collection normalMarkersCollection;
    //Detail
    RelativeLayout vehicalDetailLayout;
    TextView vehicalDetailsTextView;
    ImageView closeDetailsImageView;
    /**
     * Forwarded as extras by the detail text view's click handler, under the same keys the
     * info-window handler uses.
     */
    String latitudes, longitudes, carStatus, registrationNo, voiceNo, deviceSerial, deviceTag, deviceId, vehicelTypeId;
    FloatingActionButton traffic_fab, map_view_fab;
    /**
     * Each flag is true while its option is off: checkTraffic true means the next traffic click
     * turns traffic on, and checkSatellite true means the normal map type is showing.
     */
    Boolean checkTraffic = true, checkSatellite = true;

    SupportMapFragment mapFragment;
    MapView mapView;
    TextView movingTextView, idleTextView, stoppedTextView, noDataTextView, allDataTextView;
    DashboardActivity dashboardActivity;
    /**
     * The value 5 means no filter; any other value is compared with each vehicle's device status
     * in onResponse.
     */
    Integer deviceStatus;
    /**
     * Locked from onCreateView until a live-data answer or failure arrives.
     */
    RelativeLayout mapRLayout, liveRLayout, dashboardRLayout, movingLayout, idleLayout, stoppedLayout,
                    noDataLayout, allDataLayout;

    private OnFragmentInteractionListener mListener;

    /**
     * Leaves every view reference and deviceStatus null; onCreateView and getLiveData dereference
     * them, so only the argument constructor prepares a usable instance.
     */
    public GoogleMapClusterFragment() {

    }


    /**
     * Keeps references to views owned by DashboardActivity so this fragment can write counts and
     * lock controls. statusForMap must be a decimal integer string, because Integer.valueOf throws
     * NumberFormatException otherwise.
     */
    public GoogleMapClusterFragment(TextView movingTV, TextView idlingTV, TextView stoppedTV,
                                    TextView notReachedTV, TextView allTV, DashboardActivity dashboardAC2,
                                    String statusForMap, RelativeLayout drsh, RelativeLayout liveShow,
                                    RelativeLayout mapShow, RelativeLayout moving, RelativeLayout idling,
                                    RelativeLayout stopped, RelativeLayout NotReached, RelativeLayout totalShow) {

        movingTextView = movingTV;
        idleTextView = idlingTV;
        stoppedTextView = stoppedTV;
        noDataTextView = notReachedTV;
        allDataTextView = allTV;
        dashboardActivity = dashboardAC2;
        deviceStatus = Integer.valueOf(statusForMap);

        mapRLayout = mapShow;
        liveRLayout = liveShow;
        dashboardRLayout = drsh;

        movingLayout = moving;
        idleLayout = idling;
        stoppedLayout = stopped;
        noDataLayout = NotReached;
        allDataLayout = totalShow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Source of DomainName, UserName, HashKey and UserId, which the two requests read later.
        userPreference = new UserPreference(requireActivity());

         //check connection
        if (!InternetConnection.checkConnection(requireActivity())) {
            // Only warns; the map load still runs and, without a connection, ends in Retrofit's
            // onFailure.
            CustomToast.showToastMessageSecond(requireActivity(), getString(R.string.checkInternetConnection));
        }

        //get Token for user management
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> //here we get Firebase id/token
                deviceTokenId = task.isSuccessful() ? task.getResult() : null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_google_map_cluster, container, false);
        avi_progress = rootView.findViewById(R.id.avi_progress);

        //details
        vehicalDetailLayout = rootView.findViewById(R.id.vehicalDetailLayout);
        vehicalDetailsTextView = rootView.findViewById(R.id.vehicalDetailsTextView);
        closeDetailsImageView = rootView.findViewById(R.id.closeDetailsImageView);

        //Floating Button
        traffic_fab = rootView.findViewById(R.id.traffic_fab);
        map_view_fab = rootView.findViewById(R.id.map_view_fab);
        
        // Locks every tab and filter until the first answer; getLiveData's onResponse and
        // onFailure make them clickable again.
        dashboardRLayout.setClickable(false);
        liveRLayout.setClickable(false);
        mapRLayout.setClickable(false);

        movingLayout.setClickable(false);
        idleLayout.setClickable(false);
        stoppedLayout.setClickable(false);
        noDataLayout.setClickable(false);
        allDataLayout.setClickable(false);

        // The cast requires the layout to host a SupportMapFragment with id track_map in this
        // fragment's child manager; if it is absent, mapFragment is null and getMapAsync throws a
        // NullPointerException.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.track_map);
        // The map arrives asynchronously. googleMapff is assigned only here, so the traffic and
        // satellite buttons do nothing until this callback has run.
        mapFragment.getMapAsync(googleMap -> {

            // Starts on the normal type, which matches checkSatellite's initial true.
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMapff = googleMap;
            googleMap.clear();

            //call getLiveData function
            getLiveData(googleMap);

            //reload the map when the vehicle status filter changes
            ((DashboardActivity) requireActivity()).setFragmentRefreshListener(new OnPageRefreshListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onVehicalStatus(String statusForMap) {
                    // clear() removes the previous load's markers, and getLiveData then builds a
                    // fresh ClusterManager, so nothing from the earlier filter remains.
                    googleMap.clear();
                    deviceStatus = Integer.valueOf(statusForMap);
                    getLiveData(googleMap);
                }

                // Only vehicle status changes matter here; the other two refresh events do
                // nothing.
                @Override public void onEvent() {}

                @Override
                public void onNotificationStatus(String refreshPage, int myLayoutHeader, String title, String message) {}
            });
        });

        closeDetailsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        vehicalDetailsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extra keys here must stay identical to those in getLiveData's info-window
                // handler, since both open GoogleMapDetailsActivity with the same set of values.
                Intent detailsIntent = new Intent(getActivity(), GoogleMapDetailsActivity.class);
                detailsIntent.putExtra("Latitude", latitudes);
                detailsIntent.putExtra("Longitude", longitudes);
                detailsIntent.putExtra("CarStatus", carStatus);
                detailsIntent.putExtra("RegistrationNo", registrationNo);
                detailsIntent.putExtra("VoiceNo", voiceNo);
                detailsIntent.putExtra("DeviceSerial", deviceSerial);
                detailsIntent.putExtra("DeviceTag", deviceTag);
                detailsIntent.putExtra("DeviceId", deviceId);
                detailsIntent.putExtra("VehicleTypeId", vehicelTypeId);
                requireActivity().startActivity(detailsIntent);
            }
        });

        traffic_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the map arrives are dropped and leave the flag unchanged.
                if (googleMapff == null) return;
                // Example: the first click, with checkTraffic true, enables traffic, shows
                // traffic_icon and sets the flag false; the second click reverses all three.
                if (checkTraffic) {
                    googleMapff.setTrafficEnabled(true);
                    traffic_fab.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.traffic_icon));
                    checkTraffic = false;
                } else {
                    googleMapff.setTrafficEnabled(false);
                    traffic_fab.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.traffic_off));
                    checkTraffic = true;

                }

            }
        });


        //satellite
       map_view_fab.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (googleMapff == null) return;
               // Either direction switches traffic off and resets checkTraffic to true with the
               // traffic_off icon, so after a map type change the traffic button's flag and icon
               // agree with the map.
               if (checkSatellite) {
                   googleMapff.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                   googleMapff.setTrafficEnabled(false);
                   map_view_fab.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_standard));
                   traffic_fab.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.traffic_off));

                   checkTraffic = true;
                   checkSatellite = false;
               } else {
                   googleMapff.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                   googleMapff.setTrafficEnabled(false);
                   traffic_fab.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.traffic_off));
                   map_view_fab.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_satellite));

                   checkTraffic = true;
                   checkSatellite = true;

               }
           }
       });


        return rootView;
    }


    /**
     * Forwards the uri only when mListener is set; onDetach sets it to null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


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
     * Runs one live-tracking load for googleMap: binds a new ClusterManager and renderer to the
     * map, posts the track request, then filters the answer by deviceStatus, adds the items and
     * moves the camera. It touches views and map listeners directly, so it must run on the main
     * thread after the map is ready.
     */
    private void getLiveData(GoogleMap googleMap) {
        // Hidden again in both onResponse and onFailure.
        avi_progress.setVisibility(View.VISIBLE);

        //set ClusterManager
        mClusterManager = new ClusterManager<>(requireActivity(), googleMap);
        // These setters replace whatever listener the map had, so camera-idle, marker and
        // info-window events go only to the newest manager and the previous one stops receiving
        // them.
        googleMap.setOnCameraIdleListener(mClusterManager);
        googleMap.setOnMarkerClickListener(mClusterManager);
        googleMap.setOnInfoWindowClickListener(mClusterManager);
        // Runs before any item exists. The items added in onResponse get no explicit cluster()
        // call; the camera move after them ends in a camera-idle event that is delivered to this
        // manager.
        mClusterManager.cluster();

        //pass googleMapInstance to for custom marker
        CustomClusterRenderer custom_render = new CustomClusterRenderer(getActivity(), googleMap, mClusterManager);
        mClusterManager.setRenderer(custom_render);

        // set listener for zooming
        mClusterManager.setOnClusterClickListener(cluster -> {
            //zoom when cluster clicked
            CameraUpdate cameraUpdates = CameraUpdateFactory.zoomTo(googleMap.getMaxZoomLevel() + 4.0f);
            googleMap.animateCamera(cameraUpdates);
            // false leaves the click unconsumed, so the map's default marker handling still runs
            // after the zoom starts.
            return false;
        });

        //on click on marker info window
        mClusterManager.setOnClusterItemInfoWindowClickListener(new ClusterManager.OnClusterItemInfoWindowClickListener<VehicleClusterItem>() {
            @Override
            public void onClusterItemInfoWindowClick(VehicleClusterItem vehicleClusterItem) {
                // Same extra keys as the detail text view's handler, filled from the tapped item
                // instead of fields.
                Intent detailsIntent = new Intent(getActivity(), GoogleMapDetailsActivity.class);
                detailsIntent.putExtra("Latitude", vehicleClusterItem.getLatitude());
                detailsIntent.putExtra("Longitude", vehicleClusterItem.getLongitude());
                detailsIntent.putExtra("CarStatus", vehicleClusterItem.getCarStatus());
                detailsIntent.putExtra("RegistrationNo", vehicleClusterItem.getRegistrationNo());
                detailsIntent.putExtra("VoiceNo", vehicleClusterItem.getVoiceNo());
                detailsIntent.putExtra("DeviceSerial", vehicleClusterItem.getDeviceSerial());
                detailsIntent.putExtra("DeviceTag", vehicleClusterItem.getDeviceTag());
                detailsIntent.putExtra("DeviceId", vehicleClusterItem.getDeviceId());
                detailsIntent.putExtra("VehicleTypeId", vehicleClusterItem.getVehicelTypeId());
                startActivity(detailsIntent);
            }
        });

        //Api call for Live Data
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName"))
                .create(ApiInterface.class);

        //send JSON data
        JsonObject payloadTodayTrip = new JsonObject();
        // Request body is action track plus the stored user name and hash key, and the base URL
        // comes from the stored DomainName; all three depend on a prior login having filled
        // UserPreference.
        payloadTodayTrip.addProperty("action", "track");
        payloadTodayTrip.addProperty("user_name", userPreference.getData("UserName"));
        payloadTodayTrip.addProperty("hash_key", userPreference.getData("HashKey"));

        Call<LiveTracking> todayTripCall = apiInterface.liveTrackingData(payloadTodayTrip);
        // Retrofit runs the call in the background and delivers both callbacks on the main thread,
        // which is why they can update views and the map directly.
        todayTripCall.enqueue(new Callback<LiveTracking>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call<LiveTracking> call, @NonNull Response<LiveTracking> response) {
                avi_progress.setVisibility(View.GONE);

                // Only HTTP 200 is parsed; any other code shows a generic toast if the fragment is
                // still attached.
                if (response.code() == 200) {
                    // Any exception from here on, such as a null body or data or a non-numeric
                    // coordinate, is logged and skips the remaining steps. Items already added
                    // stay in the cluster manager, the camera does not move, and the controls
                    // below are still unlocked.
                    try {
                        if (response.body().getResult() == 0) {

                            // A user status of -3 starts the logout request, and the vehicles of
                            // this same answer are still plotted below.
                            if (response.body().getData().getUserStatus().equalsIgnoreCase("-3")) {
                                logOutAccount();
                            }

                            liveDataList = new ArrayList<>();
                            liveDataListAllData = new ArrayList<>();
                            liveDataListAllData.addAll(response.body().getData().getVehicles());

                            // Example: with deviceStatus 2 and vehicles whose statuses are 1, 2,
                            // 2, liveDataList gets the second and third; with 5 it gets all three.
                            if (deviceStatus == 5) {
                                liveDataList.addAll(liveDataListAllData);
                            } else {
                                for (int i = 0; i < liveDataListAllData.size(); i++) {
                                    if (liveDataListAllData.get(i).getDevice_status() == deviceStatus) {
                                        liveDataList.add(liveDataListAllData.get(i));
                                    }
                                }
                            }

                            //set status counts
                            movingTextView.setText(String.valueOf(response.body().getData().getMovingCount()));
                            idleTextView.setText(String.valueOf(response.body().getData().getIdlingCount()));
                            stoppedTextView.setText(String.valueOf(response.body().getData().getStoppedCount()));
                            noDataTextView.setText(String.valueOf(response.body().getData().getUnreachableCount()));
                            // All five labels take the server's totals rather than counting
                            // liveDataList, so they read the same under every filter.
                            allDataTextView.setText(String.valueOf(response.body().getData().getTotal()));

                            // Vehicles with a null latitude or longitude get no marker. latitude
                            // and longitude are overwritten for each plotted vehicle; for example,
                            // three vehicles where the third lacks coordinates leave the camera
                            // target on the second.
                            for (int j = 0; j < liveDataList.size(); j++) {
                                if (liveDataList.get(j).getLat() != null
                                        && liveDataList.get(j).getLong() != null) {
                                    latitude = Double.valueOf(liveDataList.get(j).getLat());
                                    longitude = Double.valueOf(liveDataList.get(j).getLong());

                                    Log.d("Value", "ClusterSize" + j + " / " + liveDataList.get(j).getLat() +
                                            " / " + liveDataList.get(j).getLong());

                                    VehicleClusterItem offsetItem = new VehicleClusterItem(Double.valueOf(liveDataList.get(j).getLat()), Double.valueOf(liveDataList.get(j).getLong()));
                                    // Both coordinates are passed twice, as parsed doubles and as
                                    // the original strings, together with the status as a number
                                    // and as text.
                                    VehicleClusterItem item = new VehicleClusterItem(Double.parseDouble(liveDataList.get(j).getLat()),
                                            Double.parseDouble(liveDataList.get(j).getLong()), liveDataList.get(j).getRegistrationNo(),
                                            liveDataList.get(j).getSpeed(), liveDataList.get(j).getDevice_status(),
                                            liveDataList.get(j).getDirection(), liveDataList.get(j).getLat(), liveDataList.get(j).getLong(),
                                            String.valueOf(liveDataList.get(j).getDevice_status()), liveDataList.get(j).getVoiceNo(),
                                            liveDataList.get(j).getSerial(), liveDataList.get(j).getTag(), liveDataList.get(j).getDeviceId(),
                                            liveDataList.get(j).getVehicleTypeId());
                                    mClusterManager.addItem(item);
                                }
                            }


                            // Camera goes to the last plotted vehicle at zoom 10, tilted 45
                            // degrees, bearing 0, animated over 3000 ms.
                            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(10).bearing(0f).tilt(45f).build();
                            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 3000, null);


                        } else {
                            // Non-zero result shows the server message and still moves the camera,
                            // to the coordinates left from the previous load or 0.0, 0.0 on the
                            // first.
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(10).bearing(0f).tilt(45f).build();
                            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 3000, null);
                        }
                    } catch (Exception e) {
                        Log.d("Value", "ClusterSize" + e);
                    }

                } else if (getActivity() != null) {
                    CustomToast.showResponseToastFragment(requireActivity());
                }

                // Tabs and filters are re-enabled after any answer, even when result is non-zero
                // or parsing threw, and likewise in onFailure. mapRLayout stays unclickable
                // because this tab is already showing.
                dashboardRLayout.setClickable(true);
                liveRLayout.setClickable(true);
                mapRLayout.setClickable(false);

                movingLayout.setClickable(true);
                idleLayout.setClickable(true);
                stoppedLayout.setClickable(true);
                noDataLayout.setClickable(true);
                allDataLayout.setClickable(true);
            }

            @Override
            public void onFailure(@NonNull Call<LiveTracking> call, @NonNull Throwable t) {
                // Network or conversion failure gets the same unlocking as onResponse and a camera
                // move to the last known coordinates over 2000 ms; no message is shown.
                avi_progress.setVisibility(View.GONE);
                dashboardRLayout.setClickable(true);
                liveRLayout.setClickable(true);
                mapRLayout.setClickable(false);

                movingLayout.setClickable(true);
                idleLayout.setClickable(true);
                stoppedLayout.setClickable(true);
                noDataLayout.setClickable(true);
                allDataLayout.setClickable(true);

                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(10).bearing(0f).tilt(45f).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2000, null);
            }
        });

    }

    //log out an account reported as inactive
    private void logOutAccount() {
        // Reached from getLiveData's onResponse when the user status is -3; sends logoutApp with
        // the stored UserId and deviceTokenId, which may still be null.
        avi_progress.setVisibility(View.VISIBLE);

        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName"))
                .create(ApiInterface.class);

        Call<LogOut> logOutCall = apiInterface.doLogOut("logoutApp",
                userPreference.getData("UserId"), deviceTokenId);

        logOutCall.enqueue(new Callback<LogOut>() {
            @Override
            public void onResponse(@NonNull Call<LogOut> call, @NonNull Response<LogOut> response) {
                avi_progress.setVisibility(View.GONE);

                if (response.code() == 200) {
                    try {
                        // Only result 0 clears the session; any other result shows the server
                        // message and leaves the stored keys in place.
                        if (response.body().getResult() == 0) {
                            //clear stored session data
                            userPreference.remove("UserId");
                            userPreference.remove("HashKey");
                            userPreference.remove("MapDefaultLoc");
                            userPreference.remove("DomainName");
                            userPreference.remove("UserName");
                            userPreference.remove("UserNo");
                            // The removed keys include DomainName, UserName, HashKey and UserId,
                            // the values this fragment's requests are built from.
                            userPreference.remove("UserTypeId");

                            CustomToast.showToastMessageSecond(requireActivity(), getString(R.string.inActiveText));
                            Intent tripIntent = new Intent(getActivity(), LoginActivity.class);
                            // The host activity finishes right after LoginActivity starts, so Back
                            // does not return to the map.
                            startActivity(tripIntent);
                            requireActivity().finish();
                        } else {
                            CustomToast.showToastMessageSecond(requireActivity(), response.body().getMessage());
                        }
                    } catch (Exception e) {
                        Log.e("Error", "value" + e);
                    }

                } else if (getActivity() != null) {
                    CustomToast.showResponseToastFragment(requireActivity());
                }
            }

            @Override
            public void onFailure(@NonNull Call<LogOut> call, @NonNull Throwable t) {
                avi_progress.setVisibility(View.GONE);
                // Failure shows the generic error only while attached and keeps the stored session
                // data.
                if (getActivity() != null) CustomToast.showToastMessageSecond(requireActivity(), getString(R.string.errorText));
            }
        });
    }



    @Override
    public boolean onClusterClick(Cluster<VehicleClusterItem> cluster) {

        return false;
    }

    /**
     * Contract for a host that wants Uri events; onButtonPressed forwards through it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void addVhicleItems() {

    }

}
