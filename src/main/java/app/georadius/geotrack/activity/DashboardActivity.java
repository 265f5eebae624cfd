/*
 * Hosts the main screen after login. It fetches the user's menu permissions, reveals the bottom
 * tabs those permissions allow, and swaps fragments into two containers. The upper container,
 * fragment_view, shows the dashboard, live or map page, chosen first from the saved DefaultPage
 * preference and then by three selector layouts. The bottom tabs put report, billing, user or
 * vehicle pages into fragment_view_main and hide mainRelativeLayout. Five status layouts set
 * deviceStatus and then either open a new live page or pass the code to the inherited refresh
 * listener, depending on checkFragment, which the page builders keep up to date. Logout, reached
 * when a tab is tapped with no permission list, sends the FCM token fetched at start-up and clears
 * the stored session keys.
 */
package app.georadius.geotrack.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.InternetConnection;
import app.georadius.geotrack.common.LocaleHelper;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.LogOut;
import app.georadius.geotrack.dao_class.PermissionData;
import app.georadius.geotrack.dao_class.PermissionDatum;
import app.georadius.geotrack.fragment.BillingFragment;
import app.georadius.geotrack.fragment.DashboadFragment;
import app.georadius.geotrack.fragment.GoogleMapClusterFragment;
import app.georadius.geotrack.fragment.LiveFragment;
import app.georadius.geotrack.fragment.UserListFragment;
import app.georadius.geotrack.fragment.VehicleListFragment;
import app.georadius.geotrack.testing.ReportNewFragment;

import com.google.common.reflect.TypeToken;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds on BaseActivity, which provides the content_frame host, permissionDatumList,
 * checkPermission and the fragment refresh listener that this class reads and writes.
 */
public class DashboardActivity extends BaseActivity {

    /**
     * FCM registration token, filled asynchronously in onCreate. It stays null until the token
     * task succeeds, and logOutAccount sends whatever value it holds at that moment.
     */
    String deviceId;
    /**
     * Preference store holding the session keys (DomainName, UserName, HashKey, UserTypeId,
     * UserId) that both API calls read and that logout removes.
     */
    UserPreference userPreference;
    /**
     * Shown while Home is the active tab. It is toggled as a pair with fragment_view_main: when
     * one is visible, the other is gone.
     */
    RelativeLayout mainRelativeLayout;
    /**
     * Bottom tab bar. It stays hidden until the permission call returns result 0, and its weight
     * sum follows menu_count so the visible tabs share its width.
     */
    LinearLayout mainLayout;
    /**
     * Tab buttons. Each one starts hidden and is made visible only when the permission response
     * contains its menu id.
     */
    RelativeLayout homeRelativeLayout;
    RelativeLayout reportRelativeLayout;
    RelativeLayout billingRelativeLayout;
    RelativeLayout adduserRelativeLayout;
    RelativeLayout vehicleRelativeLayout;
    /**
     * Container for the report, billing, user and vehicle fragments. It is separate from
     * fragment_view, which holds the dashboard, live or map page, so switching tabs does not
     * discard that page.
     */
    FrameLayout fragment_view_main;

    /**
     * Tab icons. Each tab click sets its own icon to the selected drawable and the other four to
     * the _un drawables, so exactly one icon looks selected.
     */
    ImageView home_icon_image, report_icon_image, billing_icon_image, user_icon_image, edit_icon_image;
    BaseActivity baseActivity;

    /*--------------------------------------------------------------*/
    TextView movingTextView;
    /**
     * Counter views for the five status groups. They are passed into every page fragment's
     * constructor; this class only hands them over.
     */
    TextView idleTextView;
    TextView stoppedTextView;
    TextView noDataTextView;
    TextView allDataTextView;

    /**
     * Labels of the three page selectors. The page builders recolour them so the current page's
     * label is white on the theme colour and the others use the theme colour on white.
     */
    TextView selectMapTextView;
    TextView selectLiveTextView;
    TextView selectDashbordTextView;

    /**
     * Page selectors for dashboard, live and map. A click builds that page and makes only its own
     * selector unclickable.
     */
    RelativeLayout dashboardRLayout;
    RelativeLayout liveRLayout;
    RelativeLayout mapRLayout;

    /**
     * Status filter layouts. Each click writes its own code into deviceStatus and disables only
     * itself.
     */
    RelativeLayout movingLayout;
    RelativeLayout idleLayout;
    RelativeLayout noDataLayout;
    RelativeLayout allDataLayout;
    RelativeLayout stoppedLayout;

