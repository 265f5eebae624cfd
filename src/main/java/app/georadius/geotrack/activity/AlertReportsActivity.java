/*
 * Drives the alerts report screen. onCreate starts two background loads, one for vehicles and one
 * for alert types, and each picker text becomes clickable only when its own load returns result 0.
 * The two dialogs set tick flags on the shared returnJsonList and alertDataList items, and their
 * OK buttons fold those ticks into comma-joined id strings. The range tabs and the date-then-time
 * pickers fill fromDate, toDate, fromTime and toTime. Submit checks these values before
 * searchAlertData sends them and fills the result list, and both the filter icon and a successful
 * search toggle the search panel through checkSearch.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.AlertMutiselectAdapter;
import app.georadius.geotrack.adapter.AlertSearchAdapter;
import app.georadius.geotrack.adapter.VehicleMutiselectAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.callBack.OnSelectVehicleListener;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.DateUtil;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.AlertData;
import app.georadius.geotrack.dao_class.AlertDatum;
import app.georadius.geotrack.dao_class.AlertTypeData;
import app.georadius.geotrack.dao_class.ReturnJson;
import app.georadius.geotrack.dao_class.SearchAlertData;
import app.georadius.geotrack.dao_class.VehicleListData;

import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for the alerts report. The user picks vehicles, optionally alert types (none picked means
 * every type) and a period (today, yesterday or custom), then the alerts are listed one row per
 * vehicle, each with a nested list of its alerts. It is the listener for both pickers' checkboxes
 * and for the vehicle dialog's search box.
 */
public class AlertReportsActivity extends AppCompatActivity implements OnSelectVehicleListener, SearchView.OnQueryTextListener {
    TextView vehicleTypeTextView, alertTypeTextView, fromDateTimeTextView, toDateTimeTextView, no_reportTextView,
            yesterdayTextView, todayTextView, customTextView;
    LinearLayout dateRestrictionMainLinear, search_fields_layout;
    RelativeLayout todayLayout, yesterdayLayout, customlayout;
    /**
     * The two picker lists are rebound each time their dialog is built, while
     * alert_data_recyclerView is bound once in onCreate.
     */
    RecyclerView selectVehicleRecyclerView, selectAlertRecyclerView, alert_data_recyclerView;
    CardView submitButton;
    /**
     * These belong to the dialog opened most recently, and the selection callbacks read them, so a
     * dialog must have been built before any tick arrives.
     */
    CheckBox selectAllVehicleCheckbox, selectAllAlertCheckbox;
    AVLoadingIndicatorView avi_progress;
    UserPreference userPreference;
    DateUtil dateUtil;

    /**
     * Each item carries its own selection flag, so ticks stay on the items between dialog openings
     * until Cancel or select-all changes them.
     */
    List<ReturnJson> returnJsonList;
    /**
     * Alert types are ticked through the same setSelectVehicle flag that the vehicle items use.
     */
    List<AlertData> alertDataList;
    /**
     * Replaced with a new list on each successful search, so earlier results are dropped.
     */
    List<AlertDatum> searchAlertDataList;
    VehicleMutiselectAdapter vehicleMutiselectAdapter;
    AlertMutiselectAdapter alertMutiselectAdapter;
    AlertSearchAdapter alertSearchAdapter;

