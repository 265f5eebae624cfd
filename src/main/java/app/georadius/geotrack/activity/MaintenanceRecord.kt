/*
 * Builds a screen for adding maintenance reminders for vehicles and for listing the existing ones.
 * Its layout goes into the base activity's content frame. onCreate wires the views, and the
 * vehicle list is fetched right away while the reminder list is fetched on every resume. Dialogs
 * for frequency, vehicles and date then time fill shared fields such as frequencyTypeValue,
 * selectVehicleDeviceId, selectDate and nextDueTime. addMainteneanceData reads those fields when
 * the add button is pressed and posts them with the stored user name and hash key.
 */
package app.georadius.geotrack.activity

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.georadius.geotrack.R
import app.georadius.geotrack.adapter.MaintenenceSearchDataAdapter
import app.georadius.geotrack.adapter.VehicleMutiselectAdapter
import app.georadius.geotrack.api.ApiClient
import app.georadius.geotrack.api.ApiInterface
import app.georadius.geotrack.callBack.OnSelectVehicleListener
import app.georadius.geotrack.common.CustomToast
import app.georadius.geotrack.common.UserPreference
import app.georadius.geotrack.dao_class.AddMaintenance
import app.georadius.geotrack.dao_class.ReturnJson
import app.georadius.geotrack.dao_class.VehicleListData
import app.georadius.geotrack.dao_class.model.Datum
import app.georadius.geotrack.dao_class.model.SearchMaintenanceModel

import com.wang.avi.AVLoadingIndicatorView

import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own listener twice over: VehicleMutiselectAdapter reports row ticks through
 * OnSelectVehicleListener, and the vehicle dialog's SearchView reports text through
 * OnQueryTextListener.
 */
class MaintenanceRecord : BaseActivity(), OnSelectVehicleListener, SearchView.OnQueryTextListener {

    var addMaintenance: LinearLayout? = null
    var addmaintenanceBtn: CardView? = null
    var maintenanceRecyclerView: RecyclerView? = null
    lateinit var select_all_checkbox: CheckBox
    lateinit var app_notification_checkbox: CheckBox
    lateinit var email_notification_checkbox: CheckBox
    lateinit var sms_notification_checkbox: CheckBox
    var frequencyTypeTextView: TextView? = null
    var selectActivityNameTextView: TextView? = null
    var selectVehicleTextView: TextView? = null
    var nextDueDateTextView: TextView? = null
    var activityTypeEditText: EditText? = null
    var avi_progresses: AVLoadingIndicatorView? = null
    var avi_progress: AVLoadingIndicatorView? = null
    var dateTime: String?=null

    var searchBtn: LinearLayout? = null

    var userPreferences: UserPreference? =null

    var userPreference: UserPreference? = null

    var close_screenImageView:ImageView? =null

    var notiType:String?=null

    var activityText:String?=null

    var frequencySelectType:String?=null

    /**
     * Comma-joined deviceId values of the ticked vehicles, built by the vehicle dialog's OK
     * button. It is empty or null when nothing is chosen, and the add button refuses to send in
     * that case.
     */
    var selectVehicleDeviceId:String?=null

    /**
     * The array index is the value stored in frequencyTypeValue and mapped to a day count in
     * addMainteneanceData, so the order of entries must match that mapping.
     */
    val frequencyType = arrayOf("Daily", "Weekly", "Monthly", "Quaterly", "Half Yearly", "Yearly")

    /**
     * A value of -1 means no frequency has been picked yet. It is also passed to the single-choice
     * dialog, where it leaves no item preselected.
     */
    var frequencyTypeValue = -1
    var mDay: Int? = null
    var mMonth: Int? = null
    var mYear: Int? = null
    var selectDate: String? = null
    var mHour: Int? = null
    var mMinute: Int? = null
    var nextDueTime: String? = null
    var toolCardView: CardView? = null

    var main_add_record_scroll: ScrollView? = null