    /**
     * A single animation shared by the three page selectors. Each selector click sets its
     * duration, offset and fill again before starting it on the tapped view. Because fillAfter is
     * true, the view keeps the final alpha of 1.0.
     */
    Animation animation1 = new AlphaAnimation(0.2f, 1.0f);
    /**
     * True only while the dashboard page is current: getDashBoardPage sets it, and the live and
     * map builders clear it. Status clicks use it to choose between opening a new live page and
     * notifying the refresh listener.
     */
    Boolean checkFragment=true;

    /**
     * Status code handed to the live and map pages. It starts at 5, the same code allDataLayout
     * sets, so the first live or map page is built as if that filter had been chosen.
     */
    String deviceStatus="5";
    /**
     * Weight sum for the tab bar. It starts at 1 and gains 1 for each matching menu id in the
     * permission response. For example, ids 3 and 17 make it 3. An id that is listed twice is
     * counted twice.
     */
    int menu_count = 1;
    /*--------------------------------------------------------------*/
    View homeViewLine, vehicleViewLine, reportsViewLine, billiingViewLine, userViewLine;

    /**
     * Finds the views, starts the token and permission requests, shows the first page and wires
     * every click listener. The listeners read fields assigned earlier in this method, so the view
     * lookups must come first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // content_frame belongs to the layout set by super.onCreate, so this screen's layout can
        // only be inflated into it after that call.
        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_dashboard, contentFrameLayout);
        // requireNonNull throws if the theme provides no action bar, which would stop onCreate
        // here.
        Objects.requireNonNull(getSupportActionBar()).hide();
        userPreference = UserPreference.getInstance(getApplicationContext());

        // Only warns the user. Start-up continues, and the permission call below is still sent.
        if (!InternetConnection.checkConnection(getApplicationContext())) {
            CustomToast.showToastMessage(this, getString(R.string.checkInternetConnection));
        }

        // The token arrives asynchronously, so deviceId is null until the listener runs. A failed
        // task logs the exception and leaves deviceId unset.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w("Dashboard", "Fetching FCM registration token failed", task.getException());
                        return;
                    }

                    // Get new FCM registration token
                    deviceId = task.getResult();
                    Log.d("test", "fcm" + deviceId);

                });

        mainLayout = findViewById(R.id.mainLayout);
        homeRelativeLayout = findViewById(R.id.homeRelativeLayout);
        reportRelativeLayout = findViewById(R.id.reportRelativeLayout);
        billingRelativeLayout = findViewById(R.id.billingRelativeLayout);
        adduserRelativeLayout = findViewById(R.id.adduserRelativeLayout);
        vehicleRelativeLayout = findViewById(R.id.vehicleRelativeLayout);

        homeViewLine = findViewById(R.id.homeViewLine);
        reportsViewLine = findViewById(R.id.reprotsViewLine);
        billiingViewLine = findViewById(R.id.billingViewLine);
        userViewLine = findViewById(R.id.userViewLine);
        vehicleViewLine = findViewById(R.id.vehicleViewLine);
        // The bar and all five tabs start hidden with weight sum 1. Only the permission response
        // reveals them, so no tab can be tapped before it arrives.
        mainLayout.setWeightSum(menu_count);
        mainLayout.setVisibility(View.GONE);
        homeRelativeLayout.setVisibility(View.GONE);
        billingRelativeLayout.setVisibility(View.GONE);
        adduserRelativeLayout.setVisibility(View.GONE);
        vehicleRelativeLayout.setVisibility(View.GONE);
        reportRelativeLayout.setVisibility(View.GONE);

        fragment_view_main = findViewById(R.id.fragment_view_main);
        mainRelativeLayout = findViewById(R.id.mainRelativeLayout);

        home_icon_image = findViewById(R.id.home_icon_image);
        report_icon_image = findViewById(R.id.report_icon_image);
        billing_icon_image = findViewById(R.id.billing_icon_image);
        user_icon_image = findViewById(R.id.user_icon_image);
        edit_icon_image = findViewById(R.id.edit_icon_image);

        baseActivity = new BaseActivity();
        /*--------------------------------------------------------------------------*/
        movingTextView = findViewById(R.id.movingTextView);
        idleTextView = findViewById(R.id.idleTextView);
        stoppedTextView = findViewById(R.id.stoppedTextView);
        noDataTextView = findViewById(R.id.noDataTextView);
        selectMapTextView = findViewById(R.id.selectMapTextView);
        selectLiveTextView = findViewById(R.id.selectLiveTextView);
        selectDashbordTextView = findViewById(R.id.selectDashbordTextView);
        allDataTextView=findViewById(R.id.allDataTextView);

