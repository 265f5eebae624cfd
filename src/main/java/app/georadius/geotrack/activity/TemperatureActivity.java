/*
 * Shows a temperature report for one vehicle over a chosen time range. onCreate loads the user's
 * vehicle list in the background and sets defaults to the Today tab. The Today, Yesterday and
 * Custom tabs set the shared fromDate, toDate, fromTime and toTime fields; on the Custom tab these
 * come instead from a chained date dialog and time dialog. The vehicle dialog reports a pick back
 * through selectRenewLicenseDevice, which stores selectVehicleDeviceId. Submit checks the inputs
 * and calls getTemperatureReport, which sends those fields with the stored credentials and fills
 * the list with the returned rows.
 */
package app.georadius.geotrack.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.TemperatureAdapter;
import app.georadius.geotrack.adapter.VehicleAdapter;
import app.georadius.geotrack.adapter.VehicleMutiselectAdapter;
import app.georadius.geotrack.adapter.VehicleSearchAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.callBack.OnDeviceSelectedListener;
import app.georadius.geotrack.callBack.OnSelectVehicleListener;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.DateUtil;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.AlertData;
import app.georadius.geotrack.dao_class.ReturnJson;
import app.georadius.geotrack.dao_class.TemperatureDatum;
import app.georadius.geotrack.dao_class.TemperatureReportData;
import app.georadius.geotrack.dao_class.VehicleListData;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is also the query listener for the vehicle dialog's search view and the selection
 * callback for the vehicle adapters, so filter text and vehicle picks come straight back into its
 * fields.
 */
