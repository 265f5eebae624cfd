package app.georadius.geotrack.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.DashboardActivity;
import app.georadius.geotrack.activity.LoginActivity;
import app.georadius.geotrack.adapter.LiveDataAdapter;
import app.georadius.geotrack.adapter.UserListAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.callBack.OnDeviceSelectedListener;
import app.georadius.geotrack.callBack.OnPageRefreshListener;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.InternetConnection;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.LiveLocation;
import app.georadius.geotrack.dao_class.LiveLocationDatum;
import app.georadius.geotrack.dao_class.LiveTracking;
import app.georadius.geotrack.dao_class.LogOut;
import app.georadius.geotrack.dao_class.RenewLicenceDetails;
import app.georadius.geotrack.dao_class.UserGroupSearch;
import app.georadius.geotrack.dao_class.VehicleLiveData;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The live vehicle list polls the track and extra endpoints on a timer, filters by device status
 * and user, and feeds the counters held by DashboardActivity.
 */
public class LiveFragment extends Fragment implements SearchView.OnQueryTextListener, OnDeviceSelectedListener {

    //Variables
    RecyclerView trackRecyclerView;
    AVLoadingIndicatorView avi_progress;
    SearchView searchView;
    LinearLayout noDataFoundLinear;
    TextView movingTextView, idleTextView, stoppedTextView, noDataTextView, allDataTextView;
    RelativeLayout dashboardRLayout, liveRLayout, mapRLayout,
            movingLayout, idleLayout, stoppedLayout, noDataLayout, allDataLayout;

    List<VehicleLiveData> liveDataList;
    List<VehicleLiveData> liveDataListAllData;

    List<LiveLocationDatum> liveLocationDataList;
    List<LiveLocationDatum> liveLocationAllDataList;

    UserPreference userPreference;
    LiveDataAdapter liveDataAdapter;

    LinearLayout search_cardView;
    LinearLayout searchVehicleLayout, selectUserLinear;
    TextView allUsersTv, selectUserTv;
    Spinner spinnerCountries;
    Dialog dialog;
    String deviceTokenId, clickedDialogUserId = "";
    ArrayList<UserGroupSearch> userGroupSearchList;
    List<String> srting_userGroupSearchList;
    private UserListAdapter mAdapter;
    private ArrayList<UserGroupSearch> mCountryList;


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. Work
     * posted here updates views, so the fragment must be constructed on the main thread.
     */
    Handler mHandler = new Handler();


    int interval = 15000;
    Boolean activeThread = true, isMoving = true, isIdle = true, isStooped = true, noData = true, controlTouched;
    /**
     * A status of 5 lists every device. Any other value keeps only devices whose status equals it.
     */
    Integer deviceStatus = 5;
    Boolean searchCard = true;

    int countselection = 0;


    public LiveFragment() {
        // Required empty public constructor
    }

    /**
     * The tab and counter views come from the hosting activity and are set only here. onCreateView
     * dereferences them, so the fragment must be built with this constructor. deviceStatus must be
     * a numeric string, or Integer.valueOf throws NumberFormatException.
     */
    public LiveFragment(TextView movingTextView, TextView idleTextView,
                        TextView stoppedTextView, TextView noDataTextView,
                        TextView allDataTextView, String deviceStatus,
                        RelativeLayout dashboardRLayout,
                        RelativeLayout liveRLayout,
                        RelativeLayout mapRLayout,
                        RelativeLayout movingLayout,
                        RelativeLayout idleLayout,
                        RelativeLayout stoppedLayout,
                        RelativeLayout noDataLayout,
                        RelativeLayout allDataLayout) {
        this.movingTextView = movingTextView;
        this.idleTextView = idleTextView;
        this.stoppedTextView = stoppedTextView;
        this.noDataTextView = noDataTextView;
        this.allDataTextView = allDataTextView;
        this.deviceStatus = Integer.valueOf(deviceStatus);
        this.mapRLayout = mapRLayout;
        this.liveRLayout = liveRLayout;
        this.dashboardRLayout = dashboardRLayout;
        this.movingLayout = movingLayout;
        this.idleLayout = idleLayout;
        this.stoppedLayout = stoppedLayout;
        this.noDataLayout = noDataLayout;
        this.allDataLayout = allDataLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userPreference = UserPreference.getInstance(getActivity());

    }


