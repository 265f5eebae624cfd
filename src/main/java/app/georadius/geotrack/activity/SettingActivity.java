/*
 * Hosts the settings screen inside the content frame of BaseActivity's layout and routes each card
 * either to another screen or to a dialog. The language and default-page choices use
 * bottom-anchored dialogs that save one key through UserPreference. The language choice also
 * reconfigures the app resources and starts this screen again. The password dialog checks its two
 * fields, sends a reset request and, on success, chains into logOutAccount, which clears the
 * stored session keys and opens LoginActivity. Both network calls read DomainName, UserId and
 * related keys from UserPreference, and the logout call also sends the device token fetched from
 * Firebase Messaging in onCreate.
 */
package app.georadius.geotrack.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.LocaleHelper;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.AddNewUser;
import app.georadius.geotrack.dao_class.LogOut;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends BaseActivity {
    CardView notificationButton, dashboardButton, profileViewBtn, resetPasswordButton, selectLanguageButton;
    EditText passwordEditText, confirmPasswordEditText;
    AVLoadingIndicatorView avi_progress;
    ImageView close_screenImageView;
    UserPreference userPreference;
    /**
     * Set by each choice dialog to the index of the option it pre-checks. In the language dialog 0
     * is English and 1 is Thai; in the page dialog 0 is the dashboard, 1 is live and 2 is the map.
     */
    int pageType = 0;
    Locale myLocale;
    /**
     * Filled asynchronously by the Firebase token task started in onCreate. It stays null until
     * that task completes and is set to null if the task fails, and logOutAccount sends whatever
     * value it holds at the moment it is called.
     */
    String deviceTokenId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // content_frame and top_layout belong to the layout BaseActivity sets in super.onCreate,
        // so this screen's own layout is inflated into that frame instead of being set with
        // setContentView.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
        CardView top_layout = (CardView) findViewById(R.id.top_layout);
        getLayoutInflater().inflate(R.layout.activity_setting, frameLayout);
        // requireNonNull throws right here if the theme supplies no action bar, rather than
        // failing later on a null dereference.
        Objects.requireNonNull(getSupportActionBar()).hide();
        checkMenuPermission();
        userPreference = UserPreference.getInstance(getApplicationContext());
        selectLanguageButton = (CardView) findViewById(R.id.selectLanguageButton);
        notificationButton = (CardView) findViewById(R.id.notificationButton);
        dashboardButton = (CardView) findViewById(R.id.dashboardButton);
        resetPasswordButton = (CardView) findViewById(R.id.resetPasswordButton);
        close_screenImageView = (ImageView) findViewById(R.id.close_screenImageView);
        avi_progress = (AVLoadingIndicatorView) findViewById(R.id.avi_progress);
        profileViewBtn = (CardView) findViewById(R.id.profileViewBtn);
        notificationButton.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), NotificationSettingActivity.class);
            startActivity(intent);
        });
        profileViewBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), UserProfileActivity.class);
            startActivity(intent);
        });
        // Hides the shared top bar of the base layout while this screen is shown.
        top_layout.setVisibility(View.GONE);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(@NonNull Task task) {
                // The result is cast to String because the raw OnCompleteListener receives an
                // untyped Task.
                deviceTokenId = task.isSuccessful() ? (String) task.getResult() : null;
            }
        });

        dashboardButton.setOnClickListener(v -> {
            openSelectPageDialog();
        });
        resetPasswordButton.setOnClickListener(v -> {

            showResetDialog();
        });

        selectLanguageButton.setOnClickListener(v -> {

            openSelectLanguageDialog();
        });

        // Closing opens DashboardActivity and finishes this screen, so it is not left on the back
        // stack.
        close_screenImageView.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
            startActivity(intent);
            finish();
        });

    }

    /**
     * Shows the language picker with the stored language pre-checked. Tapping either a checkbox or
     * its row applies the locale, saves DefaultLanguage and dismisses the dialog. Any exception
     * while building the dialog is only printed, so in that case no dialog appears.
     */
    private void openSelectLanguageDialog() {

        Dialog dialog;
        try {
            dialog = LocaleHelper.getDialog(SettingActivity.this,
                    R.layout.select_language_dialog);
            LinearLayout englishLogoutLayout, thaiLogoutLayout;

             englishLogoutLayout = (LinearLayout) dialog.findViewById(R.id.englishLinearlayout);
             thaiLogoutLayout = (LinearLayout) dialog.findViewById(R.id.thaiLinearLayout);
            CheckBox englishLinearCheck=(CheckBox)dialog.findViewById(R.id.englishCheck);
            CheckBox thaiLogoutCheck=(CheckBox)dialog.findViewById(R.id.thaiCheck);
            ImageView closeDialog=(ImageView)dialog.findViewById(R.id.closeDialog);

            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            // Anchors the dialog to the bottom of the screen and clears the blur-behind flag; the
            // same window setup is repeated in the other two dialogs.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            window.setAttributes(lp);
            dialog.setCanceledOnTouchOutside(true);
      // Only a stored value of en, in any case, pre-checks English; every other value, th
      // included, pre-checks Thai.
      if (userPreference.getData("DefaultLanguage").equalsIgnoreCase("en")) {
     pageType = 0;
          englishLinearCheck.setChecked(true);
      }else {
          pageType=1;
          thaiLogoutCheck.setChecked(true);
      }

            closeDialog.setOnClickListener(v -> {
                dialog.dismiss();
            });
            // The checkbox and its row carry identical handlers, so a tap on either applies the
            // choice. setLocale runs before the value is saved, and setLocale itself starts a new
            // SettingActivity.
            englishLinearCheck.setOnClickListener(v -> {
                CustomToast.showToastMessage(SettingActivity.this,getString(R.string.updateEnglish));
                setLocale("en");
                userPreference.saveData("DefaultLanguage",
                        "en");
                dialog.dismiss();
            });

            thaiLogoutCheck.setOnClickListener(v -> {
                CustomToast.showToastMessage(SettingActivity.this,getString(R.string.updateThai));
                setLocale("th");
                userPreference.saveData("DefaultLanguage",
                        "th");
                dialog.dismiss();
            });

            englishLogoutLayout.setOnClickListener(view -> {
                CustomToast.showToastMessage(SettingActivity.this,getString(R.string.updateEnglish));
                setLocale("en");
                userPreference.saveData("DefaultLanguage",
                        "en");
                dialog.dismiss();
            });
            thaiLogoutLayout.setOnClickListener(view -> {
                CustomToast.showToastMessage(SettingActivity.this,getString(R.string.updateThai));
                setLocale("th");
                userPreference.saveData("DefaultLanguage",
                        "th");
                dialog.dismiss();
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Follows the same pattern as the language dialog, this time for the screen stored in
     * DefaultPage. The stored value decides which checkbox starts checked, and each option saves
     * its own string.
     */
    private void openSelectPageDialog() {

        Dialog dialog;
        try {
            dialog = LocaleHelper.getDialog(SettingActivity.this,
                    R.layout.select_dashboard_page_dialog);
            LinearLayout dashboardPageLayout, livePageLayout,mapPageLayout;
             dashboardPageLayout = (LinearLayout) dialog.findViewById(R.id.dashboardPageLinear);
             livePageLayout = (LinearLayout) dialog.findViewById(R.id.livePageLinear);
            mapPageLayout = (LinearLayout) dialog.findViewById(R.id.mapPageLinear);
            CheckBox dashboardLinearCheck=(CheckBox)dialog.findViewById(R.id.dashboardCheck);
            CheckBox liveLogoutCheck=(CheckBox)dialog.findViewById(R.id.liveCheck);
          CheckBox mapLinearCheck=(CheckBox)dialog.findViewById(R.id.mapCheck);
            ImageView closeDialog=(ImageView)dialog.findViewById(R.id.closeDialog);

            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            window.setAttributes(lp);
            dialog.setCanceledOnTouchOutside(true);
// Matching ignores case: Map and Live select their own boxes, and any other value, such as the
// DashBoard string saved below, falls to the dashboard box.
if (userPreference.getData("DefaultPage").equalsIgnoreCase("Map")){
    pageType=2;
    mapLinearCheck.setChecked(true);
}else if (userPreference.getData("DefaultPage").equalsIgnoreCase("Live")){
    pageType=1;
    liveLogoutCheck.setChecked(true);
}else {
    pageType=0;
    dashboardLinearCheck.setChecked(true);
}

            closeDialog.setOnClickListener(v -> {
                dialog.dismiss();
            });
            dashboardLinearCheck.setOnClickListener(v -> {
                CustomToast.showToastMessage(SettingActivity.this,getString(R.string.updateDashboard));
                // The exact strings DashBoard, Live and Map are the values this method compares
                // against when the dialog is opened again.
                userPreference.saveData("DefaultPage",
                        "DashBoard");
                dialog.dismiss();
            });

            liveLogoutCheck.setOnClickListener(v -> {
                CustomToast.showToastMessage(SettingActivity.this,getString(R.string.updateLive));
                userPreference.saveData("DefaultPage",
                        "Live");
                dialog.dismiss();
            });

            mapLinearCheck.setOnClickListener(v -> {
                CustomToast.showToastMessage(SettingActivity.this,getString(R.string.updateMap));
                userPreference.saveData("DefaultPage",
                        "Map");
                dialog.dismiss();
            });

            dashboardPageLayout.setOnClickListener(view -> {
                CustomToast.showToastMessage(SettingActivity.this,getString(R.string.updateDashboard));
                userPreference.saveData("DefaultPage",
                        "DashBoard");
                dialog.dismiss();
            });
            livePageLayout.setOnClickListener(view -> {
                CustomToast.showToastMessage(SettingActivity.this,getString(R.string.updateLive));
                userPreference.saveData("DefaultPage",
                        "Live");
                dialog.dismiss();
            });
            mapPageLayout.setOnClickListener(view -> {
                CustomToast.showToastMessage(SettingActivity.this,getString(R.string.updateMap));
                userPreference.saveData("DefaultPage",
                        "Map");
                dialog.dismiss();
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the change-password dialog; checking and the reset request run only when resetBtn is
     * tapped. The two inputs are stored in activity fields so the click handler reads their
     * current text.
     */
    public void showResetDialog() {
        Dialog dialog = LocaleHelper.getDialog(SettingActivity.this, R.layout.change_password_dialog);
        passwordEditText = (EditText) dialog.findViewById(R.id.passwordEditText);
        confirmPasswordEditText = (EditText) dialog.findViewById(R.id.confirmPasswordEditText);
        ImageView closeDialog = (ImageView) dialog.findViewById(R.id.closeDialog);
        CardView resetBtn = (CardView) dialog.findViewById(R.id.resetBtn);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        resetBtn.setOnClickListener(v -> {
            // An empty password is flagged first. Only after it passes is the confirmation checked
            // for being empty or not matching exactly, using case-sensitive equals. So at most one
            // field shows an error per tap.
            if (passwordEditText.getText().toString().equalsIgnoreCase("")) {
                passwordEditText.setError(getString(R.string.enter_password));

            } else if (confirmPasswordEditText.getText().toString().equalsIgnoreCase("") || !confirmPasswordEditText.getText().toString().equals(passwordEditText.getText().toString())) {
                confirmPasswordEditText.setError(getString(R.string.enterConfirmPassword));
            } else {
                // The request goes to the server named in DomainName and carries the stored user
                // name, hash key and user id along with the new password.
                Call<AddNewUser> call = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).
                        userResetPassword("resetpassword",
                                userPreference.getData("UserName"),
                                userPreference.getData("HashKey"),
                                userPreference.getData("UserId"),
                                "1",
                                passwordEditText.getText().toString());
                call.enqueue(new Callback<AddNewUser>() {
                    @Override
                    public void onResponse(Call<AddNewUser> call, Response<AddNewUser> response) {

                        // Result 0 means the reset went through, so the session is ended by
                        // logOutAccount. Any other result shows the server's message and only
                        // closes the dialog. A non-200 code shows a toast and leaves the dialog
                        // open.
                        if (response.code() == 200) {
                            if (response.body().getResult() == 0) {
                                CustomToast.showToastMessage(SettingActivity.this,response.body().getMessage());
                                logOutAccount();
                                dialog.dismiss();
                            } else {
                                CustomToast.showToastMessage(SettingActivity.this,response.body().getMessage());
                                dialog.dismiss();
                            }

                        } else {
                            CustomToast.showResponseCodeToast(SettingActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<AddNewUser> call, Throwable t) {
                        // A transport failure shows a generic error and closes the dialog without
                        // retrying.
                        CustomToast.showToastMessage(SettingActivity.this,getString(R.string.errorText));
                        dialog.dismiss();
                    }
                });
            }
        });
        closeDialog.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity. The flags then start DashboardActivity as
        // the root of a fresh task, clearing whatever was stacked below it.
        super.onBackPressed();
        Intent homeIntent = new Intent(getApplicationContext(), DashboardActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeIntent);
        finish();
    }


    /**
     * Sets the locale on the app resources' configuration, which affects strings loaded after this
     * point. It then starts a new SettingActivity so that its views are inflated in the new
     * language. The language code is used as both the extra's name and its value.
     */
    public void setLocale(String lang) {
        myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        Intent refresh = new Intent(this, SettingActivity.class);
        refresh.putExtra(lang, lang);
        startActivity(refresh);

    }

    /**
     * Ends the server session for the stored UserId and this device's token, showing the progress
     * indicator until the call returns.
     */
    final void logOutAccount() {
        avi_progress.setVisibility(View.VISIBLE);
        Call<LogOut> call = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).
               doLogOut("logoutApp", userPreference.getData("UserId"),deviceTokenId  );
        call.enqueue(new Callback<LogOut>() {
            @Override
            public void onResponse(Call<LogOut> call, Response<LogOut> response) {
                avi_progress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // On result 0 the seven listed session keys are removed while DefaultLanguage
                    // and DefaultPage stay, then LoginActivity opens and this screen finishes. Any
                    // other result or response code only shows a message and leaves the stored
                    // keys in place.
                    if (response.body().getResult() == 0) {
                        userPreference.remove("UserId");
                        userPreference.remove("HashKey");
                        userPreference.remove("MapDefaultLoc");
                        userPreference.remove("DomainName");
                        userPreference.remove("UserName");
                        userPreference.remove("UserNo");
                        userPreference.remove("UserTypeId");
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        CustomToast.showToastMessage(SettingActivity.this,response.body().getMessage());
                    }

                } else {
                    CustomToast.showResponseCodeToast(SettingActivity.this);
                }
            }

            @Override
            public void onFailure(Call<LogOut> call, Throwable t) {
                // Hides the indicator on failure as well, so the screen is not left showing
                // progress.
                avi_progress.setVisibility(View.GONE);
                CustomToast.showToastMessage(SettingActivity.this,getString(R.string.errorText));
            }
        });
    }
}
