/*
 * Lets the user set an alert's schedule for chosen vehicles and send it to the server. On creation
 * it reads the alert id and title from the Intent and starts loading the account's vehicle list. A
 * dialog then lets the user tick vehicles, whose device ids are joined into one comma-separated
 * string. On save, the day checkboxes, a start and end time from the time pickers, and the email
 * and phone fields are posted in one request; on success it opens the notification settings screen
 * and closes this one. The vehicle list, the joined id string and the select-all flag are fields
 * shared by the dialog, the adapter callback and the save handler.
 */
package app.georadius.geotrack.activity;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.VehicleMutiselectAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.callBack.OnSelectVehicleListener;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.NotificationStatusChange;
import app.georadius.geotrack.dao_class.ReturnJson;
import app.georadius.geotrack.dao_class.VehicleListData;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeNotificationStatusActivity extends AppCompatActivity implements OnSelectVehicleListener {
    CardView saveButton;
    EditText emailEditText,phoneEditText;
    private Context mContext;
    CheckBox allCheckBox,moCheckBox,tuCheckBox,weCheckBox,thCheckBox,frCheckBox,saCheckBox,suCheckBox;
    TextView startTimeTextView,endTimeTextView, headerTextView;
    /**
     * The defaults cover the whole day, so saving without touching the pickers sends 00:00:00 to
     * 23:59:00; the pickers overwrite them in hour:minute:00 form.
     */
    String startTime="00:00:00",endTime="23:59:00",alertTypeId;
    String monday,tuesday,wednesday,thursday,friday,saturday,sunday,email,phone;
    UserPreference userPreference;
    List<ReturnJson> vehicleTypeList;
    /**
     * Remembers the select-all state across dialog openings, because each opening inflates a fresh
     * checkbox.
     */
    Boolean isSelectVehicle=false;
    ViewGroup viewGroup;
    CheckBox selectAllVehicleCheckbox;
    RecyclerView selectVehicleRecyclerView;
    /**
     * Comma-separated device ids of the vehicles confirmed with OK, for example "11,42"; an empty
     * string means none are confirmed, which blocks saving.
     */
    String selectVehicleDeviceId="";
    private TextView selectVehilceTv;
    LinearLayout vehicleLinearmain;
    /**
     * Number of vehicles counted at the last OK press, shown next to the select-vehicle label.
     */
    int vehicleCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_notification_status);
        Objects.requireNonNull(getSupportActionBar()).hide();
        mContext=this;
        // Alert type id passed by the launching screen and sent unchanged with the save request.
        alertTypeId=getIntent().getStringExtra("alertId");

        moCheckBox=findViewById(R.id.moCheckBox);
        tuCheckBox=findViewById(R.id.tuCheckBox);
        thCheckBox=findViewById(R.id.thCheckBox);
        frCheckBox=findViewById(R.id.frCheckBox);
        weCheckBox=findViewById(R.id.weCheckBox);
        saCheckBox=findViewById(R.id.saCheckBox);
        suCheckBox=findViewById(R.id.suCheckBox);

        ImageView closeImageView=findViewById(R.id.closeNotificationScreen);
        saveButton=findViewById(R.id.saveButton);
        allCheckBox=findViewById(R.id.allCheckBox);
        viewGroup=findViewById(android.R.id.content);
        selectVehilceTv=findViewById(R.id.selectVehilceTv);
        vehicleLinearmain=findViewById(R.id.vehicleLinearmain);
        startTimeTextView=findViewById(R.id.startTimeTextView);
        endTimeTextView=findViewById(R.id.endTimeTextView);
        headerTextView=findViewById(R.id.mainheadingtextview);
        emailEditText=findViewById(R.id.emailEditText);
        phoneEditText=findViewById(R.id.phoneEditText);

        userPreference =new UserPreference(this);
        // Starts the asynchronous vehicle load; vehicleTypeList stays null until a successful
        // response arrives, and the selection dialog reads that list.
        getVehicleData();
        headerTextView.setText(getIntent().getStringExtra("noti_name"));

        vehicleLinearmain.setOnClickListener(v -> dialogSelectVehicleDialog());

        closeImageView.setOnClickListener(v -> onBackPressed());

        // The all-days box only pushes its own state onto the seven day boxes; ticking single days
        // does not update it.
        allCheckBox.setOnClickListener(v -> {
            if (allCheckBox.isChecked()){
                suCheckBox.setChecked(true);
                moCheckBox.setChecked(true);
                tuCheckBox.setChecked(true);
                weCheckBox.setChecked(true);
                thCheckBox.setChecked(true);
                frCheckBox.setChecked(true);
                saCheckBox.setChecked(true);
            }else {
                suCheckBox.setChecked(false);
                moCheckBox.setChecked(false);
                tuCheckBox.setChecked(false);
                weCheckBox.setChecked(false);
                thCheckBox.setChecked(false);
                frCheckBox.setChecked(false);
                saCheckBox.setChecked(false);
            }
        });


        saveButton.setOnClickListener(v -> {
            // Checks the confirmed id string rather than the dialog's ticks, so vehicles ticked
            // but closed without pressing OK do not count.
            if (selectVehicleDeviceId.equals("")){
                CustomToast.showToastMessage(mContext,"Please Select at least one vehicle");
            }else {

                // Each weekday becomes "1" when checked and "0" otherwise, the form in which the
                // request sends them.
                if (moCheckBox.isChecked()) {monday="1";} else{monday="0";}
                if (tuCheckBox.isChecked()) {tuesday="1";} else{tuesday="0";}
                if (weCheckBox.isChecked()) {wednesday="1";} else{wednesday="0";}
                if (thCheckBox.isChecked()) {thursday="1";} else{thursday="0";}
                if (frCheckBox.isChecked()) {friday="1";} else{friday="0";}
                if (saCheckBox.isChecked()) {saturday="1";} else{saturday="0";}
                if (suCheckBox.isChecked()) {sunday="1";} else{sunday="0";}
                email= emailEditText.getText().toString();
                phone=phoneEditText.getText().toString();

                changeNotificationStatus();

            }
        });

        startTimeTextView.setOnClickListener(v -> timePicker("start"));

        endTimeTextView.setOnClickListener(v -> timePicker("end"));
    }

    /**
     * Sends the schedule together with the credentials, domain and user id held in UserPreference;
     * the day, time, email and phone fields must already be set, which the save handler does just
     * before calling this.
     */
    private void changeNotificationStatus() {
        Call<NotificationStatusChange> call = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).changeNotificationStatus2("1",
                "alertassignment",userPreference.getData("UserName"),userPreference.getData("HashKey"),selectVehicleDeviceId,alertTypeId,"0","1","1",monday, tuesday, wednesday, thursday, friday, saturday, sunday, startTime, endTime,email,phone, userPreference.getData("UserId"));

        call.enqueue(new Callback<NotificationStatusChange>() {
            @Override
            public void onResponse(@NonNull Call<NotificationStatusChange> call, @NonNull Response<NotificationStatusChange> response) {

                if (response.code() == 200) {
                    // A result of 0 counts as success; any other result shows the server's message
                    // and keeps this screen open so the user can retry.
                    if (response.body().getResult()==0) {

                            // Opens the settings screen and finishes this one, so back does not
                            // return to the submitted form.
                            Intent i =new Intent(getApplicationContext(),NotificationSettingActivity.class);
                            startActivity(i);
                            finish();

                    } else {
                        CustomToast.showToastMessage(ChangeNotificationStatusActivity.this, response.body().getMessage());
                    }
                }else {
                    // Any non-200 status shows the generic response-code toast and leaves the form
                    // as it is.
                    CustomToast.showResponseCodeToast(mContext);
                }
            }

            @Override
            public void onFailure(@NonNull Call<NotificationStatusChange> call, @NonNull Throwable t) {

                // Every failure shows the raw throwable text; a timeout also shows a retry hint.
                Toast.makeText(getApplicationContext(),""+t, Toast.LENGTH_LONG).show();
                if (t instanceof SocketTimeoutException) {
                    CustomToast.showToastMessage(ChangeNotificationStatusActivity.this, "Socket Time out. Please try again.");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Opens a picker starting at the current time; an sType of "start" writes the start fields,
     * and any other value writes the end fields.
     */
    private void timePicker(String sType){

        // Get Current Time
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(ChangeNotificationStatusActivity.this,R.style.MyDialogThemeTime,
                (view, hourOfDay, minute) -> {

                    mHour=hourOfDay;
                    mMinute=minute;

                    // Hours of 12 and above are tagged pm and hours below 12 am, while the shown
                    // hour stays in the 24-hour form given by the picker.
                    String am_pm = "";
                    if (hourOfDay>12)
                        am_pm="pm";
                    if (hourOfDay==12)
                        am_pm="pm";
                    if (hourOfDay<12)
                        am_pm="am";

                if (sType.equalsIgnoreCase("start")){
                    startTimeTextView.setText(hourOfDay + ":" + minute +" "+am_pm);
                    // Builds the server time string; for example, picking 14:30 gives "14:30:00".
                    startTime=hourOfDay + ":" + minute+":00";
                }else {
                    endTimeTextView.setText(hourOfDay + ":" + minute +" "+am_pm);
                    endTime=hourOfDay + ":" + minute+":00";
                }

                }, mHour, mMinute, false
        );
        timePickerDialog.show();

    }

    /**
     * Builds a new dialog on each call but reuses vehicleTypeList, so earlier ticks stay visible;
     * selectAllVehicleCheckbox and vehicleMutiselectAdapter are reassigned, so onSelectVehicle
     * acts on the dialog that is open now.
     */
    private void dialogSelectVehicleDialog() {

        LayoutInflater alertDialogInflater = LayoutInflater.from(mContext);
        final View customView = alertDialogInflater.inflate(R.layout.vehicle_select_layout, viewGroup,false);

        selectVehicleRecyclerView=customView.findViewById(R.id.selectVehicleRecyclerView);
        LinearLayout cancel_button=customView.findViewById(R.id.cancel_button);
        CardView ok_button=customView.findViewById(R.id.ok_button);
        ImageView close_screenImageView=customView.findViewById(R.id.close_screenImageView);
        selectAllVehicleCheckbox=customView.findViewById(R.id.selectAllVehicleCheckbox);
        selectAllVehicleCheckbox.setChecked(isSelectVehicle);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        selectVehicleRecyclerView.setLayoutManager(layoutManager);

        vehicleMutiselectAdapter = new VehicleMutiselectAdapter(mContext,vehicleTypeList, this);
        selectVehicleRecyclerView.setAdapter(vehicleMutiselectAdapter);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setView(customView);
        final  AlertDialog  dialog=alertDialog.create();
        dialog.show();

        close_screenImageView.setOnClickListener(v -> dialog.dismiss());


        // Cancel clears every tick and the confirmed ids and resets the label, so a save
        // afterwards is refused until vehicles are picked again.
        cancel_button.setOnClickListener(v -> {
            for (int i =0; i<vehicleTypeList.size();i++){
                vehicleTypeList.get(i).setSelectVehicle(false);
                vehicleMutiselectAdapter.notifyDataSetChanged();
            }
            selectVehicleDeviceId="";
            isSelectVehicle=false;
            selectVehilceTv.setText(mContext.getResources().getString(R.string.select_vehicle));
            dialog.dismiss();
        });


        ok_button.setOnClickListener(v -> {
            // Rebuilds the id string from scratch from the ticked items in list order; ticking
            // devices 11 and 42 gives "11,42," and then "11,42", with a count of 2.
            vehicleCount=0;
            selectVehicleDeviceId="";
            try {
                for (int i =0; i<vehicleTypeList.size();i++) {
                    if (vehicleTypeList.get(i).getSelectVehicle()){
                        selectVehicleDeviceId=selectVehicleDeviceId+vehicleTypeList.get(i).getDeviceId()+",";
                        vehicleCount++;
                    }
                }
                // drop the trailing comma; throws when nothing is selected
                selectVehicleDeviceId=selectVehicleDeviceId.substring(0,selectVehicleDeviceId.length()-1);
                selectVehilceTv.setText(mContext.getResources().getString(R.string.select_vehicle)+" "+vehicleCount);
            }catch (Exception ignored){

            }
            dialog.dismiss();
        });



        // Ticks or clears every item and records the state in isSelectVehicle; the confirmed id
        // string changes only when OK is pressed.
        selectAllVehicleCheckbox.setOnClickListener(v -> {
            if (selectAllVehicleCheckbox.isChecked()){
                for (int i =0; i<vehicleTypeList.size();i++) {
                    vehicleTypeList.get(i).setSelectVehicle(true);
                    vehicleMutiselectAdapter.notifyDataSetChanged();
                }
                isSelectVehicle=true;
            }else {
                for (int i =0; i<vehicleTypeList.size();i++){
                    vehicleTypeList.get(i).setSelectVehicle(false);
                    vehicleMutiselectAdapter.notifyDataSetChanged();
                }
                isSelectVehicle=false;
            }

        });
    }

    /**
     * Adapter of the selection dialog that is open now; onSelectVehicle relies on
     * dialogSelectVehicleDialog having created it.
     */
    VehicleMutiselectAdapter vehicleMutiselectAdapter;
    @Override
    public void onSelectVehicle(int pos, boolean val) {
        vehicleTypeList.get(pos).setSelectVehicle(val);
        vehicleMutiselectAdapter.notifyDataSetChanged();
        if (selectAllVehicleCheckbox.isChecked()){
            selectAllVehicleCheckbox.setChecked(false);
        }
    }

    @Override
    public void onSelectAlertType(int pos, boolean val) {

    }


    /**
     * Requests the searchable vehicle list for the user; on result 0 it replaces vehicleTypeList
     * with a new list of the returned items, and otherwise it shows the server message.
     */
    private void getVehicleData() {

        Call<VehicleListData> call2 = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).getSearchVehicleData("search_json",userPreference.getData("UserName"),userPreference.getData("HashKey"));

        call2.enqueue(new Callback<VehicleListData>() {
            @Override
            public void onResponse(@NonNull Call<VehicleListData> call2, @NonNull Response<VehicleListData> response) {

                if (response.code() == 200) {

                    if (response.body().getResult()==0) {
                   vehicleTypeList=new ArrayList<>();
                   vehicleTypeList.addAll(response.body().getData().getReturnJson());
                    } else {

                        CustomToast.showToastMessageSecond(ChangeNotificationStatusActivity.this, response.body().getMessage());
                    }
                }else {
                    CustomToast.showResponseCodeToast(mContext);
                }
            }

            @Override
            public void onFailure(@NonNull Call<VehicleListData> call, @NonNull Throwable t) {}
        });
    }
    /**
     * Current hour and minute, read when a picker opens and used as its starting time, then set to
     * the picked values.
     */
    int mHour,mMinute;
}
