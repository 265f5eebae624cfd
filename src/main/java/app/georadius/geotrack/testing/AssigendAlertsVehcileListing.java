/*
 * Loads the alerts assigned to the user's vehicles from the server and lists them, showing a "no
 * alerts" text when the server reports none or the request fails. onCreate wires the views and
 * starts the request at once, so the list is fetched on every launch. The request runs through
 * Retrofit's asynchronous enqueue, and its callback swaps between the list and the empty-state
 * text. Back and the close icon both lead to DashboardActivity, and the add button opens
 * NotificationSettingActivity.
 */
package app.georadius.geotrack.testing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.DashboardActivity;
import app.georadius.geotrack.activity.NotificationSettingActivity;
import app.georadius.geotrack.adapter.ActiveAlertsAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.assignalertmodel.AssignedAlertsModel;
import app.georadius.geotrack.dao_class.assignalertmodel.Datum;

import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssigendAlertsVehcileListing extends AppCompatActivity {
    Context mContext;
    UserPreference userPreference;
    RecyclerView activeAlertsListReycler;
    ActiveAlertsAdapter activeAlertsAdapter;
    /**
     * Rebuilt from scratch on each successful load and handed to a new adapter, so entries from an
     * earlier load never carry over.
     */
    ArrayList<Datum> alertDatumArrayList;
    TextView noAlertsFoundTv;
    AVLoadingIndicatorView avi_progress;
    ImageView close_screenImageView;
    LinearLayout addAlertsBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assigend_alerts_vehcile_listing);
        // requireNonNull makes a theme without a support action bar fail here with a
        // NullPointerException instead of silently skipping the hide.
        Objects.requireNonNull(getSupportActionBar()).hide();
        mContext = this;
        userPreference = new UserPreference(this);
        activeAlertsListReycler = findViewById(R.id.activeAlertsListReycler);
        noAlertsFoundTv = findViewById(R.id.noAlertsFoundTv);
        avi_progress = findViewById(R.id.avi_progress);
        close_screenImageView = findViewById(R.id.close_screenImageView);
        addAlertsBtn = findViewById(R.id.addAlertsBtn);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        activeAlertsListReycler.setLayoutManager(linearLayoutManager);
        // The RecyclerView needs its layout manager before an adapter is attached, so this call
        // comes after the setup above.
        getActiveAlertList();

        close_screenImageView.setOnClickListener(view -> {
            onBackPressed();
        });

        addAlertsBtn.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), NotificationSettingActivity.class);
            startActivity(intent);
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already closes this screen, and the Dashboard launch that follows
        // makes back always land on DashboardActivity rather than on whatever screen opened this
        // one.
        super.onBackPressed();
        Intent intent = new Intent(mContext,DashboardActivity.class);
        startActivity(intent);
        finish();
    }


    private void getActiveAlertList() {
        avi_progress.setVisibility(View.VISIBLE);
        // The base URL comes from the stored "DomainName", and the user name and hash key sent
        // with the action name are read from the same preferences.
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        Call<AssignedAlertsModel> call = apiInterface.getAssignAlertList("user_devices_alert_show",
                userPreference.getData("UserName"),
                userPreference.getData("HashKey"));
        call.enqueue(new Callback<AssignedAlertsModel>() {
            @Override
            public void onResponse(Call<AssignedAlertsModel> call, Response<AssignedAlertsModel> response) {
                avi_progress.setVisibility(View.GONE);
                // Only HTTP 200 is parsed; any other code shows the generic response-code toast
                // and leaves the progress-hidden views as they were.
                if (response.code() == 200) {
                    // A result of 0 marks a reply that carries alert data; any other value is
                    // treated as an empty result and shows the no-alerts text.
                    if (response.body().getResult() == 0) {
                        noAlertsFoundTv.setVisibility(View.GONE);
                        activeAlertsListReycler.setVisibility(View.VISIBLE);
                        alertDatumArrayList = new ArrayList<>();
                        alertDatumArrayList.addAll(response.body().getData());
                        activeAlertsAdapter = new ActiveAlertsAdapter(mContext, alertDatumArrayList);
                        activeAlertsListReycler.setAdapter(activeAlertsAdapter);
                        activeAlertsAdapter.notifyDataSetChanged();
                    } else {
                        noAlertsFoundTv.setVisibility(View.VISIBLE);
                        activeAlertsListReycler.setVisibility(View.GONE);
                    }
                } else {
                    CustomToast.showResponseCodeToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<AssignedAlertsModel> call, Throwable t) {
                // Only timeouts get a message; every other failure is silent apart from the
                // empty-state text below.
                if (t instanceof SocketTimeoutException) {
                    CustomToast.showToastMessage(mContext, "Socket Time out. Please try again.");
                }
                noAlertsFoundTv.setVisibility(View.VISIBLE);
                avi_progress.setVisibility(View.GONE);
            }
        });
    }
}
