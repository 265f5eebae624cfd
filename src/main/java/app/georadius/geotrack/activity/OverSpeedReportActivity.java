/*
 * Lets a user pick vehicles, a date range and a speed limit, then posts an over-speed report
 * request and lists the rows that come back. Vehicle data is fetched at start into returnJsonList,
 * the selection dialog sets flags on those items, and its OK button joins the flagged device ids
 * into selectVehicleDeviceId. The Today, Yesterday and Custom tabs set fromDate, toDate, fromTime
 * and toTime; Custom fills them through a date dialog that opens a time dialog. Submit checks
 * these fields and calls getOverSpeedData, whose callback shows the list or a no-report message
 * and then clears the vehicle selection, so the next report needs a fresh pick.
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
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.OverSpeedAdapter;
import app.georadius.geotrack.adapter.VehicleMutiselectAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.callBack.OnSelectVehicleListener;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.DateUtil;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.AlertData;
import app.georadius.geotrack.dao_class.OverSpeedReport;
import app.georadius.geotrack.dao_class.ParentDatum;
import app.georadius.geotrack.dao_class.ReturnJson;
import app.georadius.geotrack.dao_class.VehicleListData;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;
import com.warkiz.widget.IndicatorSeekBar;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own vehicle-selection and search-text listener, so the dialog's adapter and
 * SearchView call straight back into this activity and change returnJsonList directly.
 */
