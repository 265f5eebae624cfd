/*
 * Shows the login form and signs the user in through two network calls made in sequence. A tap on
 * the login button checks that the user name, password and company id are filled in. getDomain
 * then looks up the company id to get a domain URL, and signUp sends the credentials and the
 * messaging token to that domain. On success, signUp stores the session values in UserPreference
 * and opens DashboardActivity. The checkClick flag lets only one attempt run at a time: a tap
 * clears it, and a failed check or a failed or rejected call sets it again. At startup the screen
 * also asks for missing permissions and fetches the messaging token into deviceTokenId, which
 * signUp reads later.
 */
package app.georadius.geotrack.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.InternetConnection;
import app.georadius.geotrack.common.LocaleHelper;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.DomainClass;
import app.georadius.geotrack.dao_class.Login;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    CardView loginButton;
    AVLoadingIndicatorView avi_progress;
    ImageView close_screenImageView;
    ImageView password_toggle_imageView;
    EditText userNameEditText, passwordEditText, companyIdEditText;
    UserPreference userPreference;
    Context mContext;
    /**
     * Tap gate: true means a login attempt may start; it is set back to true on each path that
     * ends an attempt without leaving the screen.
     */
    Boolean checkClick = true;
    /**
     * Filled by getDomain's reply and passed to signUp and to the forgot-password screen; it stays
     * null until a domain lookup has succeeded.
     */
    String domain_name;
    /**
     * Written only by the token callback, so it stays null until that asynchronous task succeeds.
     */
    String deviceTokenId;
    private static final String TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Hides the action bar; requireNonNull throws if the theme provides none.
        Objects.requireNonNull(getSupportActionBar()).hide();
        // Initializes Firebase before FirebaseMessaging.getInstance is called below.
        FirebaseApp.initializeApp(this);
        mContext = this;

        // Only warns the user; the rest of the screen is still set up without a connection.
        if (!InternetConnection.checkConnection(getApplicationContext())) {
            CustomToast.showToastMessage(this, LoginActivity.this.getString(R.string.checkInternetConnection));
        }

        //-- This is use to check all permission are allowed or not from user end --/
        if (Build.VERSION.SDK_INT >= 23) {

            // Runtime permissions exist from API 23; on older versions this whole block is
            // skipped.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // All granted: nothing to ask, the form stays open.
            } else {
                // When any one permission is missing, all of them are requested together with
                // request code 1, so the system prompts only for those not yet granted.
                ActivityCompat.requestPermissions(LoginActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }


        // The token arrives asynchronously; if the user logs in before it does, signUp sends and
        // stores a null token.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                // On failure the reason is only logged and deviceTokenId keeps its previous value.
                if (!task.isSuccessful()) {
                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                    return;
                }deviceTokenId = task.getResult();
            }
        });
        userPreference = UserPreference.getInstance(getApplicationContext());
        userNameEditText = findViewById(R.id.userNameEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        companyIdEditText = findViewById(R.id.companyIdEditText);
        loginButton = findViewById(R.id.loginButton);
        avi_progress = findViewById(R.id.avi_progress);
        close_screenImageView = findViewById(R.id.close_screenImageView);
        password_toggle_imageView = findViewById(R.id.passworrd_toogle_eye);
        // Clearing checkClick before validation makes repeated taps do nothing while a check or
        // request is in progress.
        loginButton.setOnClickListener(view -> {
            if (checkClick) {
                checkClick = false;
                checkFieldsValue();
            }
        });

        password_toggle_imageView.setOnClickListener(view -> {
            // Tells the two states apart by the class name of the current transformation; for
            // example, a masked field reports PasswordTransformationMethod and is switched to
            // plain single-line text with the hide icon.
            String original_password_input_type = passwordEditText.getTransformationMethod().getClass().getSimpleName();
            if (original_password_input_type.equals("PasswordTransformationMethod")) {
                passwordEditText.setTransformationMethod(new SingleLineTransformationMethod());
                password_toggle_imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_hide_eye));
            } else {
                passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
                password_toggle_imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_eye_visible));
            }

            passwordEditText.setSelection(passwordEditText.getText().length()); //-- to keep cursor at the end while toggling password
        });


        close_screenImageView.setOnClickListener(view -> {
            openAppCloseDialog();
        });
        // Passes domain_name, which is null if no company lookup has succeeded yet.
        findViewById(R.id.forgotPasswordTextView).setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext() , ForgotPasswordActivity.class);
            intent.putExtra("DomainName",domain_name);
            startActivity(intent);
        });
        // Sets the parking alert preference back to "true" each time this screen is created.
        userPreference.saveData("parking_alert", "true");
    }

    /**
     * Bottom-anchored exit dialog; tapping outside it or choosing stay dismisses it, and exit
     * finishes only this activity.
     */
    private void openAppCloseDialog() {
        Dialog dialog = LocaleHelper.getDialog(LoginActivity.this, R.layout.exit_app_dialog);
        CardView btnExitApp = dialog.findViewById(R.id.btnExitApp);
        LinearLayout btnStayApp = dialog.findViewById(R.id.btnStayApp);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // Clears the blur-behind flag with a bitwise AND of its complement and leaves the other
        // window flags as they are.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCanceledOnTouchOutside(true);
        btnExitApp.setOnClickListener(view1 -> {
            LoginActivity.this.finish();
        });
        btnStayApp.setOnClickListener(view1 -> {
            dialog.dismiss();
        });



        dialog.show();
    }

    @Override
    protected void onResume() { super.onResume(); }

    @Override
    protected void onPause() { super.onPause(); }

    /**
     * Checks the fields in order and stops at the first empty one, so only one error shows at a
     * time; for example, an empty user name marks that field even if the password is also empty. A
     * value made only of spaces counts as filled. Each failed check sets checkClick back to true
     * so the user can try again.
     */
    private void checkFieldsValue() {
        if (userNameEditText.getText().toString().equalsIgnoreCase("")) {
            userNameEditText.setError(LoginActivity.this.getString(R.string.enter_userName));
            checkClick = true;

        } else if(passwordEditText.getText().toString().equalsIgnoreCase("")) {

            passwordEditText.setError(LoginActivity.this.getString(R.string.enter_password));
            checkClick = true;
        }else if( companyIdEditText.getText().toString().equalsIgnoreCase("")){

            companyIdEditText.setError(LoginActivity.this.getString(R.string.enter_companyId));
            checkClick = true;
        }
        else {
            // Reached only when all three fields are non-empty.
            getDomain();
        }
    }

    @Override
    public void onBackPressed() { super.onBackPressed(); }




    /////////////////////////////////////////////// API Response ////////////////////////////////////////
    private void getDomain() {
        // The spinner stays visible until a callback hides it.
        avi_progress.setVisibility(View.VISIBLE);
        // The company id lookup uses getClient with a fixed host, while the login call in signUp
        // uses getClient2 with the domain returned here.
        Call<DomainClass> call = ApiClient.getClient("cp.fleetportal.example").create(ApiInterface.class).getDomain(companyIdEditText.getText().toString());
        call.enqueue(new Callback<DomainClass>() {
            @Override
            public void onResponse(Call<DomainClass> call, Response<DomainClass> response) {
                // An unknown company id shows the server's message and re-enables the button.
                if (response.body().getResult() != 0) {
                    checkClick = true;
                    avi_progress.setVisibility(View.GONE);
                    CustomToast.showToastMessage(LoginActivity.this, response.body().getMessage());
                    return;
                }
                // On result 0 the reply carries the domain URL, which is kept for signUp and the
                // forgot-password screen.
                domain_name = response.body().getData().getDomainUrl();
                // Checks the user name again, since the field may have been cleared while the
                // request was running.
                if (!userNameEditText.getText().toString().equalsIgnoreCase("")) {

                    signUp(domain_name);
                }
            }
            @Override
            public void onFailure(Call<DomainClass> call, Throwable t) {
                // A network failure hides the spinner and re-enables the button but shows no
                // message.
                checkClick = true;
                avi_progress.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Runs after getDomain has supplied a domain; it sends the fixed arguments "login" and "1"
     * together with the typed credentials and deviceTokenId.
     */
    public void signUp(String domain_name) {
        avi_progress.setVisibility(View.VISIBLE);
        Call<Login> call = ApiClient.getClient2(domain_name).create(ApiInterface.class).doLogin("login", "1", userNameEditText.getText().toString(), passwordEditText.getText().toString(),deviceTokenId);

        call.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(@NonNull Call<Login> call, @NonNull Response<Login> response) {
                // The spinner is hidden first, so every outcome below leaves it hidden.
                avi_progress.setVisibility(View.GONE);

                // Success needs both HTTP 200 and a body result of 0; a 200 reply with any other
                // result shows the server's message instead.
                if (response.code() == 200) {

                    if (response.body().getResult() == 0) {

                        // The session values are stored before the dashboard opens; CompanyId is
                        // taken from the input field, not the response.
                        userPreference.saveData("HashKey", response.body().getData().getHashKey());
                        userPreference.saveData("UserId", response.body().getData().getUserId());
                        userPreference.saveData("MapDefaultLoc", response.body().getData().getMapDefaultPosition());
                        userPreference.saveData("CompanyId", companyIdEditText.getText().toString());
                        userPreference.saveData("UserName", response.body().getData().getUserName());
                        userPreference.saveData("UserNo", response.body().getData().getPhone());
                        userPreference.saveData("UserEmail", response.body().getData().getEmail());
                        userPreference.saveData("GroupId", response.body().getData().getGroupId());
                        userPreference.saveData("DomainName", domain_name);

                        // Stores the token this login used, which may be null.
                        userPreference.saveData("DeviceTokenId", deviceTokenId);
                        userPreference.saveData("UserTypeId", response.body().getData().getUserTypeId());

                        CustomToast.showToastMessage(LoginActivity.this, response.body().getMessage());

                        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                        startActivity(intent);
                        // Finishing this activity means Back from the dashboard does not return to
                        // the login form.
                        LoginActivity.this.finish();

                    } else {
                        checkClick = true;
                        CustomToast.showToastMessage(LoginActivity.this, response.body().getMessage());
                    }

                } else {
                    checkClick = true;
                    // A status other than 200 shows a generic response-code toast instead of a
                    // server message.
                    CustomToast.showResponseCodeToast(mContext);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Login> call, @NonNull Throwable t) {

                checkClick = true;
                avi_progress.setVisibility(View.GONE);

                // Any transport failure, such as no connection or a reply that cannot be parsed,
                // shows the wrong name or password message.
                CustomToast.showToastMessage(LoginActivity.this, LoginActivity.this.getString(R.string.eneter_correct_name_password));
            }
        });
    }

}
