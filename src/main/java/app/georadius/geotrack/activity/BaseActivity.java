/*
 * Serves as a base screen that hosts a navigation drawer, a notification shortcut and logout for
 * activities that extend it. onCreate wires the views, sets up the drawer with a scale-and-slide
 * animation of the content, and fetches the Firebase messaging token in the background into
 * deviceTokenID, which the logout request later sends. Drawer items check connectivity, then start
 * their target and finish this screen. Logout instead opens a bottom dialog that calls the logout
 * endpoint and, on success, clears stored session keys and opens the login screen. onResume
 * refreshes the drawer header, and checkMenuPermission caches menu permissions as JSON under
 * PermissionData.
 */
package app.georadius.geotrack.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.geofencing.GeofenceMainActivity;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.callBack.OnPageRefreshListener;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.InternetConnection;
import app.georadius.geotrack.common.LocaleHelper;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.LogOut;
import app.georadius.geotrack.dao_class.PermissionData;
import app.georadius.geotrack.dao_class.PermissionDatum;
import app.georadius.geotrack.testing.ReportAnQueryActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.common.reflect.TypeToken;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {

    UserPreference userPreference;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    LinearLayout contentView;

    /**
     * Scale of the content when the drawer is fully open: 0.7 shrinks it to 70% of its size.
     */
    static final float END_SCALE = 0.7f;
    ImageView menuIcon;
    TextView app_title, headerPhoneNumber;
    TextView notificationCount;
    AVLoadingIndicatorView avi_progress;
    RelativeLayout notificationAlert;
    /**
     * Replaced with a fresh list on each successful permission fetch, then filled from the
     * response data.
     */
    List<PermissionDatum> permissionDatumList;
    String checkPermission = "";
    String versionName = "20.0.0";
    int versionCode = -1;
    /**
     * Remains null until the token task completes, and is set to null if that task fails;
     * logOutAccount sends whatever value it holds at that moment.
     */
    String deviceTokenID;
    Handler handler;

    private static final String TAG = "BaseActivity";
    /**
     * Set through setFragmentRefreshListener and returned by getFragmentRefreshListener so other
     * code can register a refresh callback on this activity.
     */
    OnPageRefreshListener onPageRefreshListener;

    public OnPageRefreshListener getFragmentRefreshListener() {
        return onPageRefreshListener;
    }

    public void setFragmentRefreshListener(OnPageRefreshListener onPageRefreshListener) {
        this.onPageRefreshListener = onPageRefreshListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // Only warns with a toast; setup continues whether or not a connection exists.
        checkConnection();
        // Built with the constructor here; onResume later replaces it with the instance returned
        // by UserPreference.getInstance.
        userPreference = new UserPreference(getApplicationContext());
        notificationAlert = findViewById(R.id.notificationAlert);
        avi_progress = findViewById(R.id.avi_progress);
        menuIcon = findViewById(R.id.slide_menu);
        contentView = findViewById(R.id.content);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigationView);

        // The name and phone labels live in the navigation view's first header, not in the
        // activity layout, so they must be looked up on that header view.
        View headerView = navigationView.getHeaderView(0);
        app_title = headerView.findViewById(R.id.app_title);
        headerPhoneNumber = headerView.findViewById(R.id.headerPhoneNumber);

        // Must run after menuIcon, drawerLayout, navigationView and contentView are assigned,
        // because the drawer setup and animation use all four.
        naviagtionDrawer();

        // The listener fires asynchronously, so if logout is confirmed before it runs,
        // deviceTokenID is still null when the request is built.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                    }

                    // Get new FCM registration token
                    deviceTokenID = task.isSuccessful() ? task.getResult() : null;
                });

        // Opens the notifications screen only when a connection is available; otherwise a toast is
        // shown and nothing else happens.
        notificationAlert.setOnClickListener(view -> {
            if (InternetConnection.checkConnection(getApplicationContext())) {
                startActivity(new Intent(getApplicationContext(), NotificationAlertActivirty.class));
            } else {
                CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
            }
        });
    }

    /**
     * Every branch repeats the same connectivity guard. Navigation branches start their target and
     * then call finish(), so this screen does not stay beneath it in the back stack. The logout
     * branch only opens a dialog and keeps this screen. Returning true for every item, even one
     * that matches no branch, marks it as the selected item.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.dashboard_nav) {
            if (InternetConnection.checkConnection(getApplicationContext())) {
                startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                finish();
            } else {
                CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
            }

        } else if (itemId == R.id.geofence_nav) {
            if (InternetConnection.checkConnection(getApplicationContext())) {
                startActivity(new Intent(getApplicationContext(), GeofenceMainActivity.class));
                finish();
            } else {
                CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
            }

        } else if (itemId == R.id.maintence_nav) {
            if (InternetConnection.checkConnection(getApplicationContext())) {
                startActivity(new Intent(getApplicationContext(), MaintenanceRecord.class));
                finish();
            } else {
                CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
            }
        } else if (itemId == R.id.settings_nav) {
            if (InternetConnection.checkConnection(getApplicationContext())) {
                startActivity(new Intent(getApplicationContext(), SettingActivity.class));
                finish();
            } else {
                CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
            }
        } else if (itemId == R.id.feedback_nav) {
            if (InternetConnection.checkConnection(getApplicationContext())) {
                startActivity(new Intent(getApplicationContext(), FeedBackActivity.class));
                finish();
            } else {
                CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
            }

        } else if (itemId == R.id.about_nav) {
            if (InternetConnection.checkConnection(getApplicationContext())) {
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                finish();
            } else {
                CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
            }
        } else if (itemId == R.id.service_provider_nav) {
            if (InternetConnection.checkConnection(getApplicationContext())) {
                startActivity(new Intent(getApplicationContext(), ServiceProviderActivity.class));
                finish();
            } else {
                CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
            }
        } else if (itemId == R.id.report_an_issue) {
            if (InternetConnection.checkConnection(getApplicationContext())) {
                startActivity(new Intent(getApplicationContext(), ReportAnQueryActivity.class));
                finish();
            } else {
                CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
            }
        } else if (itemId == R.id.logout_nav) {
            if (InternetConnection.checkConnection(getApplicationContext())) {
                openLogoutDialogNew();
            } else {
                CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the header on each resume so a user name or number changed elsewhere shows up.
        // The header is written only when the stored user name is non-empty.
        userPreference = UserPreference.getInstance(getApplicationContext());

        if (!userPreference.getData("UserName").equalsIgnoreCase("")) {
            app_title.setText(userPreference.getData("UserName"));
            headerPhoneNumber.setText(userPreference.getData("UserNo"));
        }
    }

    private void checkConnection() {
        if (!InternetConnection.checkConnection(getApplicationContext())) {
            CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
        }
    }

    /**
     * The dialog comes from LocaleHelper, then its window is moved to the bottom of the screen and
     * tapping outside it cancels it. Any exception during setup is printed and no dialog is shown.
     */
    private void openLogoutDialogNew() {
        try {
            final Dialog dialog = LocaleHelper.getDialog(BaseActivity.this, R.layout.logout_app_dialog);
            CardView btnLogout = dialog.findViewById(R.id.btnLogutCard);
            LinearLayout cancel = dialog.findViewById(R.id.logoutBtnCancel);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            // AND with the complement clears just the blur bit and leaves every other window flag
            // as it was.
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            window.setAttributes(wlp);
            dialog.setCanceledOnTouchOutside(true);

            // Confirming starts the logout request; the cancel button only dismisses the dialog.
            btnLogout.setOnClickListener(view -> {
                logOutAccount();
            });

            cancel.setOnClickListener(view -> {
                dialog.dismiss();
            });
            dialog.show();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Shows the spinner and sends the stored UserId with the current device token. On result 0 it
     * removes seven session keys, opens the login screen and finishes this one. Any other result
     * or HTTP code only shows a message, so the session stays stored.
     */
    private void logOutAccount() {
        avi_progress.setVisibility(View.VISIBLE);
        Call<LogOut> call = ApiClient.getClient2(userPreference.getData("DomainName"))
                .create(ApiInterface.class).doLogOut("logoutApp", userPreference.getData("UserId"), deviceTokenID);

        call.enqueue(new Callback<LogOut>() {
            @Override
            public void onResponse(Call<LogOut> call, Response<LogOut> response) {
                avi_progress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        userPreference.remove("UserId");
                        userPreference.remove("HashKey");
                        userPreference.remove("MapDefaultLoc");
                        userPreference.remove("DomainName");
                        userPreference.remove("UserName");
                        userPreference.remove("UserNo");
                        userPreference.remove("UserTypeId");

                        CustomToast.showToastMessage(BaseActivity.this, "Logout Successfully!");
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        CustomToast.showToastMessage(BaseActivity.this, response.body().getMessage());
                    }
                } else {
                    CustomToast.showResponseCodeToast(BaseActivity.this);
                }
            }

            @Override
            public void onFailure(Call<LogOut> call, Throwable t) {
                avi_progress.setVisibility(View.GONE);
                CustomToast.showToastMessage(BaseActivity.this, getString(R.string.errorText));
            }
        });
    }

    /**
     * Sends the stored user type, name and hash key. On result 0 it copies the data into a new
     * list, stores that list as JSON under PermissionData, keeps the response message in
     * checkPermission, then reads the JSON back and parses it. Failures in the callback are only
     * logged, and the outer catch logs exceptions thrown while building the call.
     */
    public void checkMenuPermission() {
        try {
            Call<PermissionData> call = ApiClient.getClient2(userPreference.getData("DomainName"))
                    .create(ApiInterface.class).getAppPermissionData("menuAssignedUser",
                            userPreference.getData("UserTypeId"), userPreference.getData("UserName"),
                            userPreference.getData("HashKey"));
            call.enqueue(new Callback<PermissionData>() {
                @Override
                public void onResponse(Call<PermissionData> call, Response<PermissionData> response) {
                    if (response.code() == 200) {
                        if (response.body().getResult() == 0) {
                            permissionDatumList = new ArrayList<>();
                            permissionDatumList.addAll(response.body().getData());
                            Gson gson = new Gson();
                            String json = gson.toJson(permissionDatumList);

                            userPreference.saveData("PermissionData", json);
                            checkPermission = response.body().getMessage();

                            String json1 = userPreference.getData("PermissionData");

                            // The anonymous TypeToken subclass captures the generic type
                            // List<PermissionDatum>, so Gson builds PermissionDatum objects from
                            // the JSON instead of generic maps.
                            java.lang.reflect.Type type = new TypeToken<List<PermissionDatum>>() {
                            }.getType();
                            List<PermissionDatum> list = gson.fromJson(json1, type);

                            for (int i = 0; i < list.size(); i++) {

                                if (list.get(i).getMenuId().equals("46")) {

                                }
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        CustomToast.showResponseCodeToast(BaseActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<PermissionData> call, Throwable t) {
                    Log.e("Value", "data" + t);
                }
            });
        } catch (Exception e) {
            Log.e("Value", "data" + e);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * A null tint list keeps each menu icon's own colours. bringToFront keeps the navigation view
     * above the scaled content so it receives touches. Dashboard is marked as the checked item by
     * default.
     */
    private void naviagtionDrawer() {

        //Navigation Drawer
        navigationView.setItemIconTintList(null);
        navigationView.bringToFront();
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setCheckedItem(R.id.dashboard_nav);

        // The menu icon toggles the drawer, closing it whenever any part of it is visible.
        menuIcon.setOnClickListener(v -> {
            if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        animateNavigationDrawer();
    }

    /**
     * The content shrinks and shifts along with the drawer. With END_SCALE 0.7, a 300px drawer,
     * 1000px content and slideOffset 0.5, the scale loss is 0.5 × 0.3 = 0.15, giving scale 0.85.
     * xOffset is 150 and the half-width correction is 1000 × 0.15 / 2 = 75, so the content moves
     * 75px right.
     */
    private void animateNavigationDrawer() {

        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // Scale the View based on current slide offset
                final float diffScaledOffset = slideOffset * (1 - END_SCALE);
                final float offsetScale = 1 - diffScaledOffset;
                contentView.setScaleX(offsetScale);
                contentView.setScaleY(offsetScale);

                // Translate the View, accounting for the scaled width
                final float xOffset = drawerView.getWidth() * slideOffset;
                // Scaling is about the view's centre, so the shrunken content's left edge moves
                // right by half the lost width; subtracting that keeps its left edge next to the
                // drawer.
                final float xOffsetDiff = contentView.getWidth() * diffScaledOffset / 2;
                final float xTranslation = xOffset - xOffsetDiff;
                contentView.setTranslationX(xTranslation);

                // Runs on every slide event: zero elevation and a transparent scrim keep the
                // scaled content from being shadowed or dimmed while the drawer opens.
                drawerLayout.setDrawerElevation(0f);
                drawerLayout.setScrimColor(Color.TRANSPARENT);
            }
        });
    }
}
