/*
 * Shows a two-column grid of vehicle types fetched from the server. onCreate starts the fetch,
 * then copies ten device and driver intent extras into customArrayList in a fixed order. When the
 * reply arrives, the adapter receives both the type list and that positional list. Retrofit on
 * Android delivers the callback on the main thread after onCreate returns, so the list is complete
 * by the time the adapter gets it. The close button goes through onBackPressed to end the screen.
 */
package app.georadius.geotrack.testing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.VehicleTypePopupAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.Datum;
import app.georadius.geotrack.dao_class.VehicalTypeData;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleTypePopUp extends Activity {

    private Context mContext;
    UserPreference userPreference;
    private AVLoadingIndicatorView avi_progress;
    RecyclerView typeListRecyclerView;
    ImageView close_dialog_btn;
    /**
     * Positional record of the device: index 0 holds the device id and index 9 the driver id, in
     * the order added below.
     */
    ArrayList<String> customArrayList;
    /**
     * Holders for the intent extras. Only driverId has an initializer, and every one is
     * overwritten in onCreate, getting null for any extra that is missing.
     */
    String deviceId, deviceName, deviceSerial, deviceTag, deviceVoiceNo, vehicleTypeId, vehicleName, driverName, driverPhone, driverId = "";

    VehicleTypePopupAdapter vehicleTypeAdapter;
    List<Datum> vehicalTypeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_type_pop_up);


        mContext = this;
        userPreference = new UserPreference(this);
        avi_progress = (AVLoadingIndicatorView) findViewById(R.id.avi_progress);
        typeListRecyclerView = (RecyclerView) findViewById(R.id.popUpRecyclerVehicle);
        close_dialog_btn = (ImageView) findViewById(R.id.close_dialog_btn);

        customArrayList = new ArrayList<>();
        // A span count of 2 lays the vehicle types out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        typeListRecyclerView.setLayoutManager(gridLayoutManager);

        // Called before the extras are read. This works because the reply is handled only after
        // onCreate finishes and customArrayList is full.
        getVehicleType();

        deviceId = getIntent().getStringExtra("deviceId");
        deviceName = getIntent().getStringExtra("deviceName");
        deviceSerial = getIntent().getStringExtra("deviceSerial");
        deviceTag = getIntent().getStringExtra("deviceTag");
        deviceVoiceNo = getIntent().getStringExtra("deviceVoiceNo");
        vehicleTypeId = getIntent().getStringExtra("vehicleTypeId");
        vehicleName = getIntent().getStringExtra("vehicleTypeName");
        driverName = getIntent().getStringExtra("driverName");
        driverPhone = getIntent().getStringExtra("driverPhone");
        driverId = getIntent().getStringExtra("driverId");
        // Explicit indices keep the order fixed. A null extra still takes its slot, so the later
        // positions never shift.
        customArrayList.add(0, deviceId);
        customArrayList.add(1, deviceName);
        customArrayList.add(2, deviceSerial);
        customArrayList.add(3, deviceTag);
        customArrayList.add(4, deviceVoiceNo);
        customArrayList.add(5, vehicleTypeId);
        customArrayList.add(6, vehicleName);
        customArrayList.add(7, driverName);
        customArrayList.add(8, driverPhone);
        customArrayList.add(9, driverId);

        close_dialog_btn.setOnClickListener(v -> onBackPressed());

    }

    /**
     * Sends the literal arguments "display" and "1" with the stored user name and hash key. The
     * stored DomainName builds the client.
     */
    private void getVehicleType() {

        avi_progress.setVisibility(View.VISIBLE);

        ApiInterface ApiService = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        Call<VehicalTypeData> call = ApiService.getVehicleType("display", "1", userPreference.getData("UserName"), userPreference.getData("HashKey"));
        call.enqueue(new Callback<VehicalTypeData>() {
            @Override
            public void onResponse(Call<VehicalTypeData> call, Response<VehicalTypeData> response) {
                avi_progress.setVisibility(View.GONE);
                // Only HTTP 200 with result 0 fills the grid. A non-zero result shows the server's
                // message, and any other code shows a generic toast.
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        vehicalTypeData = new ArrayList<>();
                        vehicalTypeData.addAll(response.body().getData());
                        vehicleTypeAdapter = new VehicleTypePopupAdapter(mContext,vehicalTypeData,customArrayList);
                        typeListRecyclerView.setAdapter(vehicleTypeAdapter);
                    } else {
                        CustomToast.showToastMessage(mContext, response.body().getMessage());
                    }
                } else {
                    CustomToast.showResponseCodeToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<VehicalTypeData> call, Throwable t) {
                avi_progress.setVisibility(View.GONE);
                // String concatenation calls the throwable's toString, so the toast shows the
                // exception class and its message.
                Toast.makeText(mContext, "" + t, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
