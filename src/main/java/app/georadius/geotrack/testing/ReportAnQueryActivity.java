/*
 * Collects device and session details, shows them in an expandable card and sends them as a
 * diagnostic report together with a user-written subject and description. onCreate inflates its
 * layout into the content frame of the base screen and binds the views. It fills the card from
 * stored preferences, build constants and display metrics, and reads the battery level, SIM
 * operator and connection type into fields. On submit, sendPhoneData rebuilds the same values into
 * a JSON body for the "send_diagnostic" action, and a result of 0 returns to the dashboard.
 * Leaving by back or by the close icon also opens the dashboard and finishes this activity.
 */
package app.georadius.geotrack.testing;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.BaseActivity;
import app.georadius.geotrack.activity.DashboardActivity;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.LocaleHelper;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.vehiclecountmodel.AllVehicleCountModel;

import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportAnQueryActivity extends BaseActivity {


    TextView phoneTvm, compayIdTV, appVersionTv, platformTv, versionTV, modelTV, brandTV, osTV, networkOperatorTv, screenWidthTv, screenHeightTv,
            displayTV, batteryTV, usernameTv, internetTypeTv,mainHeadingTv;

    ImageView viewmoreImageView, hideListImageView, close_screenImageView;
    CardView submitButton,mainCard;
    Context mContext;
    EditText subjectEditText, descriptionEditText;
    AVLoadingIndicatorView avi_progresses;
    UserPreference userPreference;

    private String accuracy;
    /**
     * Raw battery level from the sticky battery broadcast; it is shown on the card and sent as the
     * battery field with "%" appended.
     */
    int level;
    /**
     * Shown on the card, but sendPhoneData writes the literal 9 into app_version, so the two must
     * be changed together.
     */
    int versionCode = 9;
    /**
     * Both are set in onCreate after setCardData and are read again when the report is built.
     */
    String internet, carrierName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // content_frame and top_layout are looked up before any setContentView here, so they come
        // from whatever layout super.onCreate attached. This screen's layout is inflated into that
        // frame and the top bar is hidden.
        FrameLayout frameLayout = findViewById(R.id.content_frame);
        CardView topLayout = findViewById(R.id.top_layout);
        getLayoutInflater().inflate(R.layout.activity_report_an_query, frameLayout);
        Objects.requireNonNull(getSupportActionBar()).hide();
        topLayout.setVisibility(View.GONE);
        mContext = this;
        userPreference = new UserPreference(this);


        // Views
        viewmoreImageView = findViewById(R.id.viewmoreImageView);
        hideListImageView = findViewById(R.id.hideListImageView);
        submitButton = findViewById(R.id.submitBtnCard);
        subjectEditText = findViewById(R.id.subject_edittext);
        descriptionEditText = findViewById(R.id.descriptionEditText1);
        mainHeadingTv = findViewById(R.id.mainheadingTv);
        mainCard = findViewById(R.id.mainCard);
        close_screenImageView = findViewById(R.id.close_screenImageView);
        avi_progresses = findViewById(R.id.avi_progress);

        // initialize all views
        initViews();
        // initViews must run first, because this call and setCardData write into the views it
        // binds.
        getBattery_percentage();
        setCardData();



        // ViewMore button On Click ==> Dropdown Card List
        viewmoreImageView.setOnClickListener(v -> {
            mainCard.setVisibility(View.VISIBLE);
            viewmoreImageView.setVisibility(View.GONE);
            hideListImageView.setVisibility(View.VISIBLE);
        });

        // Dropdown Card List ==> Close List On Click
        hideListImageView.setOnClickListener(v -> {
            mainCard.setVisibility(View.GONE);
            viewmoreImageView.setVisibility(View.VISIBLE);
            hideListImageView.setVisibility(View.GONE);

        });

        // close screen on close button tap
        close_screenImageView.setOnClickListener(v -> onBackPressed());


        // get all system values ...
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(TELEPHONY_SERVICE);
        // The SIM operator name is shown now and kept in carrierName for the report.
        carrierName = telephonyManager.getSimOperatorName();

        networkOperatorTv.setText(carrierName);

        ConnectivityManager conManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wify = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only Wi-Fi that is connected or connecting counts as WiFi. Every other state, including
        // no network, is labelled Mobile Connection.
        if (wify.isConnectedOrConnecting()) {
            internetTypeTv.setText("WiFi Connection");
            internet = "WiFi Connection";
        } else {
            internetTypeTv.setText("Mobile Connection");
            internet = "Mobile Connection";
        }


        submitButton.setOnClickListener(v -> {
            if (checkValidation()) {
                sendPhoneData();
            }
        });


    }

    /**
     * Returns true only when LocaleHelper.hasText gives false for both the subject and the
     * description; otherwise the submit tap does nothing.
     */
    private boolean checkValidation() {
        boolean check1 = !LocaleHelper.hasText(subjectEditText);
        boolean check2 = !LocaleHelper.hasText(descriptionEditText);

        return (check1 && check2);
    }

    /**
     * Back and the close icon both start the dashboard and finish this screen instead of returning
     * to the previous entry in the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }


    private void initViews() {
        phoneTvm = findViewById(R.id.phoneTv);
        compayIdTV = findViewById(R.id.compayIdTV);
        appVersionTv = findViewById(R.id.appVersionTv);
        platformTv = findViewById(R.id.platformTv);
        versionTV = findViewById(R.id.versionTV);
        modelTV = findViewById(R.id.modelTV);
        brandTV = findViewById(R.id.brandTV);
        osTV = findViewById(R.id.osTV);
        networkOperatorTv = findViewById(R.id.networkOperatorTv);
        screenWidthTv = findViewById(R.id.screenWidthTv);
        screenHeightTv = findViewById(R.id.screenHeightTv);
        displayTV = findViewById(R.id.displayTV);
        batteryTV = findViewById(R.id.batteryTV);
        usernameTv = findViewById(R.id.usernameTv);
        internetTypeTv = findViewById(R.id.internetTypeTv);
    }
    private void setCardData() {
        phoneTvm.setText(userPreference.getData("UserNo"));
        compayIdTV.setText(userPreference.getData("CompanyId"));
        appVersionTv.setText(Integer.toString(versionCode));
        platformTv.setText("Android");
        versionTV.setText("1.8");
        modelTV.setText(Build.MODEL);
        brandTV.setText(Build.BRAND);
        osTV.setText("Android " + Build.VERSION.RELEASE);
        screenWidthTv.setText(getScreenWidth() + " Px");
        screenHeightTv.setText(getScreenHeight() + " Px");
        displayTV.setText(getScreenSize(mContext) + " Inch");
        usernameTv.setText(userPreference.getData("UserName"));
    }

    /**
     * Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
     * registering a receiver. The rounded percentage from level / scale is only logged, while the
     * label uses the raw level. With a scale of 100 a level of 57 gives 57% in both; another scale
     * would make them differ.
     */
    void getBattery_percentage() {
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = getApplicationContext().registerReceiver(null, iFilter);

        level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        float batteryPct = level / (float) scale;

        int batteryPercent = Math.round(batteryPct * 100);

        Log.d("Battery percentage", String.valueOf(batteryPercent));

        batteryTV.setText(String.valueOf(level) + "%");
    }


    /**
     * Builds the report body from stored credentials and ids, build constants, the fields captured
     * in onCreate and the two text boxes, then posts it through reportAnQuery. Screen values are
     * computed again at send time rather than read back from the card. Result 0 shows the server
     * message and opens the dashboard; a non-zero result shows the message and stays on this
     * screen.
     */
    private void sendPhoneData() {
        try {
            avi_progresses.setVisibility(View.VISIBLE);

            ApiInterface apiService = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
            JsonObject jsonElements = new JsonObject();
            jsonElements.addProperty("user_name", userPreference.getData("UserName"));
            jsonElements.addProperty("hash_key", userPreference.getData("HashKey"));
            jsonElements.addProperty("action", "send_diagnostic");
            jsonElements.addProperty("employee_mobile", userPreference.getData("UserNo"));
            jsonElements.addProperty("company_id", userPreference.getData("CompanyId"));
            jsonElements.addProperty("app_version", 9);
            jsonElements.addProperty("platform", "Android");
            jsonElements.addProperty("version", "1.8");
            jsonElements.addProperty("model", Build.MODEL);
            jsonElements.addProperty("brand", Build.BRAND);
            jsonElements.addProperty("os", "Android " + Build.VERSION.RELEASE);
            jsonElements.addProperty("networkOperator", carrierName);
            jsonElements.addProperty("screenWidth", getScreenWidth() + " Px");
            jsonElements.addProperty("screenHeight", getScreenHeight() + " Px");
            jsonElements.addProperty("displaySize", getScreenSize(mContext) + " Inch");
            jsonElements.addProperty("androidSDK", String.valueOf(Build.VERSION.SDK_INT));
            jsonElements.addProperty("battery", level + "%");
            jsonElements.addProperty("internetType", internet);
            jsonElements.addProperty("subject", subjectEditText.getText().toString());
            jsonElements.addProperty("description", descriptionEditText.getText().toString());

            apiService.reportAnQuery(jsonElements).enqueue(new Callback<AllVehicleCountModel>() {
                @Override
                public void onResponse(Call<AllVehicleCountModel> call, Response<AllVehicleCountModel> response) {
                    try {
                        if (response.code() == 200) {
                            avi_progresses.setVisibility(View.GONE);
                            if (response.body().getResult() == 0) {
                                CustomToast.showToastMessage(mContext,response.body().getMessage());
                                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                CustomToast.showToastMessage(mContext,response.body().getMessage());
                            }
                        } else {
                            CustomToast.showResponseCodeToast(mContext);
                        }
                    } catch (Exception ignored) {
                        // Any exception while reading the reply, such as a missing body, hides the
                        // progress indicator and shows the generic error text.
                        avi_progresses.setVisibility(View.GONE);
                        Log.e("Data", "error" + response);
                        CustomToast.showToastMessage(mContext,getString(R.string.errorText));
                    }
                }

                @Override
                public void onFailure(Call<AllVehicleCountModel> call, Throwable t) {
                    Log.d("Data", "response" + t);
                    avi_progresses.setVisibility(View.GONE);
                    CustomToast.showToastMessage(mContext,getString(R.string.errorText));
                }
            });
        } catch (Exception e) {
            avi_progresses.setVisibility(View.GONE);
            Log.e("error", "value" + e);
        }
    }


    /**
     * Divides the real pixel size by the physical dpi on each axis to get inches, takes the
     * diagonal and rounds it to one decimal. For example, 1080 x 2340 px at 400 dpi gives 2.7 and
     * 5.85 in and a diagonal of about 6.443; 64.43 rounds to 64, so the result is "6.4".
     */
    public static String getScreenSize(Context context) {
        Point point = new Point();
        ((WindowManager) Objects.requireNonNull(context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getRealSize(point);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double x = (double) point.x / dm.xdpi;
        double y = (double) point.y / dm.ydpi;
        return String.valueOf(Math.round(Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2))*10)/(double)10);

    }
    /**
     * Width and height come from the system Resources display metrics, not from the real display
     * size used by getScreenSize, and are returned as plain pixel counts.
     */
    public static String getScreenWidth() {
        return String.valueOf(Resources.getSystem().getDisplayMetrics().widthPixels);
    }
    public static String getScreenHeight() {
        return String.valueOf(Resources.getSystem().getDisplayMetrics().heightPixels);
    }

}
