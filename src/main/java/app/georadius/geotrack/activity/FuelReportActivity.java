/*
 * Screen where the user picks one vehicle and a time range, asks the server for fuel data for it,
 * and lists the returned rows in a RecyclerView. On creation it loads the user's vehicle list and
 * sets the range to today, from midnight to the current time. The today, yesterday and custom tabs
 * rewrite the shared fromDate, toDate, fromTime and toTime fields. The custom tab clears them, so
 * the date and time dialogs must fill them again. The vehicle dialog's adapter reports the pick
 * back through selectRenewLicenseDevice, which sets selectVehicleDeviceId. Submit sends these
 * fields to getFuelReport, which clears the vehicle choice once the server answers with HTTP 200.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.FuelAdapter;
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
import app.georadius.geotrack.dao_class.FuelDatum;
import app.georadius.geotrack.dao_class.FuelReport;
import app.georadius.geotrack.dao_class.ReturnJson;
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

/**
 * Implements the listener callbacks so the vehicle dialog's adapter and its search box report back
 * to this activity.
 */
public class FuelReportActivity extends AppCompatActivity implements OnSelectVehicleListener, SearchView.OnQueryTextListener, OnDeviceSelectedListener {
    DateUtil dateUtil;

    Spinner select_vehicle_spinner, alert_type_spinner;
    TextView fromDateTimeTextView, toDateTimeTextView, no_reportTextView, customTextView, yesterdayTextView, todayTextView;
    CardView submitButton;
    ImageView back_image_button;
    RelativeLayout customlayout, todayLayout, yesterdayLayout, drop_down_layout;

    AlertDialog.Builder builder;
    AlertDialog alertDialog;
    LinearLayout vehicleLinearmain, search_fields_layout, fromCardView, toCardView, card_view_inner;

    /**
     * Range sent to the server: dates are year-month-day strings and times are hour:minute:second
     * strings. All four are empty from a custom-tab click until the pickers fill them.
     */
    String fromDate, toDate, fromTime, toTime;
    AVLoadingIndicatorView avi_progress;