public class TemperatureActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, OnDeviceSelectedListener, OnSelectVehicleListener {
    ImageView back_image_button;
    /**
     * Holds the day picked in the date dialog, as year-month-day with no zero padding, until the
     * chained time dialog reads it. The From and To flows share it.
     */
    String date_time = "";
    int mYear, mMonth, mDay, mHour, mMinute;
    TextView fromDateTimeTextView, todayTextView, customTextView, yesterdayTextView;
    TextView vehicleTypeTextView, alertTypeTextView, no_reportTextView, toDateTimeTextView;
    RecyclerView selectVehicleRecyclerView, alert_data_recyclerView;
    CardView submitButton;
    TemperatureAdapter temperatureAdapter;
    VehicleSearchAdapter vehicleSearchAdapter;
    RelativeLayout todayLayout, yesterdayLayout, customlayout;
    List<TemperatureDatum> temperatureDataList;
    List<ReturnJson> returnJsonList;
    VehicleAdapter vehicleAdapter;
    AlertDialog alertDialog;
    AlertDialog.Builder builder;
    LinearLayout dateRestrictionMainLinear;
    LinearLayout vehicleLinearmain, toCardView, fromCardView;
    List<String> vehicelRegistrationNoList;
    CheckBox selectAllVehicleCheckbox;
    VehicleMutiselectAdapter vehicleMutiselectAdapter;
    /**
     * Device id of the chosen vehicle. An empty string means no vehicle is chosen, and submit
     * rejects that.
     */
    String selectVehicleDeviceId = "";
    FloatingActionButton top_fab_search;
    UserPreference userPreference;
    DateUtil dateUtil;
    AVLoadingIndicatorView avi_progress;
    LinearLayout search_fields_layout;
    /**
     * True only while the custom tab is selected; submit then checks the two date fields before
     * the vehicle choice.
     */
    Boolean checkCustom = false;
    /**
     * The three tabs share one animation, which fades the tapped tab from 20% to full opacity.
     */
    Animation animation1 = new AlphaAnimation(0.2f, 1.0f);
    List<AlertData> alertDataList;
    List<String> alertStringDataList;
    String fromDate, toDate, fromTime, toTime;
    /**
     * True while the search panel is hidden, so the next tap on top_fab_search shows it.
     */
    Boolean checkSearch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature);
        // Objects.requireNonNull throws if the theme provides no action bar, instead of failing
        // later on hide.
        Objects.requireNonNull(getSupportActionBar()).hide();
        dateUtil = new DateUtil();
        userPreference = new UserPreference(getApplicationContext());
        fromDateTimeTextView = findViewById(R.id.fromDateTimeTextView);
        toDateTimeTextView = findViewById(R.id.toDateTimeTextView);
        submitButton = findViewById(R.id.submitButton);
        customTextView = findViewById(R.id.customTextView);
        yesterdayTextView = findViewById(R.id.yesterdayTextView);
        todayTextView = findViewById(R.id.todayTextView);
        alertTypeTextView = findViewById(R.id.alertTypeTextView);
        no_reportTextView = findViewById(R.id.no_reportTextView);
        vehicleTypeTextView = findViewById(R.id.vehicleTypeTextView);
        back_image_button = findViewById(R.id.close_screenImageView);
        search_fields_layout = findViewById(R.id.card_view_inner);
        alert_data_recyclerView = findViewById(R.id.alert_data_recyclerView);
        toCardView = findViewById(R.id.toCardView);
        fromCardView = findViewById(R.id.fromCardView);
        avi_progress = findViewById(R.id.avi_progress);
        // These defaults match the Today tab, so submitting without touching the tabs requests
        // today from midnight up to the time returned by getTodayToTime.
        fromTime = "00:00:00";
        toTime = dateUtil.getTodayToTime();
        fromDate = dateUtil.getTodayFromToDate();
        toDate = dateUtil.getTodayFromToDate();
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        // The scroll-to-top button later casts this layout manager to LinearLayoutManager, so it
        // must stay a LinearLayoutManager.
        alert_data_recyclerView.setLayoutManager(manager);

        vehicelRegistrationNoList = new ArrayList<>();
        returnJsonList = new ArrayList<>();
        alertDataList = new ArrayList<>();
        alertStringDataList = new ArrayList<>();
        dateRestrictionMainLinear = findViewById(R.id.dateRestrictionMainLinear);
        todayLayout = findViewById(R.id.todayLayoutdistance);
        yesterdayLayout = findViewById(R.id.yesterdayLayoutdistance);
        customlayout = findViewById(R.id.customLayoutdistance);
        vehicleLinearmain = findViewById(R.id.vehicleLinearmain);
        // Loads the vehicle list at start. vehicleTypeTextView is enabled only after a successful
        // reply.
        getVehicleData();
        // Each date field opens the date dialog and then the time dialog. The type string passed
        // through both decides whether the From or the To values are written.
        fromDateTimeTextView.setOnClickListener(view -> {
            datePicker("From");
        });



        toDateTimeTextView.setOnClickListener(view -> {
        datePicker("To");
        });

        back_image_button.setOnClickListener(view -> {
            onBackPressed();
        });

        top_fab_search = findViewById(R.id.top_fab_search);
        top_fab_search.setOnClickListener(view -> {
            // Each tap flips the panel between visible and gone and inverts checkSearch to match.
            if (checkSearch) {
                search_fields_layout.setVisibility(View.VISIBLE);
                checkSearch = false;
            } else {
                search_fields_layout.setVisibility(View.GONE);
                checkSearch = true;
            }
        });
        View floatingActionButton = findViewById(R.id.top_fab);
        floatingActionButton.setOnClickListener(view -> {
            // Scrolling to position 0 with offset 0 puts the first report row at the top of the
            // list.
            LinearLayoutManager layoutManager = (LinearLayoutManager) alert_data_recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
        });
        vehicleTypeTextView.setOnClickListener(view -> {
            openSelectVehicleDialog();
        });
        submitButton.setOnClickListener(view -> {
            // On the Custom tab the two date fields must hold text before the vehicle check runs.
            // Today and Yesterday only need a vehicle, because their tab handlers have already set
            // the dates and times.
            if (checkCustom) {
                if (toDateTimeTextView.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.selectToDateAndTime), Toast.LENGTH_LONG).show();
                } else if (fromDateTimeTextView.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.selectFromDateAndTime), Toast.LENGTH_LONG).show();
                } else if (selectVehicleDeviceId.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.selectAtleastOneVehicle), Toast.LENGTH_LONG).show();
                } else {
                    getTemperatureReport();

                }
            } else if (selectVehicleDeviceId.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), getString(R.string.selectAtleastOneVehicle), Toast.LENGTH_LONG).show();
            } else {
                getTemperatureReport();

            }
        });
        // Selects Today: hides the custom date row, highlights this tab, and resets the range to
        // today from midnight to the current to-time.
        todayLayout.setOnClickListener(view -> {
            animation1.setDuration(1000);
            animation1.setStartOffset(500);
            animation1.setFillAfter(true);
            view.startAnimation(animation1);
            checkCustom = false;
            dateRestrictionMainLinear.setVisibility(View.GONE);
            todayLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.main_theme_color));
            yesterdayLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
            customlayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
            todayTextView.setTextColor(getResources().getColor(R.color.white));
            yesterdayTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
            customTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
            fromTime = "00:00:00";
            toTime = dateUtil.getTodayToTime();
            fromDate = dateUtil.getTodayFromToDate();
            toDate = dateUtil.getTodayFromToDate();
        });
        // Selects Yesterday: the range becomes the whole previous day, from 00:00:00 to 23:59:59,
        // on the date given by getYesterdayFromToDate.
        yesterdayLayout.setOnClickListener(view -> {
            animation1.setDuration(1000);
            animation1.setStartOffset(500);
            animation1.setFillAfter(true);
            view.startAnimation(animation1);
            checkCustom = false;
            dateRestrictionMainLinear.setVisibility(View.GONE);
            yesterdayLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.main_theme_color));
            todayLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
            customlayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
            todayTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
            yesterdayTextView.setTextColor(getResources().getColor(R.color.white));
            customTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
            fromTime = "00:00:00";
            toTime = "23:59:59";
            fromDate = dateUtil.getYesterdayFromToDate();
            toDate = dateUtil.getYesterdayFromToDate();
        });
        // Selects Custom: shows the date row and sets checkCustom, so submit also checks the two
        // date fields.
        customlayout.setOnClickListener(view -> {
            animation1.setDuration(1000);
            animation1.setStartOffset(500);
            animation1.setFillAfter(true);
            view.startAnimation(animation1);
            checkCustom = true;
            dateRestrictionMainLinear.setVisibility(View.VISIBLE);
            yesterdayLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
            todayLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
            customlayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.main_theme_color));
            todayTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
            yesterdayTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
            customTextView.setTextColor(getResources().getColor(R.color.white));
            // The four range values are emptied so the request uses only what the date and time
            // pickers write after this.
            fromDate = "";
            toDate = "";
            fromTime = "";
            toTime = "";
        });
    }

    /**
     * Builds the vehicle dialog again on each open from the current returnJsonList, so a list
     * reloaded by getVehicleData appears the next time it opens. OK, cancel and close all just
     * dismiss it. The actual pick comes through selectRenewLicenseDevice.
     */
    private void openSelectVehicleDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.license_renew_layout, viewGroup, false);
        selectVehicleRecyclerView = dialogView.findViewById(R.id.selectVehicleRecyclerView);
        Button cancel_button = dialogView.findViewById(R.id.cancel_button);
        ImageView closeAlertDialog = dialogView.findViewById(R.id.closeAlertDialog);
        TextView headerTextView = dialogView.findViewById(R.id.header_layout);
        headerTextView.setText(getString(R.string.select_vehicle));
        CardView cardView = dialogView.findViewById(R.id.cardView);
        cardView.setVisibility(View.GONE);
        Button okButton = dialogView.findViewById(R.id.ok_button);
        SearchView searchView = dialogView.findViewById(R.id.searchView);
        // Text typed into the dialog's search box reaches onQueryTextChange below.
        searchView.setOnQueryTextListener(this);
        selectAllVehicleCheckbox = dialogView.findViewById(R.id.selectAllVehicleCheckbox);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        selectVehicleRecyclerView.setLayoutManager(layoutManager);
        vehicleSearchAdapter = new VehicleSearchAdapter(getApplicationContext(), returnJsonList, this);
        selectVehicleRecyclerView.setAdapter(vehicleSearchAdapter);
        builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        cancel_button.setOnClickListener(view -> {
            alertDialog.dismiss();
        });
        closeAlertDialog.setOnClickListener(view -> {
            alertDialog.dismiss();
        });
        okButton.setOnClickListener(view -> {
            alertDialog.dismiss();
        });
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit action to the search view's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // vehicleSearchAdapter exists here because the search view only lives inside the dialog
        // that creates the adapter.
        vehicleSearchAdapter.filter(newText);
        return false;
    }

    @Override
    public void selectRenewLicenseDevice(int pos, String DeviceId, String vehicleName) {
        // Callback from the vehicle list. It stores the device id for the next report request,
        // shows the vehicle name, reloads the vehicle data, and closes the dialog that
        // openSelectVehicleDialog opened.
        selectVehicleDeviceId = DeviceId;
        vehicleTypeTextView.setText(vehicleName);
        getVehicleData();
        alertDialog.dismiss();
    }

    @Override
    public void selectDevicesStatus(int pos, boolean name) {

    }

    private void datePicker(String type) {
        // The date dialog opens on today's date.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 1 is added. For example, a pick of March 5
                        // gives the year followed by "-3-5".
                        date_time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        tiemPicker(type);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
        // Setting the maximum date to now keeps future days from being picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    private void tiemPicker(String type) {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        // The final false asks for a 12-hour dial, but hourOfDay still arrives in 0 to 23 form.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.MyDialogThemeTime, (TimePickerDialog.OnTimeSetListener) (view, hourOfDay, minute) -> {
            mHour = hourOfDay;
            mMinute = minute;
            // The displayed hour stays in 24-hour form; only the suffix is added
            String AM_PM = "pm";
            // The checks run in order and later ones override earlier ones. Hour 15 gives "pm", 12
            // gives "pm", and 0 to 11 give "am", so every hour gets one of the two suffixes.
            if (hourOfDay > 12) {
                AM_PM = "pm";
            } else {
                AM_PM = "";
            }
            if (hourOfDay == 12) {
                AM_PM = "pm";
            }
            if (hourOfDay < 12) {
                AM_PM = "am";
            }
            // Any type other than "From" writes the To values.
            if (type.equalsIgnoreCase("From")) {
                fromDateTimeTextView.setText(date_time + " " + hourOfDay + ':' + minute + " " + AM_PM);
                fromDate = date_time;
                // Time parts are not zero padded. For example, 9:05 stores "9:5:00" and displays
                // the date followed by "9:5 am".
                fromTime = hourOfDay + ":" + minute + ":" + "00";
                Log.d("Select", "time" + fromDate + fromTime);
            } else {
                toDateTimeTextView.setText(date_time + " " + hourOfDay + ':' + minute + " " + AM_PM);
                toDate = date_time;
                toTime = hourOfDay + ":" + minute + ":" + "00";
                Log.d("Select", "time" + toDate + toTime);
            }
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /**
     * Fetches the user's vehicles using the domain, user name and hash key kept in UserPreference.
     * HTTP 200 with result 0 replaces returnJsonList and builds vehicleAdapter. Any other result
     * toasts the server message, a non-200 code shows the generic response-code toast, and a
     * network failure only hides the spinner.
     */
    private void getVehicleData() {
        avi_progress.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        Call<VehicleListData> geoFenzDataCall = apiInterface.getSearchVehicleData("search_json", userPreference.getData("UserName"), userPreference.getData("HashKey"));
        geoFenzDataCall.enqueue(new Callback<VehicleListData>() {
            @Override
            public void onResponse(Call<VehicleListData> call, Response<VehicleListData> response) {
                avi_progress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        // A new list replaces the old one, so the next vehicle dialog sees exactly
                        // this reply.
                        returnJsonList = new ArrayList<>();
                        returnJsonList.addAll(response.body().getData().getReturnJson());
                        // The placeholder goes in at index 0, so the registration numbers that
                        // follow start at index 1.
                        vehicelRegistrationNoList.add(0, getString(R.string.select_vehicle));
                        for (int index = 0; index < returnJsonList.size(); index++) {
                            vehicelRegistrationNoList.add(returnJsonList.get(index).getRegistrationNo());
                        }
                        vehicleAdapter = new VehicleAdapter(getApplicationContext(), vehicelRegistrationNoList);
                        Log.d("Select", "VehicleData" + vehicelRegistrationNoList);
                        vehicleTypeTextView.setEnabled(true);
                    } else {
                        CustomToast.showToastMessage(TemperatureActivity.this, response.body().getMessage());
                    }
                } else {
                    CustomToast.showResponseCodeToast(TemperatureActivity.this);
                }
            }

            @Override
            public void onFailure(Call<VehicleListData> call, Throwable t) {
                avi_progress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onSelectAlertType(int pp, boolean name) {

    }

    @Override
    public void onSelectVehicle(int pos, boolean name) {
        returnJsonList.get(pos).setSelectVehicle(name);
        vehicleMutiselectAdapter.notifyDataSetChanged();
        if (selectAllVehicleCheckbox.isChecked()) {
            selectAllVehicleCheckbox.setChecked(false);
        }
    }

    /**
     * Sends a "temperature_graph" request with the current device id, the four range strings and
     * the stored credentials, with "1" passed as the last argument. Result 0 hides the search
     * panel and the no-report text and shows the returned rows through a new TemperatureAdapter.
     */
    private void getTemperatureReport() {
        avi_progress.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        Call<TemperatureReportData> geoFenzDataCall = apiInterface.getTemperatureReport("temperature_graph", selectVehicleDeviceId, fromDate, toDate,fromTime,toTime, userPreference.getData("UserName"), userPreference.getData("HashKey"), "1");
        geoFenzDataCall.enqueue(new Callback<TemperatureReportData>() {
            @Override
            public void onResponse(Call<TemperatureReportData> call, Response<TemperatureReportData> response) {
                avi_progress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // A result of 0 fills the list. Any other result shows the no-report text and
                    // clears the list.
                    if (response.body().getResult() == 0) {
                        no_reportTextView.setVisibility(View.GONE);
                        search_fields_layout.setVisibility(View.GONE);
                        // A fresh list on each reply keeps rows from an earlier report out of this
                        // one.
                        temperatureDataList = new ArrayList<>();
                        temperatureDataList.addAll(response.body().getData().getTemperatureData());
                        temperatureAdapter=new TemperatureAdapter(getApplicationContext(),temperatureDataList);
                        Log.d("Select", "VehicleData" + alertStringDataList);
                        alert_data_recyclerView.setAdapter(temperatureAdapter);
                    } else {
                        no_reportTextView.setVisibility(View.VISIBLE);
                        search_fields_layout.setVisibility(View.GONE);
                        alert_data_recyclerView.setAdapter(null);
                    }
                    // The device id is cleared after any HTTP 200 reply, so the next submit needs a
                    // fresh vehicle pick.
                    selectVehicleDeviceId = "";
                } else {
                    // A non-200 reply only shows a toast. The device id, the panel and the current
                    // list stay as they were, so the same request can be submitted again.
                    CustomToast.showResponseCodeToast(TemperatureActivity.this);
                }

            }

            @Override
            public void onFailure(Call<TemperatureReportData> call, Throwable t) {
                Log.e("error", "value" + t);
                // A failed call shows the no-report text, hides the search panel and clears the
                // list, just as a non-zero result does.
                no_reportTextView.setVisibility(View.VISIBLE);
                search_fields_layout.setVisibility(View.GONE);
                alert_data_recyclerView.setAdapter(null);

                // The spinner is hidden after the empty state is shown, the same as at the start
                // of onResponse.
                avi_progress.setVisibility(View.GONE);
            }
        });
    }

}