    var maintenenceSearchDataAdapter: MaintenenceSearchDataAdapter? = null
    lateinit var dialog: AlertDialog
    var selectVehicleRecyclerView: RecyclerView? = null
    var vehicleMutiselectAdapter: VehicleMutiselectAdapter? = null
     /**
      * Vehicles from the last search_json response, with each row's selectVehicle flag as the
      * dialog's selection state. Every getVehicleData success replaces it with a fresh list.
      */
     var returnJsonList: ArrayList<ReturnJson>? = null
     /**
      * Remembers the dialog's select-all tick between openings, so a new dialog starts with the
      * box in the same state.
      */
     var isSelectVehical: Boolean? = false
    var vehicleCount: Int? = null
    var selectAllVehicleCheckbox: CheckBox? = null
    var searchViewMaintenance: SearchView? = null

    lateinit var dialogFrequency: AlertDialog
    /**
     * Reminder rows from the last reminder_search_app success. They are handed to
     * MaintenenceSearchDataAdapter, which the top SearchView filters.
     */
    var   maintenanceDatum2: ArrayList<Datum>? = null
    var showList:String?=null
    var newActivityText:String?=null
    var count =0
    var others_activity_editText:EditText?=null
    var main_acitivty_others_linear:LinearLayout?=null
    var search_vechicle_linear:LinearLayout?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val frameLayout: FrameLayout = findViewById(R.id.content_frame)
        val layoutInflater: LayoutInflater = getLayoutInflater()
        // Inflating into content_frame puts this screen's layout inside the frame supplied by
        // BaseActivity instead of replacing the whole content view.
        layoutInflater.inflate(R.layout.maintenance_record_activity,frameLayout)
        supportActionBar!!.hide()

        userPreferences = UserPreference(applicationContext)

        addMaintenance = findViewById(R.id.add_maintenance_record)
        maintenanceRecyclerView = findViewById(R.id.maintenanceRecyclerViewNew)
        avi_progresses = findViewById(R.id.avi_progress)
        searchBtn = findViewById(R.id.search_record_linear)
        close_screenImageView = findViewById(R.id.close_screenImageView)
        main_add_record_scroll = findViewById(R.id.main_add_record_scroll)

        app_notification_checkbox = findViewById(R.id.app_notification_checkbox)
        email_notification_checkbox = findViewById(R.id.email_notification_checkbox)
        sms_notification_checkbox = findViewById(R.id.sms_notification_checkbox)
        select_all_checkbox = findViewById(R.id.select_all_checkbox)

        frequencyTypeTextView = findViewById(R.id.frequencyTypeTextView_new)
        selectActivityNameTextView = findViewById(R.id.selectActivityNameTextView2)
        selectVehicleTextView = findViewById(R.id.selectVehicleTextView_new)
        nextDueDateTextView = findViewById(R.id.nextDueDateTextView_new)
        activityTypeEditText = findViewById(R.id.activityTypeEditText2)
        addmaintenanceBtn = findViewById(R.id.addmaintenanceBtn2)
        toolCardView = findViewById(R.id.top_layout)
        searchViewMaintenance = findViewById(R.id.searchViewMaintenance)
        search_vechicle_linear = findViewById(R.id.search_vechicle_linear)


        main_acitivty_others_linear = findViewById(R.id.main_acitivty_others_linear)
        others_activity_editText = findViewById(R.id.others_activity_editText)


        toolCardView?.setVisibility(View.GONE)
        // The activity name and the showList flag come only from the launch intent's extras.
        if(intent!=null){
            activityText = intent.getStringExtra("activity_text")
            showList = intent.getStringExtra("showList")
            Log.d("activityText",""+activityText.toString())
            selectActivityNameTextView?.setText(activityText)

            // For "Custom Service" the free-text field is shown. The name actually sent is read
            // from that field later, when the add button is pressed.
            if(activityText.equals("Custom Service")){
                main_acitivty_others_linear?.setVisibility(View.VISIBLE)
                 newActivityText = others_activity_editText?.getText().toString()
                count++
            }
        }else {
            selectActivityNameTextView?.setText(activityText)

        }

        // When launched with showList "1", the screen opens on the reminder list instead of the
        // add form.
        if(showList.equals("1")){
            searchBtn?.setVisibility(View.VISIBLE)
            maintenanceRecyclerView?.setVisibility(View.VISIBLE)
            main_add_record_scroll?.setVisibility(View.GONE)
        }

