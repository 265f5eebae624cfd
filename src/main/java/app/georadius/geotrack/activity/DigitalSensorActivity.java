/*
 * Lets the user choose a vehicle, a sensor type, a from/to date-time range and a radio-button
 * state, then fetches a sensor report and lists it with its total time. onCreate loads the vehicle
 * list. Picking a vehicle in its dialog stores the device id and requests that vehicle's sensor
 * types. Picking a sensor type stores its list position, and the date and time pickers fill the
 * from/to strings. The search button sends all of these together. The steps talk only through the
 * fields: both dialogs share alertDialog, and checkSearch tracks whether the filter panel or the
 * results row is showing.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.SensorReportAdapter;
import app.georadius.geotrack.adapter.SensorTypeAdapter;
import app.georadius.geotrack.adapter.VehicleSearchAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.callBack.OnDeviceSelectedListener;
import app.georadius.geotrack.callBack.OnSensorTypeListener;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.JsonSensorDatum;
import app.georadius.geotrack.dao_class.ReturnJson;
import app.georadius.geotrack.dao_class.SensorData;
import app.georadius.geotrack.dao_class.SensorType;
import app.georadius.geotrack.dao_class.SensorTypeDatum;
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
 * Serves as the listener for the vehicle adapter, the sensor-type adapter and the vehicle dialog's
 * SearchView, so selection callbacks land back here and update the shared fields.
 */