        dashboardRLayout = findViewById(R.id.dashboardRLayout);
        liveRLayout = findViewById(R.id.liveRLayout);
        mapRLayout = findViewById(R.id.mapRLayout);

        movingLayout=findViewById(R.id.movingLayout);
        idleLayout=findViewById(R.id.idleLayout);
        noDataLayout=findViewById(R.id.noDataLayout);
        allDataLayout=findViewById(R.id.allDataLayout);
        stoppedLayout=findViewById(R.id.stoppedLayout);

        // Only queues the request. Retrofit delivers the response later on the main thread, so the
        // default page below is shown before the tab bar appears.
        checkMenuPermission();

        // DefaultPage is compared ignoring case, so values such as "map" or "LIVE" also match. Any
        // other stored value falls through to the dashboard.
        if (userPreference.getData("DefaultPage").equalsIgnoreCase("Map")) {
            getMapFragmentPage();
        }
        else if (userPreference.getData("DefaultPage").equalsIgnoreCase("Live")) {
            getLiveFragmentPage();

        }
        else {
            getDashBoardPage();
        }
        // A page the system restored after a rotation lacks this activity's views: the new page
        // replaces it now, before it builds its view.
        getSupportFragmentManager().executePendingTransactions();

        /*select Dashboard*/
        dashboardRLayout.setOnClickListener(v -> {

            // Configured on every tap because animation1 is also used by the live and map
            // selectors.
            animation1.setDuration(1000);
            animation1.setStartOffset(500);
            animation1.setFillAfter(true);
            v.startAnimation(animation1);

            // Stores the page number under FragmentType: 1 here, 2 for live and 3 for map. This
            // class writes the key but never reads it.
            userPreference.saveData("FragmentType","1");
            getDashBoardPage();
            // Disabling the current selector means a second tap on the same page does nothing. The
            // other two are re-enabled so the user can always switch.
            dashboardRLayout.setClickable(false);
            liveRLayout.setClickable(true);
            mapRLayout.setClickable(true);
        });
        /*select Live*/
        liveRLayout.setOnClickListener(v -> {

            animation1.setDuration(1000);
            animation1.setStartOffset(500);
            animation1.setFillAfter(true);
            v.startAnimation(animation1);

            // Code 2 matches what getLiveFragment stores when a status tap opens a live page.
            userPreference.saveData("FragmentType","2");
            getLiveFragmentPage();
            dashboardRLayout.setClickable(true);
            liveRLayout.setClickable(false);
            mapRLayout.setClickable(true);

        });
        /*select Map*/
        mapRLayout.setOnClickListener(v -> {

            animation1.setDuration(1000);
            animation1.setStartOffset(500);
            animation1.setFillAfter(true);
            v.startAnimation(animation1);

            userPreference.saveData("FragmentType","3");

            // The map page receives the current deviceStatus, so a status chosen earlier carries
            // over to it.
            getMapFragmentPage();
            dashboardRLayout.setClickable(true);
            liveRLayout.setClickable(true);
            mapRLayout.setClickable(false);
        });

        // Only logs the current value of the inherited listener; nothing in this method depends on
        // it.
        Log.d("Interface","value"+onPageRefreshListener);

