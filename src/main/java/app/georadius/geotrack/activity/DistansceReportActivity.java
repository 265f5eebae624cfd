/*
 * Screen that lets the user pick vehicles and a date and time range, asks the server for a
 * distance report and lists the rows it returns. onCreate binds the views, presets today's range,
 * starts getVehicleData and wires the listeners. The Today, Yesterday and Custom tiles rewrite the
 * shared fromDate, toDate, fromTime and toTime strings. In Custom mode datePicker and then
 * tiemPicker fill them instead. The vehicle dialog keeps its selection as flags on returnJsonList,
 * which VehicleMutiselectAdapter updates through onSelectVehicle, and its OK button turns those
 * flags into selectVehicleDeviceId and vehicleCount. Submit checks these values and calls
 * distanceReportData, and a 200 reply clears the selection again.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.DistancereportAdapter;
import app.georadius.geotrack.adapter.VehicleMutiselectAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.callBack.OnSelectVehicleListener;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.DateUtil;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.AlertData;
import app.georadius.geotrack.dao_class.DistanceReport;
import app.georadius.geotrack.dao_class.ReturnJson;
import app.georadius.geotrack.dao_class.VehicleListData;
import app.georadius.geotrack.dao_class.VehicledistanceDatum;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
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

public class DistansceReportActivity extends AppCompatActivity implements OnSelectVehicleListener,
        SearchView.OnQueryTextListener {
    /**
     * Supplies today's and yesterday's date strings and today's end time for the preset ranges.
     */
    DateUtil dateUtil;
    RecyclerView selectVehicleRecyclerView;
    /**
     * The from and to text views show the custom picks; submit checks their text only while
     * checkCustom is true.
     */
    TextView yesterdayTextView, todayTextView, customTextView, fromDateTimeTextView, select_vehicle_textView,
            toDateTimeTextView, no_reportTextView;
    Spinner alert_type_spinner;
    CardView submitButton;
    LinearLayout toCardView, fromCardView, card_view_inner;
    /**
     * date_time holds the date picked in datePicker until tiemPicker joins it with a time;
     * selectVehicleDeviceId is the comma-terminated id list built by the dialog's OK button, where
     * empty means nothing selected.
     */
    String date_time = "", selectVehicleDeviceId = "";
    /**
     * Range values sent to the server as they are; the preset tiles and the pickers overwrite
     * them.
     */
    String fromDate = "", toDate = "", fromTime = "", toTime = "";
    RelativeLayout drop_down_layout, customlayout, todayLayout, yesterdayLayout;
    LinearLayout dateRestrictionMainLinear, vehicleLinearmain;
    /**
     * Preset values for the pickers, refreshed to the current date and time each time a picker
     * opens.
     */
    int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * checkCustom is true while the Custom tile is active; isSelectVehical mirrors the select-all
     * checkbox so the dialog can restore it when reopened.
     */
    Boolean checkCustom = false, isSelectVehical = false;
    FloatingActionButton top_fab, top_fab_search;
    RecyclerView distance_data_recyclerView;
    DistancereportAdapter distancereportAdapter;
    CheckBox group_checkBox;
    /**
     * group_hours is the seek bar progress as a string; group_mode "1" asks for grouping and "0"
     * for none.
     */
    String group_hours, group_mode = "0";
    AVLoadingIndicatorView avi_progress;
    IndicatorSeekBar select_grouping_hours_indicatorSeekBar;
    List<VehicledistanceDatum> vehicledistanceDatumList;
    VehicleMutiselectAdapter vehicleMutiselectAdapter;
    /**
     * Number of vehicles flagged at the last OK press; zero makes submit refuse.
     */
    int vehicleCount;
    List<AlertData> alertDataList;
    /**
     * Vehicle rows from the server, each with a selectVehicle flag that is the only record of the
     * dialog's selection.
     */
    List<ReturnJson> returnJsonList;
    List<String> alertStringDataList;
    List<String> vehicelRegistrationNoList;
    UserPreference userPreference;
    /**
     * One fade-in animation shared by the three range tiles, which each set 1000 ms duration, 500
     * ms start offset and fill-after before starting it.
     */
    Animation animation1 = new AlphaAnimation(0.2f, 1.0f);
    /**
     * True means the search card is hidden, so the next tap on the search button shows it.
     */
    Boolean checkSearch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distansce_report);

        // hide support action bar
        ActionBar actionBar = getSupportActionBar();
        // Throws at once if the theme supplies no action bar.
        Objects.requireNonNull(actionBar).hide();

        // initilize variable
        dateUtil = new DateUtil();
        userPreference = new UserPreference(getApplicationContext());

        //bind view by their id's
        ImageView close_report = (ImageView) findViewById(R.id.closeOverSpeedScreen);
        select_vehicle_textView = (TextView) findViewById(R.id.vehicleTypeTextView);
        alert_type_spinner = (Spinner) findViewById(R.id.alert_type_spinner);
        fromDateTimeTextView = (TextView) findViewById(R.id.fromDateTimeTextView);
        toDateTimeTextView = (TextView) findViewById(R.id.toDateTimeTextView);
        submitButton = (CardView) findViewById(R.id.submitButton);
        customTextView = (TextView) findViewById(R.id.customTextView);
        no_reportTextView = (TextView) findViewById(R.id.no_reportTextView);
        yesterdayTextView = (TextView) findViewById(R.id.yesterdayTextView);
        todayTextView = (TextView) findViewById(R.id.todayTextView);
        drop_down_layout = (RelativeLayout) findViewById(R.id.drop_down_layout);
        top_fab = (FloatingActionButton) findViewById(R.id.top_fab);
        dateRestrictionMainLinear = (LinearLayout) findViewById(R.id.dateRestrictionMainLinear);
        card_view_inner = (LinearLayout) findViewById(R.id.card_view_inner);
        distance_data_recyclerView = (RecyclerView) findViewById(R.id.distance_data_recyclerView);
        toCardView = (LinearLayout) findViewById(R.id.toCardView);
        fromCardView = (LinearLayout) findViewById(R.id.fromCardView);
        group_checkBox = (CheckBox) findViewById(R.id.group_checkBox);
        avi_progress = (AVLoadingIndicatorView) findViewById(R.id.avi_progress);
        select_grouping_hours_indicatorSeekBar = (IndicatorSeekBar) findViewById(R.id.select_grouping_hours_indicatorSeekBar);
        todayLayout = (RelativeLayout) findViewById(R.id.todayLayoutdistance);
        yesterdayLayout = (RelativeLayout) findViewById(R.id.yesterdayLayoutdistance);
        customlayout = (RelativeLayout) findViewById(R.id.customLayoutdistance);
        vehicleLinearmain = (LinearLayout) findViewById(R.id.vehicleLinearmain);

        // set layout manager to distance data recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        distance_data_recyclerView.setLayoutManager(layoutManager);

        //  set initial values to from or to time and date
        fromTime = "00:00:00";
        // Default range is today, from midnight up to the end time given by dateUtil, matching the
        // Today tile.
        toTime = dateUtil.getTodayToTime();

        fromDate = dateUtil.getTodayFromToDate();
        toDate = dateUtil.getTodayFromToDate();

        //initilize array lists
        vehicelRegistrationNoList = new ArrayList<>();
        returnJsonList = new ArrayList<>();
        alertDataList = new ArrayList<>();
        alertStringDataList = new ArrayList<>();

        select_grouping_hours_indicatorSeekBar.getTickCount();

        // api is called to get vehicle list
        getVehicleData();

        // check box click event for group the data
        group_checkBox.setOnClickListener(view -> {
            // The seek bar only shows while grouping is checked, but distanceReportData reads the
            // checkbox itself, not the visibility.
            if (group_checkBox.isChecked()) {
                select_grouping_hours_indicatorSeekBar.setVisibility(View.VISIBLE);
            } else {
                select_grouping_hours_indicatorSeekBar.setVisibility(View.GONE);
            }
        });

        // event to close distance report activity
        close_report.setOnClickListener(view -> onBackPressed());

        // pick date and time, future dates are disabled
        fromDateTimeTextView.setOnClickListener(view -> {
            // Opens the date picker, which then opens the time picker; the "From" or "To" tag
            // decides which fields the result fills.
            datePicker("From");
        });

        toDateTimeTextView.setOnClickListener(view -> {
            datePicker("To");
        });

        // show or hide search card
        top_fab_search = (FloatingActionButton) findViewById(R.id.top_fab_search);
        top_fab_search.setOnClickListener(view -> {
            // Toggles the search card; distanceReportData also hides it without changing
            // checkSearch, so the next tap can just hide it again.
            if (checkSearch) {
                card_view_inner.setVisibility(View.VISIBLE);
                checkSearch = false;
            } else {
                card_view_inner.setVisibility(View.GONE);
                checkSearch = true;
            }
        });


        //  api is called to show vehicles distance report
        submitButton.setOnClickListener(view -> {
            // Read even when grouping is off; distanceReportData then replaces it with "24".
            group_hours = String.valueOf(select_grouping_hours_indicatorSeekBar.getProgress());
            Log.d("group_hours", "group_hours" + group_hours);
            // Checks run in order: no counted vehicles, empty id string, then in Custom mode both
            // picked texts. The preset tiles skip the date checks because their range fields are
            // already set.
            if (vehicleCount == 0)
                CustomToast.showToastMessage(DistansceReportActivity.this, getString(R.string.selectAtleastOneVehicle));
            else if (selectVehicleDeviceId.equalsIgnoreCase(""))
                CustomToast.showToastMessage(DistansceReportActivity.this, getString(R.string.selectAtleastOneVehicle));
            else if (checkCustom) {
                // Only the displayed text is checked; tiemPicker sets the text and the matching
                // date and time fields together.
                if (toDateTimeTextView.getText().toString().equalsIgnoreCase(""))
                    CustomToast.showToastMessage(DistansceReportActivity.this, getString(R.string.selectToDateAndTime));
                else if (fromDateTimeTextView.getText().toString().equalsIgnoreCase(""))
                    CustomToast.showToastMessage(DistansceReportActivity.this, getString(R.string.selectFromDateAndTime));
                else
                    distanceReportData();
            } else
                distanceReportData();
        });

        //  access to date time selection layout
        todayLayout.setOnClickListener(view -> {
            // Each tile follows the same steps: fade itself in, set checkCustom, hide or show the
            // custom row, highlight itself, recolor the other two and rewrite the range.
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
            // Today ends at dateUtil's current end time, while Yesterday below ends at 23:59:59.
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
            // The range is cleared so that only values from the pickers are sent in Custom mode.
            fromDate = "";
            toDate = "";
            fromTime = "";
            toTime = "";
        });

        // call select vehicle dialog method when click to vehicle filed
        select_vehicle_textView.setOnClickListener(view -> dialogSelectVehicleDialog());

        // scroll top of recycler view
        top_fab.setOnClickListener(view -> {
            // The cast relies on the LinearLayoutManager set on this list in onCreate.
            LinearLayoutManager layoutManager1 = (LinearLayoutManager) distance_data_recyclerView.getLayoutManager();
            layoutManager1.scrollToPositionWithOffset(0, 0);
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each call inflates a new dialog and creates a new adapter over the returnJsonList instance
     * current at that moment. The activity serves as both the adapter's selection listener and the
     * search listener.
     */
    private void dialogSelectVehicleDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.vehicle_select_layout, viewGroup, false);
        selectVehicleRecyclerView = dialogView.findViewById(R.id.selectVehicleRecyclerView);
        SearchView searchView = dialogView.findViewById(R.id.searchView);
        // Typing goes to onQueryTextChange, which filters the adapter created below.
        searchView.setOnQueryTextListener(this);
        LinearLayout cancel_button = dialogView.findViewById(R.id.cancel_button);
        ImageView close_screenImageView = dialogView.findViewById(R.id.close_screenImageView);
        CardView ok_button = dialogView.findViewById(R.id.ok_button);
        CheckBox selectAllVehicleCheckbox = dialogView.findViewById(R.id.selectAllVehicleCheckbox);

        //set current select all status
        selectAllVehicleCheckbox.setChecked(isSelectVehical);

        // set layout manager to vehicle select recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        selectVehicleRecyclerView.setLayoutManager(layoutManager);

        // set select vehicle adapter
        vehicleMutiselectAdapter = new VehicleMutiselectAdapter(getApplicationContext(), returnJsonList, DistansceReportActivity.this);
        Log.d("Select", "VehicleData" + alertStringDataList);
        selectVehicleRecyclerView.setAdapter(vehicleMutiselectAdapter);

        //  build alert dialog for select vehicle
        AlertDialog.Builder builderAlt = new AlertDialog.Builder(this);
        builderAlt.setView(dialogView);
        AlertDialog alertDialog = builderAlt.create();
        alertDialog.show();

        // method for close dialog
        close_screenImageView.setOnClickListener(view -> alertDialog.dismiss());

        //method for deselect all vehicle from list
        cancel_button.setOnClickListener(view -> {
            try {
                // Clears every flag, resets the id string and select-all state, restores the label
                // and reloads the vehicle list. vehicleCount keeps its old value, but submit still
                // refuses because the id string is empty.
                for (int i = 0; i < returnJsonList.size(); i++) {
                    returnJsonList.get(i).setSelectVehicle(false);
                    vehicleMutiselectAdapter.notifyDataSetChanged();
                }
                selectVehicleDeviceId = "";
                isSelectVehical = false;
                String select_vehicle = getApplicationContext().getResources().getString(R.string.select_vehicle);
                select_vehicle_textView.setText(select_vehicle);
                getVehicleData();
                alertDialog.dismiss();
            } catch (Exception e) {
                Log.d("Error", "value" + e);
            }
        });

        // method for select device id from arraylist who are selected by click in checkbox
        ok_button.setOnClickListener(view -> {
            // Recounts from the flags, so ids 7 and 9 give "7,9," with a count of 2. The trailing
            // comma is kept, and the label gets the count appended.
            vehicleCount = 0;
            selectVehicleDeviceId = "";
            try {
                for (int i = 0; i < returnJsonList.size(); i++) {
                    if (returnJsonList.get(i).getSelectVehicle()) {
                        this.selectVehicleDeviceId += returnJsonList.get(i).getDeviceId() + ",";
                        vehicleCount++;
                    }
                }
                select_vehicle_textView.setText(getString(R.string.selectVehicle) + vehicleCount);
            } catch (Exception ignored) {

            }
            // The reload replaces returnJsonList with new rows, but the id string and count
            // already built stay as they are.
            getVehicleData();
            alertDialog.dismiss();
        });

        // methode for select all the vehicle and deselect all
        selectAllVehicleCheckbox.setOnClickListener(view -> {
            // Sets or clears the flag on every row of returnJsonList and records the state for the
            // next dialog.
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

    private void datePicker(String value) {

        // Get Current Date
        final Calendar todayDate = Calendar.getInstance();
        // The picker opens on today's date.
        mYear = todayDate.get(Calendar.YEAR);
        mMonth = todayDate.get(Calendar.MONTH);
        mDay = todayDate.get(Calendar.DAY_OF_MONTH);

        // date picker dialog

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme,
                (view, year, monthOfYear, dayOfMonth) -> {
                    // monthOfYear is zero-based, so it gets +1, and nothing is zero-padded:
                    // monthOfYear 2 and day 5 give year-3-5.
                    date_time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                    // then pick the time
                    tiemPicker(value);

                }, mYear, mMonth, mDay);
        datePickerDialog.show();
        // Future dates are disabled by capping the picker at the current time.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());// for disable future date

    }


    private void tiemPicker(String fromOrTo) {
        // The picker opens at the current time and shows a 12-hour clock because the last argument
        // is false.
        final Calendar todayTime = Calendar.getInstance();
        mHour = todayTime.get(Calendar.HOUR_OF_DAY);
        mMinute = todayTime.get(Calendar.MINUTE);

        // time picker dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.MyDialogThemeTime,
                (view, hourOfDay, minute) -> {
                    mHour = hourOfDay;
                    mMinute = minute;
                    String am;
                    // The am/pm suffix is for display only; hourOfDay stays in 24-hour form, so 14
                    // shows as "14:5 pm".
                    if (hourOfDay > 12) am = "pm";
                    else if (hourOfDay == 12) am = "pm";
                    else if (hourOfDay < 12) am = "am";
                    else am = "pm";
                    // Any tag other than "From" fills the To fields.
                    if (fromOrTo.equalsIgnoreCase("From")) {
                        fromDateTimeTextView.setText(date_time + " " + hourOfDay + ":" + minute + " " + am);
                        fromDate = date_time;
                        // Unpadded, with seconds fixed at zero: hour 9 and minute 5 give "9:5:00".
                        fromTime = hourOfDay + ":" + minute + ":00";
                        Log.d("Select", "time" + fromDate + fromTime);
                    } else {
                        toDateTimeTextView.setText(date_time + " " + hourOfDay + ":" + minute + " " + am);
                        toDate = date_time;
                        toTime = hourOfDay + ":" + minute + ":00";
                        Log.d("Select", "time" + toDate + toTime);
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    // get vehicle data
    private void getVehicleData() {
        // The spinner stays until either callback hides it.
        avi_progress.setVisibility(View.VISIBLE);

        // A client is built for each call from the stored domain, and the stored user name and
        // hash key authenticate the request.
        ApiInterface apiService =
                ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);

        Call<VehicleListData> call = apiService.getSearchVehicleData("search_json",
                userPreference.getData("UserName"), userPreference.getData("HashKey"));

        call.enqueue(new Callback<VehicleListData>() {
            @Override
            public void onResponse(@NonNull Call<VehicleListData> call, @NonNull Response<VehicleListData> response) {
                avi_progress.setVisibility(View.GONE);
                // Only HTTP 200 with result 0 counts as success; a nonzero result toasts the
                // server's message and any other code shows a generic toast.
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        // Assigns a new list instance, so an adapter created earlier keeps
                        // pointing at the previous list.
                        returnJsonList = new ArrayList<>();
                        returnJsonList.addAll(response.body().getData().getReturnJson());
                        select_vehicle_textView.setEnabled(true);
                    } else {
                        CustomToast.showToastMessage(DistansceReportActivity.this, response.body().getMessage());
                    }
                } else {
                    CustomToast.showResponseCodeToast(DistansceReportActivity.this);
                }
            }

            @Override
            public void onFailure(@NonNull Call<VehicleListData> call, @NonNull Throwable t) {
                // On failure the spinner is hidden and the previous vehicle list is kept.
                avi_progress.setVisibility(View.GONE);
            }
        });

    }

    //get select vehicle from adapter
    @Override
    public void onSelectVehicle(int position, boolean status) {
        // The adapter passes a position, which is used directly as an index into the current
        // returnJsonList.
        returnJsonList.get(position).setSelectVehicle(status);
        vehicleMutiselectAdapter.notifyDataSetChanged();
    }

    //  on select vehicle alert type listener
    @Override
    public void onSelectAlertType(int position, boolean status) {

    }

    // api is called to get distance report
    private void distanceReportData() {

        // group mode zero represent not grouping
        if (group_checkBox.isChecked())
            group_mode = "1";
        else {
            // Without grouping the mode is "0" and hours are forced to "24", whatever the seek bar
            // shows.
            group_mode = "0";
            group_hours = "24";
        }

        avi_progress.setVisibility(View.VISIBLE);

        ApiInterface apiService =
                ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);

        // Sends the id string, both dates and times, grouping hours and mode, two fixed arguments
        // "0" and "2", and the stored credentials.
        Call<DistanceReport> call = apiService.getDistanceReport("json", selectVehicleDeviceId, fromDate, toDate, fromTime, toTime,
                group_hours, group_mode, "0", "2", userPreference.getData("UserName"), userPreference.getData("HashKey"));

        call.enqueue(new Callback<DistanceReport>() {
            @Override
            public void onResponse(@NonNull Call<DistanceReport> call, @NonNull Response<DistanceReport> response) {
                avi_progress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // On success the search card is hidden and the list is filled through a new
                    // adapter over a fresh copy of the rows.
                    if (response.body().getResult() == 0) {
                        card_view_inner.setVisibility(View.GONE);
                        no_reportTextView.setVisibility(View.GONE);
                        distance_data_recyclerView.setVisibility(View.VISIBLE);
                        vehicledistanceDatumList = new ArrayList<>();
                        vehicledistanceDatumList.addAll(response.body().getData().getVehicledistanceData());
                        distancereportAdapter = new DistancereportAdapter(getApplicationContext(), vehicledistanceDatumList);
                        distance_data_recyclerView.setAdapter(distancereportAdapter);
                    } else {
                        // A nonzero result shows the server message and the empty-report text
                        // instead of the list.
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        distance_data_recyclerView.setVisibility(View.GONE);
                        no_reportTextView.setVisibility(View.VISIBLE);
                        card_view_inner.setVisibility(View.GONE);
                    }

                    //remove selected vehicle from vehicle selection list
                    selectVehicleDeviceId = "";
                    vehicleCount = 0;
                    isSelectVehical = false;
                    select_vehicle_textView.setText(getString(R.string.selectVehicle));
                    for (int i = 0; i < returnJsonList.size(); i++) {
                        returnJsonList.get(i).setSelectVehicle(false);
                        vehicleMutiselectAdapter.notifyDataSetChanged();
                    }

                } else {
                    // A non-200 reply leaves the selection in place, so submit can be pressed
                    // again.
                    CustomToast.showResponseCodeToast(DistansceReportActivity.this);
                }
            }

            @Override
            public void onFailure(@NonNull Call<DistanceReport> call, @NonNull Throwable t) {
                // Only a timeout gets a toast. Any failure shows the empty-report state and clears
                // the select-all flag, but keeps the id string and count for a retry.
                if (t instanceof SocketTimeoutException) {
                    CustomToast.showToastMessage(DistansceReportActivity.this, "Socket Time out. Please try again.");
                }
                isSelectVehical = false;
                avi_progress.setVisibility(View.GONE);
                distance_data_recyclerView.setVisibility(View.GONE);
                no_reportTextView.setVisibility(View.VISIBLE);
                card_view_inner.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting the search text is not handled; returning false lets the SearchView apply its
        // default action.
        return false;
    }

    // filter data on the base of writing text in vehicle search box
    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters the dialog's adapter on every keystroke; this listener is only set once that
        // dialog and adapter exist.
        vehicleMutiselectAdapter.filter(newText);
        return false;
    }
}