public class DigitalSensorActivity extends AppCompatActivity implements OnDeviceSelectedListener, SearchView.OnQueryTextListener, OnSensorTypeListener {
    ImageView back_image_button;
    UserPreference userPreference;
    LinearLayout filterLinearLayout;
    TextView selectFromDateTextView;
    TextView selectToDateTextView;
    TextView selectVehicleTextView;
    TextView selectSensorTypeTextView;
    AVLoadingIndicatorView avLoadingIndicatorView;
    RecyclerView selectVehicleRecyclerView;
    RecyclerView selectSensorRecyclerView;
    VehicleSearchAdapter vehicleSearchAdapter;
    AlertDialog.Builder builder;
    AlertDialog alertDialog;
    CheckBox selectAllVehicleCheckbox;
    RadioGroup radioGroup;
    /**
     * checkSearch is true while the filter panel is hidden and the results row is visible, so the
     * first FAB tap opens the filter.
     */
    Boolean checkSearch = true, isSelectVehical = false;
    RadioButton onRadioButton, oFFRadioButton;
    CardView searchBtn;
    TextView total_time_tv;
    LinearLayout totalTimeLayout;
    RecyclerView sensorRecyclerView;
    FloatingActionButton top_fab_search;
    SensorReportAdapter sensorReportAdapter;
    /**
     * Each value starts empty and is sent unchanged if its picker was never used; sensorPosition
     * stays null until a sensor type is chosen.
     */
    String fromDate = "", toDate = "", fromTime = "", toTime = "", date_time = "",sensorPosition;
    /**
     * vehicleCount rises by one on every vehicle selection and is only tested against zero before
     * opening the sensor-type dialog.
     */
    int mYear, mMonth, mDay, mHour, mMinute, vehicleCount = 0;
    String selectVehicleDeviceId = "";
    /**
     * returnJsonList and sensorTypeDatumList stay null until their requests succeed, and are
     * replaced with new lists on each success.
     */
    List<ReturnJson> returnJsonList;
    List<SensorTypeDatum> sensorTypeDatumList;
    SensorTypeAdapter sensorTypeAdapter;
    List<JsonSensorDatum> jsonSensorDatumList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_sensor);

        // requireNonNull throws if the theme provides no action bar, rather than failing later on
        // hide().
        Objects.requireNonNull(getSupportActionBar()).hide();
        userPreference = new UserPreference(getApplicationContext());

        init();
        // The vehicle list is requested at once, so it can be ready by the time the user opens the
        // vehicle dialog.
        getVehicleData();
    }

    private void init() {
        back_image_button = findViewById(R.id.close_screenImageView);
        filterLinearLayout = findViewById(R.id.filterLinearLayout);
        selectFromDateTextView = findViewById(R.id.selectFromDateTextView);
        selectToDateTextView = findViewById(R.id.selectToDateTextView);
        selectVehicleTextView = findViewById(R.id.selectVehicleTextView);
        selectSensorTypeTextView = findViewById(R.id.selectSensorTypeTextView);
        avLoadingIndicatorView = findViewById(R.id.avi_progress);
        onRadioButton = findViewById(R.id.onRadioButton);
        oFFRadioButton = findViewById(R.id.oFFRadioButton);
        radioGroup = findViewById(R.id.radioGroup);
        searchBtn = findViewById(R.id.submitButton);

        totalTimeLayout = findViewById(R.id.totalTimeLayout);
        sensorRecyclerView = findViewById(R.id.sensorRecyclerView);
        total_time_tv = findViewById(R.id.total_time_tv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        sensorRecyclerView.setLayoutManager(layoutManager);

        back_image_button.setOnClickListener(v -> onBackPressed());
        selectFromDateTextView.setOnClickListener(view -> datePicker(getString(R.string.fromtext2)));
        selectToDateTextView.setOnClickListener(view -> datePicker(getString(R.string.totext2)));
        selectVehicleTextView.setOnClickListener(view -> openSelectVehicleDialog());

        top_fab_search = findViewById(R.id.top_fab_search);
        // Flips between the filter panel and the total-time row; only one of the two is visible
        // after each tap.
        top_fab_search.setOnClickListener(view -> {
            if (checkSearch) {
                filterLinearLayout.setVisibility(View.VISIBLE);
                totalTimeLayout.setVisibility(View.GONE);
                checkSearch = false;
            } else {
                totalTimeLayout.setVisibility(View.VISIBLE);
                filterLinearLayout.setVisibility(View.GONE);
                checkSearch = true;
            }
        });

        // Scrolls the report list back to its first row with no offset; the cast holds because
        // init installs a LinearLayoutManager.
        findViewById(R.id.top_fab).setOnClickListener(view -> ((LinearLayoutManager) sensorRecyclerView.getLayoutManager())
                .scrollToPositionWithOffset(0, 0));

        selectSensorTypeTextView.setOnClickListener(view -> {
           // Only the vehicle-selection count is checked here; the sensor list used by the dialog
           // is filled separately by the asynchronous getSensorType response.
           if (vehicleCount>0){
               openSelectSensorTypeDialog();
           }else {
               CustomToast.showToastMessage(DigitalSensorActivity.this,"Please select vehicle first");
           }
        });

        searchBtn.setOnClickListener(v -> {
            getSensorData();
        });
    }

    /**
     * Builds a fresh dialog on every call and puts it in the shared alertDialog field, so the
     * sensor-type callback dismisses this dialog.
     */
    private void openSelectSensorTypeDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView1 = LayoutInflater.from(DigitalSensorActivity.this).inflate(R.layout.sensor_layout, viewGroup, false);

        selectSensorRecyclerView = dialogView1.findViewById(R.id.selectSensorRecyclerView);
        ImageView closeImageView = dialogView1.findViewById(R.id.closeAlertDialog);
        CardView cardView = dialogView1.findViewById(R.id.cardView);
        cardView.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        selectSensorRecyclerView.setLayoutManager(layoutManager);

        // Passing this routes taps on a sensor type to the two-argument selectRenewLicenseDevice.
        sensorTypeAdapter = new SensorTypeAdapter(getApplicationContext(),sensorTypeDatumList,this);
        selectSensorRecyclerView.setAdapter(sensorTypeAdapter);

        builder = new AlertDialog.Builder(DigitalSensorActivity.this);
        builder.setView(dialogView1);
        alertDialog = builder.create();
        alertDialog.show();

        closeImageView.setOnClickListener(view -> alertDialog.dismiss());
    }

    /**
     * Opens a date picker that starts at today, then chains into timePicker with the same label so
     * the date and time end up in the same from or to fields.
     */
    private void datePicker(String selectDate) {
        final Calendar c1 = Calendar.getInstance();
        mYear = c1.get(Calendar.YEAR);
        mMonth = c1.get(Calendar.MONTH);
        mDay = c1.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(DigitalSensorActivity.this,
                R.style.DialogTheme, (view, year, monthOfYear, dayOfMonth) -> {
            // monthOfYear is zero-based, so it gets one added; month index 0 and day 7 give
            // "Y-1-7". The numbers are not zero-padded.
            date_time = year + "-"
                    + (monthOfYear + 1) + "-" + dayOfMonth;
            timePicker(selectDate);

        }, mYear, mMonth, mDay);
        datePickerDialog.show();
        // The upper limit is set after show(), and it stops the user from choosing any day after
        // the current one.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * Completes a pick started by datePicker: it reads the date_time string that the date callback
     * just wrote and combines it with the chosen hour and minute.
     */
    private void timePicker(String selectDate) {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(DigitalSensorActivity.this, R.style.MyDialogThemeTime, (view, hourOfDay, minute) -> {
            mHour = hourOfDay;
            mMinute = minute;
            // The three assignments run in order, so the label is "pm" for hours 12 to 23 and "am"
            // for hours 0 to 11. The hour stays in 24-hour form, so 15:30 shows as "15:30 pm".
            String ampm = hourOfDay > 12 ? "pm" : "";
            ampm = hourOfDay == 12 ? "pm" : ampm;
            ampm = hourOfDay < 12 ? "am" : ampm;
            // Any label other than "From", ignoring case, falls through to the "to" fields.
            if (selectDate.equalsIgnoreCase("From")) {
                selectFromDateTextView.setText(date_time + " " + hourOfDay + ":" + minute + " " + ampm);
                fromDate = date_time;
                // Hour and minute are joined as they are, so 9 h 5 min becomes "9:5:00".
                fromTime = hourOfDay + ":" + minute + ":00";
                Log.d("Select", "time" + fromDate + fromTime);
            } else {
                selectToDateTextView.setText(date_time + " " + hourOfDay + ":" + minute + " " + ampm);
                toDate = date_time;
                toTime = hourOfDay + ":" + minute + ":00";
                Log.d("Select", "time" + toDate + toTime);

            }
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /**
     * Like the sensor dialog, this replaces the shared builder and alertDialog each time it opens,
     * and its adapter is built from whatever returnJsonList holds at that moment.
     */
    private void openSelectVehicleDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView1 = LayoutInflater.from(DigitalSensorActivity.this).inflate(R.layout.license_renew_layout, viewGroup, false);

        selectVehicleRecyclerView = dialogView1.findViewById(R.id.selectVehicleRecyclerView);
        ImageView closeImageView = dialogView1.findViewById(R.id.closeAlertDialog);
        Button cancel_button = dialogView1.findViewById(R.id.cancel_button);
        TextView header_layout = dialogView1.findViewById(R.id.header_layout);
        header_layout.setText(getString(R.string.select_vehicle));
        CardView cardView = dialogView1.findViewById(R.id.cardView);
        cardView.setVisibility(View.GONE);

        Button ok_button = dialogView1.findViewById(R.id.ok_button);
        SearchView searchView = dialogView1.findViewById(R.id.searchView);
        // Registers the activity as the query listener, so typing in this dialog's search box
        // calls onQueryTextChange, which filters vehicleSearchAdapter.
        searchView.setOnQueryTextListener(this);

        selectAllVehicleCheckbox = dialogView1.findViewById(R.id.selectAllVehicleCheckbox);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        selectVehicleRecyclerView.setLayoutManager(layoutManager);

        vehicleSearchAdapter = new VehicleSearchAdapter(getApplicationContext(),
                returnJsonList, this);
        selectVehicleRecyclerView.setAdapter(vehicleSearchAdapter);

        builder = new AlertDialog.Builder(DigitalSensorActivity.this);
        builder.setView(dialogView1);
        alertDialog = builder.create();
        alertDialog.show();

        cancel_button.setOnClickListener(view -> alertDialog.dismiss());

        closeImageView.setOnClickListener(view -> alertDialog.dismiss());
        // OK only closes the dialog; a vehicle is taken only through the adapter's selection
        // callback.
        ok_button.setOnClickListener(view -> alertDialog.dismiss());
    }

    /**
     * Requests the vehicle list using the stored domain, user name and hash key. On success it
     * replaces returnJsonList and enables the vehicle selector; a non-zero result shows the server
     * message.
     */
    private void getVehicleData() {
        avLoadingIndicatorView.setVisibility(View.VISIBLE);
        Call<VehicleListData> call = ApiClient.getClient2(userPreference.getData("DomainName"))
                .create(ApiInterface.class).getSearchVehicleData("search_json",
                        userPreference.getData("UserName"),
                        userPreference.getData("HashKey"));

        call.enqueue(new Callback<VehicleListData>() {
            @Override
            public void onResponse(@NonNull Call<VehicleListData> call, @NonNull Response<VehicleListData> response) {
                avLoadingIndicatorView.setVisibility(View.GONE);
                // HTTP status and the body's result code are checked separately: any status other
                // than 200 gives a generic toast, and status 200 with a non-zero result gives the
                // server's message.
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        returnJsonList = new ArrayList<>();
                        returnJsonList.addAll(response.body().getData().getReturnJson());
                        selectVehicleTextView.setEnabled(true);
                    } else {
                        CustomToast.showToastMessage(DigitalSensorActivity.this, response.body().getMessage());
                    }
                } else {
                    CustomToast.showResponseCodeToast(DigitalSensorActivity.this);
                }
            }

            @Override
            public void onFailure(@NonNull Call<VehicleListData> call, @NonNull Throwable t) {
                // A network failure only hides the spinner and leaves the earlier list in place.
                avLoadingIndicatorView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void selectRenewLicenseDevice(int position, String selectVehicleDeviceId, String selectDevice) {
        this.selectVehicleDeviceId = selectVehicleDeviceId;
        selectVehicleTextView.setText(selectDevice);
        vehicleCount++;
        getVehicleData();
        // getSensorType reads selectVehicleDeviceId, so the assignment above must come first.
        getSensorType();
        alertDialog.dismiss();
    }

    /**
     * Fetches the sensor types for selectVehicleDeviceId. On success it replaces
     * sensorTypeDatumList, which the next sensor dialog shows.
     */
    private void getSensorType() {
        avLoadingIndicatorView.setVisibility(View.VISIBLE);
        Call<SensorType> call = ApiClient.getClient2(userPreference.getData("DomainName"))
                .create(ApiInterface.class).getSensorType("search_sensor",
                        selectVehicleDeviceId,
                        userPreference.getData("UserName"),
                        userPreference.getData("HashKey"),"1");

        call.enqueue(new Callback<SensorType>() {
            @Override
            public void onResponse(@NonNull Call<SensorType> call, @NonNull Response<SensorType> response) {
                avLoadingIndicatorView.setVisibility(View.GONE);
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        sensorTypeDatumList = new ArrayList<>();
                        sensorTypeDatumList.addAll(response.body().getData());
                    } else {
                        CustomToast.showToastMessage(DigitalSensorActivity.this, response.body().getMessage());
                    }
                } else {
                    CustomToast.showResponseCodeToast(DigitalSensorActivity.this);
                }
            }

            @Override
            public void onFailure(@NonNull Call<SensorType> call, @NonNull Throwable t) {
                avLoadingIndicatorView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Filters on every keystroke; vehicleSearchAdapter was set when the vehicle dialog opened,
        // and this listener is only registered there.
        vehicleSearchAdapter.filter(query);
        return false;
    }

    @Override
    public void selectRenewLicenseDevice(int position, String sensorType) {
        sensorPosition = String.valueOf(position);
        selectSensorTypeTextView.setText(sensorType);
        alertDialog.dismiss();
    }

    private void getSensorData() {
        // The index of the checked radio button is sent as the sensor state filter
        int selectedId = radioGroup.getCheckedRadioButtonId();
        View radioButton = radioGroup.findViewById(selectedId);
        // The index counts among all of the group's children, so the first child checked gives
        // "0", the next "1", and so on.
        String type = String.valueOf(radioGroup.indexOfChild(radioButton));

        avLoadingIndicatorView.setVisibility(View.VISIBLE);
        // Every filter value is sent as the current field value. A null sensorPosition or an empty
        // date or time string is passed on unchanged.
        Call<SensorData> call = ApiClient.getClient2(userPreference.getData("DomainName"))
                .create(ApiInterface.class).getSensorReport(selectVehicleDeviceId,
                        fromDate, toDate, fromTime, toTime, sensorPosition, type,
                        userPreference.getData("UserName"),
                        userPreference.getData("HashKey"), "1");

        call.enqueue(new Callback<SensorData>() {
            @Override
            public void onResponse(@NonNull Call<SensorData> call, @NonNull Response<SensorData> response) {
                avLoadingIndicatorView.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // Unlike the other two requests, this result is compared as the string "0",
                    // not as an int.
                    if (response.body().getResult().equals("0")) {
                        total_time_tv.setText(String.valueOf(response.body().getData().getTotalTime()));
                        jsonSensorDatumList = new ArrayList<>();
                        jsonSensorDatumList.addAll(response.body().getData().getJsonData());
                        sensorReportAdapter = new SensorReportAdapter(getApplicationContext(), jsonSensorDatumList);
                        sensorRecyclerView.setAdapter(sensorReportAdapter);
                        filterLinearLayout.setVisibility(View.GONE);
                        totalTimeLayout.setVisibility(View.VISIBLE);
                        // Setting checkSearch matches the state the FAB toggle expects once the
                        // results row is showing again.
                        checkSearch = true;
                    }else {
                        // A non-zero result hides the total-time row and clears the previous
                        // report list; it shows no message.
                        totalTimeLayout.setVisibility(View.GONE);
                        sensorRecyclerView.setAdapter(null);
                    }
                } else {
                    // On a status other than 200 only a toast appears; the filter panel and any
                    // previous results stay as they are.
                    CustomToast.showResponseCodeToast(DigitalSensorActivity.this);
                }
            }

            @Override
            public void onFailure(@NonNull Call<SensorData> call, @NonNull Throwable t) {
                avLoadingIndicatorView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void selectDevicesStatus(int position, boolean isChecked) {}
}
