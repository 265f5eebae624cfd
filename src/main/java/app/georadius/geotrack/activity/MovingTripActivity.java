/*
 * Lists the trips a vehicle made while moving between two dates. onCreate reads the device id and
 * the start and end dates from the Intent, sets up a vertical RecyclerView and fires one Retrofit
 * request. Its callback hides the loading indicator and then either fills the list through
 * TripMovingAdapter or shows a toast.
 */
package app.georadius.geotrack.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.TripMovingAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.MovingTripData;
import app.georadius.geotrack.dao_class.TripMovingDatum;

import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MovingTripActivity extends AppCompatActivity {

    /**
     * Created empty in onCreate and filled only from the response.
     */
    List<TripMovingDatum> tripMovingDataList;
    String selectVehicleDeviceId;
    /**
     * Passed to the API exactly as the caller put them in the Intent.
     */
    String start_date, end_date;
    TripMovingAdapter tripMovingAdapter;
    RecyclerView moving_recyclerView;
    AVLoadingIndicatorView avi_progress;
    UserPreference userPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moving_trip);
        Objects.requireNonNull(getSupportActionBar()).hide();

        userPreference = new UserPreference(getApplicationContext());

        ImageView tripscreen_closeBtn = findViewById(R.id.tripscreen_closeBtn);

        moving_recyclerView = findViewById(R.id.moving_recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        moving_recyclerView.setLayoutManager(layoutManager);

        avi_progress = findViewById(R.id.avi_progress);


        selectVehicleDeviceId = getIntent().getStringExtra("deviceId");
        start_date = getIntent().getStringExtra("startDate");
        end_date = getIntent().getStringExtra("endDate");

        tripscreen_closeBtn.setOnClickListener(view -> onBackPressed());

        tripMovingDataList = new ArrayList<>();

        // Called last, after the list and views exist, since the callback uses all of them.
        getMovingTripDetails();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void getMovingTripDetails() {
        // The base URL comes from the stored DomainName, and the request carries the saved
        // UserName and HashKey along with the fixed "trip_moving" and "json" parameters.
        Call<MovingTripData> call = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class)
                .getMovingTripData("trip_moving",
                        "json",
                        selectVehicleDeviceId,
                        start_date,
                        end_date,
                        userPreference.getData("UserName"),
                        userPreference.getData("HashKey"));

        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so views can be updated directly.
        call.enqueue(new Callback<MovingTripData>() {
            @Override
            public void onResponse(Call<MovingTripData> call, Response<MovingTripData> response) {
                avi_progress.setVisibility(View.GONE);
                // Only HTTP 200 is read; inside it, result 0 means success and any other result
                // shows the server's message.
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        // addAll appends to the list; a fresh adapter is then attached with the
                        // full list.
                        tripMovingDataList.addAll(response.body().getData().getTripMovingData());
                        tripMovingAdapter = new TripMovingAdapter(getApplicationContext(), tripMovingDataList);
                        moving_recyclerView.setAdapter(tripMovingAdapter);
                    } else {
                        CustomToast.showToastMessage(MovingTripActivity.this, response.body().getMessage());
                    }
                } else {
                    CustomToast.showResponseCodeToast(MovingTripActivity.this);
                }
            }

            @Override
            public void onFailure(Call<MovingTripData> call, Throwable t) {
                // Only a timeout shows a message; any other failure just hides the indicator and
                // leaves the list empty.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(), "Socket Time out. Please try again.", Toast.LENGTH_LONG).show();
                }
                avi_progress.setVisibility(View.GONE);
            }
        });

    }
}