    /**
     * Both are sent as they stand by searchAlertData. An empty vehicle string blocks submit, but
     * an empty alertTypeId is still sent.
     */
    String selectVehicleDeviceId = "", alertTypeId = "";
    /**
     * Picker dates are joined without zero padding, so month 3 and day 5 end in "-3-5" after the
     * year, while times are always two-digit hours, minutes and seconds.
     */
    String fromDate, toDate, fromTime, toTime;
    /**
     * Holds the picked date until the time picker completes the pair, and is shared by the From
     * and To flows.
     */
    String date_time = "";
    /**
     * vehicleCount is the number of ticked vehicles at the last OK, and 0 after Cancel. The m
     * fields only seed the pickers with the current date and time.
     */
    int vehicleCount, mYear, mMonth, mDay, mHour, mMinute;
    /**
     * checkCustom turns on the from/to text checks at submit. isSelectVehical restores the vehicle
     * select-all box each time the dialog is rebuilt.
     */
    Boolean checkCustom = false, isSelectVehical = false, checkSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_reports);
        Objects.requireNonNull(getSupportActionBar()).hide();
        dateUtil = new DateUtil();
        userPreference = new UserPreference(getApplicationContext());

        ImageView closeScreenImageView = findViewById(R.id.close_screenImageView);
        ImageView filterImageView = findViewById(R.id.filterImageView);
        vehicleTypeTextView = findViewById(R.id.vehicleTypeTextView);
        alertTypeTextView = findViewById(R.id.alertTypeTextView);
        fromDateTimeTextView = findViewById(R.id.fromDateTimeTextView);
        toDateTimeTextView = findViewById(R.id.toDateTimeTextView);
        no_reportTextView = findViewById(R.id.no_reportTextView);
        todayTextView = findViewById(R.id.todayTextView);
        yesterdayTextView = findViewById(R.id.yesterdayTextView);
        customTextView = findViewById(R.id.customTextView);
        todayLayout = findViewById(R.id.todayLayout);
        yesterdayLayout = findViewById(R.id.yesterdayLayout);
        customlayout = findViewById(R.id.customLayout);
        dateRestrictionMainLinear = findViewById(R.id.dateRestrictionMainLinear);
        search_fields_layout = findViewById(R.id.search_fields_layout);
        alert_data_recyclerView = findViewById(R.id.alert_data_recyclerView);
        submitButton = findViewById(R.id.submitButton);
        avi_progress = findViewById(R.id.avi_progress);

        alert_data_recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Defaults match the today tab: from midnight today up to the current time.
        fromTime = "00:00:00";
        // These are the same values the today tab sets, so a submit without touching any tab
        // covers today.
        toTime = dateUtil.getTodayToTime();
        fromDate = dateUtil.getTodayFromToDate();
        toDate = dateUtil.getTodayFromToDate();

        returnJsonList = new ArrayList<>();
        alertDataList = new ArrayList<>();

        // Each picker opens only once its list has loaded.
        vehicleTypeTextView.setEnabled(false);
        alertTypeTextView.setEnabled(false);
        // The two requests run independently, and a failed or non-zero load leaves its picker
        // disabled.
        getVehicleData();
        getAlertType();

        closeScreenImageView.setOnClickListener(view -> onBackPressed());

        // checkSearch true means the search fields are hidden at that moment.
        filterImageView.setOnClickListener(view -> {
            if (checkSearch) {
                search_fields_layout.setVisibility(View.VISIBLE);
                checkSearch = false;
            } else {
                search_fields_layout.setVisibility(View.GONE);
                checkSearch = true;
            }
        });

        vehicleTypeTextView.setOnClickListener(view -> dialogSelectVehicleDialog());
        alertTypeTextView.setOnClickListener(view -> dialogSelectAlertType());

        fromDateTimeTextView.setOnClickListener(view -> datePicker("From"));
        toDateTimeTextView.setOnClickListener(view -> datePicker("To"));

        todayLayout.setOnClickListener(view -> {
            checkCustom = false;
            dateRestrictionMainLinear.setVisibility(View.GONE);
            selectRangeTab(todayLayout, todayTextView);
            fromTime = "00:00:00";
            toTime = dateUtil.getTodayToTime();
            fromDate = dateUtil.getTodayFromToDate();
            toDate = dateUtil.getTodayFromToDate();
        });

        yesterdayLayout.setOnClickListener(view -> {
            checkCustom = false;
            dateRestrictionMainLinear.setVisibility(View.GONE);
            selectRangeTab(yesterdayLayout, yesterdayTextView);
            // Yesterday covers the whole day, 00:00:00 to 23:59:59.
            fromTime = "00:00:00";
            toTime = "23:59:59";
            fromDate = dateUtil.getYesterdayFromToDate();
            toDate = dateUtil.getYesterdayFromToDate();
        });

        customlayout.setOnClickListener(view -> {
            // Only the custom tab shows the from/to fields and enables their checks at submit.
            checkCustom = true;
            dateRestrictionMainLinear.setVisibility(View.VISIBLE);
            selectRangeTab(customlayout, customTextView);
            // Custom clears the range and both texts, so both pickers must run before submit.
            fromDateTimeTextView.setText("");
            toDateTimeTextView.setText("");
            fromDate = "";
            toDate = "";
            fromTime = "";
            toTime = "";
        });

        submitButton.setOnClickListener(view -> {
            // The checks run in order: vehicles first, then the from text, then the to text. Only
            // the texts are tested, which works because the time picker sets each text together
            // with its fields. Cancelling the time picker therefore leaves the text empty, and a
            // half-made pick is caught here.
            if (vehicleCount == 0 || selectVehicleDeviceId.equalsIgnoreCase("")) {
                CustomToast.showToastMessage(AlertReportsActivity.this, getString(R.string.selectAtleastOneVehicle));
            } else if (checkCustom && fromDateTimeTextView.getText().toString().equalsIgnoreCase("")) {
                CustomToast.showToastMessage(AlertReportsActivity.this, getString(R.string.selectFromDateAndTime));
            } else if (checkCustom && toDateTimeTextView.getText().toString().equalsIgnoreCase("")) {
                CustomToast.showToastMessage(AlertReportsActivity.this, getString(R.string.selectToDateAndTime));
            } else {
                searchAlertData();
            }
        });
    }

    /**
     * Highlights the chosen range tab and dims the other two.
     */
    private void selectRangeTab(RelativeLayout selectedLayout, TextView selectedText) {
        // The two arrays pair each tab with its text by index, so their orders must match.
        RelativeLayout[] layouts = {todayLayout, yesterdayLayout, customlayout};
        TextView[] texts = {todayTextView, yesterdayTextView, customTextView};
        for (int i = 0; i < layouts.length; i++) {
            layouts[i].setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
            texts[i].setTextColor(getResources().getColor(R.color.main_theme_color));
        }
        selectedLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.main_theme_color));
        selectedText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Multi-select vehicle dialog, as in the other reports. OK rebuilds the id list from the
     * ticks; Cancel clears every tick and the id list.
     */
    private void dialogSelectVehicleDialog() {
        // The content view is passed only for layout parameters. false keeps the view unattached
        // until the dialog takes it.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.vehicle_select_layout, viewGroup, false);
        selectVehicleRecyclerView = dialogView.findViewById(R.id.selectVehicleRecyclerView);
        SearchView searchView = dialogView.findViewById(R.id.searchView);
        // Typing is handled by this activity's onQueryTextChange, which filters through the
        // adapter field assigned just below.
        searchView.setOnQueryTextListener(this);
        LinearLayout cancel_button = dialogView.findViewById(R.id.cancel_button);
        ImageView close_screenImageView = dialogView.findViewById(R.id.close_screenImageView);
        CardView ok_button = dialogView.findViewById(R.id.ok_button);
        selectAllVehicleCheckbox = dialogView.findViewById(R.id.selectAllVehicleCheckbox);
        // The dialog view is new on every opening, so the select-all box is restored from the
        // remembered flag.
        selectAllVehicleCheckbox.setChecked(isSelectVehical);

        selectVehicleRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // A new adapter is built over the same list each time, so ticks made earlier still show.
        vehicleMutiselectAdapter = new VehicleMutiselectAdapter(getApplicationContext(), returnJsonList, this);
        selectVehicleRecyclerView.setAdapter(vehicleMutiselectAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        // The search box filters returnJsonList in place. However the dialog closes, the full
        // list is put back, so the next opening starts from every vehicle.
        VehicleMutiselectAdapter dialogAdapter = vehicleMutiselectAdapter;
        alertDialog.setOnDismissListener(dialog -> dialogAdapter.filter(""));
        alertDialog.show();

        close_screenImageView.setOnClickListener(view -> alertDialog.dismiss());

        // Cancel also resets the count and isSelectVehical, so the next opening starts with
        // select-all off and submit blocked until OK is pressed with ticks.
        cancel_button.setOnClickListener(view -> {
            for (int i = 0; i < returnJsonList.size(); i++) {
                returnJsonList.get(i).setSelectVehicle(false);
            }
            vehicleMutiselectAdapter.notifyDataSetChanged();
            selectVehicleDeviceId = "";
            vehicleCount = 0;
            isSelectVehical = false;
            vehicleTypeTextView.setText(getString(R.string.selectVehicle));
            alertDialog.dismiss();
        });

        ok_button.setOnClickListener(view -> {
            // Clearing the search first puts every vehicle back, so no ticked vehicle is missed.
            vehicleMutiselectAdapter.filter("");
            vehicleCount = 0;
            selectVehicleDeviceId = "";
            for (int i = 0; i < returnJsonList.size(); i++) {
                if (returnJsonList.get(i).getSelectVehicle()) {
                    // Ids are appended in list order, each followed by a comma that the trim below
                    // removes from the last one.
                    selectVehicleDeviceId = selectVehicleDeviceId + returnJsonList.get(i).getDeviceId() + ",";
                    vehicleCount++;
                }
            }
            // Drops the trailing comma, so "12,34," becomes "12,34".
            if (vehicleCount > 0) {
                selectVehicleDeviceId = selectVehicleDeviceId.substring(0, selectVehicleDeviceId.length() - 1);
                // The label shows the count, so two ticks give "2 " followed by the selected
                // string.
                vehicleTypeTextView.setText(vehicleCount + " " + getString(R.string.selected));
            } else {
                vehicleTypeTextView.setText(getString(R.string.selectVehicle));
            }
            alertDialog.dismiss();
        });

        selectAllVehicleCheckbox.setOnClickListener(view -> {
            // The new state is copied to every item and kept for the next opening of the dialog.
            isSelectVehical = selectAllVehicleCheckbox.isChecked();
            for (int i = 0; i < returnJsonList.size(); i++) {
                returnJsonList.get(i).setSelectVehicle(isSelectVehical);
            }
            vehicleMutiselectAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Multi-select alert type dialog. OK rebuilds the comma-joined type ids from the ticks; with
     * none ticked the report covers every type. Cancel clears every tick.
     */
    private void dialogSelectAlertType() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.alert_type_select_layout, viewGroup, false);
        // The alert layout reuses the vehicle ids for its list and its select-all box.
        selectAlertRecyclerView = dialogView.findViewById(R.id.selectVehicleRecyclerView);
        ImageView closeAlertDialog = dialogView.findViewById(R.id.closeAlertDialog);
        LinearLayout cancelButton = dialogView.findViewById(R.id.cancel_button);
        CardView okButton = dialogView.findViewById(R.id.ok_button);
        // Unlike the vehicle dialog, no field restores this box, so its state is not carried
        // between openings.
        selectAllAlertCheckbox = dialogView.findViewById(R.id.selectAllVehicleCheckbox);

        selectAlertRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        alertMutiselectAdapter = new AlertMutiselectAdapter(getApplicationContext(), alertDataList, this);
        selectAlertRecyclerView.setAdapter(alertMutiselectAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        closeAlertDialog.setOnClickListener(view -> alertDialog.dismiss());

        // Cancel leaves alertTypeId empty, and the label then reads as all types.
        cancelButton.setOnClickListener(view -> {
            for (int i = 0; i < alertDataList.size(); i++) {
                alertDataList.get(i).setSelectVehicle(false);
            }
            alertTypeId = "";
            alertTypeTextView.setText(getString(R.string.allText));
            alertDialog.dismiss();
        });

        okButton.setOnClickListener(view -> {
            // This is the same fold as the vehicle OK. For example, ticks on types 3 and 7 give
            // "3,7" and the label "2 " followed by the selected string.
            int alertCount = 0;
            alertTypeId = "";
            for (int i = 0; i < alertDataList.size(); i++) {
                if (alertDataList.get(i).getSelectVehicle()) {
                    alertTypeId = alertTypeId + alertDataList.get(i).getAlertTypeId() + ",";
                    alertCount++;
                }
            }
            if (alertCount > 0) {
                alertTypeId = alertTypeId.substring(0, alertTypeId.length() - 1);
                alertTypeTextView.setText(alertCount + " " + getString(R.string.selected));
            } else {
                alertTypeTextView.setText(getString(R.string.allText));
            }
            alertDialog.dismiss();
        });

        selectAllAlertCheckbox.setOnClickListener(view -> {
            for (int i = 0; i < alertDataList.size(); i++) {
                // Each item takes the box's new state, ticked or not.
                alertDataList.get(i).setSelectVehicle(selectAllAlertCheckbox.isChecked());
            }
            alertMutiselectAdapter.notifyDataSetChanged();
        });
    }

    private void datePicker(String type) {
        // The picker opens on today's date.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme,
                (datepicker, selectedYear, selectedMonth, selectedDay) -> {
                    // The picker month is zero-based, hence the +1.
                    date_time = selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay;
                    // Chaining the time picker here means a date alone never reaches the range
                    // fields or the texts.
                    timePicker(type);
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
        // Days after today cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    private void timePicker(String type) {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.MyDialogThemeTime,
                (view, hourOfDay, minute) -> {
                    // Seconds are always 00, so 9:05 PM gives "21:05:00". Locale.ENGLISH keeps the
                    // digits ASCII whatever the device locale.
                    String time = String.format(Locale.ENGLISH, "%02d:%02d:00", hourOfDay, minute);
                    // Any type other than "From", ignoring case, writes the To pair.
                    if (type.equalsIgnoreCase("From")) {
                        fromDateTimeTextView.setText(date_time + " " + time);
                        fromDate = date_time;
                        fromTime = time;
                    } else {
                        toDateTimeTextView.setText(date_time + " " + time);
                        toDate = date_time;
                        toTime = time;
                    }
                    Log.d("Select", "time" + fromDate + fromTime + "//" + toDate + toTime);
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    private void getVehicleData() {
        // The spinner is hidden on every outcome. A failure does nothing else, so the vehicle
        // picker stays disabled.
        avi_progress.setVisibility(View.VISIBLE);
        Call<VehicleListData> call = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class)
                .getSearchVehicleData("search_json", userPreference.getData("UserName"), userPreference.getData("HashKey"));
        call.enqueue(new Callback<VehicleListData>() {
            @Override
            public void onResponse(@NonNull Call<VehicleListData> call, @NonNull Response<VehicleListData> response) {
                avi_progress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // Result 0 means success for each request here. Other values carry a server
                    // message that is shown as a toast.
                    if (response.body().getResult() == 0) {
                        // A fresh list replaces the field, and the vehicle dialog will share this
                        // list.
                        returnJsonList = new ArrayList<>();
                        returnJsonList.addAll(response.body().getData().getReturnJson());
                        vehicleTypeTextView.setEnabled(true);
                    } else {
                        CustomToast.showToastMessage(AlertReportsActivity.this, response.body().getMessage());
                    }
                } else {
                    CustomToast.showResponseCodeToast(AlertReportsActivity.this);
                }
            }

            @Override
            public void onFailure(@NonNull Call<VehicleListData> call, @NonNull Throwable t) {
                avi_progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the alert types for the type picker. A non-zero result shows the server message.
     */
    private void getAlertType() {
        // This call shows no spinner, and a failure is only logged, which leaves the type picker
        // disabled.
        Call<AlertTypeData> call = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class)
                .getAlertType("display", "1", userPreference.getData("UserName"), userPreference.getData("HashKey"));
        call.enqueue(new Callback<AlertTypeData>() {
            @Override
            public void onResponse(@NonNull Call<AlertTypeData> call, @NonNull Response<AlertTypeData> response) {
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        alertDataList = new ArrayList<>();
                        alertDataList.addAll(response.body().getData());
                        alertTypeTextView.setEnabled(true);
                    } else {
                        CustomToast.showToastMessage(AlertReportsActivity.this, response.body().getMessage());
                    }
                } else {
                    CustomToast.showResponseCodeToast(AlertReportsActivity.this);
                }
            }

            @Override
            public void onFailure(@NonNull Call<AlertTypeData> call, @NonNull Throwable t) {
                Log.e("error", "value" + t);
            }
        });
    }

    /**
     * Requests the alerts of the chosen vehicles and types in the chosen range. Result 0 lists
     * them one row per vehicle and hides the search panel; any other result, or a failed call,
     * shows the no-report text.
     */
    private void searchAlertData() {
        avi_progress.setVisibility(View.VISIBLE);
        // The ids and range are sent as they stand: the tab's values for today or yesterday, or
        // the picked ones for custom.
        Call<SearchAlertData> call = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class)
                .searchAlertTypeDta("report_alert_json", selectVehicleDeviceId, fromDate, toDate, fromTime, toTime,
                        alertTypeId, userPreference.getData("UserName"), userPreference.getData("HashKey"));
        call.enqueue(new Callback<SearchAlertData>() {
            @Override
            public void onResponse(@NonNull Call<SearchAlertData> call, @NonNull Response<SearchAlertData> response) {
                avi_progress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        // Success hides the search panel and sets checkSearch, so the next tap on
                        // the filter icon shows the panel again.
                        search_fields_layout.setVisibility(View.GONE);
                        checkSearch = true;
                        no_reportTextView.setVisibility(View.GONE);
                        alert_data_recyclerView.setVisibility(View.VISIBLE);
                        searchAlertDataList = new ArrayList<>();
                        searchAlertDataList.addAll(response.body().getData().getAlertData());
                        // A new adapter is built over the new list on every successful search.
                        alertSearchAdapter = new AlertSearchAdapter(AlertReportsActivity.this, searchAlertDataList);
                        alert_data_recyclerView.setAdapter(alertSearchAdapter);
                    } else {
                        // A non-zero result hides the earlier results and shows the no-report text
                        // along with the server message.
                        alert_data_recyclerView.setVisibility(View.GONE);
                        no_reportTextView.setVisibility(View.VISIBLE);
                        CustomToast.showToastMessage(AlertReportsActivity.this, response.body().getMessage());
                    }
                } else {
                    // A non-200 code leaves the earlier results and their visibility unchanged.
                    CustomToast.showResponseCodeToast(AlertReportsActivity.this);
                }
            }

            @Override
            public void onFailure(@NonNull Call<SearchAlertData> call, @NonNull Throwable t) {
                avi_progress.setVisibility(View.GONE);
                alert_data_recyclerView.setVisibility(View.GONE);
                no_reportTextView.setVisibility(View.VISIBLE);
                // Only a timeout gets a toast. Any other failure just shows the no-report text.
                if (t instanceof SocketTimeoutException) {
                    CustomToast.showToastMessage(AlertReportsActivity.this, "Socket Time out. Please try again.");
                }
            }
        });
    }

    /**
     * The position indexes returnJsonList, the list the vehicle adapter shows.
     */
    @Override
    public void onSelectVehicle(int position, boolean isSelected) {
        returnJsonList.get(position).setSelectVehicle(isSelected);
        // The whole list is refreshed after each single tick.
        vehicleMutiselectAdapter.notifyDataSetChanged();
        // Changing any single item unchecks "select all".
        if (!isSelected && selectAllVehicleCheckbox.isChecked()) {
            selectAllVehicleCheckbox.setChecked(false);
            // isSelectVehical is kept in step so the next dialog opening shows select-all
            // unticked.
            isSelectVehical = false;
        }
    }

    @Override
    public void onSelectAlertType(int position, boolean isSelected) {
        // This mirrors onSelectVehicle for the type list, but there is no remembered select-all
        // flag to reset here.
        alertDataList.get(position).setSelectVehicle(isSelected);
        alertMutiselectAdapter.notifyDataSetChanged();
        if (!isSelected && selectAllAlertCheckbox.isChecked()) {
            selectAllAlertCheckbox.setChecked(false);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, since filtering
        // already happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The adapter exists by now, since this listener is attached only when the vehicle
        // dialog builds it.
        vehicleMutiselectAdapter.filter(newText);
        return false;
    }
}
