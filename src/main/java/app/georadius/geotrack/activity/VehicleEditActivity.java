/*
 * Shows one vehicle's details for editing and sends the changes to the server. initViews reads the
 * vehicle and driver values from the starting intent, fills the fields and wires the buttons. The
 * submit button runs updateVehicleData, which posts the edited field text through Retrofit, along
 * with the user's stored domain, name and key. Picking a vehicle type hands the current values to
 * VehicleTypePopUp and closes this screen. While a request runs, a spinner shows and the window
 * ignores touches. Each outcome of the request (response, failure, or an exception while building
 * it) hides the spinner and restores touch.
 */
package app.georadius.geotrack.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.InternetConnection;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.ReturnJson;
import app.georadius.geotrack.dao_class.UpdateVehical;
import app.georadius.geotrack.testing.VehicleTypePopUp;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleEditActivity extends AppCompatActivity {

    EditText driverNameEditText, driverNoEditText, deviceTagEditText,
            voiceNoEditText, deviceSerialEditText, registrationNoEditText;
    CardView submitButton;
    /**
     * Values as received from the intent. The editable ones are only copied into the fields, so
     * submit reads the fields instead, while vehicleTypeId and driverId are sent as received.
     * driverId starts empty, but initViews replaces it with the intent value, which is null when
     * that extra is absent.
     */
    String deviceId, deviceName, deviceSerial, deviceTag,
            deviceVoiceNo, driverName, driverPhone,
            driverId = "", vehicleTypeId, vehicleName;
    UserPreference userPreference;
    List<ReturnJson> returnJsonList;
    AVLoadingIndicatorView avi_progress;
    List<String> vehicelRegistrationNoList, vehicalTypeDataList;
    Context mContext;


    TextView vehicleNameTextView, vehicleTypeTv;
    ImageView close_vehicleScreen;
    LinearLayout vehilce_type_linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehcile_edit_activity);
        Objects.requireNonNull(getSupportActionBar()).hide();
        mContext = this;

        // The check only warns; the screen is built either way.
        if (!InternetConnection.checkConnection(getApplicationContext())) {
            CustomToast.showToastMessage(this, getString(R.string.checkInternetConnection));
        }


        initViews();

    }

    private void initViews() {
        // Every key is read with getStringExtra, so any extra the caller omits becomes null here.
        // The type name arrives under vehicleTypeName but is stored as vehicleName.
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
        userPreference = new UserPreference(getApplicationContext());

        vehicleTypeTv = findViewById(R.id.vehicleTypeTv);
        avi_progress = findViewById(R.id.avi_progress);
        registrationNoEditText = findViewById(R.id.registrationNoEditText);
        deviceSerialEditText = findViewById(R.id.deviceSerialEditText);
        deviceTagEditText = findViewById(R.id.deviceTagEditText);
        voiceNoEditText = findViewById(R.id.voiceNoEditText);
        driverNameEditText = findViewById(R.id.driverNameEditText);
        driverNoEditText = findViewById(R.id.driverNoEditText);
        submitButton = findViewById(R.id.submitButton);
        vehicleNameTextView = findViewById(R.id.vehicleNameTextView);
        close_vehicleScreen = findViewById(R.id.close_vehicleScreen);
        vehilce_type_linear = findViewById(R.id.vehilce_type_linear);

        close_vehicleScreen.setOnClickListener(view -> {
            onBackPressed();
        });

        // Forwards the fields' current text, so values typed but not submitted come back with the
        // picked type.
        vehilce_type_linear.setOnClickListener(view -> {

            Intent intent = new Intent(mContext, VehicleTypePopUp.class);
            intent.putExtra("deviceName", registrationNoEditText.getText().toString());
            intent.putExtra("deviceId", deviceId);
            // Serial and voice number are forwarded from the intent values rather than from their
            // fields, which are locked further down.
            intent.putExtra("deviceSerial", deviceSerial);
            intent.putExtra("deviceTag", deviceTagEditText.getText().toString());
            intent.putExtra("deviceVoiceNo", deviceVoiceNo);
            intent.putExtra("vehicleTypeId", vehicleTypeId);
            intent.putExtra("vehicleTypeName", vehicleName);
            intent.putExtra("driverName", driverNameEditText.getText().toString());
            intent.putExtra("driverPhone", driverNoEditText.getText().toString());
            intent.putExtra("driverId", driverId);
            // This screen finishes right after starting the popup, so pressing back in the popup
            // does not return to this instance.
            startActivity(intent);
            finish();
        });

        returnJsonList = new ArrayList<>();
        vehicelRegistrationNoList = new ArrayList<>();
        vehicalTypeDataList = new ArrayList<>();

        // Serial and voice number are shown but cannot take focus, so the user cannot type into
        // them.
        deviceSerialEditText.setFocusable(false);
        voiceNoEditText.setFocusable(false);

        submitButton.setOnClickListener(view -> updateVehicleData());

        // The registration number fills both the editable field and the title text. The title gets
        // no listener, so it keeps the original value while the user types.
        registrationNoEditText.setText(deviceName);
        vehicleNameTextView.setText(deviceName);
        deviceSerialEditText.setText(deviceSerial);
        deviceTagEditText.setText(deviceTag);
        voiceNoEditText.setText(deviceVoiceNo);
        driverNameEditText.setText(driverName);
        driverNoEditText.setText(driverPhone);
        // The type name is only displayed; submit sends vehicleTypeId.
        vehicleTypeTv.setText(vehicleName);

    }


    private void updateVehicleData() {

        // The spinner is shown before validation and hidden again on the rejected branch, so an
        // invalid submit only flashes it.
        avi_progress.setVisibility(View.VISIBLE);

        // A type name equal to the placeholder text Vehicle Type, in any letter case, counts as no
        // type chosen. For example, vehicleTypeName "vehicle type" from the intent stops here with
        // a toast and sends no request.
        if (vehicleName.equalsIgnoreCase("Vehicle Type")) {
            avi_progress.setVisibility(View.GONE);
            CustomToast.showToastMessage(VehicleEditActivity.this, getString(R.string.select_vehicle_alert));
        } else{

            try {
                // Block touches while the update request is running
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // The client is built on each submit from the stored DomainName, so a changed
                // domain takes effect on the next call. Arguments follow the interface's order:
                // the fixed strings vehicleedit and 1, the ids, the edited field text, then the
                // stored UserName and HashKey.
                Call<UpdateVehical> updateVehicalCall = ApiClient.
                        getClient2(userPreference.getData("DomainName")).create(ApiInterface.class)
                        .updateVehicalType("vehicleedit", "1",
                                deviceId, vehicleTypeId, registrationNoEditText.getText().toString(), driverNameEditText.getText().toString(),
                                driverNoEditText.getText().toString(), driverId, deviceTagEditText.getText().toString(), userPreference.getData("UserName"),
                                userPreference.getData("HashKey"));

                // Retrofit runs the request off the main thread and delivers these callbacks on
                // it, so the views and window flags can be changed directly.
                updateVehicalCall.enqueue(new Callback<UpdateVehical>() {
                    @Override
                    public void onResponse(@NonNull Call<UpdateVehical> call, @NonNull Response<UpdateVehical> response) {
                        avi_progress.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        // Only HTTP 200 reads the body. Inside it, result 0 means the edit was
                        // accepted; any other value shows the server's message and keeps the
                        // screen open for another try.
                        if (response.code() == 200) {
                            if (response.body().getResult() == 0) {
                                CustomToast.showToastMessage(VehicleEditActivity.this, response.body().getMessage());
                                // On success the server's message is shown, then the screen closes
                                // back to its caller.
                                onBackPressed();
                                finish();
                            } else {
                                CustomToast.showToastMessage(VehicleEditActivity.this, response.body().getMessage());
                            }
                        } else {
                            CustomToast.showResponseCodeToast(mContext);
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<UpdateVehical> call, @NonNull Throwable e) {
                        avi_progress.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                });
            } catch (Exception e) {
                // Reached only for exceptions thrown while building the client or the call, since
                // enqueue returns at once and reports later errors through onFailure.
                Log.e("Error", "is" + e);
                avi_progress.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }

        }
    }


    /**
     * Both the close icon and a successful save go through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
