/*
 * Shows a report screen where the user picks one vehicle and a time range, then asks the server
 * for that device's photo records and lists them. The from/to date and time strings are shared
 * state: the Today button and onCreate fill them through getTodayDate, Yesterday shifts them back
 * one day, and Custom clears them so the date and time pickers can fill them. The vehicle list is
 * loaded first, and the search dialog opens on it. Choosing a row in that dialog stores the device
 * id that the submit button checks before getCammeraReport sends the request. Server replies come
 * back asynchronously through Retrofit callbacks, which update the progress indicator, the filter
 * card and the result list.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.AlertMutiselectAdapter;
import app.georadius.geotrack.adapter.AlertTypeAdapter;
import app.georadius.geotrack.adapter.CameraAdapter;
import app.georadius.geotrack.adapter.TripDataAdapter;
import app.georadius.geotrack.adapter.VehicleAdapter;
import app.georadius.geotrack.adapter.VehicleMutiselectAdapter;
import app.georadius.geotrack.adapter.VehicleSearchAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.callBack.OnDeviceSelectedListener;
import app.georadius.geotrack.callBack.OnSelectVehicleListener;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.AlertData;
import app.georadius.geotrack.dao_class.CameraReportData;
import app.georadius.geotrack.dao_class.DevicepictureDatum;
import app.georadius.geotrack.dao_class.ReturnJson;
import app.georadius.geotrack.dao_class.TripDatumList;
import app.georadius.geotrack.dao_class.VehicleListData;

import com.wang.avi.AVLoadingIndicatorView;

import org.jetbrains.annotations.NotNull;

import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Acts as the listener for its own adapters and search field. The vehicle search adapter reports
 * the chosen row through selectRenewLicenseDevice, typed search text is sent to the adapter's
 * filter, and the alert-type and device-status callbacks do nothing here.
 */
public class CameraReportActivity extends AppCompatActivity implements OnSelectVehicleListener, SearchView.OnQueryTextListener, OnDeviceSelectedListener {
    /**
     * mYear, mMonth and mDay hold the current date, so the date picker opens on today.
     */
    int mYear;
    int mMonth;
    int mDay;
    TextView fromDateTimeTextView;
    /**
     * mHour and mMinute start the time picker at the current time and are then overwritten with
     * the chosen time.
     */
    int mHour;
    int mMinute;
    TextView toDateTimeTextView;
    /**
     * Holds the date picked in the date dialog, as year-month-day without zero padding, until the
     * time dialog that follows completes the value.
     */
    String date_time = "";
    CardView submitButton;
    TextView no_reportTextView, yesterdayTextView, todayTextView, customTextView, alertTypeTextView, vehicleTypeTextView;
    ImageView back_image_button;