    List<String> vehicelRegistrationNoList;
    RecyclerView selectVehicleRecyclerView, alert_data_recyclerView;
    /**
     * Date picked in the date dialog, held until the time dialog finishes and copies it into
     * fromDate or toDate.
     */
    String date_time = "";
    UserPreference userPreference;
    /**
     * Device id of the chosen vehicle; the empty string means no vehicle is chosen, and submit
     * then stops with a toast.
     */
    String selectVehicleDeviceId = "";
    LinearLayout dateRestrictionMainLinear;
    FloatingActionButton top_fab_search;
    /**
     * True only while the custom tab is active; submit then also needs both date/time labels to
     * have text.
     */
    Boolean checkCustom = false;
    VehicleMutiselectAdapter vehicleMutiselectAdapter;
    CheckBox selectAllVehicleCheckbox;
    int mYear, mMonth, mDay;
    int mHour, mMinute;
    /**
     * Fade-in from 20% to full opacity, shared by the three tabs; each tab click sets it again to
     * 1000 ms with a 500 ms delay and keeps the end state.
     */
    Animation animation1 = new AlphaAnimation(0.2f, 1.0f);
    TextView alertTypeTextView, vehicleTypeTextView;
    VehicleSearchAdapter vehicleSearchAdapter;
    /**
     * True while the search card is hidden; each tap on the top search button flips it.
     */
    Boolean checkSearch = true;
    /**
     * Vehicles from the server; each successful fetch swaps in a new list object.
     */
    List<ReturnJson> returnJsonList;
    FuelAdapter fuelAdapter;
    List<FuelDatum> fuelUsageList;
    List<AlertData> alertDataList;
    List<String> alertStringDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_report);
        Objects.requireNonNull(getSupportActionBar()).hide();
        dateUtil = new DateUtil();
        userPreference = new UserPreference(getApplicationContext());

        select_vehicle_spinner = (Spinner) findViewById(R.id.select_vehicle_spinner);
        alert_type_spinner = (Spinner) findViewById(R.id.alert_type_spinner);
        fromDateTimeTextView = (TextView) findViewById(R.id.fromDateTimeTextView);
        toDateTimeTextView = (TextView) findViewById(R.id.toDateTimeTextView);
        no_reportTextView = (TextView) findViewById(R.id.no_reportTextView);
        submitButton = (CardView) findViewById(R.id.submitButton);
        customTextView = (TextView) findViewById(R.id.customTextView);
        yesterdayTextView = (TextView) findViewById(R.id.yesterdayTextView);
        todayTextView = (TextView) findViewById(R.id.todayTextView);
        alertTypeTextView = (TextView) findViewById(R.id.alertTypeTextView);
        vehicleTypeTextView = (TextView) findViewById(R.id.vehicleTypeTextView);
        back_image_button = (ImageView) findViewById(R.id.close_screenImageView);
        drop_down_layout = (RelativeLayout) findViewById(R.id.drop_down_layout);
        search_fields_layout = (LinearLayout) findViewById(R.id.search_fields_layout);
        alert_data_recyclerView = (RecyclerView) findViewById(R.id.alert_data_recyclerView);
        toCardView = (LinearLayout) findViewById(R.id.toCardView);
        fromCardView = (LinearLayout) findViewById(R.id.fromCardView);
        avi_progress = (AVLoadingIndicatorView) findViewById(R.id.avi_progress);
        card_view_inner = (LinearLayout) findViewById(R.id.card_view_inner);
        dateRestrictionMainLinear = (LinearLayout) findViewById(R.id.dateRestrictionMainLinear);
        todayLayout = (RelativeLayout) findViewById(R.id.todayLayoutdistance);
        yesterdayLayout = (RelativeLayout) findViewById(R.id.yesterdayLayoutdistance);
        customlayout = (RelativeLayout) findViewById(R.id.customLayoutdistance);
        vehicleLinearmain = (LinearLayout) findViewById(R.id.vehicleLinearmain);

        // Default range is today from 00:00:00 to the time DateUtil reports, matching the today
        // tab's values.
        fromTime = "00:00:00";
        toTime = dateUtil.getTodayToTime();
        fromDate = dateUtil.getTodayFromToDate();
        toDate = dateUtil.getTodayFromToDate();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        alert_data_recyclerView.setLayoutManager(linearLayoutManager);

        vehicelRegistrationNoList = new ArrayList<>();
        returnJsonList = new ArrayList<>();
        alertDataList = new ArrayList<>();
        alertStringDataList = new ArrayList<>();

        // Starts the vehicle fetch at once so the list can be ready before the user opens the
        // vehicle dialog.
        getVehicleData();
        //      Click Listener ...
        fromDateTimeTextView.setOnClickListener(view -> datePicker("From"));
        toDateTimeTextView.setOnClickListener(view -> datePicker("To"));

        back_image_button.setOnClickListener(view -> {
            onBackPressed();
        });
        top_fab_search = (FloatingActionButton) findViewById(R.id.top_fab_search);
        top_fab_search.setOnClickListener(v -> {
            // Shows the search card when it is hidden and hides it when it is shown, keeping
            // checkSearch in step.
            if (checkSearch) {
                card_view_inner.setVisibility(View.VISIBLE);
                checkSearch = false;
            } else {
                card_view_inner.setVisibility(View.GONE);
                checkSearch = true;
            }
        });

        submitButton.setOnClickListener(view -> {
            // Checks run in order: vehicle first, then for a custom range the "to" label before
            // the "from" label. The check reads only the label text.
            if (selectVehicleDeviceId.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), getString(R.string.selectAtleastOneVehicle), Toast.LENGTH_LONG).show();
            } else if (checkCustom) {
                if (toDateTimeTextView.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.selectToDateAndTime), Toast.LENGTH_LONG).show();
                } else if (fromDateTimeTextView.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.selectFromDateAndTime), Toast.LENGTH_LONG).show();
                } else {
                    getFuelReport();
                }
            } else {
                // Today and yesterday already hold a full preset range, so the request goes out at
                // once.
                getFuelReport();
            }

        });

        todayLayout.setOnClickListener(view -> {
            animation1.setDuration(1000);
            animation1.setStartOffset(500);
            animation1.setFillAfter(true);
            view.startAnimation(animation1);
            // Leaving custom mode hides the date/time row, so the preset range below is what the
            // next request sends.
            checkCustom = false;
            dateRestrictionMainLinear.setVisibility(View.GONE);
            todayLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.main_theme_color));
            yesterdayLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
            customlayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
            todayTextView.setTextColor(getResources().getColor(R.color.white));
            yesterdayTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
            customTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
            fromTime = "00:00:00";
            // Range runs from midnight to the current time, both on today's date.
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
            // Yesterday covers the whole day, 00:00:00 to 23:59:59, on yesterday's date.
            toTime = "23:59:59";
            fromDate = dateUtil.getYesterdayFromToDate();
            toDate = dateUtil.getYesterdayFromToDate();

        });


        customlayout.setOnClickListener(view -> {
            animation1.setDuration(1000);
            animation1.setStartOffset(500);
            animation1.setFillAfter(true);
            view.startAnimation(animation1);
            // Custom mode shows the date/time row and empties the range fields. Those fields stay
            // empty until the pickers set them, while the labels keep any earlier text.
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

        vehicleTypeTextView.setOnClickListener(view -> {
            // Vehicle picking happens in a dialog built fresh on each tap.
            openSelectVehicleDialog();

        });

        FloatingActionButton top_fab = findViewById(R.id.top_fab);
        top_fab.setOnClickListener(view -> {
            // Scrolls the report list back to its first row with no offset.
            LinearLayoutManager layoutManager = (LinearLayoutManager) alert_data_recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
        });

    }

    // Picks a date up to today, then asks for the time
    private void datePicker(String type) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // Both dialogs open on the current date and time.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Month from the dialog counts from 0, so 1 is added and nothing is zero-padded:
                // month index 2, day 7 gives "Y-3-7" for year Y.
                date_time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                // The time dialog runs next with the same type, so one date-then-time flow fills
                // either the "From" or the "To" side.
                tiemPicker(type);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
        // Caps the calendar at the current moment, so no future date can be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

    }

    private void tiemPicker(String type) {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.MyDialogThemeTime,
                (view, hourOfDay, minute) -> {
                    mHour = hourOfDay;
                    mMinute = minute;
                    String am_pm = "";
                    // Hours 0–11 get "am" and hours 12–23 get "pm", but the label still shows the
                    // 24-hour value. For example, 14 and 5 give "... 14:5 pm" and a time string of
                    // "14:5:00".
                    if (mHour > 12) {
                        am_pm = "pm";

                    }
                    if (hourOfDay == 12) {
                        am_pm = "pm";
                    }
                    if (hourOfDay < 12) {
                        am_pm = "am";
                    }

                    // Any type other than "From" (case ignored) fills the "to" side.
                    if (type.equalsIgnoreCase("From")) {
                        fromDateTimeTextView.setText(date_time + " " + hourOfDay + ":" + minute + " " + am_pm);
                        fromDate = date_time;
                        fromTime = hourOfDay + ":" + minute + ":00";
                        Log.d("Select", "time" + fromDate + fromTime);
                    } else {
                        toDateTimeTextView.setText(date_time + " " + hourOfDay + ":" + minute + " " + am_pm);
                        toDate = date_time;
                        toTime = hourOfDay + ":" + minute + ":00";
                        Log.d("Select", "time" + toDate + toTime);
                    }

                }, mHour, mMinute, false);
        timePickerDialog.show();
    }


    /**
     * Builds the vehicle dialog from a shared layout, hides its cardView, and fills its list from
     * returnJsonList. A tap on a vehicle arrives in selectRenewLicenseDevice. OK, cancel and close
     * only dismiss the dialog and leave the current choice as it is.
     */
    private void openSelectVehicleDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(FuelReportActivity.this).inflate(R.layout.license_renew_layout, viewGroup, false);
        selectVehicleRecyclerView = dialogView.findViewById(R.id.selectVehicleRecyclerView);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_button);
        ImageView closeImage = dialogView.findViewById(R.id.closeAlertDialog);
        TextView header_layout = dialogView.findViewById(R.id.header_layout);
        header_layout.setText(getString(R.string.select_vehicle));
        CardView cardView = (CardView) dialogView.findViewById(R.id.cardView);
        cardView.setVisibility(View.GONE);
        Button okButton = (Button) dialogView.findViewById(R.id.ok_button);
        SearchView searchView = dialogView.findViewById(R.id.searchView);
        // Typing in the dialog's search box calls onQueryTextChange, which filters
        // vehicleSearchAdapter.
        searchView.setOnQueryTextListener(this);
        selectAllVehicleCheckbox = (CheckBox) dialogView.findViewById(R.id.selectAllVehicleCheckbox);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        selectVehicleRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter keeps the list object current at open time. A fetch that finishes later
        // assigns a new list that this adapter only gets when the dialog is built again.
        vehicleSearchAdapter = new VehicleSearchAdapter(getApplicationContext(),returnJsonList,this);
        selectVehicleRecyclerView.setAdapter(vehicleSearchAdapter);

        builder = new AlertDialog.Builder(FuelReportActivity.this);
        builder.setView(dialogView);
        // Kept in a field so selectRenewLicenseDevice can dismiss it after a pick.
        alertDialog = builder.create();
        alertDialog.show();

        cancelButton.setOnClickListener(view1 -> {
            alertDialog.dismiss();
        });
        closeImage.setOnClickListener(v -> {
            alertDialog.dismiss();

        });
        okButton.setOnClickListener(v -> {
            alertDialog.dismiss();

        });

    }

    private void getVehicleData() {
        avi_progress.setVisibility(View.VISIBLE);
        // Server host and credentials come from the stored DomainName, UserName and HashKey
        // preferences.
        Call<VehicleListData> call = ApiClient.
                getClient2(userPreference.getData("DomainName")).
                create(ApiInterface.class).getSearchVehicleData("search_json", userPreference.getData("UserName"), userPreference.getData("HashKey"));
        call.enqueue(new Callback<VehicleListData>() {
            @Override
            public void onResponse(Call<VehicleListData> call, Response<VehicleListData> response) {
                avi_progress.setVisibility(View.GONE);
                // Success needs both HTTP 200 and a result code of 0. A non-zero result shows the
                // server's message, and other HTTP codes show a generic toast.
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        returnJsonList = new ArrayList<>();
                        returnJsonList.addAll(response.body().getData().getReturnJson());
                        // Index 0 holds the "select vehicle" prompt, followed by each registration
                        // number in the order the server sent them.
                        vehicelRegistrationNoList.add(0,getString(R.string.selectVehicle));
                        for (int i = 0; i < returnJsonList.size(); i++) {
                            vehicelRegistrationNoList.add(returnJsonList.get(i).getRegistrationNo());
                        }
                        // The vehicle label becomes clickable once a list has arrived.
                        vehicleTypeTextView.setEnabled(true);
                    } else {
                        CustomToast.showToastMessage(FuelReportActivity.this, response.body().getMessage());
                    }
                } else {
                    CustomToast.showResponseCodeToast(FuelReportActivity.this);
                }
            }

            @Override
            public void onFailure(Call<VehicleListData> call, Throwable t) {
                avi_progress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void selectRenewLicenseDevice(int position, String selectVehicleDeviceId, String string) {
        this.selectVehicleDeviceId = selectVehicleDeviceId;
        vehicleTypeTextView.setText(string);
        getVehicleData();
        alertDialog.dismiss();
    }

    @Override
    public void selectDevicesStatus(int position, boolean isChecked) {

    }

    @Override
    public void onSelectAlertType(int position, boolean isChecked) {

    }

    @Override
    public void onSelectVehicle(int position, boolean isChecked) {
        // Marks the vehicle at this position, refreshes the multi-select adapter and unchecks
        // "select all", since the selection is no longer a blanket one.
        returnJsonList.get(position).setSelectVehicle(isChecked);
        vehicleMutiselectAdapter.notifyDataSetChanged();
        if (selectAllVehicleCheckbox.isChecked()) {
            selectAllVehicleCheckbox.setChecked(false);
        }
    }

    /**
     * Sends the selected device and the current range fields with the fixed "fuel_graph" and
     * "json" values. The reply replaces the report list or shows the no-report text.
     */
    private void getFuelReport() {
        avi_progress.setVisibility(View.VISIBLE);
        Call<FuelReport> call = ApiClient.
                getClient2(userPreference.getData("DomainName")).
                create(ApiInterface.class).getFuelReport("fuel_graph", "json", selectVehicleDeviceId, fromDate, toDate, fromTime, toTime, userPreference.getData("UserName"), userPreference.getData("HashKey"));
        call.enqueue(new Callback<FuelReport>() {
            @Override
            public void onResponse(Call<FuelReport> call, Response<FuelReport> response) {
                avi_progress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // On result 0 a new FuelAdapter is built over a fresh copy of the fuel rows,
                    // and the search card is hidden to show the list.
                    if (response.body().getResult() == 0) {
                        card_view_inner.setVisibility(View.GONE);
                        no_reportTextView.setVisibility(View.GONE);
                        alert_data_recyclerView.setVisibility(View.VISIBLE);
                        fuelUsageList = new ArrayList<>();
                        fuelUsageList.addAll(response.body().getData().getFuelData());
                        fuelAdapter = new FuelAdapter(getApplicationContext(),fuelUsageList);
                        Log.d("Select", "VehicleData" + alertStringDataList);
                        alert_data_recyclerView.setAdapter(fuelAdapter);

                    } else {
                        CustomToast.showToastMessage(FuelReportActivity.this, response.body().getMessage());
                        no_reportTextView.setVisibility(View.VISIBLE);
                        card_view_inner.setVisibility(View.GONE);
                        alert_data_recyclerView.setVisibility(View.GONE);
                    }
                    // Any HTTP 200 reply, success or not, clears the chosen vehicle, so the next
                    // submit needs a new pick.
                    selectVehicleDeviceId = "";
                    vehicleTypeTextView.setText(getString(R.string.select_vehicle));
                } else {
                    // Other HTTP codes show a generic toast and leave the vehicle choice and
                    // visible views unchanged.
                    CustomToast.showResponseCodeToast(FuelReportActivity.this);
                }
            }

            @Override
            public void onFailure(Call<FuelReport> call, Throwable t) {
                // Only a timeout gets its own message; every failure is logged and switches to the
                // no-report view.
                if (t instanceof SocketTimeoutException) {
                    CustomToast.showToastMessage(FuelReportActivity.this, "Socket Time out. Please try again.");
                }
                Log.e("error", "value" + t);
                avi_progress.setVisibility(View.GONE);
                no_reportTextView.setVisibility(View.VISIBLE);
                card_view_inner.setVisibility(View.GONE);
                alert_data_recyclerView.setVisibility(View.GONE);

            }
        });

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering happens as the text
        // changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on each keystroke; vehicleSearchAdapter exists here because this listener is
        // only attached inside the open dialog.
        vehicleSearchAdapter.filter(newText);
        return false;
    }
}
