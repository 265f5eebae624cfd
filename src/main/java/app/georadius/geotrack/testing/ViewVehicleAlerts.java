/*
 * Lists vehicle alerts of one alert type, taken from the "alert_type_id" extra. onCreate sets up
 * the views and calls getActiveAlertList. That method requests the alerts with the stored
 * credentials and shows either the RecyclerView or a no-alerts text, depending on the reply. Back
 * and the close icon both finish this screen and the ones beneath it in the task, then open
 * AssigendAlertsVehcileListing instead of returning to the previous screen.
 */
package app.georadius.geotrack.testing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.viewvehilcealertsmodel.Datum;
import app.georadius.geotrack.dao_class.viewvehilcealertsmodel.ViewVehicleAlertsModel;

import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewVehicleAlerts extends AppCompatActivity {

    Context mContext;
    UserPreference userPreference;

    AVLoadingIndicatorView avi_progress;
    TextView noAlertsFoundTv;
    RecyclerView viewVehicleAlertsRecycler;
    ImageView close_screenImageView;
    ViewVehicleAlertsAdapter viewVehicleAlertsAdapter;
    ArrayList<Datum> viewVehicleAlertsList;
    /**
     * Null when the extra is absent; it is still sent as the alert type argument of the request.
     */
    String alert_type_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_vehicle_alerts);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).hide();

        mContext = this;
        userPreference = new UserPreference(this);

        viewVehicleAlertsRecycler = (RecyclerView) findViewById(R.id.viewVehicleAlertsReycler);
        noAlertsFoundTv = (TextView) findViewById(R.id.noAlertsFoundTv);
        avi_progress = (AVLoadingIndicatorView) findViewById(R.id.avi_progress);
        close_screenImageView = (ImageView) findViewById(R.id.close_screenImageView);

        // Routes the close icon through onBackPressed so both exits share the same navigation.
        close_screenImageView.setOnClickListener(view -> onBackPressed());

        if (getIntent() != null) {
            alert_type_id = getIntent().getStringExtra("alert_type_id");
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        viewVehicleAlertsRecycler.setLayoutManager(linearLayoutManager);

        getActiveAlertList();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The listing is started before finishAffinity runs. It still opens, while this activity
        // and those below it with the same affinity are finished, so back from the listing cannot
        // return here.
        final Intent intent = new Intent(mContext, AssigendAlertsVehcileListing.class);
        startActivity(intent);
        finishAffinity();
    }

    /**
     * Uses the fixed action "devices_alert_search_via_alrty_type" together with alert_type_id. The
     * reply decides which of the two views is visible.
     */
    private void getActiveAlertList() {
        avi_progress.setVisibility(View.VISIBLE);

        ApiInterface apiService = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        Call<ViewVehicleAlertsModel> call = apiService.getActiveVehcileAlertsList("devices_alert_search_via_alrty_type",
                alert_type_id, userPreference.getData("UserName"), userPreference.getData("HashKey"));
        call.enqueue(new Callback<ViewVehicleAlertsModel>() {
            @Override
            public void onResponse(Call<ViewVehicleAlertsModel> call, Response<ViewVehicleAlertsModel> response) {
                avi_progress.setVisibility(View.GONE);

                if (response.code() == 200) {
                    // A non-zero result is treated as an empty list: the text shows and the list
                    // hides, and the server's message is not displayed.
                    if (response.body().getResult() == 0) {
                        noAlertsFoundTv.setVisibility(View.GONE);
                        viewVehicleAlertsRecycler.setVisibility(View.VISIBLE);
                        // A fresh list on each reply, so the new adapter holds only these rows.
                        viewVehicleAlertsList = new ArrayList<>();
                        viewVehicleAlertsList.addAll(response.body().getData());
                        viewVehicleAlertsAdapter = new ViewVehicleAlertsAdapter(mContext, viewVehicleAlertsList);
                        viewVehicleAlertsRecycler.setAdapter(viewVehicleAlertsAdapter);
                    } else {
                        noAlertsFoundTv.setVisibility(View.VISIBLE);
                        viewVehicleAlertsRecycler.setVisibility(View.GONE);
                    }

                } else {
                    // Non-200 codes only show a toast; the visibility of the list and the text
                    // stays as it was.
                    CustomToast.showResponseCodeToast(mContext);
                }

            }

            @Override
            public void onFailure(Call<ViewVehicleAlertsModel> call, Throwable t) {
                // Only a timeout gets a toast. Every other failure just shows the no-alerts text.
                if (t instanceof SocketTimeoutException) {
                    CustomToast.showToastMessage(mContext, "Socket Time out. Please try again.");
                }

                noAlertsFoundTv.setVisibility(View.VISIBLE);
                avi_progress.setVisibility(View.GONE);
            }
        });
    }
}
