/*
 * Lists vehicles filtered by a status passed in through the intent's "action" extra. onCreate
 * wires the views, reads the extra and calls getVehicleStatusCall. That method posts a JSON
 * request carrying the status plus the stored domain, user name and hash key. When a reply with
 * HTTP 200 and result 0 arrives, the status string echoed by the server, not the one requested,
 * picks which of three adapters renders the list in the RecyclerView. Every other outcome is
 * reported with a toast.
 */
package app.georadius.geotrack.testing;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.VehicleActiveStatusAdapter;
import app.georadius.geotrack.adapter.VehicleExpireSoonStatusAdapter;
import app.georadius.geotrack.adapter.VehicleExpiredStatusAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.vehiclestatusfiltermodel.VehicleDataResult;
import app.georadius.geotrack.dao_class.vehiclestatusfiltermodel.VehicleStatusFilterModel;

import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleStatusFilter extends AppCompatActivity {
    ImageView close_screenImageView;
    /**
     * Status to request. It stays null when the intent lacks the "action" extra and is then passed
     * on to the request as null.
     */
    String mainAction;
    RecyclerView vehicleStatusReycler;

    AVLoadingIndicatorView avi_progress;

    VehicleActiveStatusAdapter vehicleActiveStatusAdapter;
    VehicleExpiredStatusAdapter vehicleExpiredStatusAdapter;
    VehicleExpireSoonStatusAdapter vehicleExpireSoonStatusAdapter;

    Context mContext;
    UserPreference userPreference;
    /**
     * Rebuilt on every successful reply and handed to whichever adapter matches the returned
     * status.
     */
    ArrayList<VehicleDataResult> vehicleDataResultArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_status_filter);

        mContext = this;
        userPreference = new UserPreference(this);

        ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws at once if the theme supplies no action bar, rather than failing
        // later at hide().
        Objects.requireNonNull(actionBar).hide();

        vehicleStatusReycler = (RecyclerView) findViewById(R.id.vehicleStatusReycler);
        close_screenImageView = (ImageView) findViewById(R.id.close_screenImageView);
        avi_progress = (AVLoadingIndicatorView) findViewById(R.id.avi_progress);


        if (getIntent() != null) {
            mainAction = getIntent().getStringExtra("action");
        }

        close_screenImageView.setOnClickListener(view -> onBackPressed());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        vehicleStatusReycler.setLayoutManager(linearLayoutManager);

        // The request is asynchronous, so onCreate returns before any data arrives; the spinner
        // made visible in getVehicleStatusCall covers the wait.
        getVehicleStatusCall(mainAction);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Builds the request body as a JsonObject with a fixed action name and the requested status.
     * The stored DomainName is handed to ApiClient.getClient2 to build the client.
     */
    private void getVehicleStatusCall(String vehicleStatus) {

        // The try covers only building and enqueuing the call. Exceptions thrown later inside the
        // callbacks run outside this block and are not caught here.
        try {
            avi_progress.setVisibility(View.VISIBLE);

            ApiInterface apiService = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("action", "vehicle_status_filter");
            jsonObject.addProperty("user_name", userPreference.getData("UserName"));
            jsonObject.addProperty("hash_key", userPreference.getData("HashKey"));
            jsonObject.addProperty("vehicle_status", vehicleStatus);


            apiService.vehcileStatusData(jsonObject).enqueue(new Callback<VehicleStatusFilterModel>() {
                @Override
                public void onResponse(Call<VehicleStatusFilterModel> call, Response<VehicleStatusFilterModel> response) {
                    // The spinner is hidden first so it clears on every branch of a received
                    // reply.
                    avi_progress.setVisibility(View.GONE);

                    // Only HTTP 200 counts as success. Any other code gets a generic toast and
                    // leaves the list as it was.
                    if (response.code() == 200) {
                        // Result 0 is the server's success flag. Any other value carries a message
                        // that is shown as a toast, and the list is hidden.
                        if (response.body().getResult() == 0) {
                            vehicleStatusReycler.setVisibility(View.VISIBLE);


                            // A fresh list on each reply, so a new adapter never shares rows with
                            // an earlier one.
                            vehicleDataResultArrayList = new ArrayList<>();
                            vehicleDataResultArrayList.addAll(response.body().getData().getVehicleDataResult());
                            String status = response.body().getData().getStatus();
                            // Switches on the server's returned status. For example, a reply with
                            // status "expired" installs VehicleExpiredStatusAdapter. A status that
                            // matches none of the three cases sets no adapter, so the list keeps
                            // whatever it showed before.
                            switch (status) {
                                case "active":
                                    vehicleActiveStatusAdapter = new VehicleActiveStatusAdapter(mContext, vehicleDataResultArrayList);
                                    vehicleStatusReycler.setAdapter(vehicleActiveStatusAdapter);
                                    break;
                                case "expired":
                                    vehicleExpiredStatusAdapter = new VehicleExpiredStatusAdapter(mContext, vehicleDataResultArrayList);
                                    vehicleStatusReycler.setAdapter(vehicleExpiredStatusAdapter);
                                    break;
                                // A string switch compares with equals, so the server's value must
                                // match this spelling exactly.
                                case "comming_soon":
                                    vehicleExpireSoonStatusAdapter = new VehicleExpireSoonStatusAdapter(mContext, vehicleDataResultArrayList);
                                    vehicleStatusReycler.setAdapter(vehicleExpireSoonStatusAdapter);
                                    break;
                            }
                        } else {
                            CustomToast.showToastMessage(mContext, response.body().getMessage());
                            vehicleStatusReycler.setVisibility(View.GONE);
                            avi_progress.setVisibility(View.GONE);
                        }
                    } else {
                        CustomToast.showResponseCodeToast(mContext);
                    }

                }

                @Override
                public void onFailure(Call<VehicleStatusFilterModel> call, Throwable t) {
                    // Network errors and unparseable bodies land here: the spinner is hidden and a
                    // fixed message is shown.
                    avi_progress.setVisibility(View.GONE);
                    CustomToast.showToastMessage(mContext, "Something went wrong");
                }
            });
        } catch (Exception e) {
            Log.e("error", "value" + e);
        }

    }


}
