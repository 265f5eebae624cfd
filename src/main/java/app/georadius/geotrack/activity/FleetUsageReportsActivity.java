/*
 * Lets the user pick one or more vehicles and a time window, then fetches a fleet-usage report
 * from the server and shows moving, idle and stoppage totals plus a per-vehicle list. On creation
 * getVehicleData loads the vehicles into returnJsonList, and each item's selection flag there is
 * the only record of which rows are ticked; the dialog adapter, the select-all box and
 * onSelectVehicle all write those flags. Confirming the dialog turns the flags into
 * selectVehicleDeviceId and vehicleCount, which the submit button checks before
 * getFleetUsageReport sends them with fromDate, toDate, fromTime and toTime. The Today, Yesterday
 * and Custom tiles, and the date and time pickers, set those four range fields. Once a report
 * reply arrives, the selection is cleared, so each report needs a fresh vehicle pick.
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
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.AlertMutiselectAdapter;
import app.georadius.geotrack.adapter.AlertTypeAdapter;
import app.georadius.geotrack.adapter.FleetUsageAdapter;
import app.georadius.geotrack.adapter.FuelAdapter;
import app.georadius.geotrack.adapter.VehicleMutiselectAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.callBack.OnSelectVehicleListener;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.DateUtil;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.AlertData;
import app.georadius.geotrack.dao_class.FleetDatum;
import app.georadius.geotrack.dao_class.FleetUsageData;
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
 * Implements OnSelectVehicleListener so the vehicle adapter can report row ticks back here, and
 * SearchView.OnQueryTextListener so the dialog's search box can filter that adapter as the user
 * types.
 */
@SuppressWarnings("ALL")
public class FleetUsageReportsActivity extends AppCompatActivity implements OnSelectVehicleListener, SearchView.OnQueryTextListener {

    /**
     * fleet_usage_recyclerView shows the per-vehicle rows of a fleet report and fuel_recyclerView
     * the fuel rows; selectVehicleRecyclerView is looked up again from each newly inflated vehicle
     * dialog.
     */
    RecyclerView fleet_usage_recyclerView, fuel_recyclerView, selectVehicleRecyclerView, tempertature_recyclerView, camera_recyclerView,selectAlertRecyclerView;
    /**
     * One fade from 20% to full opacity is shared by the three range tiles, and each tile click
     * sets its duration, delay and fill before starting it.
     */
    Animation animation1 = new AlphaAnimation((float) 0.2, (float) 1.0);
    LinearLayout fleet_main_layout, card_view_inner, toCardView, fromCardView,dateRestrictionMainLinear, vehicleLinearmain;
    TextView fromDateTimeTextView, toDateTimeTextView, customTextView, yesterdayTextView, todayTextView, alertTypeTextView,vehicleTypeTextView,no_reportTextView;
    TextView movingTextView,stoppedTextView,idleTextView;
    ProgressBar movingProgressbar,idleProgressbar,stoppageProgress;
    ImageView back_image_button;
    RelativeLayout drop_down_layout, todayLayout, yesterdayLayout, customlayout;
    FloatingActionButton top_fab_search;
    CardView submitButton,fleetMainCard;
    /**
     * The four range fields are sent as they are to the report endpoints. date_time holds the date
     * picked in the date dialog until the time dialog finishes and copies it into fromDate or
     * toDate.
     */
    String date_time = "",fromDate,toDate,fromTime,toTime;
    /**
     * vehicleCount is the number of vehicles confirmed with the dialog's OK button, and zero
     * blocks submit. mYear to mMinute hold the picker start values and the last picked hour and
     * minute.
     */
    int mYear, mMonth, mDay, mHour, mMinute,vehicleCount=0,alertCount=0;
    /**
     * checkSearch is true while the next FAB tap should show the filter card. checkCustom is true
     * while the Custom tile is active, so submit then requires both date-time text fields to be
     * filled.
     */
    Boolean checkSearch = true,checkCustom=false;
    Spinner select_vehicle_spinner,alert_type_spinner;

