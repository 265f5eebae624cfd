/*
 * Shows a vehicle's relay state and lets the user switch it after confirming their password.
 * onCreate reads the vehicle fields from the launching intent. It then asks the server for the
 * current relay state, which picks the visible button and stores the opposite command in the
 * command field. Tapping either button opens a password dialog. On OK, checkUserPassword logs in
 * again, and only on result 0 does updateMobligeStatus send the stored command and then re-read
 * the state. While the status and command calls run, the window ignores touches and the progress
 * indicator shows.
 */
package app.georadius.geotrack.testing;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.LocaleHelper;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.Login;
import app.georadius.geotrack.dao_class.MoblizeData;
import app.georadius.geotrack.dao_class.StatusMoblizeData;

import com.google.firebase.messaging.FirebaseMessaging;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RelayOnOffActivity extends AppCompatActivity {

    Context mContext;
    UserPreference userPreference;
    TextView engineStatusTv, carRegistrationNoTv, relayStatusTextTV;
    AVLoadingIndicatorView avi_progress;
    ImageView relayOnBtn, relayOffBtn, middleLockImageBtn, close_relay_btn;

    /**
     * command holds the code sent by the next relay request. checkMoblizStatus sets it to "1100"
     * when the server reports "1101" and to "1101" otherwise, so it targets the opposite of the
     * last state read; until the first successful status reply it stays null. deviceTokenId is
     * filled later by the messaging token callback.
     */
    String latitude, longitude,registrationNo, vehicleTypeId, lastUpdateTime, deviceId, voiceNo, deviceTag, deviceSerial,deviceTokenId, command;
    Integer parking_status, status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relay_on_off);
        mContext = this;
        Objects.requireNonNull(getSupportActionBar()).hide();
        userPreference = new UserPreference(this);

        // The messaging token is fetched asynchronously and stored only if the task succeeds.
        // Until then deviceTokenId is null, and checkUserPassword passes whatever value it holds
        // at that moment to the login call.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        deviceTokenId = task.getResult();
                    }
                });


        // views
        relayOnBtn = findViewById(R.id.relayOnBtn);
        middleLockImageBtn = findViewById(R.id.middleLockImageBtn);
        relayOffBtn = findViewById(R.id.relayOffBtn);
        engineStatusTv = findViewById(R.id.engineStatusTv);
        carRegistrationNoTv = findViewById(R.id.carRegistrationNoTv);
        avi_progress = findViewById(R.id.avi_progress);
        close_relay_btn = findViewById(R.id.close_relay_btn);
        relayStatusTextTV = findViewById(R.id.relayStatusTextTV);


        //get data from intent and store in variables
        if (getIntent()!=null)
        {
            latitude = getIntent().getStringExtra("Latitude");
            longitude = getIntent().getStringExtra("Longitude");
            // CarStatus arrives as a string extra and is parsed into an Integer, while
            // ParkingStatus is an int extra that falls back to 0 when absent.
            status = Integer.valueOf(getIntent().getStringExtra("CarStatus"));
            registrationNo = getIntent().getStringExtra("RegistrationNo");
            deviceId = getIntent().getStringExtra("DeviceId");
            voiceNo = getIntent().getStringExtra("VoiceNo");
            deviceSerial = getIntent().getStringExtra("DeviceSerial");
            deviceTag = getIntent().getStringExtra("DeviceTag");
            vehicleTypeId = getIntent().getStringExtra("VehicleTypeId");
            parking_status = getIntent().getIntExtra("ParkingStatus",0);
        }


        // Runs after the extras are read because the status request uses deviceId. It also decides
        // which of the two relay buttons is visible and sets command.
        checkMoblizStatus();

        close_relay_btn.setOnClickListener(v->{
            onBackPressed();
        });



        carRegistrationNoTv.setText(registrationNo);

        // Both buttons hide themselves and show the middle lock image before the password is
        // asked; the cancel action of each dialog puts the button of the current state back.
        relayOnBtn.setOnClickListener(v->{


            relayOnDialog();
            middleLockImageBtn.setVisibility(View.VISIBLE);
            relayOnBtn.setVisibility(View.INVISIBLE);
            relayOffBtn.setVisibility(View.INVISIBLE);

        });

        relayOffBtn.setOnClickListener(v->{
            middleLockImageBtn.setVisibility(View.VISIBLE);
            relayOnBtn.setVisibility(View.INVISIBLE);
            relayOffBtn.setVisibility(View.INVISIBLE);
            relayOffDialog();
        });


    }


    /**
     * Only defers to the default back behaviour; the close button routes through here too.
     */
    @Override
    public void onBackPressed() {
       super.onBackPressed();
    }



    /**
     * Re-authenticates through the login action. Only result 0 goes on to send the relay command.
     * Any other result shows the server message and the button of the current state again.
     */
    public void checkUserPassword(String password)
    {
        avi_progress.setVisibility(View.VISIBLE);
        // Login uses the "login" action with the stored UserName, the typed password and the
        // messaging token, against the client built from the stored DomainName.
        Call<Login> checkUserPasswordCall = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class)
                .doLogin("login","1",userPreference.getData("UserName"),password,deviceTokenId);
        checkUserPasswordCall.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                if (response.code() == 200)
                {
                    if (response.body().getResult() == 0){
                        updateMobligeStatus();
                    }
                    else {
                        Toast.makeText(mContext,response.body().getMessage(),Toast.LENGTH_LONG).show();
                        // Restores the button for the state last read. command "1100" means the
                        // relay was reported ON, so the off button returns and the on button stays
                        // gone; with "1101" it is the reverse.
                        relayOffBtn.setVisibility("1100".equals(command) ? View.VISIBLE : View.GONE);
                        middleLockImageBtn.setVisibility(View.GONE);
                        relayOnBtn.setVisibility("1100".equals(command) ? View.GONE : View.VISIBLE);
                    }
                    avi_progress.setVisibility(View.GONE);
                }
                else {
                    avi_progress.setVisibility(View.GONE);
                    CustomToast.showResponseCodeToast(mContext);
                }
            }
            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                avi_progress.setVisibility(View.GONE);
                // A network or parsing failure shows the same incorrect-password string as a
                // rejected login.
                Toast.makeText(mContext,getString(R.string.passwordIsIncorrect),Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Sends the stored command for deviceId with the "add" action and the stored HashKey. Touch
     * input on the whole window is blocked while the request runs, and each callback branch clears
     * the flag again. On result 0 the status is re-read so the buttons and command flip to the new
     * state; any other result only shows the server message.
     */
    private void updateMobligeStatus() {
        avi_progress.setVisibility(View.VISIBLE);

        // Disable Touch events
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        Call<MoblizeData> call = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).
                getUpdateMobligeStatus("add", command, "1", deviceId, userPreference.getData("UserName"), userPreference.getData("HashKey"));
        call.enqueue(new Callback<MoblizeData>() {
            @Override
            public void onResponse(Call<MoblizeData> call, Response<MoblizeData> response) {
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        checkMoblizStatus();
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                    else
                        {
                           Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();

                        }
                      avi_progress.setVisibility(View.GONE);
                    // Enable touch events again
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                }
                else {
                    avi_progress.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CustomToast.showResponseCodeToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<MoblizeData> call, Throwable t) {
                avi_progress.setVisibility(View.GONE);
                // Enable touch events again
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Toast.makeText(mContext, getString(R.string.errorText), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Reads the relay state with the "app_checkmobilize" action and reflects it in the UI. Only
     * the command type of the first data entry is examined: "1101" counts as ON and any other
     * value as OFF. A non-zero result only shows the server message and leaves the buttons and
     * command unchanged.
     */
    private void checkMoblizStatus() {
        avi_progress.setVisibility(View.VISIBLE);

        // Disable Touch events
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


        Call<StatusMoblizeData> call = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).
                getMobligeStatus("app_checkmobilize", "1", deviceId, userPreference.getData("UserName"), userPreference.getData("HashKey"));
        call.enqueue(new Callback<StatusMoblizeData>() {
            @Override
            public void onResponse(Call<StatusMoblizeData> call, Response<StatusMoblizeData> response) {
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        // In the relay-on branch only the off button is shown, and "1100" is
                        // prepared as the next command.
                        if (response.body().getData().get(0).getCommandType().equalsIgnoreCase("1101")) {

                            middleLockImageBtn.setVisibility(View.INVISIBLE);
                            relayOnBtn.setVisibility(View.INVISIBLE);
                            relayOffBtn.setVisibility(View.VISIBLE);
                            relayStatusTextTV.setText("Your Relay is ON");
                            command = "1100";
                        } else {
                            middleLockImageBtn.setVisibility(View.INVISIBLE);
                            relayOnBtn.setVisibility(View.VISIBLE);
                            relayOffBtn.setVisibility(View.INVISIBLE);
                            relayStatusTextTV.setText("Your Relay is OFF");
                            // OFF state: the next command switches the relay on.
                            command = "1101";
                        }
                    } else {

                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                    avi_progress.setVisibility(View.GONE);
                    // Enable touch events again
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                } else {
                    avi_progress.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CustomToast.showResponseCodeToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<StatusMoblizeData> call, Throwable t) {
                // On failure only the progress indicator and touch block are reset; no message is
                // shown and command keeps its previous value.
                avi_progress.setVisibility(View.GONE);
                // Enable touch events again
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });

    }

    /**
     * Builds the password dialog for switching the relay on, anchored to the bottom of the screen
     * with the blur-behind flag cleared. OK with an empty field keeps the dialog open and shows a
     * prompt; any other input goes to checkUserPassword and the dialog closes. Cancel restores the
     * relay-OFF layout, with only the on button. Exceptions while building the dialog are only
     * printed.
     */
    private void relayOnDialog() {
        // password confirmation dialog
        try {
            final Dialog dialog = LocaleHelper.getDialog(RelayOnOffActivity.this,R.layout.reset_mobilize_dialog);

            CardView okButton = dialog.findViewById(R.id.okButton);
            LinearLayout cancelButton = dialog.findViewById(R.id.cancelButton);

            EditText passwordEditText = dialog.findViewById(R.id.passwordEditText);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            window.setAttributes(wlp);

            okButton.setOnClickListener(v -> {
                String password = passwordEditText.getText().toString();
                // Only an exactly empty string is rejected; whitespace is sent as typed.
                if (password.equals(""))
                {
                    CustomToast.showToastMessage(mContext,"Please enter password!");

                }
                else{
                    checkUserPassword(password);
                    dialog.dismiss();
                }

            });

            cancelButton.setOnClickListener(v->{
                middleLockImageBtn.setVisibility(View.INVISIBLE);
                relayOnBtn.setVisibility(View.VISIBLE);
                relayOffBtn.setVisibility(View.INVISIBLE);
                dialog.dismiss();
            });
            dialog.show();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same dialog as relayOnDialog. The typed password leads to the same checkUserPassword call,
     * so the command sent is whatever checkMoblizStatus stored, not a value chosen here. Cancel
     * restores the relay-ON layout with only the off button.
     */
    private void relayOffDialog() {
        // password confirmation dialog
        try {
            final Dialog dialog = LocaleHelper.getDialog(RelayOnOffActivity.this,R.layout.reset_mobilize_dialog);

            CardView okButton = dialog.findViewById(R.id.okButton);
            LinearLayout cancelButton = dialog.findViewById(R.id.cancelButton);

            EditText passwordEditText = dialog.findViewById(R.id.passwordEditText);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            window.setAttributes(wlp);

            okButton.setOnClickListener(v -> {
                String password = passwordEditText.getText().toString();
                if (password.equals(""))
                {
                    CustomToast.showToastMessage(mContext,"Please enter password!");

                }
                else{
                    checkUserPassword(password);
                    dialog.dismiss();
                }

            });

            cancelButton.setOnClickListener(v->{
                middleLockImageBtn.setVisibility(View.INVISIBLE);
                relayOnBtn.setVisibility(View.INVISIBLE);
                relayOffBtn.setVisibility(View.VISIBLE);
                dialog.dismiss();
            });
            dialog.show();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