        /*Click V M*/
        movingLayout.setOnClickListener(v -> {
          // Every status click follows the same steps: set deviceStatus, fade the tapped view in
          // from 0.2 alpha, then route the code. This layout uses 2; idle uses 1, stopped 0,
          // no-data 4 and all 5.
          deviceStatus="2";

            Animation animation = new AlphaAnimation(0.2f, 1.0f);
            animation.setDuration(500);
            animation.setStartOffset(100);
            animation.setFillAfter(true);
            v.startAnimation(animation);

            // From the dashboard page a status tap opens a new live page with the code. From the
            // live or map page, it forwards the code to the registered refresh listener. If no
            // listener is registered, the tap only changes which layouts are clickable.
            if (checkFragment){
                getLiveFragment(deviceStatus);
            }
            else {
                if ( getFragmentRefreshListener()!= null) {
                    getFragmentRefreshListener().onVehicalStatus(deviceStatus);
                }
            }

            // Only the tapped status is disabled. dashboardRLayout is re-enabled because a status
            // tap from the dashboard replaces it with a live page, and the user must be able to go
            // back.
            movingLayout.setClickable(false);
            idleLayout.setClickable(true);
            stoppedLayout.setClickable(true);
            noDataLayout.setClickable(true);
            allDataLayout.setClickable(true);
            dashboardRLayout.setClickable(true);

        });
        /*Click V-I*/
        idleLayout.setOnClickListener(v -> {
            // Same routing as movingLayout, with code 1.
            deviceStatus="1";
            Animation animation = new AlphaAnimation(0.2f, 1.0f);
            animation.setDuration(500);
            animation.setStartOffset(100);
            animation.setFillAfter(true);
            v.startAnimation(animation);

            if (checkFragment){
                getLiveFragment(deviceStatus);
            }
            else {
                if ( getFragmentRefreshListener()!= null) {
                    getFragmentRefreshListener().onVehicalStatus(deviceStatus);
                }
            }

            movingLayout.setClickable(true);
            idleLayout.setClickable(false);
            stoppedLayout.setClickable(true);
            noDataLayout.setClickable(true);
            allDataLayout.setClickable(true);
            dashboardRLayout.setClickable(true);
        });
        /*Click V-S*/
        stoppedLayout.setOnClickListener(v -> {
            // Same routing as movingLayout, with code 0.
            deviceStatus="0";

            Animation animation = new AlphaAnimation(0.2f, 1.0f);
            animation.setDuration(500);
            animation.setStartOffset(100);
            animation.setFillAfter(true);
            v.startAnimation(animation);

            if (checkFragment){
                getLiveFragment(deviceStatus);
            }
            else {
                if ( getFragmentRefreshListener()!= null) {
                    getFragmentRefreshListener().onVehicalStatus(deviceStatus);
                }
            }

            movingLayout.setClickable(true);
            idleLayout.setClickable(true);
            stoppedLayout.setClickable(false);
            noDataLayout.setClickable(true);
            allDataLayout.setClickable(true);
            dashboardRLayout.setClickable(true);
        });
        /*Click V-N*/
        noDataLayout.setOnClickListener(v -> {
            // Same routing as movingLayout, with code 4.
            deviceStatus="4";

            Animation animation = new AlphaAnimation(0.2f, 1.0f);
            animation.setDuration(500);
            animation.setStartOffset(100);
            animation.setFillAfter(true);
            v.startAnimation(animation);

            if (checkFragment){
                getLiveFragment(deviceStatus);
            }
            else {
                if ( getFragmentRefreshListener()!= null) {
                    getFragmentRefreshListener().onVehicalStatus(deviceStatus);
                }
            }

            movingLayout.setClickable(true);
            idleLayout.setClickable(true);
            stoppedLayout.setClickable(true);
            noDataLayout.setClickable(false);
            allDataLayout.setClickable(true);
            dashboardRLayout.setClickable(true);

        });
        /*Click Total*/
        allDataLayout.setOnClickListener(v -> {
            // Code 5 restores the starting value of deviceStatus.
            deviceStatus="5";
            Animation animation = new AlphaAnimation(0.2f, 1.0f);
            animation.setDuration(500);
            animation.setStartOffset(100);
            animation.setFillAfter(true);
            v.startAnimation(animation);
            if (checkFragment){
                getLiveFragment(deviceStatus);
            }
            else {
                if ( getFragmentRefreshListener()!= null) {
                    getFragmentRefreshListener().onVehicalStatus(deviceStatus);
                }
            }

            movingLayout.setClickable(true);
            idleLayout.setClickable(true);
            stoppedLayout.setClickable(true);
            noDataLayout.setClickable(true);
            allDataLayout.setClickable(false);
            dashboardRLayout.setClickable(true);

        });
        /*--------------------------------------------------------------------------*/
        homeRelativeLayout.setOnClickListener(v -> {
            // Home needs no permission list and builds no fragment. It only brings
            // mainRelativeLayout back in place of fragment_view_main, leaving whatever page
            // fragment_view already holds. Without a connection, only the toast is shown and
            // nothing changes.
            if (InternetConnection.checkConnection(getApplicationContext())) {
                mainRelativeLayout.setVisibility(View.VISIBLE);
                fragment_view_main.setVisibility(View.GONE);
                reportsViewLine.setVisibility(View.GONE);
                billiingViewLine.setVisibility(View.GONE);
                userViewLine.setVisibility(View.GONE);
                vehicleViewLine.setVisibility(View.GONE);
                homeViewLine.setVisibility(View.VISIBLE);

                home_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.home_icon));
                report_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reports_icon_un));
                billing_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.billing_icon_un));
                user_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.user_add_icon_un));
                edit_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.vehicle_icon_un));

                homeRelativeLayout.setClickable(false);
                reportRelativeLayout.setClickable(true);
                billingRelativeLayout.setClickable(true);
                adduserRelativeLayout.setClickable(true);
                vehicleRelativeLayout.setClickable(true);

            } else {
                CustomToast.showToastMessage(this, getString(R.string.checkInternetConnection));
            }
        });

        reportRelativeLayout.setOnClickListener(v -> {
            if (InternetConnection.checkConnection(getApplicationContext())) {
                // In this class permissionDatumList is set only when the permission call returns
                // result 0. While it is still null, tapping this tab logs the user out instead of
                // opening the page.
                if (permissionDatumList != null) {
                    mainRelativeLayout.setVisibility(View.GONE);
                    fragment_view_main.setVisibility(View.VISIBLE);
                    homeViewLine.setVisibility(View.GONE);
                    reportsViewLine.setVisibility(View.VISIBLE);
                    billiingViewLine.setVisibility(View.GONE);
                    vehicleViewLine.setVisibility(View.GONE);
                    userViewLine.setVisibility(View.GONE);
                    home_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.home_icon_un));
                    report_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reports_icon));
                    billing_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.billing_icon_un));
                    user_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.user_add_icon_un));
                    edit_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.vehicle_icon_un));

                    // A fresh fragment replaces whatever fragment_view_main holds on every tap.
                    // The tapped tab is then made unclickable, so repeat taps cannot rebuild it.
                    Fragment myFragment = new ReportNewFragment();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_view_main, myFragment);
                    fragmentTransaction.commit();

                    homeRelativeLayout.setClickable(true);
                    reportRelativeLayout.setClickable(false);
                    billingRelativeLayout.setClickable(true);
                    adduserRelativeLayout.setClickable(true);
                    vehicleRelativeLayout.setClickable(true);

                } else {
                    logOutAccount();
                }
            } else {
                CustomToast.showToastMessage(this, getString(R.string.checkInternetConnection));
            }
        });

        billingRelativeLayout.setOnClickListener(v -> {
            if (InternetConnection.checkConnection(getApplicationContext())) {
                // Same null check and logout path as the report tab.
                if (permissionDatumList != null) {
                    mainRelativeLayout.setVisibility(View.GONE);
                    fragment_view_main.setVisibility(View.VISIBLE);

                    homeViewLine.setVisibility(View.GONE);
                    reportsViewLine.setVisibility(View.GONE);
                    billiingViewLine.setVisibility(View.VISIBLE);
                    vehicleViewLine.setVisibility(View.GONE);
                    userViewLine.setVisibility(View.GONE);

                    home_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.home_icon_un));
                    report_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reports_icon_un));
                    billing_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.billing_icon));
                    user_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.user_add_icon_un));
                    edit_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.vehicle_icon_un));

                    // A new BillingFragment is created on each tap, with the same
                    // replace-then-disable order as the report tab.
                    Fragment myFragment = new BillingFragment();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_view_main, myFragment);
                    fragmentTransaction.commit();
                    homeRelativeLayout.setClickable(true);
                    reportRelativeLayout.setClickable(true);
                    billingRelativeLayout.setClickable(false);
                    adduserRelativeLayout.setClickable(true);
                    vehicleRelativeLayout.setClickable(true);

                } else {
                    logOutAccount();
                }
            } else {
                CustomToast.showToastMessage(this, getString(R.string.checkInternetConnection));
            }
        });

        adduserRelativeLayout.setOnClickListener(v -> {
            if (InternetConnection.checkConnection(getApplicationContext())) {
                // Same null check and logout path as the report tab.
                if (permissionDatumList != null) {
                    mainRelativeLayout.setVisibility(View.GONE);
                    fragment_view_main.setVisibility(View.VISIBLE);

                    homeViewLine.setVisibility(View.GONE);
                    reportsViewLine.setVisibility(View.GONE);
                    billiingViewLine.setVisibility(View.GONE);
                    userViewLine.setVisibility(View.VISIBLE);
                    vehicleViewLine.setVisibility(View.GONE);

                    home_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.home_icon_un));
                    report_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reports_icon_un));
                    billing_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.billing_icon_un));
                    user_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.user_add_icon));
                    edit_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.vehicle_icon_un));

                    // A new UserListFragment replaces the current tab fragment, following the same
                    // pattern as the report tab.
                    Fragment myFragment = new UserListFragment();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_view_main, myFragment);
                    fragmentTransaction.commit();

                    homeRelativeLayout.setClickable(true);
                    reportRelativeLayout.setClickable(true);
                    billingRelativeLayout.setClickable(true);
                    adduserRelativeLayout.setClickable(false);
                    vehicleRelativeLayout.setClickable(true);

                } else {
                    logOutAccount();
                }
            } else {
                CustomToast.showToastMessage(this, getString(R.string.checkInternetConnection));
            }
        });
        vehicleRelativeLayout.setOnClickListener(v -> {
            if (InternetConnection.checkConnection(getApplicationContext())) {
                // Same null check and logout path as the report tab.
                if (permissionDatumList != null) {
                    mainRelativeLayout.setVisibility(View.GONE);
                    fragment_view_main.setVisibility(View.VISIBLE);

                    homeViewLine.setVisibility(View.GONE);
                    reportsViewLine.setVisibility(View.GONE);
                    billiingViewLine.setVisibility(View.GONE);
                    userViewLine.setVisibility(View.GONE);
                    vehicleViewLine.setVisibility(View.VISIBLE);

                    home_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.home_icon_un));
                    report_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reports_icon_un));
                    billing_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.billing_icon_un));
                    user_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.user_add_icon_un));
                    edit_icon_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.vehicle_icon));


                    // A new VehicleListFragment replaces the current tab fragment, following the
                    // same pattern as the report tab.
                    Fragment myFragment = new VehicleListFragment();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_view_main, myFragment);
                    fragmentTransaction.commit();
                    homeRelativeLayout.setClickable(true);
                    reportRelativeLayout.setClickable(true);
                    billingRelativeLayout.setClickable(true);
                    adduserRelativeLayout.setClickable(true);
                    vehicleRelativeLayout.setClickable(false);

                } else {
                    logOutAccount();
                }
            } else {
                CustomToast.showToastMessage(this, getString(R.string.checkInternetConnection));
            }
        });

        // Clears every notification this app has shown as soon as the dashboard is created.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

    }

    /**
     * Creates a new dashboard fragment in fragment_view on each call and hands it the activity's
     * counters, selectors and status layouts. It then gives the dashboard selector the theme
     * background and sets checkFragment, so later status taps open a live page.
     */
    private void getDashBoardPage() {
        DashboadFragment dashboadFragment = new DashboadFragment(movingTextView,idleTextView,
                                                stoppedTextView,noDataTextView,allDataTextView,
                                                  dashboardRLayout,liveRLayout,mapRLayout,movingLayout,idleLayout,stoppedLayout,noDataLayout,allDataLayout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_view, dashboadFragment);
        fragmentTransaction.commit();

        dashboardRLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.main_theme_color));
        liveRLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.white));
        mapRLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.white));

        selectDashbordTextView.setTextColor(getResources().getColor(R.color.white));
        selectLiveTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
        selectMapTextView.setTextColor(getResources().getColor(R.color.main_theme_color));

        checkFragment=true;

    }

    /**
     * Builds the live page with the current deviceStatus, so the last status filter carries over.
     * It clears checkFragment so that later status taps go to the refresh listener instead of
     * rebuilding the page.
     */
    private void getLiveFragmentPage() {
        LiveFragment liveFragment = new LiveFragment(movingTextView, idleTextView,
                                             stoppedTextView,noDataTextView,allDataTextView,deviceStatus,
                                                dashboardRLayout,liveRLayout,mapRLayout,movingLayout,idleLayout,stoppedLayout,noDataLayout,allDataLayout);
        FragmentManager fragmentManager2 = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
        fragmentTransaction2.replace(R.id.fragment_view, liveFragment);
        fragmentTransaction2.commit();

        dashboardRLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.white));
        liveRLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.main_theme_color));
        mapRLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.white));

        selectDashbordTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
        selectLiveTextView.setTextColor(getResources().getColor(R.color.white));
        selectMapTextView.setTextColor(getResources().getColor(R.color.main_theme_color));

         checkFragment=false;


    }

    /**
     * Works like the live builder but for the map page, which also receives this activity as an
     * argument. It clears checkFragment in the same way.
     */
    private void getMapFragmentPage() {
        GoogleMapClusterFragment googleMapsFragment = new GoogleMapClusterFragment(movingTextView,idleTextView,
                stoppedTextView,noDataTextView,allDataTextView,
                DashboardActivity.this,deviceStatus,dashboardRLayout,
                liveRLayout,mapRLayout,movingLayout,idleLayout,stoppedLayout,noDataLayout,allDataLayout);
        FragmentManager fragmentManager1 = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
        fragmentTransaction1.replace(R.id.fragment_view, googleMapsFragment);
        fragmentTransaction1.commit();

        dashboardRLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.white));
        liveRLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.white));
        mapRLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.main_theme_color));
        selectDashbordTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
        selectLiveTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
        selectMapTextView.setTextColor(getResources().getColor(R.color.white));

        checkFragment=false;
    }

    /**
     * Clears FLAG_NOT_TOUCHABLE before the superclass resumes, so the window accepts touches again
     * if that flag was left set on it.
     */
    @Override
    protected void onResume() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        super.onResume();
    }

    /**
     * Back never pops fragments or leaves the activity directly; it always opens the exit dialog.
     */
    @Override
    public void onBackPressed() {
        openAppCloseDialog();
    }

    /**
     * Shows the exit dialog at the bottom of the screen. The exit button finishes this activity,
     * while the stay button or a tap outside the dialog only dismisses it.
     */
    private void openAppCloseDialog() {
        final Dialog configView = LocaleHelper.getDialog(DashboardActivity.this, R.layout.exit_app_dialog);
        CardView bt_editSave = configView.findViewById(R.id.btnExitApp);
        LinearLayout bt_configCancel = configView.findViewById(R.id.btnStayApp);
        Window window = configView.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // Clears only the blur flag bit and leaves every other window flag as it was.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        configView.setCanceledOnTouchOutside(true);
        bt_editSave.setOnClickListener(v -> finish());
        bt_configCancel.setOnClickListener(v -> configView.dismiss());
        configView.show();
    }

    /**
     * Used by the status layouts from the dashboard page. It saves FragmentType 2 and puts a live
     * page with the given code in fragment_view, as getLiveFragmentPage does. Unlike that method,
     * it paints the selectors in gray shades and leaves checkFragment unchanged, so it stays true
     * and later status taps again open a new live page.
     */
    public void getLiveFragment(String deviceStatus) {
        userPreference.saveData("FragmentType","2");
        LiveFragment liveFragment = new LiveFragment(movingTextView, idleTextView,
                stoppedTextView, noDataTextView, allDataTextView,deviceStatus,
                dashboardRLayout,
                liveRLayout, mapRLayout,
                movingLayout, idleLayout, stoppedLayout, noDataLayout, allDataLayout);
        FragmentManager fragmentManager2 = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
        fragmentTransaction2.replace(R.id.fragment_view, liveFragment);
        fragmentTransaction2.commit();

        dashboardRLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
        liveRLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray2));
        mapRLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));

        selectDashbordTextView.setTextColor(getResources().getColor(R.color.dark_gray2));
        selectLiveTextView.setTextColor(getResources().getColor(R.color.white));
        selectMapTextView.setTextColor(getResources().getColor(R.color.dark_gray2));



    }
    /*------------------------------Permission Check-----------------------------------------------------------*/

    @Override
    public void checkMenuPermission() {
        // Asks the server for the menus assigned to this user type. The try block covers only
        // building and queuing the call, because the response arrives later through the callback.
        try {
            ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
            Call<PermissionData> call = apiInterface.getAppPermissionData("menuAssignedUser", userPreference.getData("UserTypeId"),
                                        userPreference.getData("UserName"), userPreference.getData("HashKey"));
            call.enqueue(new Callback<PermissionData>() {
                @Override
                public void onResponse(@NonNull Call<PermissionData> call, @NonNull Response<PermissionData> response) {
                    // Only HTTP 200 is parsed. Any other code shows the generic response-code
                    // toast and leaves the tabs hidden.
                    if (response.code()==200) {
                        // Result 0 is the success case: show the bar, keep the list in the
                        // inherited field and store it as JSON under PermissionData. The server
                        // message is also kept in checkPermission.
                        if ((response.body().getResult()) == 0) {
                            mainLayout.setVisibility(View.VISIBLE);
                            permissionDatumList = new ArrayList<>();
                            permissionDatumList.addAll(response.body().getData());
                            Gson gson = new Gson();
                            String strObj = gson.toJson(permissionDatumList);
                            userPreference.saveData("PermissionData", strObj);
                            checkPermission = response.body().getMessage();
                            // Reads the JSON just stored back into a local list that shadows the
                            // field. The loop below works on this copy.
                            List<PermissionDatum> permissionDatumList = gson.fromJson(userPreference.getData("PermissionData"), new TypeToken<List<PermissionDatum>>() {
                            }.getType());
                            // Reset before the scan so that geofencing becomes "true" only when
                            // this response contains id 46.
                            userPreference.saveData("geofencing","false");
                            // Each matching id reveals its tab or tabs and raises the weight sum
                            // by one. Id 3 reveals both home and report but counts only once, so a
                            // response with ids 3, 182 and 16 gives a weight sum of 4.
                            for (int i = 0; i < permissionDatumList.size(); i++) {
                                if (permissionDatumList.get(i).getMenuId().equals("3")) {
                                    menu_count++;
                                    mainLayout.setWeightSum(menu_count);
                                    homeRelativeLayout.setVisibility(View.VISIBLE);
                                    reportRelativeLayout.setVisibility(View.VISIBLE);

                                }
                                if (permissionDatumList.get(i).getMenuId().equals("182")) {
                                    menu_count++;
                                    mainLayout.setWeightSum(menu_count);
                                    billingRelativeLayout.setVisibility(View.VISIBLE);
                                }
                                if (permissionDatumList.get(i).getMenuId().equals("16")) {
                                    menu_count++;
                                    mainLayout.setWeightSum(menu_count);
                                    adduserRelativeLayout.setVisibility(View.VISIBLE);
                                }

                                if (permissionDatumList.get(i).getMenuId().equals("17")) {
                                    menu_count++;
                                    mainLayout.setWeightSum(menu_count);
                                    vehicleRelativeLayout.setVisibility(View.VISIBLE);

                                }

                                // This id changes only the geofencing preference; it reveals no
                                // tab and does not change menu_count.
                                if (permissionDatumList.get(i).getMenuId().equals("46")) {
                                    userPreference.saveData("geofencing","true");

                                }

                            }

                        } else {
                            // With a nonzero result, the server's message is shown and the tab bar
                            // stays hidden, so permissionDatumList keeps any earlier value.
                            Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();

                        }
                    }
                    else {
                        CustomToast.showResponseCodeToast(DashboardActivity.this);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<PermissionData> call, @NonNull Throwable t) {
                }
            });

        } catch (Exception e) {
            // Catches exceptions thrown while building or queuing the call; network errors go to
            // onFailure instead.
            Log.e("Value", "data" + e);
        }
    }

    /*Logout Function*/
    private void logOutAccount() {
        // Sends UserId together with the FCM token. If the token has not arrived yet, deviceId is
        // still null when it is sent.
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        Call<LogOut> call = apiInterface.doLogOut("logoutApp", userPreference.getData("UserId"), deviceId);
        call.enqueue(new Callback<LogOut>() {
            @Override
            public void onResponse(@NonNull Call<LogOut> call, @NonNull Response<LogOut> response) {
                if (response.code()==200) {
                    // On result 0, the session keys are removed and the login screen starts.
                    // finishAffinity closes this activity and those below it in the task, so back
                    // cannot return to the dashboard. Keys such as PermissionData, geofencing and
                    // DefaultPage are left in place.
                    if ((response.body().getResult()) == 0) {

                        userPreference.remove("UserId");
                        userPreference.remove("HashKey");
                        userPreference.remove("MapDefaultLoc");
                        userPreference.remove("DomainName");
                        userPreference.remove("UserName");
                        userPreference.remove("UserNo");
                        userPreference.remove("UserTypeId");

                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finishAffinity();
                    } else {
                        // With a nonzero result, the user stays logged in and sees the server's
                        // message.
                        CustomToast.showToastMessage(DashboardActivity.this, response.body().getMessage());
                    }
                }

                else {
                    CustomToast.showResponseCodeToast(DashboardActivity.this);
                }
            }

            @Override
            public void onFailure(@NonNull Call<LogOut> call, @NonNull Throwable t) {
                // A network or parsing failure keeps the session intact and only shows the generic
                // error text.
                CustomToast.showToastMessage(DashboardActivity.this, getString(R.string.errorText));
            }
        });

    }
}
