/*
 * Shows the signed-in user's app alerts in a scrolling list fetched from the server. onCreate
 * binds the views, shows a toast if there is no connection but carries on, asks Firebase for a
 * push token in the background, and sets a linear layout manager before calling
 * getNotificationReport. That request's Retrofit callback either fills the list or shows the
 * no-data panel. The request takes the domain, user name, hash key and device token from
 * UserPreference. Both the close icon and back lead to a fresh DashboardActivity.
 */
package app.georadius.geotrack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.NotificationAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.InternetConnection;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.NotificationAlert;
import app.georadius.geotrack.dao_class.NotificationData;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.messaging.FirebaseMessaging;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationAlertActivirty extends AppCompatActivity {

    UserPreference userPreference;
    RecyclerView alertRecyclerView;
    AVLoadingIndicatorView avi_progress;
    String deviceTokenId;
    NotificationAdapter notificationAdapter;
    List<NotificationData> notificationAlertList;
    FloatingActionButton top_fab;
    ImageView close_screenImageView;
    /**
     * Shown when the server result is non-zero or the request fails, and hidden when rows are
     * loaded.
     */
    LinearLayout noDataFoundLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_alert_activirty);
        // requireNonNull throws if the theme gives this activity no action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();

        userPreference = new UserPreference(NotificationAlertActivirty.this);

        alertRecyclerView = findViewById(R.id.alertRecyclerView);
        avi_progress = findViewById(R.id.avi_progress);
        top_fab = findViewById(R.id.top_fab);
        close_screenImageView = findViewById(R.id.close_screenImageView);
        noDataFoundLinear = findViewById(R.id.noDataFoundLinear);

        /*check internet connection*/
        if (!InternetConnection.checkConnection(getApplicationContext())) {
            // The toast only warns the user; the request below is still sent.
            CustomToast.showToastMessage(NotificationAlertActivirty.this, getString(R.string.checkInternetConnection));
        }

        /*deviceToken id */
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // The token lands in this field whenever the task completes, which may be after
            // getNotificationReport has started; the request itself reads the preference key
            // "DeviceTokenId", not this field.
            deviceTokenId = task.isSuccessful() ? task.getResult() : null;
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // The top_fab handler casts this manager back to LinearLayoutManager, so the cast holds
        // only while the manager set here is a LinearLayoutManager.
        alertRecyclerView.setLayoutManager(linearLayoutManager);
        /*get  notification alert method called*/
        getNotificationReport();

        // scrollToPositionWithOffset(0, 0) jumps straight to the first row, with no animation.
        top_fab.setOnClickListener(view -> {
            ((LinearLayoutManager) alertRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        });
        close_screenImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void getNotificationReport() {
        avi_progress.setVisibility(View.VISIBLE);
        // The base URL comes from the stored "DomainName", and the first argument names the server
        // action "user_specific_app_alert".
        Call<NotificationAlert> call = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).getAllAppNotification(
                "user_specific_app_alert",
                userPreference.getData("UserName"),
                userPreference.getData("HashKey"),
                userPreference.getData("DeviceTokenId")
        );
        call.enqueue(new Callback<NotificationAlert>() {
            @Override
            public void onResponse(Call<NotificationAlert> call, Response<NotificationAlert> response) {
                avi_progress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // A result of 0 means rows are present; any other value shows the no-data
                    // panel instead.
                    if (response.body().getResult() == 0) {
                        noDataFoundLinear.setVisibility(View.GONE);
                        // Each call builds a new list and adapter, which replace any earlier
                        // adapter on the RecyclerView.
                        notificationAlertList = new ArrayList<>();
                        notificationAlertList.addAll(response.body().getData());
                        notificationAdapter = new NotificationAdapter(getApplicationContext(), notificationAlertList);
                        alertRecyclerView.setAdapter(notificationAdapter);
                    } else {
                        noDataFoundLinear.setVisibility(View.VISIBLE);
                    }
                } else {
                    // For a non-200 code only a toast is shown, and the no-data panel keeps its
                    // previous visibility.
                    CustomToast.showResponseCodeToast(NotificationAlertActivirty.this);
                }
            }

            @Override
            public void onFailure(Call<NotificationAlert> call, Throwable t) {
                // Only timeouts get their own message; every failure shows the no-data panel and
                // clears the spinner.
                if (t instanceof SocketTimeoutException)
                    CustomToast.showToastMessage(NotificationAlertActivirty.this, "Socket Time out. Please try again.");

                noDataFoundLinear.setVisibility(View.VISIBLE);
                avi_progress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen. finishAffinity then also closes the activities
        // beneath it in the task, so the new dashboard is left on its own.
        super.onBackPressed();

        Intent i = new Intent(getApplicationContext(), DashboardActivity.class);
        startActivity(i);
        finishAffinity();
    }
}
