/*
 * Runs a two-step form that creates a user account and posts it to the server. The first panel
 * collects email, phone, password and confirmation. The Next button validates them, checks that
 * the two passwords match, then swaps to the second panel and moves the stepper to step 2. The
 * second panel collects name, address, company and user type, and Submit validates these and sends
 * everything in one Retrofit call whose base URL and credentials come from UserPreference. A
 * success result leaves the screen through back navigation; any other outcome shows a toast and
 * keeps the form open.
 */
package app.georadius.geotrack.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.StepperIndicator;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.common.Validation;
import app.georadius.geotrack.dao_class.AddNewUser;

import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Add_New_User extends AppCompatActivity {

    /**
     * Holds the stored session values that submitUserInfo reads: DomainName for the base URL, and
     * GroupId, UserName and HashKey as request parameters.
     */
    UserPreference userPreference;
    private Context mContext;
    private StepperIndicator mStepperIndicator;
    private TextView mainHeading_tv;
    private TextView emailTextviewnew, phoneNumberTextview, passwordText, confirmPasswordText, nameTextView, userTypeTextview;
    private TextView passwordErrorText;

    /**
     * The two step panels; after a successful Next the first is GONE and the second VISIBLE, so
     * only one step shows at a time.
     */
    private ScrollView scrollviewNext, scrollViewSubmit;

    private EditText emailEditText, phoneEditText, passwordEdittext, confirmPasswordEditText, name_et, address_et, userType_et, company_et;
    AVLoadingIndicatorView avi_progress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_user_layout);

        // Assigned before initViews because the stepper colour lookups there resolve colours
        // through this context.
        mContext = this;
        userPreference = new UserPreference(this);

        initViews();
        // Must follow initViews, since it writes into label views that initViews looks up; called
        // earlier those fields would still be null.
        updateString();

        ActionBar actionBar = getSupportActionBar();
        // requireNonNull makes a theme without an action bar throw here rather than skip the hide.
        Objects.requireNonNull(actionBar).hide();
    }

    private void initViews() {
        mStepperIndicator = findViewById(R.id.mystepview);
        mStepperIndicator.setIndicatorColor(ContextCompat.getColor(mContext, R.color.main_theme_color));
        mStepperIndicator.setLineDoneColor(ContextCompat.getColor(mContext, R.color.solid_dark_color));
        mStepperIndicator.setLineColor(ContextCompat.getColor(mContext, R.color.solid_dark_color));
        // The form opens on step 1; only the Next handler advances the indicator to step 2.
        mStepperIndicator.setCurrentStep(1);

        avi_progress = findViewById(R.id.avi_progress);
        emailTextviewnew = findViewById(R.id.emailTextviewnew);
        phoneNumberTextview = findViewById(R.id.phoneNumberTextview);
        passwordText = findViewById(R.id.passwordText);
        confirmPasswordText = findViewById(R.id.confirmPasswordText);
        CardView btnSlideNext = findViewById(R.id.nextSlideCardBtn);

        emailEditText = findViewById(R.id.emailEditText);
        phoneEditText = findViewById(R.id.phoneNumbereditextview);
        passwordEdittext = findViewById(R.id.passwordEditTextnew);
        confirmPasswordEditText = findViewById(R.id.ConfirmpasswordEditTextnew);
        passwordErrorText = findViewById(R.id.passwordErrorText);
        CardView submitCardview = findViewById(R.id.submitCardview);
        nameTextView = findViewById(R.id.NameTextView);
        userTypeTextview = findViewById(R.id.userTypeTextview);

        name_et = findViewById(R.id.name_et);
        address_et = findViewById(R.id.address_et);
        company_et = findViewById(R.id.company_et);
        userType_et = findViewById(R.id.userType_et);

        scrollviewNext = findViewById(R.id.scrollView1);
        scrollViewSubmit = findViewById(R.id.scrollView2);

        mainHeading_tv = findViewById(R.id.mainHeading_tv);

        ImageView closeImage = findViewById(R.id.close_addUserScreen);

        // Field validation runs first, then the password checks in a fixed order: empty password,
        // empty confirmation, mismatch. The panel switches only when every check passes. Both
        // values are trimmed before comparing, so "abc " and "abc" count as a match.
        btnSlideNext.setOnClickListener(v -> {
            if (checkValidationNext()) {
                String password = passwordEdittext.getText().toString().trim();
                String confirmPassword = confirmPasswordEditText.getText().toString().trim();

                if (password.isEmpty()) {
                    passwordEdittext.setError("required");
                } else if (confirmPassword.isEmpty()) {
                    confirmPasswordEditText.setError("required");
                } else if (!confirmPassword.equals(password)) {
                    // A mismatch is reported through the separate error label, not as an error on
                    // either field.
                    passwordErrorText.setVisibility(View.VISIBLE);
                } else {
                    // Swapping visibility rather than starting another screen keeps every field
                    // and its typed value in this activity for submitUserInfo.
                    scrollviewNext.setVisibility(View.GONE);
                    scrollViewSubmit.setVisibility(View.VISIBLE);

                    mainHeading_tv.setText("User Details");
                    mStepperIndicator.setIndicatorColor(ContextCompat.getColor(mContext, R.color.main_theme_color));
                    mStepperIndicator.setLineDoneColor(ContextCompat.getColor(mContext, R.color.main_theme_color));
                    mStepperIndicator.setCurrentStep(2);
                }
            }
        });

        // Submit validates only the second panel's fields, because the first panel's fields were
        // already checked by Next before this panel could appear.
        submitCardview.setOnClickListener(view -> {
            if (checkValidationSubmt()) {
                submitUserInfo();
            }
        });

        // The close icon reuses back navigation, so it behaves exactly like the system back
        // button.
        closeImage.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The flag starts false and each condition that fires reassigns it, so the returned value is
     * set by the last condition that fires.
     */
    private boolean checkValidationNext() {
        boolean checkValue = false;

        if (!Validation.isPhoneNumber(phoneEditText, true))
            checkValue = true;

        if (Validation.isEmailAddress(emailEditText, true))
            checkValue = false;

        if (Validation.hasText(passwordEdittext))
            checkValue = false;

        if (Validation.hasText(confirmPasswordEditText))
            checkValue = false;

        return checkValue;
    }

    /**
     * Same reassignment pattern as checkValidationNext, over the name and user type fields.
     */
    private boolean checkValidationSubmt() {
        boolean checkValue = false;

        if (!Validation.hasText(name_et))
            checkValue = true;

        if (Validation.hasText(userType_et))
            checkValue = false;

        return checkValue;
    }

    /**
     * Each label is built from HTML so the field name and its trailing asterisk can take separate
     * font colours.
     */
    private void updateString() {
        // Next
        emailTextviewnew.setText(Html.fromHtml("<font color=#2d3855>" + "Email" + "</font> <font color=#E20000>*</font>"));
        phoneNumberTextview.setText(Html.fromHtml("<font color=#2d3855>" + "Phone" + "</font> <font color=#E20000>*</font>"));
        passwordText.setText(Html.fromHtml("<font color=#2d3855>" + "Password" + "</font> <font color=#E20000>*</font>"));
        confirmPasswordText.setText(Html.fromHtml("<font color=#2d3855>" + "Confirm Password" + "</font> <font color=#E20000>*</font>"));

        // Submit
        nameTextView.setText(Html.fromHtml("<font color=#2d3855>" + "Name" + "</font> <font color=#E20000>*</font>"));
        userTypeTextview.setText(Html.fromHtml("<font color=#2d3855>" + "User Type" + "</font> <font color=#E20000>*</font>"));
    }

    /**
     * Shows the spinner, then builds a single request from the fields of both panels plus stored
     * session values. The email text fills two parameter positions, and the stored UserName and
     * HashKey are the last two arguments.
     */
    private void submitUserInfo() {
        avi_progress.setVisibility(View.VISIBLE);
        Call<AddNewUser> call = ApiClient.getClient2(userPreference.getData("DomainName"))
                .create(ApiInterface.class).addNewUser("add", emailEditText.getText().toString()
                        , passwordEdittext.getText().toString(), emailEditText.getText().toString(),
                        name_et.getText().toString(), address_et.getText().toString(),
                        company_et.getText().toString(), "91", userPreference.getData("GroupId"),
                        phoneEditText.getText().toString(), "0", "1",
                        userPreference.getData("UserName"), userPreference.getData("HashKey"));

        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks back on the main thread, so views can be touched here. Both callbacks hide the
        // spinner first.
        call.enqueue(new Callback<AddNewUser>() {
            @Override
            public void onResponse(Call<AddNewUser> call, Response<AddNewUser> response) {
                avi_progress.setVisibility(View.GONE);

                // The body is read only on HTTP 200, and within it a result of 0 means success.
                // Any other result shows the server's message text.
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        CustomToast.addUserCustomToast(mContext);
                        // Leaves the form after a successful add, returning to whichever screen
                        // opened it.
                        onBackPressed();
                    } else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    CustomToast.showResponseCodeToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<AddNewUser> call, Throwable t) {
                avi_progress.setVisibility(View.GONE);
                // A generic error toast is shown for every failure; a socket timeout adds a
                // second, more specific toast.
                CustomToast.showToastMessage(mContext, getString(R.string.errorText));

                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(), "Socket Time out. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
