/*
 * Shows today's device command report in a list that the user can refresh by swiping. On creation
 * it sets the query window to today, from midnight to the time DateUtil gives, and requests the
 * report once the swipe layout has been laid out. Each successful response builds a new adapter
 * from the returned items, and a pull to refresh recomputes the window and requests again.
 */
package app.georadius.geotrack.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.DeviceCommandAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.DateUtil;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.DcDatum;
import app.georadius.geotrack.dao_class.DeviceCommandReport;

import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceCommandActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{
    ImageView back_image_button;
    /**
     * selectVehicleDeviceId holds the text "null" and is sent as the device filter; nothing in
     * this class changes it.
     */
    String toTime,fromDate,toDate, fromTime, selectVehicleDeviceId = "null";
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView deviceCommandRecyclerView;
    TextView no_reportTextView;
    UserPreference userPreference;
    AVLoadingIndicatorView avi_progress;
    List<DcDatum> dcDatumList;
    DeviceCommandAdapter deviceCommandAdapter;
    DateUtil dateUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_command);
        Objects.requireNonNull(getSupportActionBar()).hide();

        dateUtil=new DateUtil();
        userPreference=new UserPreference(getApplicationContext());
        // Sets the date window before any request, because getDeviceCommand reads these fields.
        getTodayDate();

        back_image_button=findViewById(R.id.close_screenImageView);
        no_reportTextView=findViewById(R.id.no_reportTextView);
        avi_progress=findViewById(R.id.avi_progress);
        deviceCommandRecyclerView=findViewById(R.id.deviceCommandRecyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        deviceCommandRecyclerView.setLayoutManager(layoutManager);

        // The empty-state text starts visible and is hidden only when a report arrives.
        no_reportTextView.setVisibility(View.VISIBLE);


        back_image_button.setOnClickListener(view -> onBackPressed());

        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);

        // Posting runs the spinner and the first load after the view has been attached and laid
        // out.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            getDeviceCommand();
        });
    }

    private void getTodayDate() {
        // The window runs from midnight to the time DateUtil returns, with the same day as both
        // the start and the end date.
        fromTime="00:00:00";
        toTime=dateUtil.getTodayToTime();
        fromDate=dateUtil.getTodayFromToDate();
        toDate=dateUtil.getTodayFromToDate();
    }

    private void getDeviceCommand() {

       try {
           avi_progress.setVisibility(View.VISIBLE);

           Call<DeviceCommandReport> call2 = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).getDeviceCommand("display",
                   selectVehicleDeviceId, fromDate, toDate, fromTime, toTime, "", "1", userPreference.getData("UserName"), userPreference.getData("HashKey"), "1", userPreference.getData("UserId"));

           call2.enqueue(new Callback<DeviceCommandReport>() {
               @Override
               public void onResponse(@NonNull Call<DeviceCommandReport> call2, @NonNull Response<DeviceCommandReport> response) {
                   avi_progress.setVisibility(View.GONE);

                   if (response.code() == 200) {
                       // A result of 0 replaces the list with the returned items in a new adapter;
                       // any other result shows the empty text and the server message.
                       if (response.body().getResult() == 0) {
                           no_reportTextView.setVisibility(View.GONE);
                           dcDatumList = new ArrayList<>();
                           dcDatumList.addAll(response.body().getData().getDcData());
                            deviceCommandAdapter = new DeviceCommandAdapter(getApplicationContext(), dcDatumList);
                           Log.d("Select", "VehicleData" + dcDatumList);
                           deviceCommandRecyclerView.setAdapter(deviceCommandAdapter);

                       } else {
                           no_reportTextView.setVisibility(View.VISIBLE);
                           CustomToast.showToastMessage(DeviceCommandActivity.this, response.body().getMessage());
                       }
                       // Stops the pull spinner after either outcome of a 200 response.
                       mSwipeRefreshLayout.setRefreshing(false);


                   } else {
                       CustomToast.showToastMessage(DeviceCommandActivity.this, "Internal Server Error!");
                   }

               }

               @Override
               public void onFailure(@NonNull Call<DeviceCommandReport> call, @NonNull Throwable t) {
                   Log.e("error", "value" + t);
                   no_reportTextView.setVisibility(View.VISIBLE);
                   avi_progress.setVisibility(View.GONE);
                   mSwipeRefreshLayout.setRefreshing(false);

                   if (t instanceof SocketTimeoutException) {
                       CustomToast.showToastMessage(DeviceCommandActivity.this, "Socket Time out. Please try again.");
                   }
               }
           });
       }catch (Exception e){
           CustomToast.showToastMessage(this, getString(R.string.dataNotFound));
           mSwipeRefreshLayout.setRefreshing(false);
       }
    }

    @Override
    public void onRefresh() {
        // Recomputes the window so that a refresh always ends at the current DateUtil time.
        getTodayDate();
        getDeviceCommand();
        // Runs before the new response arrives, so it only redraws the previous adapter; the fresh
        // data comes through the adapter built in onResponse.
        if (deviceCommandAdapter != null) {
            deviceCommandAdapter.notifyDataSetChanged();
        }
    }


}