    TextView headerTextView;
    Spinner select_vehicle_spinner, alert_type_spinner;
    List<String> vehicelRegistrationNoList;
    VehicleAdapter vehicleAdapter;
    RelativeLayout drop_down_layout;
    List<TripDatumList> tripDataList;
    TripDataAdapter tripDataAdapter;
    RecyclerView alert_data_recyclerView;
    AVLoadingIndicatorView avi_progress;
    CameraAdapter cameraAdapter;
    List<DevicepictureDatum> cameraDataList;
    /**
     * fromDate/toDate use year-month-day and fromTime/toTime use hour:minute:second. These four
     * strings are sent as the report range and are rewritten by the Today, Yesterday, Custom and
     * picker paths.
     */
    String fromDate;
    String fromTime;
    String toTime;
    String toDate;
    String distance;
    /**
     * vehicleCount and alertCount start at zero.
     */
    int vehicleCount = 0, alertCount = 0;
    RecyclerView selectAlertRecyclerView;
    CheckBox selectAllAlertCheckbox, selectAllVehicleCheckbox;
    AlertTypeAdapter alertTypeAdapter;
    AlertMutiselectAdapter alertMutiselectAdapter;
    List<AlertData> alertDataList;
    List<String> alertStringDataList;
    AlertDialog alertDialog;
    RecyclerView selectVehicleRecyclerView;
    VehicleMutiselectAdapter vehicleMutiselectAdapter;
    /**
     * Holds the vehicles loaded by getVehicleData. Each opening of the select dialog hands this
     * list to a new VehicleSearchAdapter, and onSelectVehicle flags entries in it by position.
     */
    List<ReturnJson> returnJsonList;
    VehicleSearchAdapter vehicleSearchAdapter;
    CardView fromCardView;
    CardView toCardView;
    LinearLayout card_view_inner;
    ImageView filterImageView;
    /**
     * True while the filter card is hidden; each tap on the filter icon shows or hides the card
     * and flips this flag.
     */
    Boolean checkSearch = true;
    /**
     * True only after the Custom button is tapped. It makes submit require both picker fields to
     * be filled before sending.
     */
    Boolean checkCustom = false;
    AlertDialog.Builder builder;
    UserPreference userPreference;
    EditText selectDistanceEditText;
    /**
     * Device id of the vehicle chosen in the search dialog. It stays null until a choice is made
     * and is reset to an empty string after a report reply with HTTP 200.
     */
    String selectVehicleDeviceId;
    LinearLayout search_fields_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_report);
        // requireNonNull throws at once if the theme gives no support action bar, instead of
        // failing later on hide().
        Objects.requireNonNull(getSupportActionBar()).hide();
        userPreference = new UserPreference(getApplicationContext());

        select_vehicle_spinner = findViewById(R.id.select_vehicle_spinner);
        alert_type_spinner = findViewById(R.id.alert_type_spinner);
        fromDateTimeTextView = findViewById(R.id.fromDateTimeTextView);
        toDateTimeTextView = findViewById(R.id.toDateTimeTextView);
        no_reportTextView = findViewById(R.id.no_reportTextView);
        submitButton = findViewById(R.id.submitButton);
        customTextView = findViewById(R.id.customTextView);
        yesterdayTextView = findViewById(R.id.yesterdayTextView);
        todayTextView = findViewById(R.id.todayTextView);
        alertTypeTextView = findViewById(R.id.alertTypeTextView);
        vehicleTypeTextView = findViewById(R.id.vehicleTypeTextView);
        back_image_button = findViewById(R.id.back_image_button);
        headerTextView = findViewById(R.id.headerTextView);
        drop_down_layout = findViewById(R.id.drop_down_layout);
        search_fields_layout = findViewById(R.id.search_fields_layout);
        alert_data_recyclerView = findViewById(R.id.alert_data_recyclerView);
        toCardView = findViewById(R.id.toCardView);
        fromCardView = findViewById(R.id.fromCardView);
        avi_progress = findViewById(R.id.avi_progress);
        filterImageView = findViewById(R.id.filterImageView);
        card_view_inner = findViewById(R.id.card_view_inner);

        // Sets a default range of today from midnight to now before any button is pressed, so
        // submitting without touching the range still sends valid dates.
        getTodayDate();

        /* set recyclerview */
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        alert_data_recyclerView.setLayoutManager(layoutManager);
        // These lists are created empty before getVehicleData runs, so the dialog and callbacks
        // never see null lists, even before the first reply.
        vehicelRegistrationNoList = new ArrayList<>();
        returnJsonList = new ArrayList<>();
        alertDataList = new ArrayList<>();
        alertStringDataList = new ArrayList<>();

        headerTextView.setText(getString(R.string.camera));

        /* load vehicle list */
        getVehicleData();

        fromDateTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label passed as type tells the time picker callback which of the two fields
                // to fill.
                datePicker(getString(R.string.fromtext2));
            }
        });
        toDateTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker(getString(R.string.totext2));
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks are done in order: a vehicle must be chosen first, and in custom mode the
                // To field is checked before the From field. Today and Yesterday modes send the
                // stored strings without further checks.
                if (selectVehicleDeviceId == null || selectVehicleDeviceId.equalsIgnoreCase("")) {
                    CustomToast.showToastMessage(CameraReportActivity.this, getString(R.string.select_vehicle));
                } else if (checkCustom) {
                    if (toDateTimeTextView.getText().toString().equalsIgnoreCase("")) {
                        CustomToast.showToastMessage(CameraReportActivity.this, getString(R.string.select_to_date));
                    } else if (fromDateTimeTextView.getText().toString().equalsIgnoreCase("")) {
                        CustomToast.showToastMessage(CameraReportActivity.this, getString(R.string.select_from_date));
                    } else {
                        getCammeraReport();
                    }
                } else {
                    getCammeraReport();
                }
            }
        });
        yesterdayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving custom mode hides the picker cards and clears their labels, so stale
                // custom text does not remain visible.
                checkCustom = false;

                fromDateTimeTextView.setText("");
                toDateTimeTextView.setText("");
                fromCardView.setVisibility(View.GONE);
                toCardView.setVisibility(View.GONE);
                todayTextView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.dashboard_background_light));
                yesterdayTextView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.gray_filled_bg));
                customTextView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.dashboard_background_light));
                todayTextView.setTextColor(getResources().getColor(R.color.dark_gray2));
                yesterdayTextView.setTextColor(getResources().getColor(R.color.white));
                customTextView.setTextColor(getResources().getColor(R.color.dark_gray2));
                // getTodayDate is called first so that fromDate holds today's date; the lines
                // below parse it and step back one day.
                getTodayDate();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date result = null;
                try {
                    // The parse pattern matches the yyyy-MM-dd output of getTodayDate. On day 1 of
                    // a month, Calendar.add moves to the last day of the previous month, and both
                    // ends of the range become that single day.
                    result = format.parse(fromDate);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(result);//set the date with date from Date obtained by parsing date string above
                    cal.add(Calendar.DAY_OF_MONTH, -1);//subtract one day

                    fromDate = format.format(cal.getTime());
                    toDate = format.format(cal.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Replaces the current-time end set by getTodayDate with the last second of the
                // day, so the whole of yesterday is covered.
                fromTime = "00:00:00";
                toTime = "23:59:59";
                Log.d("Select", "time" + fromDate + fromTime + "//" + toDate + toTime);
            }
        });
        todayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCustom = false;
                fromDateTimeTextView.setText("");
                toDateTimeTextView.setText("");
                fromCardView.setVisibility(View.GONE);
                toCardView.setVisibility(View.GONE);
                todayTextView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.gray_filled_bg));
                yesterdayTextView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.dashboard_background_light));
                customTextView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.dashboard_background_light));
                todayTextView.setTextColor(getResources().getColor(R.color.white));
                yesterdayTextView.setTextColor(getResources().getColor(R.color.dark_gray2));
                customTextView.setTextColor(getResources().getColor(R.color.dark_gray2));

                // Resets the range to midnight through the current time of today.
                getTodayDate();
                Log.d("Select", "time" + fromDate + fromTime + "//" + toDate + toTime);
            }
        });
        back_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        customTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four range strings are emptied, so a report can only be sent after both
                // pickers have filled them; the submit check relies on the picker labels, which
                // are written together with these strings.
                checkCustom = true;

                fromCardView.setVisibility(View.VISIBLE);
                toCardView.setVisibility(View.VISIBLE);
                todayTextView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.dashboard_background_light));
                yesterdayTextView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.dashboard_background_light));
                customTextView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.gray_filled_bg));
                todayTextView.setTextColor(getResources().getColor(R.color.dark_gray2));
                yesterdayTextView.setTextColor(getResources().getColor(R.color.dark_gray2));
                customTextView.setTextColor(getResources().getColor(R.color.white));
                fromDate = "";
                toDate = "";
                fromTime = "";
                toTime = "";
            }
        });
        filterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the icon alternates the filter card between visible and gone.
                if (checkSearch) {
                    card_view_inner.setVisibility(View.VISIBLE);
                    checkSearch = false;
                } else {
                    card_view_inner.setVisibility(View.GONE);
                    checkSearch = true;
                }
            }
        });
        vehicleTypeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelectVehicleDialog();
            }
        });

    }

    /**
     * Opens a date dialog and chains the time dialog after it. Together they set the From or To
     * field depending on type.
     */
    private void datePicker(final String type) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 1 is added. The parts are not zero-padded:
                        // month index 2 and day 7 give a year followed by "-3-7".
                        date_time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        //*************Call Time Picker Here ********************
                        tiemPicker(type);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
        // Setting the max date to the current moment stops future days from being picked; it is
        // applied after show() on the dialog's own picker.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }


    /**
     * Opens a time dialog at the current hour and minute, in 12-hour display mode because the last
     * argument is false. The chosen time is written into the field named by type.
     */
    private void tiemPicker(final String type) {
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
                        String am_pm;
                        // Hours 12 to 23 get "pm" and hours 0 to 11 get "am". The second check
                        // repeats the am case for hours below 12 and gives the same result.
                        if (hourOfDay > 12) {
                            am_pm = "pm";
                        } else if (hourOfDay == 12) {
                            am_pm = "pm";
                        } else {
                            am_pm = "am";
                        }

                        if (hourOfDay < 12) {
                            am_pm = "am";

                        }

                        // type is compared with the same string resource used in the From click
                        // handler, so any other label is treated as the To field.
                        if (type.equalsIgnoreCase(getString(R.string.fromtext2))) {
                            // The label shows the 24-hour value with an am/pm suffix. Hour 14 and
                            // minute 5 produce "14:5 pm" on screen and "14:5:00" as the sent time,
                            // with no zero padding, unlike the HH:mm:ss form of getTodayDate.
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


                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();

    }

    /* select vehicle dialog */
    private void openSelectVehicleDialog() {
        // Inflating against the content view, with attach set to false, gives the layout correct
        // parameters without adding it to the screen; the AlertDialog then hosts it.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.license_renew_layout, viewGroup, false);
        selectVehicleRecyclerView = dialogView.findViewById(R.id.selectVehicleRecyclerView);
        Button cancel_button = dialogView.findViewById(R.id.cancel_button);
        ImageView closeAlertDialog = dialogView.findViewById(R.id.closeAlertDialog);
        TextView header_layout = dialogView.findViewById(R.id.header_layout);
        header_layout.setText(getString(R.string.select_vehicle));
        CardView cardView = dialogView.findViewById(R.id.cardView);
        // The renew-license layout is reused for vehicle selection, so its extra card is hidden.
        cardView.setVisibility(View.GONE);
        Button ok_button = dialogView.findViewById(R.id.ok_button);
        SearchView searchView = dialogView.findViewById(R.id.searchView);
        // The activity is the query listener, so each keystroke reaches onQueryTextChange, which
        // filters vehicleSearchAdapter.
        searchView.setOnQueryTextListener(this);
        selectAllVehicleCheckbox=dialogView.findViewById(R.id.selectAllVehicleCheckbox);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        selectVehicleRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets the current returnJsonList and this activity as its callback. It is
        // rebuilt on each opening, so it picks up any list replaced by a later getVehicleData
        // reply.
        vehicleSearchAdapter = new VehicleSearchAdapter(getApplicationContext(), returnJsonList, this);
        selectVehicleRecyclerView.setAdapter(vehicleSearchAdapter);
        builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // The dialog is kept in a field so that selectRenewLicenseDevice can close it once a
        // vehicle is chosen.
        alertDialog = builder.create();
        alertDialog.show();
        cancel_button.setOnClickListener(v -> alertDialog.dismiss());
        closeAlertDialog.setOnClickListener(v -> alertDialog.dismiss());
        // Cancel, close and OK all simply dismiss the dialog; the choice itself is made by tapping
        // a row, which calls selectRenewLicenseDevice.
        ok_button.setOnClickListener(v -> alertDialog.dismiss());

    }

    /**
     * Requests the user's vehicle list, using the domain, user name and hash key stored in
     * UserPreference. The progress indicator stays visible until the reply or the failure callback
     * hides it.
     */
    private void getVehicleData() {
        avi_progress.setVisibility(View.VISIBLE);
        Retrofit retrofit = ApiClient.getClient2(userPreference.getData("DomainName"));
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<VehicleListData> call = apiInterface.getSearchVehicleData("search_json", userPreference.getData("UserName"),
                userPreference.getData("HashKey"));
        call.enqueue(new Callback<VehicleListData>() {
            @Override
            public void onResponse(@NotNull Call<VehicleListData> call, @NotNull retrofit2.Response<VehicleListData> response) {
                avi_progress.setVisibility(View.GONE);
                // The body is read only for HTTP 200, and a result of 0 is handled as success; any
                // other result shows the server's message.
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        // A new list replaces the old one, so reloading does not duplicate
                        // entries; an open adapter still holds the previous list object.
                        returnJsonList = new ArrayList<>();
                        returnJsonList.addAll(response.body().getData().getReturnJson());

                        vehicelRegistrationNoList.add(0, getString(R.string.selectVehicle));
                        // Enables the vehicle field only after a successful load.
                        vehicleTypeTextView.setEnabled(true);

                    } else {
                        CustomToast.showToastMessage(CameraReportActivity.this, response.body().getMessage());
                    }
                } else {
                    CustomToast.showResponseCodeToast(CameraReportActivity.this);
                }
            }

            @Override
            public void onFailure(@NotNull Call<VehicleListData> call, @NotNull Throwable t) {
                avi_progress.setVisibility(View.GONE);
                // Only a timeout shows a message; other failures just hide the progress indicator.
                if (t instanceof SocketTimeoutException) {
                    CustomToast.showToastMessage(CameraReportActivity.this, "Socket Time out. Please try again.");

                }
            }
        });

    }


    /**
     * Sets the range from 00:00:00 today to the current time. Both formatters use the default
     * locale, and HH gives a zero-padded 24-hour clock.
     */
    private void getTodayDate() {
        final Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm:ss");
        fromTime = "00:00:00";
        toTime = dateFormat2.format(calendar.getTime());

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        fromDate = dateFormat.format(calendar.getTime());
        toDate = dateFormat.format(calendar.getTime());
        Log.d("Select", "time" + fromDate + fromTime + "//" + toDate + toTime);

    }


    @Override
    public void onSelectVehicle(int position, boolean isSelect) {
        // Flags the entry at this position in returnJsonList, then unchecks the select-all box,
        // since a single change means not every vehicle is selected.
        returnJsonList.get(position).setSelectVehicle(isSelect);
        vehicleMutiselectAdapter.notifyDataSetChanged();
        if(selectAllVehicleCheckbox.isChecked()){
            selectAllVehicleCheckbox.setChecked(false);
        }

    }

    @Override
    public void onSelectAlertType(int position, boolean isSelect) {

    }


    /**
     * Sends the chosen device id, the four range strings, the stored credentials and a fixed final
     * argument. The reply fills the photo list, or shows the no-report text on an error result or
     * failure.
     */
    private void getCammeraReport() {
        avi_progress.setVisibility(View.VISIBLE);
        Retrofit retrofit = ApiClient.getClient2(userPreference.getData("DomainName"));
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<CameraReportData> call = apiInterface.getCameraReport("photo_search",
                selectVehicleDeviceId, fromDate, toDate, fromTime, toTime, userPreference.getData("UserName"),
                userPreference.getData("HashKey"), "1");
        call.enqueue(new Callback<CameraReportData>() {
            @Override
            public void onResponse(@NotNull Call<CameraReportData> call, @NotNull retrofit2.Response<CameraReportData> response) {
                avi_progress.setVisibility(View.GONE);
                // Non-200 replies show only the generic response-code toast; the filter card and
                // the selected device stay as they were.
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        // On success the filter card is collapsed so the results have room, and a
                        // new list and adapter replace any earlier results.
                        card_view_inner.setVisibility(View.GONE);
                        no_reportTextView.setVisibility(View.GONE);
                        cameraDataList = new ArrayList<>();
                        cameraDataList.addAll(response.body().getData().getDevicepictureData());
                        cameraAdapter = new CameraAdapter(CameraReportActivity.this, cameraDataList);
                        Log.d("Select", "VehicleData" + alertStringDataList);

                        alert_data_recyclerView.setAdapter(cameraAdapter);


                    } else {
                        // A non-zero result hides the filter and shows the no-report text together
                        // with the server's message.
                        card_view_inner.setVisibility(View.GONE);
                        no_reportTextView.setVisibility(View.VISIBLE);
                        CustomToast.showToastMessage(CameraReportActivity.this, response.body().getMessage());
                    }
                    // After any HTTP 200 reply the device id is cleared, so the next submit asks
                    // for a vehicle again, and the spinner is set back to its first entry.
                    selectVehicleDeviceId="";
                    select_vehicle_spinner.setSelection(0);
                } else {
                    CustomToast.showResponseCodeToast(CameraReportActivity.this);
                }

            }

            @Override
            public void onFailure(@NotNull Call<CameraReportData> call, @NotNull Throwable t) {
                // On a network failure the old list adapter stays in place, while the no-report
                // text is shown and the filter collapses.
                card_view_inner.setVisibility(View.GONE);
                no_reportTextView.setVisibility(View.VISIBLE);
                Log.e("error", "value" + t);
                avi_progress.setVisibility(View.GONE);

            }
        });

    }


    @Override
    public void selectDevicesStatus(int position, boolean isSelect) {

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // vehicleSearchAdapter is created when the select dialog opens, and this listener is
        // attached inside that dialog, so filtering always acts on the adapter shown there.
        vehicleSearchAdapter.filter(newText);
        return false;
    }

    @Override
    public void selectRenewLicenseDevice(int pos, String deviceId, String vehicleNo) {
        selectVehicleDeviceId = deviceId;
        vehicleTypeTextView.setText(vehicleNo);
        // Downloads the vehicle list again, replacing returnJsonList for the next time the dialog
        // opens, and then closes the dialog.
        getVehicleData();
        alertDialog.dismiss();
    }
}