public class OverSpeedReportActivity extends AppCompatActivity implements OnSelectVehicleListener, SearchView.OnQueryTextListener {
    TextView vehicleTypeTextView, fromDateTimeTextView, toDateTimeTextView,no_reportTextView,
            yesterdayTextView, todayTextView, customTextView,select_grouping_hours_textView;
    Spinner alert_type_spinner;
    LinearLayout vehicleLinearmain,dateRestrictionMainLinear,search_fields_layout;
    RecyclerView selectVehicleRecyclerView,alert_data_recyclerView;
    UserPreference userPreference;
    List<ReturnJson> returnJsonList;
    List<String> vehicelRegistrationNoList;
    RelativeLayout drop_down_layout, yesterdayLayout, todayLayout, customlayout;
    List<AlertData> alertDataList;
    List<String> alertStringDataList;
    VehicleMutiselectAdapter vehicleMutiselectAdapter;
    List<ParentDatum> overspeedDatumList;
    OverSpeedAdapter overSpeedAdapter;
    IndicatorSeekBar select_grouping_hours_indicatorSeekBar;
    FloatingActionButton top_fab_search;
    CheckBox selectAllVehicleCheckbox;
    CardView submitButton;
    /**
     * Comma-joined device ids of the chosen vehicles, for example "A,B"; an empty string means
     * nothing is chosen, and submit refuses to send a request then.
     */
    String selectVehicleDeviceId = "";
    /**
     * Number of vehicles counted when OK was last pressed; it is not cleared after a report, so
     * the empty-id check on submit is what blocks a repeat request.
     */
    int vehicleCount;
    /**
     * checkCustom is true only while the Custom tab is active, which makes submit require both
     * picked date-time labels; isSelectVehical mirrors the select-all checkbox so the dialog
     * reopens with the same tick.
     */
    Boolean checkCustom = false, isSelectVehical = false;
    /**
     * One fade-in animation object shared by all three range tabs; each tab handler resets its
     * duration, offset and fill before starting it on the tapped view.
     */
    Animation animation1 = new AlphaAnimation(0.2f, 1.0f);
    /**
     * True while the search panel is hidden, so the next tap on the search button shows it.
     */
    Boolean checkSearch = true;
    AVLoadingIndicatorView avi_progress;
    DateUtil dateUtil;
    /**
     * Values sent in the report request; speed_limit is read from the seek bar only when submit is
     * pressed.
     */
    String fromDate, toDate, fromTime, toTime,speed_limit;
    int mHour, mMinute, mYear, mMonth, mDay;
    /**
     * Holds the picked date as year-month-day between the date dialog and the time dialog that
     * follows it.
     */
    String date_time = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_speed_report);
        // requireNonNull throws here if the theme supplies no action bar, instead of failing later
        // on hide.
        Objects.requireNonNull(getSupportActionBar()).hide();
        dateUtil = new DateUtil();
        userPreference = new UserPreference(getApplicationContext());

        ImageView closeOverSpeedScreenImageView = findViewById(R.id.closeOverSpeedScreen);
        vehicleTypeTextView = findViewById(R.id.vehicleTypeTextView);
        vehicleLinearmain = findViewById(R.id.vehicleLinearmain);
        alert_type_spinner = findViewById(R.id.alert_type_spinner);
        fromDateTimeTextView = findViewById(R.id.fromDateTimeTextView);
        toDateTimeTextView = findViewById(R.id.toDateTimeTextView);
        submitButton = findViewById(R.id.submitButton);
        dateRestrictionMainLinear = findViewById(R.id.dateRestrictionMainLinear);
        customTextView = findViewById(R.id.customTextView);
        no_reportTextView = findViewById(R.id.no_reportTextView);
        select_grouping_hours_textView = findViewById(R.id.select_grouping_hours_textView);
        yesterdayTextView = findViewById(R.id.yesterdayTextView);
        todayTextView = findViewById(R.id.todayTextView);
        drop_down_layout = findViewById(R.id.drop_down_layout);
        search_fields_layout = findViewById(R.id.search_fields_layout);
        alert_data_recyclerView = findViewById(R.id.alert_data_recyclerView);
        avi_progress = findViewById(R.id.avi_progress);
        todayLayout = findViewById(R.id.todayLayout);
        yesterdayLayout = findViewById(R.id.yesterdayLayout);
        customlayout = findViewById(R.id.customLayout);

        // Starting values match the Today tab: from midnight of DateUtil's today date up to the
        // time DateUtil returns, so a report can be sent without touching the range tabs.
        fromTime = "00:00:00";
        toTime = dateUtil.getTodayToTime();
        fromDate = dateUtil.getTodayFromToDate();
        toDate = dateUtil.getTodayFromToDate();

        select_grouping_hours_indicatorSeekBar = findViewById(R.id.select_grouping_hours_indicatorSeekBar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        alert_data_recyclerView.setLayoutManager(linearLayoutManager);
        vehicelRegistrationNoList = new ArrayList<>();
        returnJsonList = new ArrayList<>();
        alertDataList = new ArrayList<>();
        alertStringDataList = new ArrayList<>();
        select_grouping_hours_indicatorSeekBar.getTickCount();

        // Loads the vehicle list at once so it is ready when the selection dialog opens.
        getVehicleData();

        closeOverSpeedScreenImageView.setOnClickListener(view -> onBackPressed());

        fromDateTimeTextView.setOnClickListener(view -> datePicker("From"));

        toDateTimeTextView.setOnClickListener(view -> datePicker("To"));

        submitButton.setOnClickListener(view -> {
            // Progress is an int turned into text, so a bar at 60 sends "60" as speed_limit.
            speed_limit = String.valueOf(select_grouping_hours_indicatorSeekBar.getProgress());
            // Both checks show the same message; the second also catches the state left after a
            // report, when the ids are cleared but the count is not.
            if (vehicleCount == 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.selectAtleastOneVehicle), Toast.LENGTH_LONG).show();
            } else if (selectVehicleDeviceId.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), getString(R.string.selectAtleastOneVehicle), Toast.LENGTH_LONG).show();
            } else {
                // Custom mode checks the visible labels rather than the date fields; the To label
                // is tested first, so with both empty the user is asked for the To value.
                if (checkCustom) {
                    if (toDateTimeTextView.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.selectToDateAndTime), Toast.LENGTH_LONG).show();
                    } else if (fromDateTimeTextView.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.selectFromDateAndTime), Toast.LENGTH_LONG).show();
                    } else {
                        getOverSpeedData();
                    }
                } else {
                    getOverSpeedData();
                }
            }
        });


        top_fab_search = findViewById(R.id.top_fab_search);
        top_fab_search.setOnClickListener(view -> {
            if (checkSearch) {
                search_fields_layout.setVisibility(View.VISIBLE);
                checkSearch = false;
            } else {
                search_fields_layout.setVisibility(View.GONE);
                checkSearch = true;
            }
        });

        // The cast relies on the LinearLayoutManager set on this list in onCreate; offset 0 puts
        // the first row flush with the top.
        findViewById(R.id.top_fab).setOnClickListener(view -> {
            LinearLayoutManager layoutManager = (LinearLayoutManager) alert_data_recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
        });

        // Switching to Today clears any custom labels and hides the custom panel, so stale picks
        // cannot pass the label checks later.
        todayLayout.setOnClickListener(view -> {
            animation1.setDuration(1000);
            animation1.setStartOffset(500);
            animation1.setFillAfter(true);
            view.startAnimation(animation1);
            checkCustom = false;
            fromDateTimeTextView.setText("");
            toDateTimeTextView.setText("");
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

        yesterdayTextView.setOnClickListener(view -> {
            animation1.setDuration(1000);
            animation1.setStartOffset(500);
            animation1.setFillAfter(true);
            view.startAnimation(animation1);
            checkCustom = false;
            fromDateTimeTextView.setText("");
            toDateTimeTextView.setText("");
            dateRestrictionMainLinear.setVisibility(View.GONE);
            yesterdayLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.main_theme_color));
            todayLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
            customlayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
            todayTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
            yesterdayTextView.setTextColor(getResources().getColor(R.color.white));
            customTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
            fromTime = "00:00:00";
            // Yesterday covers the full day, from 00:00:00 to 23:59:59, on DateUtil's yesterday
            // date.
            toTime = "23:59:59";
            fromDate = dateUtil.getYesterdayFromToDate();
            toDate = dateUtil.getYesterdayFromToDate();
        });

        customTextView.setOnClickListener(view -> {
            animation1.setDuration(1000);
            animation1.setStartOffset(500);
            animation1.setFillAfter(true);
            view.startAnimation(animation1);
            // Custom empties all four range values, so only values picked in the dialogs are sent,
            // and submit then requires both labels to be filled.
            checkCustom = true;
            dateRestrictionMainLinear.setVisibility(View.VISIBLE);
            yesterdayLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
            todayLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
            customlayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.main_theme_color));
            todayTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
            yesterdayTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
            customTextView.setTextColor(getResources().getColor(R.color.white));
            fromDate = "";
            toDate = "";
            fromTime = "";
            toTime = "";
        });

        // Stays disabled until getVehicleData succeeds, if the layout starts it disabled, because
        // that callback is where it is enabled.
        vehicleTypeTextView.setOnClickListener(view -> dialogSelectVehicleDialog());

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds the selection dialog over returnJsonList as it stands now; Cancel, OK and select-all
     * change flags on those items, and Cancel and OK both refetch the list afterwards.
     */
    private void dialogSelectVehicleDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.vehicle_select_layout, viewGroup, false);
        selectVehicleRecyclerView = dialogView.findViewById(R.id.selectVehicleRecyclerView);
        SearchView searchView = dialogView.findViewById(R.id.searchView);
        ImageView closeImageView = dialogView.findViewById(R.id.close_screenImageView);
        // Text typed here goes to onQueryTextChange, which filters this dialog's adapter.
        searchView.setOnQueryTextListener(this);
        LinearLayout linearCancel = dialogView.findViewById(R.id.cancel_button);
        CardView cardview_ok = dialogView.findViewById(R.id.ok_button);
        selectAllVehicleCheckbox = dialogView.findViewById(R.id.selectAllVehicleCheckbox);
        // Restores the select-all tick from the previous opening of the dialog.
        selectAllVehicleCheckbox.setChecked(isSelectVehical);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        selectVehicleRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter keeps the list it was given, and this dialog's Cancel, OK and select-all
        // handlers all work on returnJsonList.
        vehicleMutiselectAdapter = new VehicleMutiselectAdapter(getApplicationContext(), returnJsonList, this, "");
        Log.d("Select", "VehicleData" + alertStringDataList);
        selectVehicleRecyclerView.setAdapter(vehicleMutiselectAdapter);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        // Hides the dialog but leaves the flags as they are, unlike Cancel, which clears them.
        closeImageView.setOnClickListener(view -> {
            alertDialog.hide();
        });

        linearCancel.setOnClickListener(view -> {
            // Cancel clears every flag, the joined ids and the select-all state, resets the label
            // and refetches, so no earlier choice survives.
            for (int i = 0; i < returnJsonList.size(); i++) {
                returnJsonList.get(i).setSelectVehicle(false);
                vehicleMutiselectAdapter.notifyDataSetChanged();
            }
            selectVehicleDeviceId = "";
            isSelectVehical = false;
            String value = getApplicationContext().getResources().getString(R.string.select_vehicle);
            vehicleTypeTextView.setText(value);
            getVehicleData();
            alertDialog.dismiss();

        });
        // OK rebuilds the count and id string from scratch out of the current flags, so pressing
        // it twice gives the same result.
        cardview_ok.setOnClickListener(view -> {
            try {
                vehicleCount = 0;
                selectVehicleDeviceId = "";
                for (int i = 0; i < returnJsonList.size(); i++) {
                    if (returnJsonList.get(i).getSelectVehicle()) {
                        // Each selected id is added with a trailing comma: ids A and B give "A,B,"
                        // and a count of 2.
                        selectVehicleDeviceId = selectVehicleDeviceId + returnJsonList.get(i).getDeviceId() + ",";
                        vehicleCount++;
                    }
                }
                // drop the trailing comma
                selectVehicleDeviceId = selectVehicleDeviceId.substring(0, selectVehicleDeviceId.length() - 1);
                // The label shows the count after the string resource, for example the resource
                // text followed by 2.
                String value = getString(R.string.selectVehicle) + vehicleCount;
                vehicleTypeTextView.setText(value);
            } catch (Exception e) {
                Log.e("Error", "value" + e);
            }
            // Refetches the list after the ids are captured; the chosen vehicles are already held
            // in selectVehicleDeviceId.
            getVehicleData();
            alertDialog.dismiss();
        });
        // Sets or clears every flag to match the checkbox and records the state so the box is
        // ticked again the next time the dialog opens.
        selectAllVehicleCheckbox.setOnClickListener(view -> {
            if (selectAllVehicleCheckbox.isChecked()) {
                for (int i = 0; i < returnJsonList.size(); i++) {
                    returnJsonList.get(i).setSelectVehicle(true);
                    vehicleMutiselectAdapter.notifyDataSetChanged();
                }
                isSelectVehical = true;
            } else {
                for (int i = 0; i < returnJsonList.size(); i++) {
                    returnJsonList.get(i).setSelectVehicle(false);
                    vehicleMutiselectAdapter.notifyDataSetChanged();
                }
                isSelectVehical = false;
            }
        });
    }

    /**
     * type is "From" or "To" and is passed on to the time dialog to choose which label and fields
     * get the result.
     */
    private void datePicker(String type) {

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        DatePickerDialog mDatePicker = new DatePickerDialog(this, R.style.DialogTheme,
                (datepicker, selectedYear, selectedMonth, selectedDay) -> {
                    // The picker's month counts from zero, so March arrives as 2 and is stored as
                    // 3; month and day are not zero-padded.
                    date_time = selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay;
                    tiemPicker(type);

                }, mYear, mMonth, mDay);
        mDatePicker.show();
        // Caps the calendar at now, so dates in the future cannot be chosen.
        mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

    }

    /**
     * Opens after a date is picked and finishes one end of the custom range, combining date_time
     * with the chosen hour and minute.
     */
    private void tiemPicker(String type) {

        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.MyDialogThemeTime,
                (view, hourOfDay, minute) -> {
                    mHour = hourOfDay;
                    mMinute = minute;
                    String ampm = "";

                    // The suffix comes from the 24-hour value: 12 and later are pm, earlier hours
                    // am.
                    if (hourOfDay > 12) {
                        ampm = "pm";
                    }
                    if (hourOfDay == 12) {
                        ampm = "pm";
                    }
                    if (hourOfDay < 12) {
                        ampm = "am";
                    }

                    if (type.equalsIgnoreCase("From")) {
                        // The label keeps the 24-hour number next to the suffix, so 14:05 shows as
                        // "14:5 pm", while fromTime becomes "14:5:00" because minutes are not
                        // padded.
                        fromDateTimeTextView.setText(date_time + " " + hourOfDay + ":" + minute + " " + ampm);
                        fromDate = date_time;
                        fromTime = hourOfDay + ":" + minute + ":" + "00";

                        Log.d("Select", "time" + fromDate + fromTime);
                    } else {
                        toDateTimeTextView.setText(date_time + " " + hourOfDay + ":" + minute + " " + ampm);
                        toDate = date_time;
                        toTime = hourOfDay + ":" + minute + ":" + "00";
                        Log.d("Select", "time" + toDate + toTime);
                    }

                }, mHour, mMinute, false);
        timePickerDialog.show();

    }

    /**
     * Fetches the user's vehicles from the host saved under DomainName, with the stored user name
     * and hash key as credentials.
     */
    private void getVehicleData() {
        avi_progress.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData(("DomainName"))).create(ApiInterface.class);
        Call<VehicleListData> call = apiInterface.getSearchVehicleData("search_json", userPreference.getData("UserName"), userPreference.getData("HashKey"));
        call.enqueue(new Callback<VehicleListData>() {
            @Override
            public void onResponse(Call<VehicleListData> call, retrofit2.Response<VehicleListData> response) {
                avi_progress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // A result of 0 means success; the list is replaced with a new one from the
                    // server, so flags on the old items do not carry over.
                    if (Objects.requireNonNull(response.body()).getResult() == 0) {
                        returnJsonList = new ArrayList<>();
                        returnJsonList.addAll(response.body().getData().getReturnJson());
                        vehicleTypeTextView.setEnabled(true);
                    } else {
                        CustomToast.showToastMessage(OverSpeedReportActivity.this, response.body().getMessage());
                    }
                } else {
                    CustomToast.showResponseCodeToast(getApplicationContext());
                }
            }

            @Override
            public void onFailure(Call<VehicleListData> call, Throwable t) {
                // On a network failure the spinner is hidden and the current list stays as it is.
                avi_progress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onSelectVehicle(int position, boolean selected) {
        returnJsonList.get(position).setSelectVehicle(selected);
        vehicleMutiselectAdapter.notifyDataSetChanged();
    }

    /**
     * The alert-type choice has no effect on this screen.
     */
    @Override
    public void onSelectAlertType(int position, boolean selected) {
    }

    /**
     * Posts one JSON body that holds the selected ids, the date and time range, the speed limit
     * and the stored credentials, then shows the result list or the no-report message.
     */
    private void getOverSpeedData(){
        avi_progress.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData(("DomainName"))).create(ApiInterface.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("action", "over_speed");
        jsonObject.addProperty("device_id", selectVehicleDeviceId);
        jsonObject.addProperty("date_from", fromDate);
        jsonObject.addProperty("date_to", toDate);
        jsonObject.addProperty("time_picker_from", fromTime);
        jsonObject.addProperty("time_picker_to", toTime);
        // Sends the seek-bar value read at submit time, as text.
        jsonObject.addProperty("speed_limit", speed_limit);
        jsonObject.addProperty("user_name",userPreference.getData("UserName"));
        jsonObject.addProperty("hash_key" ,userPreference.getData("HashKey"));

        Call<OverSpeedReport> call = apiInterface.getOverSpeedReportPost(jsonObject);
        call.enqueue(new Callback<OverSpeedReport>() {
            @Override
            public void onResponse(Call<OverSpeedReport> call, Response<OverSpeedReport> response) {
                avi_progress.setVisibility(View.GONE);

                if (response.code() == 200) {
                    // Result 0 hides the search panel and puts a new adapter over the returned
                    // rows; any other result shows the server message and the no-report text.
                    if (Objects.requireNonNull(response.body()).getResult() == 0) {
                        search_fields_layout.setVisibility(View.GONE);
                        no_reportTextView.setVisibility(View.GONE);
                        alert_data_recyclerView.setVisibility(View.VISIBLE);
                        overspeedDatumList = new ArrayList<>();
                        overspeedDatumList.addAll(response.body().getData().getParentData());
                        overSpeedAdapter = new OverSpeedAdapter(getApplicationContext(),overspeedDatumList);
                        Log.d("Select", "VehicleData" + alertStringDataList);
                        alert_data_recyclerView.setAdapter(overSpeedAdapter);

                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        no_reportTextView.setVisibility(View.VISIBLE);
                        search_fields_layout.setVisibility(View.GONE);
                        alert_data_recyclerView.setVisibility(View.GONE);
                    }
                    // After any 200 reply the selection is cleared, so another report needs a new
                    // pick; the dialog's adapter exists here because a request needs vehicles
                    // chosen in that dialog.
                    selectVehicleDeviceId = "";
                    isSelectVehical = false;
                    vehicleTypeTextView.setText(getString(R.string.selectVehicle));
                    for (int i = 0; i < returnJsonList.size(); i++) {
                        returnJsonList.get(i).setSelectVehicle(false);
                        vehicleMutiselectAdapter.notifyDataSetChanged();
                    }
                } else {
                    CustomToast.showResponseCodeToast(OverSpeedReportActivity.this);
                }


            }

            @Override
            public void onFailure(Call<OverSpeedReport> call, Throwable t) {
                // Only a timeout gets its own message; every failure then shows the no-report
                // state and clears the selection, just as a failed 200 reply does.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(), "Socket Time out. Please try again.", Toast.LENGTH_LONG).show();
                }
                Log.e("error", "value" + t);
                avi_progress.setVisibility(View.GONE);
                no_reportTextView.setVisibility(View.VISIBLE);
                search_fields_layout.setVisibility(View.GONE);
                alert_data_recyclerView.setVisibility(View.GONE);
                isSelectVehical = false;
                selectVehicleDeviceId = "";
                vehicleTypeTextView.setText(getString(R.string.selectVehicle));
                for (int i = 0; i < returnJsonList.size(); i++) {
                    returnJsonList.get(i).setSelectVehicle(false);
                    vehicleMutiselectAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false lets the SearchView handle submit itself; filtering happens as the text
        // changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // The listener is set only in the selection dialog, after its adapter is built, so the
        // adapter exists by the time this runs.
        vehicleMutiselectAdapter.filter(s);
        return false;
    }
}
