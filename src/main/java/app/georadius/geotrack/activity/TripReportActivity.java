/*
 * Builds a trip report screen: it loads the user's vehicles, lets the user pick one vehicle, a
 * date range (today, yesterday or custom) and at least one status filter, then requests trip data
 * and shows it in a list. Vehicle data comes from getVehicleData into returnJsonList, which the
 * selection dialog displays. A choice there arrives back through selectRenewLicenseDevice and sets
 * selectVehicleDeviceId. The submit button runs selectValidation, which calls getTripReportData.
 * That call sends the range strings fromDate, toDate, fromTime and toTime, which the preset
 * layouts and the date and time pickers share, and shows the result or an empty state.
 */
package app.georadius.geotrack.activity;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.TripDataAdapter;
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
import app.georadius.geotrack.dao_class.TripData;
import app.georadius.geotrack.dao_class.TripDatumList;
import app.georadius.geotrack.dao_class.VehicleListData;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TripReportActivity extends AppCompatActivity implements OnSelectVehicleListener, SearchView.OnQueryTextListener, OnDeviceSelectedListener {

    ImageView back_image_button;
    CardView submitButton;
    UserPreference userPreference;
    Spinner select_vehicle_spinner, alert_type_spinner;
    /**
     * Holds the date chosen in the date picker until the time picker that follows finishes and
     * copies it into fromDate or toDate.
     */
    String date_time = "";
    TextView fromDateTimeTextView, toDateTimeTextView, no_reportTextView;
    RecyclerView alert_data_recyclerView, selectVehicleRecyclerView;
    AlertDialog.Builder builder;
    AlertDialog alertDialog;
    LinearLayout card_view_inner, dateRestrictionMainLinear;
    FloatingActionButton top_fab_search;
    /**
     * Seeded with the current date and time to open the pickers; mHour and mMinute are then
     * overwritten with the chosen time.
     */
    int mYear, mMonth, mDay, mHour, mMinute;
    TextView customTextView, yesterdayTextView, todayTextView, alertTypeTextView, vehicleTypeTextView;
    RelativeLayout todayLayout, yesterdayLayout, customlayout;
    /**
     * Range strings sent with every trip request; the preset layouts set all four, and custom mode
     * clears them until the pickers refill them.
     */
    String fromTime, toTime, fromDate, toDate;
    TripDataAdapter tripDataAdapter;
    VehicleMutiselectAdapter vehicleMutiselectAdapter;
    VehicleSearchAdapter vehicleSearchAdapter;
    DateUtil dateUtil;
    /**
     * An empty string means no vehicle is chosen, and selectValidation refuses to send a request
     * in that state.
     */
    String selectVehicleDeviceId = "";
    /**
     * True only while the custom range is active, which makes selectValidation also require both
     * date text fields.
     */
    Boolean checkCustom = false;
    /**
     * One animation instance is shared by the three preset layouts, and each click resets its
     * timing before starting it.
     */
    Animation animation1 = new AlphaAnimation(0.2f, 1.0f);
    CheckBox selectAllVehicleCheckbox, movingCheckBox, idleCheckBox, stoppedCheckBox, unreachableCheck;
    AVLoadingIndicatorView avi_progress;
    List<String> alertStringDataList;
    List<AlertData> alertDataList;
    List<TripDatumList> tripDataList;
    LinearLayout search_fields_layout;
    List<ReturnJson> returnJsonList;
    List<String> vehicelRegistrationNoList;
    /**
     * Status filters are rebuilt on every request: "1" when the matching box is ticked, null
     * otherwise.
     */
    String moving = null;
    String idle = null;
    String stopped = null;
    String unreachable = null;
    String distance;
    /**
     * Flag for the search-panel toggle; true means the next tap shows the panel.
     */
    Boolean checkSearch = true;

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_report);
        Objects.requireNonNull(getSupportActionBar()).hide();

        dateUtil = new DateUtil();
        userPreference = new UserPreference(getApplicationContext());
        select_vehicle_spinner = findViewById(R.id.select_vehicle_spinner);
        alert_type_spinner = findViewById(R.id.alert_type_spinner);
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
        search_fields_layout = findViewById(R.id.search_fields_layout);
        alert_data_recyclerView = findViewById(R.id.alert_data_recyclerView);
        avi_progress = findViewById(R.id.avi_progress);
        card_view_inner = findViewById(R.id.card_view_inner);
        movingCheckBox = findViewById(R.id.movingCheckBox);
        idleCheckBox = findViewById(R.id.idleCheckBox);
        stoppedCheckBox = findViewById(R.id.stoppedCheckBox);
        unreachableCheck = findViewById(R.id.unreachableCheck);
        dateRestrictionMainLinear = findViewById(R.id.dateRestrictionMainLinear);
        todayLayout = findViewById(R.id.todayLayoutdistance);
        yesterdayLayout = findViewById(R.id.yesterdayLayoutdistance);
        customlayout = findViewById(R.id.customLayoutdistance);

        // The default range matches the Today preset: midnight up to the time DateUtil gives for
        // today.
        fromTime = "00:00:00";
        toTime = dateUtil.getTodayToTime();
        fromDate = dateUtil.getTodayFromToDate();
        toDate = dateUtil.getTodayFromToDate();

        // Set RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        alert_data_recyclerView.setLayoutManager(linearLayoutManager);

        vehicelRegistrationNoList = new ArrayList<>();
        returnJsonList = new ArrayList<>();
        alertDataList = new ArrayList<>();
        alertStringDataList = new ArrayList<>();
        // The vehicle list loads asynchronously, so the selection dialog shows whatever
        // returnJsonList holds at the moment it is opened.
        getVehicleData();

        card_view_inner.setVisibility(View.VISIBLE);
        fromDateTimeTextView.setOnClickListener(view -> datePicker("From"));
        toDateTimeTextView.setOnClickListener(view -> datePicker("To"));
        back_image_button.setOnClickListener(view -> onBackPressed());

        top_fab_search = findViewById(R.id.top_fab_search);
        // The panel is already visible at start and checkSearch starts true, so the first tap
        // leaves it shown; after that, taps alternately hide and show it.
        top_fab_search.setOnClickListener(view -> {
            if (checkSearch) {
                card_view_inner.setVisibility(View.VISIBLE);
                checkSearch = false;
            } else {
                card_view_inner.setVisibility(View.GONE);
                checkSearch = true;
            }
        });

        View top_fab = findViewById(R.id.top_fab);
        top_fab.setOnClickListener(v -> {
            // The cast relies on the LinearLayoutManager set on this RecyclerView earlier in
            // onCreate.
            LinearLayoutManager layoutManager = (LinearLayoutManager) alert_data_recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
        });

        submitButton.setOnClickListener(view -> {
            // At least one status box must be ticked before the vehicle and date checks run.
            if (movingCheckBox.isChecked() || idleCheckBox.isChecked() || stoppedCheckBox.isChecked() || unreachableCheck.isChecked()) {
                selectValidation();
            } else {
                CustomToast.showToastMessage(TripReportActivity.this, "Please mark at least one report type");

            }
        });

        todayLayout.setOnClickListener(view -> {
            animation1.setDuration(1000);
            animation1.setStartOffset(500);
            animation1.setFillAfter(true);
            view.startAnimation(animation1);
            checkCustom = false;
            dateRestrictionMainLinear.setVisibility(View.GONE);
            // Highlights the chosen preset and greys the other two, so only one preset ever looks
            // active.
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
            // Yesterday covers the whole day, from midnight to 23:59:59, on the date DateUtil
            // returns.
            fromTime = "00:00:00";
            toTime = "23:59:59";
            fromDate = dateUtil.getYesterdayFromToDate();
            toDate = dateUtil.getYesterdayFromToDate();
        });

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
            // Custom mode empties the range strings, so a request only carries a range once both
            // pickers have refilled them.
            fromDate = "";
            toDate = "";
            fromTime = "";
            toTime = "";

        });

        vehicleTypeTextView.setOnClickListener(view -> openSelectVehicleDialog());
    }

    /**
     * Checks run in this order: vehicle chosen, then (custom mode only) the To text, then the From
     * text. The first failing check shows its toast and stops. Presets skip the date checks
     * because their strings are already set.
     */
    private void selectValidation() {
        if (selectVehicleDeviceId.equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), getString(R.string.selectAtleastOneVehicle), Toast.LENGTH_LONG).show();
        } else if (checkCustom) {
            if (toDateTimeTextView.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), getString(R.string.selectToDateAndTime), Toast.LENGTH_LONG).show();
            } else if (fromDateTimeTextView.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), getString(R.string.selectFromDateAndTime), Toast.LENGTH_LONG).show();
            } else {
                getTripReportData();
            }
        } else {
            getTripReportData();
            Log.d("date", "is" + fromDate + " , " + toDate);
        }
    }

    @SuppressLint("InflateParams")

    private void openSelectVehicleDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(this).inflate(R.layout.license_renew_layout, viewGroup, false);
        selectVehicleRecyclerView = dialogView.findViewById(R.id.selectVehicleRecyclerView);
        Button cancel_button = dialogView.findViewById(R.id.cancel_button);
        TextView header_layout = dialogView.findViewById(R.id.header_layout);
        ImageView closeAlertDialog = dialogView.findViewById(R.id.closeAlertDialog);
        header_layout.setText(getString(R.string.select_vehicle));
        CardView cardView = dialogView.findViewById(R.id.cardView);
        // The inflated layout is shared, and its card section is hidden for this screen.
        cardView.setVisibility(View.GONE);
        Button ok_button = dialogView.findViewById(R.id.ok_button);
        SearchView searchView = dialogView.findViewById(R.id.searchView);
        // Each change to the search text goes to onQueryTextChange, which filters the dialog's
        // adapter.
        searchView.setOnQueryTextListener(TripReportActivity.this);
        selectAllVehicleCheckbox = dialogView.findViewById(R.id.selectAllVehicleCheckbox);

        // RECYCLERVIEW
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TripReportActivity.this.getApplicationContext());
        selectVehicleRecyclerView.setLayoutManager(linearLayoutManager);
        vehicleSearchAdapter = new VehicleSearchAdapter(getApplicationContext(), returnJsonList, this);
        selectVehicleRecyclerView.setAdapter(vehicleSearchAdapter);

        builder = new AlertDialog.Builder(TripReportActivity.this);
        builder.setView(dialogView);
        // Kept in a field so that selectRenewLicenseDevice can close the dialog once a vehicle is
        // picked.
        alertDialog = builder.create();
        alertDialog.show();

        closeAlertDialog.setOnClickListener(view -> alertDialog.dismiss());
        cancel_button.setOnClickListener(view -> alertDialog.dismiss());
        ok_button.setOnClickListener(view -> alertDialog.dismiss());

    }

    @SuppressLint("SetTextI18n")
    private void datePicker(String s) {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme,
                (view, year, monthOfYear, dayOfMonth) -> {
                    // The month from the picker is zero-based, hence the +1, and no field is
                    // zero-padded, so month index 2 and day 5 give year-3-5.
                    date_time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    //*************Call Time Picker Here ********************
                    timePicker(s);
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
        // Caps selection at the current moment, so no future day can be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    @SuppressLint("SetTextI18n")
    private void timePicker(String s) {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.MyDialogThemeTime,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mHour = hourOfDay;
                        mMinute = minute;
                        String aM_PM = "";
                        // Hours 12 to 23 get "pm" and 0 to 11 get "am", but the hour itself stays
                        // in 24-hour form: hour 15, minute 7 shows "15:7 pm" and stores "15:7:00".
                        if (hourOfDay > 12) {
                            aM_PM = "pm";
                        }
                        if (hourOfDay == 12) {
                            aM_PM = "pm";
                        }
                        if (hourOfDay < 12) {
                            aM_PM = "am";
                        }
                        // Any tag other than "From", compared without case, fills the To side.
                        if (s.equalsIgnoreCase("From")) {
                            fromDateTimeTextView.setText(date_time + " " + hourOfDay + ":" + minute + " " + aM_PM);
                            fromDate = date_time;
                            fromTime = hourOfDay + ":" + minute + ":00";
                            Log.d("Select", "time" + fromDate + fromTime);
                        } else {
                            toDateTimeTextView.setText(date_time + " " + hourOfDay + ":" + minute + " " + aM_PM);
                            toDate = date_time;
                            toTime = hourOfDay + ":" + minute + ":00";
                            Log.d("Select", "time" + toDate + toTime);

                        }
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /**
     * Requests the user's vehicles with the "search_json" action, using the domain, user name and
     * hash key from UserPreference. The spinner is hidden on every outcome.
     */
    private void getVehicleData() {
        avi_progress.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        Call<VehicleListData> responseBodyCall = apiInterface.getSearchVehicleData("search_json",
                userPreference.getData("UserName"), userPreference.getData("HashKey"));
        responseBodyCall.enqueue(new Callback<VehicleListData>() {
            @Override
            public void onResponse(@NonNull Call<VehicleListData> call,
                                   @NonNull Response<VehicleListData> response) {
                avi_progress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // A result of 0 counts as success; any other result shows the server's message
                    // and leaves the list as it was.
                    if (response.body().getResult() == 0) {
                        returnJsonList = new ArrayList<>();
                        returnJsonList.addAll(response.body().getData().getReturnJson());
                        for (int i = 0; i < returnJsonList.size(); i++) {
                            // Registration numbers are collected in the same order as the entries
                            // in returnJsonList.
                            vehicelRegistrationNoList.add(returnJsonList.get(i).getRegistrationNo());
                        }
                        vehicleTypeTextView.setEnabled(true);
                    } else {
                        CustomToast.showToastMessage(TripReportActivity.this, response.body().getMessage());
                    }
                } else {
                    CustomToast.showResponseCodeToast(TripReportActivity.this);
                }
            }

            @Override
            public void onFailure(@NonNull Call<VehicleListData> call, @NonNull Throwable t) {
                avi_progress.setVisibility(View.GONE);
                // Only timeouts produce a message; any other failure just hides the spinner.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(), "Socket Time out. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onSelectAlertType(int position, boolean isChecked) {

    }

    @Override
    public void onSelectVehicle(int position, boolean isChecked) {
        returnJsonList.get(position).setSelectVehicle(isChecked);
        vehicleMutiselectAdapter.notifyDataSetChanged();
        if (selectAllVehicleCheckbox.isChecked()) {
            selectAllVehicleCheckbox.setChecked(false);
        }
    }

    @Override
    public void selectDevicesStatus(int position, boolean statusPercent) {

    }

    //API CALL
    private void getTripReportData() {
        if (movingCheckBox.isChecked()) {
            moving = "1";
        } else {
            moving = null;
        }
        if (idleCheckBox.isChecked()) {
            idle = "1";
        } else {
            idle = null;
        }
        if (stoppedCheckBox.isChecked()) {
            stopped = "1";
        } else {
            stopped = null;
        }
        if (unreachableCheck.isChecked()) {
            unreachable = "1";
        } else {
            unreachable = null;
        }
        avi_progress.setVisibility(View.VISIBLE);

        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        // Arguments are sent by position, so their order (action, device, dates, times, distance,
        // credentials, then idle, moving, stopped, unreachable) must match the ApiInterface method
        // exactly.
        Call<TripData> responseBodyCall = apiInterface
                .getTripData("report_trip_json", selectVehicleDeviceId, fromDate
                        , toDate, fromTime
                        , toTime, distance
                        , userPreference.getData("UserName"), userPreference.getData("HashKey")
                        , idle, moving, stopped, unreachable);

        responseBodyCall.enqueue(new Callback<TripData>() {
            @Override
            public void onResponse(@NonNull Call<TripData> call, @NonNull Response<TripData> response) {
                avi_progress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        // Any exception while reading or showing the body, such as missing data,
                        // falls back to the "No Data Found" state instead of leaving a partial
                        // list.
                        try {
                            no_reportTextView.setVisibility(View.GONE);
                            card_view_inner.setVisibility(View.GONE);
                            alert_data_recyclerView.setVisibility(View.VISIBLE);
                            tripDataList = new ArrayList<>();
                            tripDataList.addAll(response.body().getData().getTripData());
                            // A new adapter is built per response; it also receives the device id
                            // of this request, which is cleared just after.
                            tripDataAdapter = new TripDataAdapter(getApplicationContext(), tripDataList, selectVehicleDeviceId);
                            // This logs alertStringDataList, which is the empty list created in
                            // onCreate.
                            Log.d("Select", "VehicleData" + alertStringDataList);
                            alert_data_recyclerView.setAdapter(tripDataAdapter);
                        } catch (Exception e) {
                            no_reportTextView.setVisibility(View.VISIBLE);
                            card_view_inner.setVisibility(View.GONE);
                            alert_data_recyclerView.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        CustomToast.showToastMessage(TripReportActivity.this, response.body().getMessage());
                        no_reportTextView.setVisibility(View.VISIBLE);
                        card_view_inner.setVisibility(View.GONE);
                        alert_data_recyclerView.setVisibility(View.GONE);
                    }
                    // After any 200 response the selection is cleared, so the next submit needs a
                    // vehicle picked again. A non-200 response keeps the selection for a retry.
                    selectVehicleDeviceId = "";
                } else {
                    CustomToast.showResponseCodeToast(TripReportActivity.this);
                }
            }

            @Override
            public void onFailure(@NonNull Call<TripData> call, @NonNull Throwable t) {
                // A failed call shows the same empty state as a non-success result, but without
                // any toast.
                avi_progress.setVisibility(View.GONE);
                no_reportTextView.setVisibility(View.VISIBLE);
                card_view_inner.setVisibility(View.GONE);
                alert_data_recyclerView.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every keystroke; vehicleSearchAdapter is assigned when the dialog is built,
        // which is before this listener is attached.
        vehicleSearchAdapter.filter(newText);
        return false;
    }

    @Override
    public void selectRenewLicenseDevice(int position, String deviceId, String vehicleNumber) {
        selectVehicleDeviceId = deviceId;
        vehicleTypeTextView.setText(vehicleNumber);
        // Reloads the vehicle list from the server before the dialog closes.
        getVehicleData();
        // Closes the dialog kept from openSelectVehicleDialog; a later selection needs a new
        // dialog.
        alertDialog.dismiss();
    }
}