        maintenanceRecyclerView?.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))


        // Loads the vehicles early so returnJsonList is ready before the vehicle dialog is opened.
        getVehicleData()


        // This switches to the add form by hiding the list and its search bar.
        addMaintenance?.setOnClickListener(View.OnClickListener {
            maintenanceRecyclerView?.setVisibility(View.GONE)
            search_vechicle_linear?.setVisibility(View.GONE)
            main_add_record_scroll?.setVisibility(View.VISIBLE)
        })

        // This refetches the reminders and shows the list with its search bar instead of the form.
        searchBtn?.setOnClickListener(View.OnClickListener {
            searchVehicleMaintenance2()
            maintenanceRecyclerView?.setVisibility(View.VISIBLE)
            search_vechicle_linear?.setVisibility(View.VISIBLE)
            main_add_record_scroll?.setVisibility(View.GONE)
        })

        close_screenImageView?.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })

        frequencyTypeTextView?.setOnClickListener(View.OnClickListener {
            selectFrequencyTypeDialog()
        })

        selectVehicleTextView?.setOnClickListener(View.OnClickListener {
            selectVehicleDialog()
        })

        nextDueDateTextView?.setOnClickListener(View.OnClickListener {
            datePicker()
        })

        // Choosing an activity happens in another screen. This screen takes the name only from its
        // own launch intent.
        selectActivityNameTextView?.setOnClickListener(View.OnClickListener {
            val intent =  Intent(this@MaintenanceRecord,ActivitiesPopWindow::class.java)
            startActivity(intent)
        })


        addmaintenanceBtn?.setOnClickListener(View.OnClickListener {



            // Sending needs at least one vehicle. The OK handler leaves this field empty when none
            // was ticked.
            if(!selectVehicleDeviceId.isNullOrEmpty())
            {

                addMainteneanceData()
            }else
            {
                Toast.makeText(applicationContext,"Please select one vehicle..! ",Toast.LENGTH_SHORT).show()
            }

        })

        // Setting all three boxes and then clearing them when select-all is unticked makes the
        // three boxes copy select-all's new state either way.
        select_all_checkbox.setOnClickListener(View.OnClickListener {
            app_notification_checkbox.isChecked = true
            email_notification_checkbox.isChecked = true
            sms_notification_checkbox.isChecked  = true

            if(!select_all_checkbox.isChecked)
            {
                app_notification_checkbox.isChecked = false
                email_notification_checkbox.isChecked = false
                sms_notification_checkbox.isChecked = false
            }
        })


        // This top SearchView filters the reminder list. The vehicle dialog's SearchView is served
        // by this class's own onQueryTextChange.
        searchViewMaintenance?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(s: String?): Boolean {
                maintenenceSearchDataAdapter?.filter(s!!)
                return false
            }
        })
    }

    private fun addMainteneanceData() {

    // Reminder interval in days for the chosen frequency
    val frequencyDays = when(frequencyTypeValue) {
    -1->{""}
    // As an example, "Quaterly" has index 3 and is sent as "90", and every index above 4
    // ("Yearly") falls to "365".
    0->{"1"}
    1->{"7"}
    2->{"30"}
    3->{"90"}
    4->{"180"}
     else->{"365"}
    }
        // The first ticked box in the order select-all, app, email, SMS decides the type. With
        // none ticked, notiType keeps its earlier value, which is null on first use.
        if(select_all_checkbox.isChecked){
            notiType = "4"
        }else if(app_notification_checkbox.isChecked){
            notiType = "1"
        }else if(email_notification_checkbox.isChecked){
            notiType = "2"
        }else if(sms_notification_checkbox.isChecked){
            notiType = "3"
        }
        avi_progresses?.setVisibility(View.VISIBLE)
        // Each request builds its client from the stored DomainName, so the server host is
        // whatever the preferences hold at call time.
        val apiService = ApiClient.getClient2(userPreferences?.getData("DomainName")).create(ApiInterface::class.java)

        // For "Custom Service" the typed text is sent as the activity name. Otherwise the name
        // from the launch intent is sent.
        val activityName = if(activityText.equals("Custom Service")){
            others_activity_editText?.text.toString()
        }else{
            activityText
        }
        // The due date and due time are sent as separate strings from the date and time pickers.
        // Both are null if no date was chosen, because the time picker only opens after a date is
        // set.
        val addMaintenance =
            apiService.addMaintenancerecords("add_reminder_app", selectVehicleDeviceId, activityName.toString(), selectDate,nextDueTime, notiType, frequencyDays, userPreferences?.getData("UserName")
            ,userPreferences?.getData("HashKey"),"1")

        addMaintenance.enqueue(object : Callback<AddMaintenance> {
            override fun onResponse(call: Call<AddMaintenance>, response: Response<AddMaintenance>) {
                avi_progresses?.setVisibility(View.GONE)

                if (response.code() == 200) {
                    // A result of 0 counts as success: the server message is shown and the user
                    // goes back to DashboardActivity, closing this screen.
                    if (response.body()!!.result == 0) {
                        CustomToast.showToastMessage(this@MaintenanceRecord,response.body()!!.message)
                        val intent = Intent(this@MaintenanceRecord, DashboardActivity::class.java)
                        startActivity(intent)
                        finish()
                    } else {
                        CustomToast.showToastMessage(this@MaintenanceRecord,response.body()!!.message)

                    }
                } else {
                    // Any HTTP code other than 200 gets a generic toast without reading the body.
                    CustomToast.showResponseCodeToast(this@MaintenanceRecord)


                }

            }

            // A network failure only hides the spinner, so the form stays as filled.
            override fun onFailure(call: Call<AddMaintenance>, t: Throwable) {
                avi_progresses?.setVisibility(View.GONE)
            }
        })



    }

    /**
     * Back always opens DashboardActivity and finishes, rather than returning to whatever screen
     * launched this one.
     */
    override fun onBackPressed() {
        startActivity(Intent(this@MaintenanceRecord,DashboardActivity::class.java))
        finish()
    }

    private fun getVehicleData() {
        avi_progresses?.setVisibility(View.VISIBLE)
        val apiService = ApiClient.getClient2(userPreferences?.getData("DomainName")).create(ApiInterface::class.java)
        // The vehicles come from the search_json action, using the stored user name and hash key.
        val updateVehicleData = apiService.getSearchVehicleData("search_json", userPreferences?.getData("UserName"),userPreferences?.getData("HashKey"))

        updateVehicleData.enqueue(object : Callback<VehicleListData> {
            override fun onResponse(call: Call<VehicleListData>, response: Response<VehicleListData>) {
                avi_progresses?.setVisibility(View.GONE)

                if (response.code() == 200) {
                    if (response.body()!!.result == 0) {
                        // A new list is made on each success, so selection flags set in an earlier
                        // list are not carried over.
                        returnJsonList= ArrayList()
                        returnJsonList?.addAll(response.body()!!.data.returnJson)
                    } else {
                        CustomToast.showToastMessage(this@MaintenanceRecord,response.body()!!.message)

                    }
                } else {
                    CustomToast.showResponseCodeToast(this@MaintenanceRecord)

                }
            }

            override fun onFailure(call: Call<VehicleListData>, t: Throwable) {
                avi_progresses?.setVisibility(View.GONE)


            }
        })

    }

    private fun searchVehicleMaintenance2() {

        avi_progresses?.setVisibility(View.VISIBLE)
        val apiService = ApiClient.getClient2(userPreferences?.getData("DomainName")).create(ApiInterface::class.java)
        // Every search filter argument is null, with only the action, the credentials and the
        // trailing "1" filled in.
        val searchUserGroup = apiService.getSearchMaintenanceRecords(
            "reminder_search_app", null, null, null,null, null, null, null, null,userPreferences?.getData(
                "UserName"),userPreferences?.getData("HashKey"),"1")
        searchUserGroup.enqueue(object : Callback<SearchMaintenanceModel> {
            override fun onResponse(call: Call<SearchMaintenanceModel>, response: Response<SearchMaintenanceModel>) {
                avi_progresses?.setVisibility(View.GONE)
                if (response.code() == 200) {
                    if (response.body()!!.result  == 0) {

                        maintenanceDatum2 = ArrayList()
                        // The empty list made just above is replaced at once by the response data,
                        // cast to ArrayList.
                        maintenanceDatum2 = response.body()?.data as ArrayList<Datum>
                        maintenenceSearchDataAdapter = MaintenenceSearchDataAdapter(this@MaintenanceRecord, maintenanceDatum2!!)
                        maintenanceRecyclerView?.adapter = maintenenceSearchDataAdapter
                        maintenenceSearchDataAdapter!!.notifyDataSetChanged()

                    }else{
                        CustomToast.showToastMessage(this@MaintenanceRecord,response.body()!!.message)

                    }
                } else {
                    CustomToast.showResponseCodeToast(this@MaintenanceRecord)


                }
            }

            override fun onFailure(call: Call<SearchMaintenanceModel>, t: Throwable) {
                avi_progresses?.setVisibility(View.GONE)


            }
        })
    }

    /**
     * onResume also runs after the first onCreate, so the reminder list is fetched on first start
     * and again whenever the user comes back to this screen.
     */
    override fun onResume() {
        super.onResume()
        searchVehicleMaintenance2()

    }
    fun selectVehicleDialog() {
        val viewGroup = (findViewById(android.R.id.content) as ViewGroup)
        val dialogView: View =
            LayoutInflater.from(this).inflate(R.layout.vehicle_select_layout, viewGroup, false)
        // The dialog is built anew on every open, and its RecyclerView and select-all box replace
        // the fields held from any earlier dialog.
        selectVehicleRecyclerView = dialogView.findViewById<View>(R.id.selectVehicleRecyclerView) as RecyclerView

        val cancelBtn = dialogView.findViewById<LinearLayout>(R.id.cancel_button)
        val okBtn = dialogView.findViewById<CardView>(R.id.ok_button)
        val searchView = dialogView.findViewById<SearchView>(R.id.searchView)
        // Typing in the dialog's search box goes to onQueryTextChange below, which filters
        // vehicleMutiselectAdapter.
        searchView.setOnQueryTextListener(this)
        selectAllVehicleCheckbox =
            dialogView.findViewById<CheckBox>(R.id.selectAllVehicleCheckbox)
        selectAllVehicleCheckbox?.setChecked(isSelectVehical!!)

        val mLayoutManager = LinearLayoutManager(applicationContext)
        selectVehicleRecyclerView?.setLayoutManager(mLayoutManager)
        // The adapter shows returnJsonList itself, so ticks change the shared rows that the OK
        // handler reads.
        vehicleMutiselectAdapter = VehicleMutiselectAdapter(applicationContext, returnJsonList,this@MaintenanceRecord
        ,"")

        selectVehicleRecyclerView?.adapter = vehicleMutiselectAdapter


        val builder = android.app.AlertDialog.Builder(this@MaintenanceRecord)
        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.show()

        cancelBtn.setOnClickListener {
            // Cancel clears every row's tick, the chosen IDs, the select-all memory and the label,
            // then reloads the vehicles.
            for (i in 0..returnJsonList!!.size - 1) {
                returnJsonList!!.get(i).setSelectVehicle(false)
                vehicleMutiselectAdapter?.notifyDataSetChanged()

            }
            selectVehicleDeviceId = ""
            isSelectVehical = false
           selectVehicleTextView?.setText(applicationContext.getResources().getString(R.string.select_vehicle))
            getVehicleData()
            dialog.dismiss()

        }

        okBtn.setOnClickListener {
            vehicleCount = 0
            selectVehicleDeviceId = ""
            try {

                // As an example, ticked rows with deviceId A and B build "A,B,", the trailing
                // comma is then cut to give "A,B", and the label reads the select-vehicle text
                // followed by " 2".
                for (i in 0..returnJsonList!!.size - 1) {
                    if (returnJsonList!!.get(i).selectVehicle == true) {
                        selectVehicleDeviceId = selectVehicleDeviceId.toString() + returnJsonList!!.get(i)
                            .deviceId + ","
                        vehicleCount = vehicleCount!! + 1


                    }
                }
                // With nothing ticked, substring(0, -1) throws. The catch then leaves
                // selectVehicleDeviceId empty and the label unchanged.
                selectVehicleDeviceId =
                    selectVehicleDeviceId!!.substring(0, selectVehicleDeviceId!!.length - 1)
               selectVehicleTextView?.setText(applicationContext.getResources()
                    .getString(R.string.select_vehicle) + " " + vehicleCount)

            } catch (e: Exception) {

            }
            // The list is reloaded after the IDs are taken, so the chosen IDs live only in
            // selectVehicleDeviceId.
            getVehicleData()
            dialog.dismiss()
        }

        // This ticks or clears every row to match the box and records the state in isSelectVehical
        // for the next opening.
        selectAllVehicleCheckbox!!.setOnClickListener {
            if (selectAllVehicleCheckbox!!.isChecked()) {
                for (i in 0..returnJsonList!!.size - 1) {
                    returnJsonList!!.get(i).setSelectVehicle(true)
                    vehicleMutiselectAdapter!!.notifyDataSetChanged()

                }
                isSelectVehical = true
            } else {
                for (i in 0..returnJsonList!!.size - 1) {
                    returnJsonList!!.get(i).setSelectVehicle(false)
                    vehicleMutiselectAdapter!!.notifyDataSetChanged()

                }
                isSelectVehical = false
            }
        }
    }


    fun selectFrequencyTypeDialog() {

        val builder2 = AlertDialog.Builder( this)
        builder2.setTitle(getString(R.string.select_frequncyType))
        // The dialog opens with the previous choice selected. Picking a row stores both its label
        // and its index, and then closes the dialog.
        builder2.setSingleChoiceItems(frequencyType, frequencyTypeValue
        ) { dialog, which ->

            frequencySelectType = frequencyType[which]
            frequencyTypeValue = which
            frequencyTypeTextView?.setText(frequencySelectType)
            dialog.dismiss()
        }

        dialogFrequency = builder2.create()
        dialogFrequency.show()
    }

    /**
     * Adapter callback for a single row: it stores the tick on the shared row and unticks the
     * dialog's select-all box.
     */
    override fun onSelectVehicle(position: Int, selectionType: Boolean) {
        returnJsonList!!.get(position).setSelectVehicle(selectionType)
        vehicleMutiselectAdapter!!.notifyDataSetChanged()
        if (selectAllVehicleCheckbox!!.isChecked()) {
            selectAllVehicleCheckbox!!.setChecked(false)
        }
    }

    /**
     * Alert-type selection is part of the listener interface but does nothing on this screen.
     */
    override fun onSelectAlertType(position: Int, selectionType: Boolean) {



    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    /**
     * This filters the vehicle dialog's list as the user types.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        vehicleMutiselectAdapter?.filter(newText)
        return false
    }



    private fun datePicker() {
        // Get Current Date
        val c: Calendar = Calendar.getInstance()
        mYear = c.get(Calendar.YEAR)
        mMonth = c.get(Calendar.MONTH)
        mDay = c.get(Calendar.DAY_OF_MONTH)
        // The picker opens on today's date. Because monthOfYear is zero-based, the chosen month is
        // stored with 1 added and without zero padding, so month index 2, day 5 is stored as
        // year-3-5. The time picker then opens at once.
        val datePickerDialog = DatePickerDialog(
            this,R.style.DialogTheme,
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

                selectDate = year.toString() + "-" + (monthOfYear + 1) + "-" + dayOfMonth
                timePicker()
            }
            , mYear!!, mMonth!!, mDay!!
        )

        datePickerDialog.show()
    }
    private fun timePicker() {

        // Get Current Time
        val c: Calendar = Calendar.getInstance()
        mHour = c.get(Calendar.HOUR_OF_DAY)
        mMinute = c.get(Calendar.MINUTE)


        // Launch Time Picker Dialog
        var tp:TimePickerDialog = TimePickerDialog(
            this,R.style.MyDialogThemeTime,
            TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                mHour = hourOfDay
                mMinute = minute
                    var timeSet = ""
                // hourOfDay arrives on a 0–23 scale. Hours 12 and above get "pm" and lower hours
                // get "am", and the hour itself is shown unchanged next to the suffix.
                if (hourOfDay > 12) {
                    timeSet = "pm";
                } else if (hourOfDay == 12) {
                    timeSet = "pm";
                } else if (hourOfDay < 12) {
                    timeSet = "am";
                } else {
                    timeSet = "";
                }
                nextDueDateTextView!!.setText("$selectDate $hourOfDay:$minute $timeSet")
                // The hour and minute are not padded, so 14:30 becomes "14:30:00". This is the
                // string sent as the due time.
                nextDueTime = "$hourOfDay:$minute:00"
                dateTime = "$selectDate:$hourOfDay:$minute:00"
            }, mHour!!, mMinute!!, false)
        tp!!.show()


    }
}