    int count = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);

        trackRecyclerView = view.findViewById(R.id.live_recyclerView);
        avi_progress = view.findViewById(R.id.avi_progress);
        searchView = view.findViewById(R.id.searchView);
        search_cardView = view.findViewById(R.id.search_cardView);
        noDataFoundLinear = view.findViewById(R.id.noDataFoundLinear);
        searchVehicleLayout = view.findViewById(R.id.searchVehicleLayout);
        selectUserLinear = view.findViewById(R.id.selectUserLinear);
        selectUserTv = view.findViewById(R.id.selectUsertv);

        // The navigation and status-filter layouts stay disabled until getLocationData finishes.
        // This keeps the user from switching views mid-load. They are re-enabled at the end of
        // that response.
        dashboardRLayout.setClickable(false);
        liveRLayout.setClickable(false);
        mapRLayout.setClickable(false);
        movingLayout.setClickable(false);
        idleLayout.setClickable(false);
        stoppedLayout.setClickable(false);
        noDataLayout.setClickable(false);
        allDataLayout.setClickable(false);

        // listening to search query text change
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint("Search Vehicle");

        if (!InternetConnection.checkConnection(requireActivity())) {
            noDataFoundLinear.setVisibility(View.GONE);
            CustomToast.showInternetToastMsg(requireActivity());
        }

        //Action for getting Token Id...
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> deviceTokenId = task.isSuccessful() ? task.getResult() : null);


        //Code for Auto Page Refresh...
        ((DashboardActivity) requireActivity()).setFragmentRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onEvent() {

            }

            @Override
            public void onVehicalStatus(String deviceStatus) {

                // The dashboard changes the status filter through this callback. A reload is
                // needed because filtering happens only when a response is handled.
                LiveFragment.this.deviceStatus = Integer.valueOf(deviceStatus);

                getLiveData();
            }

            @Override
            public void onNotificationStatus(String notificationKey, int notificationCallTime, String notificationTitle, String notificationDescription) {

            }
        });

        getRenewLicenceDetails();


        //Action for Filter & Search Visibility...
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

        LinearLayout.LayoutParams visibilityParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f);

        // Only user type "-6" gets the user picker. For the others, the search box takes the full
        // row with weight 1.0.
        if (userPreference.getData("UserTypeId").equalsIgnoreCase("-6")) {

            //Select User is shown for this user type...
            selectUserLinear.setVisibility(View.VISIBLE);

        } else {
            //.....Visibility For Select User.....
            selectUserLinear.setVisibility(View.GONE);

            //.....Visibility For Search....
            searchVehicleLayout.setLayoutParams(params);
        }


        selectUserLinear.setOnClickListener(view1 -> myCustomDialog());


        //Code For Getting Live Data...
        count = 0;

        getLiveData();


        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    @Override
    public void onStop() {
        super.onStop();
        // This stops polling even when onPause did not run first.
        activeThread = false;
    }

    @Override
    public void onDetach() {

        super.onDetach();

    }

    /**
     * Each resume starts a new polling thread. onPause and onStop clear the flag, so the previous
     * loop exits once it wakes.
     */
    @Override
    public void onResume() {
        super.onResume();

        activeThread = true;

        // Start the periodic refresh thread again
        getLiveVehicleData();
    }


    private void getLiveVehicleData() {

        // The background thread only sleeps. The actual request is posted to mHandler because
        // getLiveData touches views.
        new Thread(() -> {

            // thread will run until active is false....
            while (activeThread) {
                try {
                    Thread.sleep(interval);

                    mHandler.post(() -> {
                        // The flag is checked again after the sleep, because onPause or onStop may
                        // have cleared it while the thread slept. Without this check, one request
                        // would still fire after the screen left.
                        if (activeThread) {
                            getLiveData();
                            count++;
                        }
                    });
                } catch (Exception ignored) {

                }
            }
        }).start();
    }


    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering needs an adapter, so text typed before the first load is not applied to the
        // list.
        if (newText != null && liveDataAdapter != null) {
            liveDataAdapter.getFilter().filter(newText);
        }

        return false;
    }

    @Override
    public void selectDevicesStatus(int countries, boolean isLinear) {


    }

    /**
     * This is called by UserListAdapter from inside the dialog. The dialog field is set before the
     * adapter exists, so dismiss has a dialog to close.
     */
    @Override
    public void selectRenewLicenseDevice(int position, String userId, String userName) {

        selectUserTv.setText(userName);
        clickedDialogUserId = userId;

        getLiveData();
        dialog.dismiss();

    }


    protected void refreshAdapter() {
        liveDataAdapter = new LiveDataAdapter(liveDataList, liveLocationDataList, getActivity());
        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(() -> liveDataAdapter.notifyDataSetChanged());
    }

    //Working on Renew Licence Details...
    private void getRenewLicenceDetails() {

        try {
            avi_progress.setVisibility(View.VISIBLE);

            ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);

            Call<RenewLicenceDetails> call = apiInterface.getRenewLicenceDetails("renew_licence_details",
                    userPreference.getData("UserName"),
                    userPreference.getData("HashKey"));

            call.enqueue(new Callback<RenewLicenceDetails>() {
                @Override
                public void onResponse(@NonNull Call<RenewLicenceDetails> call, @NonNull Response<RenewLicenceDetails> response) {
                    avi_progress.setVisibility(View.GONE);

                    if (response.code() == 200) {

                        if (response.body().getResult() == 0) {

                            // userGroupSearchList is filled only here. Until this response
                            // arrives, it is still null when myCustomDialog builds its adapter.
                            userGroupSearchList = new ArrayList<>();
                            srting_userGroupSearchList = new ArrayList<>();


                            userGroupSearchList.addAll(response.body().getData().getUserGroupSearch());

                            // "All" sits at index 0, so each email in this list is one position
                            // after its entry in userGroupSearchList.
                            srting_userGroupSearchList.add(0, "All");

                            for (int i = 0; i < userGroupSearchList.size(); i++) {
                                srting_userGroupSearchList.add(userGroupSearchList.get(i).getEmail());
                            }


                        } else {
                            CustomToast.showToastMessage(requireActivity(), response.body().getMessage());
                        }


                    } else {
                        CustomToast.showResponseToastFragment(requireActivity());
                    }
                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<RenewLicenceDetails> call, @NonNull Throwable t) {
                    avi_progress.setVisibility(View.GONE);

                }
            });
        } catch (Exception e) {
            Log.e("Error", "Value" + e);
        }

    }

    private void myCustomDialog() {
        dialog = new Dialog(requireActivity(), R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.country_spinner_row);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        }

        RecyclerView recyclerView = dialog.findViewById(R.id.popUpRecyclerUser);
        allUsersTv = dialog.findViewById(R.id.allUsersTv);
        ImageView closeButton = dialog.findViewById(R.id.close_dialog_btn);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));

        mAdapter = new UserListAdapter(requireActivity(), userGroupSearchList, LiveFragment.this);

        recyclerView.setAdapter(mAdapter);

        // if button is clicked, close the custom dialog
        closeButton.setOnClickListener(v -> dialog.dismiss());

        allUsersTv.setOnClickListener(view -> {
            // Clearing the id makes the next request cover all users again.
            clickedDialogUserId = "";
            getLiveData();
            selectUserTv.setText("Select User");
            dialog.dismiss();
        });
        dialog.show();
    }


    private void getLiveData() {

        if (!userPreference.getData("UserId").equalsIgnoreCase("")) {
            // count holds the number of completed poll cycles. The spinner shows only while count
            // is 0, so background refreshes stay silent. Failure paths reset count to 0, so the
            // next load shows the spinner again and rebuilds the adapter.
            if (count > 0) {
                avi_progress.setVisibility(View.GONE);
            } else {
                avi_progress.setVisibility(View.VISIBLE);
            }

            ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);

            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("action", "track");
            jsonObject.addProperty("user_name", userPreference.getData("UserName"));
            jsonObject.addProperty("hash_key", userPreference.getData("HashKey"));
            // An empty user_id is sent when no user has been picked, or after "All users" was
            // tapped in the dialog. Otherwise it is the id chosen in the dialog.
            jsonObject.addProperty("user_id", clickedDialogUserId);


            Call<LiveTracking> call = apiInterface.liveTrackingData(jsonObject);
            call.enqueue(new Callback<LiveTracking>() {
                @Override
                public void onResponse(@NonNull Call<LiveTracking> call, @NonNull Response<LiveTracking> response) {
                    // The answer to a page that has gone (e.g. rebuilt by a rotation) is dropped.
                    if (LiveFragment.this.getActivity() == null) return;

                    avi_progress.setVisibility(View.GONE);

                    if (response.code() == 200) {

                        if (response.body().getResult() == 0) {
                            // A user status of "-3" starts a logout. The rest of this response is
                            // still processed while the logout request is pending.
                            if (response.body().getData().getUserStatus().equalsIgnoreCase("-3")) {
                                logOutAccount();
                            }

                            liveDataList = new ArrayList<>();
                            liveDataListAllData = new ArrayList<>();

                            liveDataListAllData.addAll(response.body().getData().getVehicles());

                            // The poll period grows with fleet size so large accounts are polled
                            // less often. For example, 750 vehicles gives 50000 ms, 1500 gives
                            // 60000 ms and 150 gives 15000 ms. The polling thread reads interval
                            // before each sleep, so a change takes effect after the current sleep
                            // ends.
                            if (liveDataListAllData.size() > 1000) {
                                interval = 60000;
                            } else if (liveDataListAllData.size() > 500) {
                                interval = 50000;
                            } else if (liveDataListAllData.size() > 200) {
                                interval = 25000;
                            } else {
                                interval = 15000;
                            }

                            //Condition for Listing ALL Status Devices...

                            if (LiveFragment.this.deviceStatus == 5) {

                                liveDataList.addAll(liveDataListAllData);

                            }


                            movingTextView.setText(String.valueOf(response.body().getData().getMovingCount()));
                            idleTextView.setText(String.valueOf(response.body().getData().getIdlingCount()));
                            stoppedTextView.setText(String.valueOf(response.body().getData().getStoppedCount()));
                            noDataTextView.setText(String.valueOf(response.body().getData().getUnreachableCount()));
                            allDataTextView.setText(String.valueOf(response.body().getData().getTotal()));

                            // The location call runs only after the track list is stored. Its
                            // filtering reads liveDataListAllData and adds to liveDataList.
                            getLocationData();


                        } else {
                            if (LiveFragment.this.getActivity() != null) {

                                CustomToast.showNoVehicleFoundToast(requireActivity());
                            }

                            noDataFoundLinear.setVisibility(View.VISIBLE);

                            // Resetting count makes the next successful load show the spinner and
                            // rebuild the adapter.
                            count = 0;
                        }

                    } else {
                        CustomToast.showResponseToastFragment(requireActivity());
                    }

                }

                @Override
                public void onFailure(@NonNull Call<LiveTracking> call, @NonNull Throwable t) {
                    if (LiveFragment.this.getActivity() == null) return;

                    if (t instanceof SocketTimeoutException) {
                        if (LiveFragment.this.getActivity() != null) {
                            CustomToast.showToastMessageSecond(getActivity(), "Socket Time out. Please try again.");
                        }
                    }


                    // On any failure, count goes back to 0 so the next poll is treated as a first
                    // load.
                    count = 0;

                    avi_progress.setVisibility(View.GONE);
                    CustomToast.showInternetToastMsg(requireActivity());

                }
            });

        } else {
            // Without a stored UserId, polling stops through the flag. Thread.interrupted() only
            // clears the interrupt status of the calling thread. It does not stop the polling
            // thread.
            activeThread = false;
            Thread.interrupted();
        }

    }

    private void getLocationData() {

        if (!userPreference.getData("UserId").equalsIgnoreCase("")) {
            if (count > 0) {

                avi_progress.setVisibility(View.GONE);
            } else {
                avi_progress.setVisibility(View.VISIBLE);
            }


            ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);

            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("action", "extra");
            jsonObject.addProperty("user_name", userPreference.getData("UserName"));
            jsonObject.addProperty("hash_key", userPreference.getData("HashKey"));
            jsonObject.addProperty("user_id", clickedDialogUserId);


            Call<LiveLocation> call = apiInterface.liveLocationData(jsonObject);
            call.enqueue(new Callback<LiveLocation>() {
                @Override
                public void onResponse(@NonNull Call<LiveLocation> call, @NonNull Response<LiveLocation> response) {
                    if (LiveFragment.this.getActivity() == null) return;

                    avi_progress.setVisibility(View.GONE);

                    if (response.code() == 200) {

                        if (response.body().getResult() == 0) {

                            liveLocationDataList = new ArrayList<>();
                            liveLocationAllDataList = new ArrayList<>();

                            liveLocationAllDataList.addAll(response.body().getData().getVehicleData()); // All Data....

                            //Condition for Listing ALL Status Devices....

                            if (LiveFragment.this.deviceStatus == 5) {

                                liveLocationDataList.addAll(liveLocationAllDataList);

                            }


                            //Condition for Filtering by Device Statuses..
                            for (int i = 0; i < liveDataListAllData.size(); i++) {

                                // The two responses are matched by position, not by an id. Entry i
                                // of the track list and entry i of the extra list must describe
                                // the same vehicle, and the extra list must be at least as long as
                                // the track list, or get(i) throws.
                                if (liveDataListAllData.get(i).getDevice_status().equals(LiveFragment.this.deviceStatus)) {

                                    liveDataList.add(liveDataListAllData.get(i));
                                    liveLocationDataList.add(liveLocationAllDataList.get(i));
                                }
                            }


                            // This copies place and today's distance into the vehicle rows by
                            // position. It relies on liveDataList and liveLocationDataList having
                            // been filled in step, and having the same length.
                            for (int j = 0; j < liveLocationDataList.size(); j++) {

                                liveDataList.get(j).setPlace(liveLocationDataList.get(j).getPlace());
                                liveDataList.get(j).setTodayDistance(liveLocationDataList.get(j).getTodayDistance());
                            }


                            // After the first successful load, the existing adapter gets the new
                            // lists in place. When count is 0 or there is no adapter yet, a fresh
                            // layout manager and adapter are attached instead.
                            if (count > 0 && liveDataAdapter != null) {

                                try {
                                    liveDataAdapter.setListData(liveDataList, liveLocationDataList);

                                    liveDataAdapter.notifyDataSetChanged();

                                } catch (UnknownError e) {
                                    Log.e("String", "Value" + e);
                                }

                            } else {
                                trackRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                                liveDataAdapter = new LiveDataAdapter(liveDataList, liveLocationDataList, getActivity());

                                trackRecyclerView.setAdapter(liveDataAdapter);

                                liveDataAdapter.notifyDataSetChanged();
                            }


                        } else {
                            if (LiveFragment.this.getActivity() != null) {
                                noDataFoundLinear.setVisibility(View.VISIBLE);
                            }

                            CustomToast.showNoVehicleFoundToast(requireActivity());

                            count = 0;
                        }

                        // The live tab stays non-clickable. All other tabs and status filters are
                        // re-enabled once a location response with code 200 has been handled.
                        dashboardRLayout.setClickable(true);
                        liveRLayout.setClickable(false);
                        mapRLayout.setClickable(true);
                        movingLayout.setClickable(true);
                        idleLayout.setClickable(true);
                        stoppedLayout.setClickable(true);
                        noDataLayout.setClickable(true);
                        allDataLayout.setClickable(true);


                        searchView.setVisibility(View.VISIBLE);


                        // An empty list after status filtering shows the no-data view, even when
                        // the server returned vehicles.
                        if (liveDataList.size() == 0) {
                            noDataFoundLinear.setVisibility(View.VISIBLE);
                            CustomToast.showNoVehicleFoundToast(requireActivity());
                        } else {
                            noDataFoundLinear.setVisibility(View.GONE);
                        }


                    } else {
                        CustomToast.showResponseToastFragment(requireActivity());
                    }

                }

                @Override
                public void onFailure(@NonNull Call<LiveLocation> call, @NonNull Throwable t) {
                    if (LiveFragment.this.getActivity() == null) return;

                    if (t instanceof SocketTimeoutException) {

                        if (LiveFragment.this.getActivity() != null) {
                            CustomToast.showToastMessageSecond(getActivity(), "Socket Time out. Please try again.");
                        }
                    }

                    count = 0;

                    avi_progress.setVisibility(View.GONE);

                    noDataFoundLinear.setVisibility(View.VISIBLE);
                    CustomToast.showNoVehicleFoundToast(requireActivity());

                }
            });

        } else {
            // This is the same stop rule as in getLiveData. A missing UserId ends the refresh loop
            // once the thread next checks the flag.
            activeThread = false;
            Thread.interrupted();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        activeThread = false;
    }


    private void logOutAccount() {
        avi_progress.setVisibility(View.VISIBLE);

        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        // The FCM token is sent along with the user id in the logout request.
        Call<LogOut> call = apiInterface.doLogOut("logoutApp", userPreference.getData("UserId"), deviceTokenId);

        call.enqueue(new Callback<LogOut>() {
            @Override
            public void onResponse(@NonNull Call<LogOut> call, @NonNull Response<LogOut> response) {
                avi_progress.setVisibility(View.GONE);
                try {
                    if (response.code() == 200) {
                        if (response.body().getResult() == 0) {
                            // Removing UserId also makes any later getLiveData or getLocationData
                            // call stop the polling loop.
                            userPreference.remove("UserId");
                            userPreference.remove("HashKey");
                            userPreference.remove("MapDefaultLoc");
                            userPreference.remove("DomainName");
                            userPreference.remove("UserName");
                            userPreference.remove("UserNo");
                            userPreference.remove("UserTypeId");

                            CustomToast.showToastMessageSecond(requireActivity(), getString(R.string.inActiveText));
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            requireActivity().finish();

                        } else {
                            CustomToast.showToastMessageSecond(requireActivity(), response.body().getMessage());
                        }

                    } else {
                        CustomToast.showResponseToastFragment(requireActivity());
                    }
                } catch (Exception e) {
                    Log.e("Error", "value" + e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<LogOut> call, @NonNull Throwable t) {
                avi_progress.setVisibility(View.GONE);
                CustomToast.showToastMessageSecond(requireActivity(), getString(R.string.errorText));
            }
        });
    }
}