    /**
     * Vehicles from the server, whose per-item selection flags carry the dialog's tick state. A
     * successful getVehicleData swaps in a whole new list, so flags on the old items are dropped.
     */
    List<ReturnJson> returnJsonList;
    VehicleMutiselectAdapter vehicleMutiselectAdapter;
    AlertMutiselectAdapter alertMutiselectAdapter;
    FleetUsageAdapter fleetUsageAdapter;
    FuelAdapter fuelAdapter;
    AlertTypeAdapter alertTypeAdapter;
    List<FleetDatum> fleetusageList;
    List<FuelDatum> fuelUsageList;
    List<AlertData> alertDataList;
    AVLoadingIndicatorView avi_progress;
    CheckBox selectAllVehicleCheckbox,selectAllAlertCheckbox;
    UserPreference userPreference;
    DateUtil dateUtil;
    List<String> vehicelRegistrationNoList, alertStringDataList;

    /**
     * Comma-joined device ids of the confirmed vehicles, with no trailing comma; for example, ids
     * 101 and 205 give "101,205". An empty string means none are confirmed.
     */
    String selectVehicleDeviceId="";
    /**
     * Remembers the select-all checkbox state between dialog openings, because the checkbox is
     * inflated again each time the dialog opens.
     */
    Boolean isSelectVehical=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comman_page_reports);
        // requireNonNull throws if the theme gives no action bar; otherwise the bar is hidden
        // because the layout draws its own close button.
        Objects.requireNonNull(getSupportActionBar()).hide();
        userPreference = new UserPreference(getApplicationContext());
        getSupportActionBar().hide();
        dateUtil=new DateUtil();
        fleet_usage_recyclerView = findViewById(R.id.fleet_usage_recyclerView);
        fuel_recyclerView = findViewById(R.id.fuel_recyclerView);
        tempertature_recyclerView = findViewById(R.id.tempertature_recyclerView);
        camera_recyclerView = findViewById(R.id.camera_recyclerView);
        fleet_main_layout = findViewById(R.id.fleet_main_layout);
        select_vehicle_spinner = findViewById(R.id.select_vehicle_spinner);
        alert_type_spinner = findViewById(R.id.alert_type_spinner);
        fromDateTimeTextView = findViewById(R.id.fromDateTimeTextView);
        movingTextView = findViewById(R.id.moving_Tv);
        stoppedTextView  = findViewById(R.id.stopage_tv);
        idleTextView = findViewById(R.id.idle_Tv);
        no_reportTextView = findViewById(R.id.no_reportTextView);
        toDateTimeTextView = findViewById(R.id.toDateTimeTextView);
        submitButton = findViewById(R.id.submitButton);
        customTextView = findViewById(R.id.customTextView);
        yesterdayTextView = findViewById(R.id.yesterdayTextView);
        todayTextView = findViewById(R.id.todayTextView);
        alertTypeTextView = findViewById(R.id.alertTypeTextView);
        vehicleTypeTextView = findViewById(R.id.vehicleTypeTextView);
        back_image_button = (ImageView) findViewById(R.id.close_screenImageView);
        drop_down_layout = findViewById(R.id.drop_down_layout);
        card_view_inner = findViewById(R.id.card_view_inner);
        toCardView = findViewById(R.id.toCardView);
        fromCardView = findViewById(R.id.fromCardView);
        avi_progress = findViewById(R.id.avi_progress);
        stoppageProgress = findViewById(R.id.stoppageProgress);
        idleProgressbar = findViewById(R.id.idleProgressbar);
        movingProgressbar = findViewById(R.id.movingProgressbar);
        fleetMainCard = findViewById(R.id.fleetMainCard);

        // These defaults are the same values the Today tile sets, so a submit without touching any
        // tile asks for today from midnight up to DateUtil's end time for today.
        fromTime = "00:00:00";
        toTime = dateUtil.getTodayToTime();
        fromDate = dateUtil.getTodayFromToDate();
        toDate = dateUtil.getTodayFromToDate();

        LinearLayoutManager layoutManager;
        LinearLayoutManager layoutManager1;
        // Each RecyclerView gets its own LinearLayoutManager, since one manager instance cannot be
        // attached to two lists.
        layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager1 = new LinearLayoutManager(getApplicationContext());
        fleet_usage_recyclerView.setLayoutManager(layoutManager);
        fuel_recyclerView.setLayoutManager(layoutManager1);

        vehicelRegistrationNoList = new ArrayList<>();
        returnJsonList=new ArrayList<>();
        alertDataList=new ArrayList<>();
        alertStringDataList = new ArrayList<>();

        // All result areas stay hidden until a fleet report comes back with result 0.
        fleetMainCard.setVisibility(View.GONE);
        fleet_main_layout.setVisibility(View.GONE);
        fleet_usage_recyclerView.setVisibility(View.GONE);
        fuel_recyclerView.setVisibility(View.GONE);

        dateRestrictionMainLinear = findViewById(R.id.dateRestrictionMainLinear);
        todayLayout = findViewById(R.id.todayLayoutdistance);
        yesterdayLayout = findViewById(R.id.yesterdayLayoutdistance);
        customlayout = findViewById(R.id.customLayoutdistance);
        vehicleLinearmain = findViewById(R.id.vehicleLinearmain);
        // Starts loading the vehicle list at once; a successful reply enables vehicleTypeTextView,
        // which opens the selection dialog.
        getVehicleData();

        // Each date field opens a date picker and then a time picker; the "From" or "To" tag
        // decides which text field and which range fields get the result.
        fromDateTimeTextView.setOnClickListener(view -> {
            datePicker("From");
        });

        toDateTimeTextView.setOnClickListener(view -> {
            datePicker("To");
        });

        back_image_button.setOnClickListener(v -> {
            onBackPressed();
        });

        top_fab_search = findViewById(R.id.top_fab_search);
        // Shows or hides the filter card on each tap, and checkSearch records which way the next
        // tap goes.
        top_fab_search.setOnClickListener(v -> {
                if (checkSearch) {
                    card_view_inner.setVisibility(View.VISIBLE);
                    checkSearch=false;
                } else {
                    card_view_inner.setVisibility(View.GONE);
                    checkSearch=true;
                }
        });

        // Checks run in this order: no confirmed vehicles (count zero or an empty id string) shows
        // the same toast either way. With a custom range, the To field is checked before the From
        // field. Preset ranges already set all four range fields, so they submit directly.
        submitButton.setOnClickListener(view -> {
             if(vehicleCount==0)
            {
                Toast.makeText(getApplicationContext(), getString(R.string.selectAtleastOneVehicle), Toast.LENGTH_LONG).show();
            }
            else if(selectVehicleDeviceId.equalsIgnoreCase(""))
            {
                Toast.makeText(getApplicationContext(), getString(R.string.selectAtleastOneVehicle), Toast.LENGTH_LONG).show();
            }
            else if (checkCustom) {
                if (toDateTimeTextView.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.selectToDateAndTime), Toast.LENGTH_LONG).show();
                } else if (fromDateTimeTextView.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.selectFromDateAndTime), Toast.LENGTH_LONG).show();
                } else {
                        getFleetUsageReport();
                }
            }
            else {
                getFleetUsageReport();
            }
        });

        // Today tile: highlights itself, greys the other two tiles, hides the custom date row and
        // resets the range to today from 00:00:00. Text left in the custom fields stays on screen,
        // but it is not checked while checkCustom is false.
        todayLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                animation1.setDuration(1000);
                animation1.setStartOffset(500);
                animation1.setFillAfter(true);
                v.startAnimation(animation1);
                checkCustom=false;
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

                Log.d("Select","time"+fromDate+fromTime+"//"+toDate+toTime);
            }
        });

        // Yesterday tile: the range is the whole of DateUtil's yesterday date, 00:00:00 to
        // 23:59:59, for both from and to.
        yesterdayLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                animation1.setDuration(1000);
                animation1.setStartOffset(500);
                animation1.setFillAfter(true);
                v.startAnimation(animation1);
                checkCustom=false;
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

                Log.d("Select","time"+fromDate+fromTime+"//"+toDate+toTime);
            }
        });

        // Custom tile: clears all four range fields, so the request can only use values that come
        // through the date and time pickers after this tap.
        customlayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                animation1.setDuration(1000);
                animation1.setStartOffset(500);
                animation1.setFillAfter(true);
                v.startAnimation(animation1);
                checkCustom=true;
                dateRestrictionMainLinear.setVisibility(View.VISIBLE);
                yesterdayLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
                todayLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.dark_gray));
                customlayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.color.main_theme_color));
                todayTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
                yesterdayTextView.setTextColor(getResources().getColor(R.color.main_theme_color));
                customTextView.setTextColor(getResources().getColor(R.color.white));

                fromDate="";
                toDate="";
                fromTime="";
                toTime="";
            }
        });

        vehicleTypeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSelectVehicleDialog();
            }
        });

        // Scrolls the fleet list back to the first row, using the manager attached in onCreate.
        final View floatingActionButton = findViewById(R.id.top_fab);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) fleet_usage_recyclerView.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
            }
        });
    }

    /**
     * Builds a new dialog on each call, with a new adapter over the shared returnJsonList, so the
     * rows show whatever flags are stored at that moment. The search view forwards typed text to
     * onQueryTextChange, which filters this adapter.
     */
    private void dialogSelectVehicleDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.vehicle_select_layout, viewGroup, false);
        selectVehicleRecyclerView = dialogView.findViewById(R.id.selectVehicleRecyclerView);
        SearchView searchView = dialogView.findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);

        LinearLayout cancel_btn = dialogView.findViewById(R.id.cancel_button);
        CardView ok_btn = dialogView.findViewById(R.id.ok_button);
        ImageView imageView = dialogView.findViewById(R.id.close_screenImageView);

        selectAllVehicleCheckbox = dialogView.findViewById(R.id.selectAllVehicleCheckbox);
        // Restores the select-all tick saved from the last time the dialog was used.
        selectAllVehicleCheckbox.setChecked(isSelectVehical);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        selectVehicleRecyclerView.setLayoutManager(linearLayoutManager);
        vehicleMutiselectAdapter = new VehicleMutiselectAdapter(getApplicationContext(), returnJsonList,this,"","");
        Log.d("Select", "VehicleData" + alertStringDataList);
        selectVehicleRecyclerView.setAdapter(vehicleMutiselectAdapter);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        imageView.setOnClickListener((view) ->{
            alertDialog.dismiss();
        });

        // Cancel clears every flag, the confirmed id string and the select-all state, puts back
        // the default label, and then reloads the vehicle list from the server.
        cancel_btn.setOnClickListener((view) ->{
            for (int i = 0; i < returnJsonList.size(); i++) {
                returnJsonList.get(i).setSelectVehicle(false);
                vehicleMutiselectAdapter.notifyDataSetChanged();
            }
            selectVehicleDeviceId="";
            isSelectVehical=false;
            String value = getApplicationContext().getResources().getString(R.string.select_vehicle);
            vehicleTypeTextView.setText(value);
            getVehicleData();
            alertDialog.dismiss();
        });

        // OK rebuilds the id string and count from scratch from the current flags. For example,
        // ticked ids 101 and 205 first give "101,205,", the substring step drops the last comma,
        // and the label becomes the selectVehicle text followed by 2.
        ok_btn.setOnClickListener((view) -> {
            try {
                vehicleCount=0;
                selectVehicleDeviceId="";
                for (int i = 0; i < returnJsonList.size(); i++) {
                    if (returnJsonList.get(i).getSelectVehicle()) {
                        selectVehicleDeviceId = selectVehicleDeviceId + returnJsonList.get(i).getDeviceId() + ",";
                        vehicleCount++;
                    }
                }
                // When nothing is ticked the string is empty, so substring(0, -1) throws
                // StringIndexOutOfBoundsException, a subclass of IndexOutOfBoundsException. The
                // catch below handles it, leaving the id string empty, the count at zero and the
                // label unchanged.
                selectVehicleDeviceId = selectVehicleDeviceId.substring(0, selectVehicleDeviceId.length() - 1);
                String value = getString(R.string.selectVehicle)+vehicleCount;
                vehicleTypeTextView.setText(value);
            }
            catch (IndexOutOfBoundsException e)
            {
                // no vehicle selected
            }
            // The vehicle list is reloaded after the ids are captured, so the report request does
            // not depend on the reloaded items.
            getVehicleData();
            alertDialog.dismiss();
        });

        // Select-all sets or clears every item's flag to match the checkbox and saves that state
        // in isSelectVehical for the next opening.
        selectAllVehicleCheckbox.setOnClickListener((view) ->{
            if (selectAllVehicleCheckbox.isChecked()) {
                for (int i = 0; i < returnJsonList.size(); i++) {
                    returnJsonList.get(i).setSelectVehicle(true);
                    vehicleMutiselectAdapter.notifyDataSetChanged();
                }
                isSelectVehical=true;
            }
            else {
                for (int i = 0; i < returnJsonList.size(); i++) {
                    returnJsonList.get(i).setSelectVehicle(false);
                    vehicleMutiselectAdapter.notifyDataSetChanged();
                }
                isSelectVehical=false;
            }
        });
    }

    /**
     * Opens at today's date, and setMaxDate stops any future day being picked. The chosen date
     * becomes year-month-day with no zero padding; the month is incremented because DatePicker
     * months start at zero, so month index 2 and day 5 give "<year>-3-5". The time picker then
     * opens for the same tag.
     */
    private void datePicker(String value) {
        Calendar mcurrentTime = Calendar.getInstance();
        mYear = mcurrentTime.get(Calendar.YEAR);
        mMonth = mcurrentTime.get(Calendar.MONTH);
        mDay = mcurrentTime.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(FleetUsageReportsActivity.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
                date_time = i + "-" + (i2 + 1) + "-" + i3;
                tiemPicker(value);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

    }

    /**
     * Opens a 12-hour time picker at the current time; the callback still receives the hour from 0
     * to 23. The stored time has no padding, so hour 14 and minute 5 give "14:5:00", and the text
     * field shows "<date> 14:5 pm".
     */
    private void tiemPicker(String value) {
        Calendar mcurrentTime = Calendar.getInstance();
        mHour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        mMinute = mcurrentTime.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(FleetUsageReportsActivity.this, R.style.MyDialogThemeTime, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                String myTime = "";
                mHour = i;
                mMinute = i1;
                // Together, the three checks give "pm" for hours 12 to 23 and "am" for 0 to 11.
                // The suffix only affects the text shown, not the stored time.
                if (mHour > 12) {
                    myTime = "pm";
                }
                if (mHour == 12) {
                    myTime = "pm";
                }

                if (mHour < 12) {
                    myTime = "am";
                }

                if (value.equalsIgnoreCase("From")) {
                    fromDateTimeTextView.setText(date_time + " " + mHour + ":" + mMinute + " " + myTime);
                    fromDate = date_time;
                    fromTime = mHour + ":" + mMinute + ":" + "00";
                    Log.d("Select","time"+fromDate+fromTime);
                } else {
                    toDateTimeTextView.setText(date_time + " " + mHour + ":" + mMinute + " " + myTime);
                    toDate = date_time;
                    toTime = mHour + ":" + mMinute + ":" + "00";
                    Log.d("Select","time"+toDate+toTime);
                }

            }
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /**
     * Asks the server for the user's vehicles, using the domain, user name and hash key saved in
     * UserPreference. With HTTP 200 and result 0 the list is replaced; any other result shows the
     * server message; a non-200 code shows the common toast; a failure only hides the spinner.
     */
    private void getVehicleData() {
        avi_progress.setVisibility(View.VISIBLE);
        ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).getSearchVehicleData("search_json", userPreference.getData("UserName"), userPreference.getData("HashKey")).enqueue(new Callback<VehicleListData>() {
            @Override
            public void onResponse(Call<VehicleListData> call, Response<VehicleListData> response) {
                avi_progress.setVisibility(View.GONE);
                if(response.code()==200){
                    if(response.body().getResult()==0)
                    {
                        // A new list is built rather than clearing the old one, so the reply fully
                        // sets which vehicles exist and which flags they start with.
                        returnJsonList=new ArrayList<>();
                        returnJsonList.addAll(response.body().getData().getReturnJson());
                        vehicleTypeTextView.setEnabled(true);
                    }
                    else {
                        Toast.makeText(getApplicationContext(),response.body().getMessage(),Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    CustomToast.showResponseCodeToast(FleetUsageReportsActivity.this);
                }
            }
            @Override
            public void onFailure(Call<VehicleListData> call, Throwable t) {
                avi_progress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onSelectVehicle(int VehicleId, boolean check) {
        returnJsonList.get(VehicleId).setSelectVehicle(check);
        vehicleMutiselectAdapter.notifyDataSetChanged();
        if (selectAllVehicleCheckbox.isChecked())
            selectAllVehicleCheckbox.setChecked(false);
    }

    /**
     * Blocks touches on the window while the request runs, so the selection and range cannot
     * change mid-request. It sends the confirmed ids and the four range fields.
     */
    private void getFleetUsageReport() {
        avi_progress.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).getFleetUsageReport("report_fleet_json", selectVehicleDeviceId, fromDate, toDate, fromTime, toTime,userPreference.getData("UserName"), userPreference.getData("HashKey")).enqueue(new Callback<FleetUsageData>() {
            @Override
            public void onResponse(Call<FleetUsageData> call, Response<FleetUsageData> response) {
                avi_progress.setVisibility(View.GONE);
                if(response.code()==200){
                    if(response.body().getResult()==0)
                    {
                        fleetMainCard.setVisibility(View.VISIBLE);
                        fleet_main_layout.setVisibility(View.VISIBLE);
                        fleet_usage_recyclerView.setVisibility(View.VISIBLE);
                        fuel_recyclerView.setVisibility(View.GONE);

                        // The percentages arrive as strings and are rounded to whole numbers for
                        // the progress bars; for example, "37.6" becomes 38. parseDouble needs
                        // numeric text in each of the three fields.
                        double movingPercent = Double.parseDouble(response.body().getData().getPerTotalMovingTime());
                        double idlePercent = Double.parseDouble(response.body().getData().getPerTotalIdleTime());
                        double stoppagePercent = Double.parseDouble(response.body().getData().getPerTotalStoppageTime());

                        int moving = (int) Math.round(movingPercent);
                        int idle = (int) Math.round(idlePercent);
                        int stoppage = (int) Math.round(stoppagePercent);

                        movingProgressbar.setProgress(moving);
                        idleProgressbar.setProgress(idle);
                        stoppageProgress.setProgress(stoppage);

                        movingTextView.setText(response.body().getData().getTotalMovingTime()+" Hrs");
                        idleTextView.setText(response.body().getData().getTotalIdleTime()+" Hrs");
                        stoppedTextView.setText(response.body().getData().getTotalStoppageTime()+" Hrs");

                        // Hides the filter card so the summary and list take its place. The
                        // adapter gets a new list copied from the reply.
                        card_view_inner.setVisibility(View.GONE);
                        fleetusageList=new ArrayList<>();
                        fleetusageList.addAll(response.body().getData().getFleetData());
                        fleetUsageAdapter = new FleetUsageAdapter(getApplicationContext(), fleetusageList);
                        Log.d("Select", "VehicleData" + alertStringDataList);
                        fleet_usage_recyclerView.setAdapter(fleetUsageAdapter);
                    }
                    else {
                        Toast.makeText(getApplicationContext(),response.body().getMessage(),Toast.LENGTH_LONG).show();
                    }
                    // After any HTTP 200 reply, whether it succeeded or returned a server error,
                    // touches come back and the vehicle selection is cleared, so the next report
                    // needs a fresh pick.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    selectVehicleDeviceId="";
                    vehicleCount=0;
                    isSelectVehical=false;
                    vehicleTypeTextView.setText(getString(R.string.selectVehicle));
                    for (int i = 0; i < returnJsonList.size(); i++) {
                        returnJsonList.get(i).setSelectVehicle(false);
                        vehicleMutiselectAdapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    CustomToast.showResponseCodeToast(FleetUsageReportsActivity.this);
                }
            }
            @Override
            public void onFailure(Call<FleetUsageData> call, Throwable t) {
                avi_progress.setVisibility(View.GONE);
                selectVehicleDeviceId="";
                vehicleCount=0;
                isSelectVehical=false;
                vehicleTypeTextView.setText(getString(R.string.selectVehicle));
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                if(t instanceof SocketTimeoutException)
                {
                    Toast.makeText(getApplicationContext(),"Socket Time out. Please try again.",Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Requests the fuel report with the same selection and range as the fleet report. A result of
     * 0 fills the fuel list and hides the no-report text; a server error or a failed call shows
     * that text and hides the filter card.
     */
    private void getFuelReport()
    {
        avi_progress.setVisibility(View.VISIBLE);
        ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).getFuelReport("fuel_graph", "json", selectVehicleDeviceId, fromDate, toDate, fromTime, toTime,userPreference.getData("UserName"), userPreference.getData("HashKey")).enqueue(new Callback<FuelReport>() {
            @Override
            public void onResponse(Call<FuelReport> call, Response<FuelReport> response) {
                avi_progress.setVisibility(View.GONE);
                if(response.code()==200) {
                    if(response.body().getResult()==0)
                    {
                        card_view_inner.setVisibility(View.GONE);
                        no_reportTextView.setVisibility(View.GONE);
                        fuelUsageList=new ArrayList<>();
                        fuelUsageList.addAll(response.body().getData().getFuelData());
                        fuelAdapter = new FuelAdapter(getApplicationContext(), fuelUsageList);
                        Log.d("Select", "VehicleData" + alertStringDataList);
                        fuel_recyclerView.setAdapter(fuelAdapter);
                    }
                    else {
                        Toast.makeText(getApplicationContext(),response.body().getMessage(),Toast.LENGTH_LONG).show();
                        no_reportTextView.setVisibility(View.VISIBLE);
                        card_view_inner.setVisibility(View.GONE);
                    }
                    // As with the fleet report, the selection is cleared after any HTTP 200 reply,
                    // so the next request starts with no vehicles.
                    selectVehicleDeviceId="";
                    vehicleCount=0;
                    vehicleTypeTextView.setText(getString(R.string.selectVehicle));
                    for (int i = 0; i < returnJsonList.size(); i++) {
                        returnJsonList.get(i).setSelectVehicle(false);
                        vehicleMutiselectAdapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    CustomToast.showResponseCodeToast(FleetUsageReportsActivity.this);
                }
            }
            @Override
            public void onFailure(Call<FuelReport> call, Throwable t) {
                Log.e("error","value"+t);
                avi_progress.setVisibility(View.GONE);
                no_reportTextView.setVisibility(View.VISIBLE);
                card_view_inner.setVisibility(View.GONE);
                selectVehicleDeviceId="";
                vehicleCount=0;
                vehicleTypeTextView.setText(getString(R.string.selectVehicle));
                for (int i = 0; i < returnJsonList.size(); i++) {
                    returnJsonList.get(i).setSelectVehicle(false);
                    vehicleMutiselectAdapter.notifyDataSetChanged();
                }
            }
        });


    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters the dialog's adapter on each keystroke.
        vehicleMutiselectAdapter.filter(newText);
        return false;
    }

    @Override
    public void onSelectAlertType(int position, boolean check) {
    }

}
