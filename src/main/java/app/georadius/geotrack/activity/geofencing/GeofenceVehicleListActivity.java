/*
 * Fetches and lists the geofences saved for one device. onCreate reads the device id passed in as
 * geofencing_deviceId, sets a layout manager on the recycler and calls getGeoFencingList. That
 * method sends the view_geofence_data request with the stored DomainName, UserName and HashKey. On
 * a successful answer the returned data goes into a new GeofenceVehicleListAdapter; otherwise the
 * server's message or a response-code toast is shown.
 */
package app.georadius.geotrack.activity.geofencing;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.GeofenceVehicleListAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.GeofenceList;
import app.georadius.geotrack.dao_class.GeofenceListData;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeofenceVehicleListActivity extends AppCompatActivity {

    String geofencing_deviceId;
    List<GeofenceListData> geofenceListDataList;
    RecyclerView geofenceListRecycler;
    UserPreference userPreference;
    GeofenceVehicleListAdapter geofenceVehicleListAdapter;
    ImageView close_screenImageView;
    AVLoadingIndicatorView avi_progress;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofence_vehicle_list);

        mContext = GeofenceVehicleListActivity.this;
        userPreference = new UserPreference(GeofenceVehicleListActivity.this);
        Objects.requireNonNull(getSupportActionBar()).hide();
        // Read once; a missing extra gives null, which is then sent as the device id.
        geofencing_deviceId = getIntent().getStringExtra("geofencing_deviceId");
        geofenceListRecycler = findViewById(R.id.geofenceListRecycler);
        avi_progress = findViewById(R.id.avi_progress);
        close_screenImageView = findViewById(R.id.close_screenImageView);
        close_screenImageView.setOnClickListener(view -> {
            onBackPressed();
        });
        // The default LinearLayoutManager lays the rows out as a vertical list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        geofenceListRecycler.setLayoutManager(linearLayoutManager);
        getGeoFencingList();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    private void getGeoFencingList() {
        try {

            // The spinner is hidden first in both callbacks, so it disappears even when handling
            // the body throws.
            avi_progress.setVisibility(View.VISIBLE);
            Call<GeofenceList> getGeofencingList = ApiClient
                    .getClient2(userPreference.getData("DomainName"))
                    .create(ApiInterface.class)
                    .getGeofencingVehcileList("view_geofence_data", geofencing_deviceId,
                            userPreference.getData("UserName"),
                            userPreference.getData("HashKey"));
            // Retrofit delivers these callbacks on the main thread, so the spinner and recycler
            // are updated directly.
            getGeofencingList.enqueue(new Callback<GeofenceList>() {
                @Override
                public void onResponse(@NonNull Call<GeofenceList> call, @NonNull Response<GeofenceList> response) {
                    avi_progress.setVisibility(View.GONE);

                    try {
                        if (response.code() == 200) {
                            // getResult is checked for null before it is compared with 0, because
                            // that comparison unboxes it and would throw on null.
                            if (response.body().getResult() != null) {
                                if (response.body().getResult() == 0) {
                                    geofenceListDataList = new ArrayList<>();
                                    geofenceListDataList = response.body().getData();
                                    // Each successful load builds a new adapter around the
                                    // server's list rather than updating an existing one.
                                    geofenceVehicleListAdapter = new GeofenceVehicleListAdapter(getApplicationContext(), geofenceListDataList);
                                    geofenceListRecycler.setAdapter(geofenceVehicleListAdapter);
                                } else {

                                    CustomToast.showToastMessage(mContext, response.body().getMessage());

                                }

                            } else {
                                // A missing result is handled like a nonzero one: the body's
                                // message is shown.
                                CustomToast.showToastMessage(mContext, response.body().getMessage());

                            }

                        } else {
                            // Any status other than 200 shows a generic toast and leaves the list
                            // as it was.
                            CustomToast.showResponseCodeToast(mContext);
                        }

                    } catch (Exception e) {
                        // Errors while reading the response, such as a null body, are only logged,
                        // and nothing is shown to the user.
                        Log.e("error", "value" + e);
                    }

                }

                @Override
                public void onFailure(@NonNull Call<GeofenceList> call, @NonNull Throwable e) {
                    // On failure the list is left unchanged and no message appears.
                    avi_progress.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while building the client or the call, in which case no
            // request is sent.
            Log.e("Error", "value" + e);
        }
    }
}
