/*
 * Shows one car's position on a map with a circle around it and lets the user flip its parking
 * mode on or off. The car's coordinates, registration, device id, address and current parking
 * status arrive as intent extras in onCreate; onMapReady later draws the marker and circle from
 * the parsed coordinates. Tapping the parking button flips parking_status, updates the label, and
 * posts the new status with the original coordinate strings to the server. Any HTTP 200 reply
 * shows the server's message and closes the popup.
 */
package app.georadius.geotrack.testing;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.ParkingStatus;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParkingOnOffActivityPopup extends AppCompatActivity implements OnMapReadyCallback {

    private Context mContext;
    private GoogleMap mMap;
    /**
     * Holds the parsed longitude, paired with lat for the map marker and circle.
     */
    Double lang;
    Double lat;
    UserPreference userPreference;
    LinearLayout parkingAlertBtnLinear;
    TextView parkingText;
    ImageView close_screen_parkingAlert;
    TextView parkingaddressTv, carRegistrationNoTV;
    /**
     * 1 means parking is enabled and 0 disabled; the click handler only ever sets these two
     * values.
     */
    int parking_status;
    String latitude;
    String longitude;
    String registrationNo;
    String deviceID;
    String parkingStatus, carLocationAddress;
    SupportMapFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_popup);
        mContext = this;
        userPreference = new UserPreference(this);
        Objects.requireNonNull(getSupportActionBar()).hide();
        close_screen_parkingAlert = findViewById(R.id.close_screen_parkingAlert);
        parkingaddressTv = findViewById(R.id.parkingLocationTv);
        carRegistrationNoTV = findViewById(R.id.carRegistrationNoTV);
        parkingAlertBtnLinear = findViewById(R.id.parkingAlertBtnLinear);
        parkingText = findViewById(R.id.parkingText);

        if (getIntent() != null) {
            latitude = getIntent().getStringExtra("Latitude");
            longitude = getIntent().getStringExtra("Longitude");
            registrationNo = getIntent().getStringExtra("RegistrationNo");
            deviceID = getIntent().getStringExtra("DeviceId");
            parkingStatus = getIntent().getStringExtra("ParkingStatus");
            carLocationAddress = getIntent().getStringExtra("CarLocation");
            // parseInt throws if the "ParkingStatus" extra is missing or not a number, so callers
            // must always send it as a numeric string.
            parking_status = Integer.parseInt(parkingStatus);
            // The fixed fallback is used only when both coordinate extras are absent; if just one
            // is missing, the else branch tries to parse it.
            if (latitude == null && longitude == null) {
                lat = Double.parseDouble("33.8688");
                lang = Double.parseDouble("151.2093");
            } else {
                lat = Double.parseDouble(latitude);
                lang = Double.parseDouble(longitude);
            }

            parkingaddressTv.setText(carLocationAddress);
            carRegistrationNoTV.setText(registrationNo);
            if (parking_status == 1) {
                parkingText.setText(mContext.getString(R.string.parkingEnableText));
            } else {
                parkingText.setText(mContext.getString(R.string.parkingDisableText));
            }
        }
        // getMapAsync calls onMapReady once the map exists, and by then lat and lang have already
        // been set above.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.geofencing_map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        parkingAlertBtnLinear.setOnClickListener(view -> {
            // The toggle and label change happen before the request is sent, so the label shows
            // the new state even while the server has not yet answered. For example, a status of 0
            // becomes 1 and the label switches to the enable text.
            if (parking_status == 0) {
                parking_status = 1;
                parkingText.setText(mContext.getString(R.string.parkingEnableText));
            } else {
                parking_status = 0;
                parkingText.setText(mContext.getString(R.string.parkingDisableText));
            }
            // The raw intent strings are sent rather than lat and lang, so when the extras were
            // missing, null coordinates go to the server, not the map's fallback values.
            changeParkingModeStatus(deviceID,latitude,longitude);
        });
        close_screen_parkingAlert.setOnClickListener(view -> {
            onBackPressed();
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        LatLng latLng = new LatLng(lat, lang);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .title("Car Location");
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_0));
        mMap.addMarker(markerOptions);
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // This zoomed move replaces the plain move above, leaving the camera centred on the car at
        // zoom level 17.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        drawCircle(new LatLng(lat, lang));
    }

    private void drawCircle(LatLng location) {
        CircleOptions options = new CircleOptions();
        options.center(location);
        //Radius in meters
        options.radius(90);
        // Both colours are read from app resources, so the circle's look is changed in the colour
        // resources rather than here.
        options.strokeColor(mContext.getResources().getColor(R.color.border_color));
        options.fillColor(mContext.getResources().getColor(R.color.map_color));
        options.strokeWidth(5);
        mMap.addCircle(options);
    }

    private void changeParkingModeStatus(String deviceId,String latitude,String longitude) {
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        JsonObject mainObj = new JsonObject();
        mainObj.addProperty("action", "parking");
        mainObj.addProperty("device_id", deviceId);
        // The status is sent as the string "0" or "1", built from the value after the toggle.
        mainObj.addProperty("parking_status", String.valueOf(parking_status));
        mainObj.addProperty("latitude", latitude);
        mainObj.addProperty("longitude", longitude);
        mainObj.addProperty("user_name", userPreference.getData("UserName"));
        mainObj.addProperty("hash_key", userPreference.getData("HashKey"));
        Call<ParkingStatus> call = apiInterface.updateParkingStatus(mainObj);
        call.enqueue(new Callback<ParkingStatus>() {
            @Override
            public void onResponse(Call<ParkingStatus> call, Response<ParkingStatus> response) {

                if (response.code() == 200) {
                    // Any 200 reply shows the server message and closes the screen.
                    if (response.body().getResult() == 0) {
                        CustomToast.showToastMessage(mContext, response.body().getMessage());
                        finish();
                    } else {
                        CustomToast.showToastMessage(mContext, response.body().getMessage());
                        finish();
                    }
                    // Runs after finish() has been requested, clearing any not-touchable flag so
                    // the window accepts touches while it closes.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                } else {
                    // On a non-200 reply the popup stays open, even though parking_status and the
                    // label have already been flipped locally.
                    CustomToast.showResponseCodeToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<ParkingStatus> call, Throwable t) {
                // The throwable's toString, such as its class name and message, is shown as is in
                // a long toast, and the screen stays open.
                Toast.makeText(getApplicationContext(), "" + t, Toast.LENGTH_LONG).show();
            }
        });
    }

}
