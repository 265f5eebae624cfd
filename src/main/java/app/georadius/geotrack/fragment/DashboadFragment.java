/*
 * Builds the fleet dashboard screen. It inflates the layout and binds its views, then fills the
 * counters, progress bars and charts from several Retrofit calls to the user's domain, each
 * sending the stored user name and hash key. getLiveData feeds the host's status counts and the
 * bar chart, then chains to getLocationData for today's and weekly distance. getFleetUageData and
 * getVehicleCount fill the usage bars and licence counters, and getLineChartData, started from
 * onResume, draws the distance line chart. A background thread re-runs the live and count requests
 * on the handler's thread while activeThread is true, and the lifecycle callbacks switch that
 * flag.
 */
package app.georadius.geotrack.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.FleetUsageReportsActivity;
import app.georadius.geotrack.activity.LoginActivity;
import app.georadius.geotrack.activity.MaintenanceRecord;
import app.georadius.geotrack.activity.TodayDistanceActivity;
import app.georadius.geotrack.activity.WeeklyDistanceActivity;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.DateUtil;
import app.georadius.geotrack.common.LoadingDailog;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.LineChartData;
import app.georadius.geotrack.dao_class.LineChartDatum;
import app.georadius.geotrack.dao_class.LiveLocation;
import app.georadius.geotrack.dao_class.LiveLocationDatum;
import app.georadius.geotrack.dao_class.LiveTracking;
import app.georadius.geotrack.dao_class.LogOut;
import app.georadius.geotrack.dao_class.fleetusagemodel.FleetUsageReoprtAllModel;
import app.georadius.geotrack.dao_class.vehiclecountmodel.AllVehicleCountModel;
import app.georadius.geotrack.testing.AssigendAlertsVehcileListing;
import app.georadius.geotrack.testing.VehicleStatusFilter;

import com.github.anastr.speedviewlib.ImageSpeedometer;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.Mapbox;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the bar chart's selection listener, so tapping a bar shows a toast with that bar's
 * count.
 */
public class DashboadFragment extends Fragment implements OnChartValueSelectedListener {

    HorizontalScrollView horizontalScrollView;
    LinearLayout status_filter_linear, reportsLayout;
    AVLoadingIndicatorView avi_progress,avi_progresses;
    TextView moving_tv,idle_tv,stopage_tv,todaysDsitance_tv,weeklyDistance_tv,acitiveVehicleCountTv,expiredSoonCountVehicletv,expiredCountVehicletv,overSpeedTextView,reminder_maint_textview,alertsTextDashboard,totalTripsTextView;
    ImageSpeedometer imageSpeedometer;
    ProgressBar stoppageProgress,idleProgressbar,movingProgressbar;
    LinearLayout activeLayout,expiredLinear,expiring_soon_Layout,maintenacneReminderLinear;
    LinearLayout weekleyDistacneLinear,todayDistanceLinear,alertsMainLinear;
    CardView fleetMainCard;
    //fragment
    private OnFragmentInteractionListener mListener;
    //bar chart
    BarChart barChart;
    /**
     * Bar entries are rebuilt on every live-data response; their x positions 0 to 4 line up with
     * the labels in deviceStatus.
     */
    ArrayList<BarEntry> deviceDataList;
    /**
     * Bar chart axis labels, filled by addStatus in the order moving, idle, stopped, no data, all;
     * onValueSelected relies on the same order.
     */
    ArrayList<String> deviceStatus;
    UserPreference userPreference;
    LoadingDailog loadingDailog;
    DateUtil dateUtil;
    //line chart
    LineChart lineChart;
    LineChart lineFuelChart;
    /**
     * Distance points for the line chart, one per returned day, with x equal to the item's index
     * in the response.
     */
    ArrayList<Entry> lineChatData;
    ArrayList<Entry> tempratureDataList;
    ArrayList<LineChartDatum> tempratureLineDataArrayList;
    /**
     * Date labels indexed like lineChatData, so the point at x = i is labelled with the i-th date.
     */
    ArrayList<String> dateDataList;
    ArrayList<String> tempValuleList;
    //handler for running api data in every 1 minute
    Handler mHandler = new Handler();
    /**
     * Milliseconds the polling thread sleeps before each refresh: 30000 for the first wait, then
     * raised to 60000 once a posted refresh has run.
     */
    int interval = 30000;
    /**
     * Polling switch. The background loop keeps going while it is true, and each posted refresh
     * checks it again before calling the APIs; onPause, onStop and an empty stored user id set it
     * false, and onResume sets it true.
     */
    Boolean activeThread = true;
    //API FOR LOCATION DATA
    List<LiveLocationDatum> liveLocationDataList;
    /**
     * The pattern "#.00" always prints two decimals but no leading zero, so 5.5 becomes "5.50" and
     * 0.25 becomes ".25".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.00");
    Double distance=0.0,weeklyDistance=0.0;
    /**
     * deviceTokenId holds the Firebase messaging token once that task completes, or null if it
     * failed or has not finished; the date and time fields hold the range last sent by
     * getFleetUageData.
     */
    String deviceTokenId,toDate,fromDate,fromTime,toTime;
    /**
     * True until the first successful location response. The spinner therefore shows during the
     * initial load, and later polls refresh without it.
     */
    Boolean checkprogress = true;

    //status textviews
    TextView movingTextView;
    TextView idleTextView;
    TextView stoppedTextView;
    TextView noDataTextView;
    TextView allDataTextView;

    //layouts
    RelativeLayout mapRLayout;
    RelativeLayout liveRLayout;
    RelativeLayout dashboardRLayout;
    RelativeLayout movingLayout;
    RelativeLayout idleLayout;
    RelativeLayout stoppedLayout;
    RelativeLayout noDataLayout;
    RelativeLayout allDataLayout;

    /**
     * Leaves the host's views unset; onCreateView dereferences them, so the view-taking
     * constructor must be the one used before the view is created.
     */
    public DashboadFragment() {
        // Required empty public constructor
    }

    /**
     * Takes the status count text views and navigation layouts owned by the host screen; this
     * fragment writes the live counts into them and controls when they become clickable.
     */
    public DashboadFragment(TextView movingTextView, TextView idleTextView, TextView stoppedTextView, TextView noDataTextView, TextView allDataTextView, RelativeLayout dashboardRLayout, RelativeLayout liveRLayout, RelativeLayout mapRLayout
                            , RelativeLayout movingLayout, RelativeLayout idleLayout, RelativeLayout stoppedLayout, RelativeLayout noDataLayout, RelativeLayout allDataLayout) {
        this.movingTextView = movingTextView;
        this.idleTextView = idleTextView;
        this.stoppedTextView = stoppedTextView;
        this.noDataTextView = noDataTextView;
        this.allDataTextView = allDataTextView;
        this.mapRLayout = mapRLayout;
        this.liveRLayout = liveRLayout;
        this.dashboardRLayout = dashboardRLayout;
        this.movingLayout = movingLayout;
        this.idleLayout = idleLayout;
        this.stoppedLayout = stoppedLayout;
        this.noDataLayout = noDataLayout;
        this.allDataLayout = allDataLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers are built here, before onCreateView, because the request methods started
        // from onCreateView read credentials through userPreference.
        userPreference= UserPreference.getInstance(getActivity());
        loadingDailog=new LoadingDailog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboad, container, false);
        overSpeedTextView = view.findViewById(R.id.overSpeedTextView);
        totalTripsTextView = view.findViewById(R.id.totalTripsTextView);

        avi_progress = view.findViewById(R.id.avi_progress);
        status_filter_linear = view.findViewById(R.id.status_filter_linear);
        horizontalScrollView = view.findViewById(R.id.horizontalScrollView);
        reportsLayout = view.findViewById(R.id.reportsLayout);
        avi_progresses = view.findViewById(R.id.avi_progresses);
        imageSpeedometer = view.findViewById(R.id.speedView);
        stoppageProgress = view.findViewById(R.id.stoppageProgress);
        idleProgressbar = view.findViewById(R.id.idleProgressbar);
        movingProgressbar = view.findViewById(R.id.movingProgressbar);
        moving_tv = view.findViewById(R.id.moving_Tv);
        idle_tv = view.findViewById(R.id.idle_Tv);
        stopage_tv = view.findViewById(R.id.stopage_tv);
        fleetMainCard = view.findViewById(R.id.fleetMainCard);
        weekleyDistacneLinear = view.findViewById(R.id.weekleyDistacneLinear);
        todayDistanceLinear = view.findViewById(R.id.todayDistanceLinear);
        activeLayout = view.findViewById(R.id.activeLayout);
        expiredLinear = view.findViewById(R.id.expiredLinear);
        expiring_soon_Layout = view.findViewById(R.id.expiring_soon_Layout);
        weeklyDistance_tv = view.findViewById(R.id.weeklyDistance_tv);
        todaysDsitance_tv = view.findViewById(R.id.todaysDsitance_tv);
        acitiveVehicleCountTv = view.findViewById(R.id.acitiveVehicleCountTv);
        expiredSoonCountVehicletv = view.findViewById(R.id.expiredSoonCountVehicletv);
        expiredCountVehicletv = view.findViewById(R.id.expiredCountVehicletv);
        reminder_maint_textview = view.findViewById(R.id.reminder_maint_textview);
        alertsTextDashboard = view.findViewById(R.id.alertsTextDashboard);
        alertsMainLinear = view.findViewById(R.id.alertsMainLinear);
        maintenacneReminderLinear = view.findViewById(R.id.maintenacneReminderLinear);
        tempratureLineDataArrayList = new ArrayList<>();
        // dateUtil must exist before getFleetUageData runs below, since it supplies today's date
        // and the end time of the report range.
        dateUtil = new DateUtil();


        // layouts stay unclickable until the location data has loaded
        dashboardRLayout.setClickable(false);
        // getLocationData turns clickability back on for every layout below; dashboardRLayout is
        // not in that list, so it stays unclickable from this fragment.
        liveRLayout.setClickable(false);
        mapRLayout.setClickable(false);
        movingLayout.setClickable(false);
        idleLayout.setClickable(false);
        stoppedLayout.setClickable(false);
        noDataLayout.setClickable(false);
        allDataLayout.setClickable(false);



        //initialize charts
        barChart = (BarChart) view.findViewById(R.id.barchart);
        // The fragment itself receives bar taps; see onValueSelected.
        barChart.setOnChartValueSelectedListener(this);
        lineChart = view.findViewById(R.id.lineChart);
        lineFuelChart = view.findViewById(R.id.lineFuelChart);
        deviceStatus = new ArrayList<>();
        // The labels must be in place before the formatter is built, since the formatter uses this
        // list to map x index 0..4 to text.
        addStatus();
        barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(deviceStatus));
        // The needle is set to 70 on a half-circle gauge drawn from 180 to 360 degrees; no
        // response in this class changes it afterwards.
        imageSpeedometer.setSpeedAt(70);
        imageSpeedometer.setStartDegree(180);
        imageSpeedometer.setEndDegree(360);
        imageSpeedometer.setIndicatorLightColor(getResources().getColor(R.color.indicatorcolor));
        imageSpeedometer.setMarkColor(getResources().getColor(R.color.indicatorcolor));

        //get fireebase token
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> deviceTokenId = task.isSuccessful() ? task.getResult() : null);

        // The token request above completes asynchronously and is read only by logOutAccount, so a
        // logout before it finishes sends null. The initial loads run next: getLiveData fills
        // counts and chains to getLocationData, getNewData starts the polling thread, and the last
        // two fill the usage bars and licence counters. The requests are enqueued together, so
        // their callbacks may arrive in any order.
        getLiveData();
        getNewData();
        getFleetUageData();
        getVehicleCount();

        // Each tile opens VehicleStatusFilter with an "action" extra naming the filter: "active"
        // here, and "comming_soon" and "expired" below, spelled exactly as passed.
        activeLayout.setOnClickListener(view1 ->{
            Intent intent=new Intent(requireActivity(), VehicleStatusFilter.class);
           intent.putExtra("action","active");
           startActivity(intent);
        } );
        weekleyDistacneLinear.setOnClickListener(view1 -> {
            startActivity(new Intent(getActivity(), WeeklyDistanceActivity.class));
        });
        // A stored company id of "136" hides the status filter row; any other value shows it.
        if (userPreference.getData("CompanyId").equals("136")){
            status_filter_linear.setVisibility(View.GONE);
        }else{
            status_filter_linear.setVisibility(View.VISIBLE);
        }

        todayDistanceLinear.setOnClickListener(view1 -> {
            startActivity(new Intent(getActivity(), TodayDistanceActivity.class));
        });
        expiring_soon_Layout.setOnClickListener(view1 -> {
            Intent intent=new Intent(requireActivity(), VehicleStatusFilter.class);
        intent.putExtra("action","comming_soon");
        startActivity(intent);
        });
        expiredLinear.setOnClickListener(view1 -> {
            Intent intent=new Intent(requireActivity(), VehicleStatusFilter.class);
            intent.putExtra("action","expired");
            startActivity(intent);
        });
        // The maintenance and alert tiles both pass showList "1" to their target activities.
        maintenacneReminderLinear.setOnClickListener(view1 -> {
            Intent intent=new Intent(requireActivity(), MaintenanceRecord.class);
            intent.putExtra("showList","1");
            startActivity(intent);
        });
        alertsMainLinear.setOnClickListener(view1 -> {
            Intent intent=new Intent(requireActivity(), AssigendAlertsVehcileListing.class);
            intent.putExtra("showList","1");
            startActivity(intent);
        });
        fleetMainCard.setOnClickListener(view1 ->{
            startActivity(new Intent(requireActivity(), FleetUsageReportsActivity.class));
        });

        return view;
    }

    /**
     * Requests the fleet usage report for today, from midnight to DateUtil's current end time. It
     * shows each of moving, idle and stoppage as a rounded percentage bar plus hours text. The
     * spinner avi_progress is visible while the call is in flight and hidden on every reply or
     * failure.
     */
    private void getFleetUageData() {
        avi_progress.setVisibility(View.VISIBLE);
        fromTime="00:00:00";
        toTime=dateUtil.getTodayToTime();
        // The same date for both ends keeps the range within today.
        fromDate=dateUtil.getTodayFromToDate();
        toDate=dateUtil.getTodayFromToDate();
        ApiInterface apiInterface= ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        apiInterface.getFleetUsageAllData("all",fromDate,toDate,fromTime,toTime,"report_fleet_json",userPreference.getData("UserName"),userPreference.getData("HashKey")).enqueue(new Callback<FleetUsageReoprtAllModel>() {
            @Override
            public void onResponse(Call<FleetUsageReoprtAllModel> call, Response<FleetUsageReoprtAllModel> response) {
                avi_progress.setVisibility(View.GONE);
                // Only HTTP 200 with result 0 counts as success. A 200 with any other result shows
                // the server's message, and any other HTTP code shows the generic response toast.
                if (response.code()==200){
                    if (response.body().getResult()==0) {
                        // The percentages arrive as text and are parsed to double here before
                        // rounding.
                        double movingPer=Double.parseDouble(response.body().getData().getPerTotalMovingTime());
                        double idlePer=Double.parseDouble(response.body().getData().getPerTotalIdleTime());
                        double stoppedPer=Double.parseDouble(response.body().getData().getPerTotalStoppageTime());

                        // Math.round returns a long, which is cast to int for setProgress; for
                        // example 42.6 becomes 43 and 42.4 becomes 42.
                        int per1= (int) Math.round(movingPer);
                        int per2= (int) Math.round(idlePer);
                        int per3= (int) Math.round(stoppedPer);

                        movingProgressbar.setProgress(per1);
                        idleProgressbar.setProgress(per2);
                        stoppageProgress.setProgress(per3);

                        moving_tv.setText(response.body().getData().getTotalMovingTime()+" Hrs");
                        idle_tv.setText(response.body().getData().getTotalIdleTime()+" Hrs");
                        stopage_tv.setText(response.body().getData().getTotalStoppageTime()+" Hrs");
                    }else{
                        Toast.makeText(requireActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }else{
                    CustomToast.showResponseToastFragment(requireActivity());
                }
            }

            @Override
            public void onFailure(Call<FleetUsageReoprtAllModel> call, Throwable t) {
                // A failure only hides the spinner; no message is shown.
                avi_progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts a JSON body with action "licence_count" and fills the active, expiring-soon, expired,
     * alert and maintenance-reminder counters; it also runs on every polling cycle. It uses
     * avi_progresses, the spinner shared with getLineChartData, so whichever of the two replies
     * first hides it.
     */
    private void getVehicleCount() {
        try {
            avi_progresses.setVisibility(View.VISIBLE);
            ApiInterface apiInterface= ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
            JsonObject jsonObject=new JsonObject();
            jsonObject.addProperty("action","licence_count");
            jsonObject.addProperty("user_name",userPreference.getData("UserName"));
            jsonObject.addProperty("hash_key",userPreference.getData("HashKey"));
            apiInterface.getVehicleCount(jsonObject).enqueue(new Callback<AllVehicleCountModel>() {
                @Override
                public void onResponse(Call<AllVehicleCountModel> call, Response<AllVehicleCountModel> response) {
                    avi_progresses.setVisibility(View.GONE);
                    if (response.code()==200){
                        if (response.body().getResult()==0){
                           acitiveVehicleCountTv.setText(response.body().getData().getActiveDevice());
                           expiredSoonCountVehicletv.setText(response.body().getData().getExpireSoon());
                           expiredCountVehicletv.setText(response.body().getData().getExpired());
                           alertsTextDashboard.setText(response.body().getData().getAlert_notification_count());
                           reminder_maint_textview.setText(response.body().getData().getMaintenance_reminder());
                        }else {
                            CustomToast.showToastMessage(requireActivity(),response.body().getMessage());
                        }
                    }else{
                        CustomToast.showResponseToastFragment(requireActivity());
                    }
                }

                @Override
                public void onFailure(Call<AllVehicleCountModel> call, Throwable t) {
                    avi_progresses.setVisibility(View.GONE);
                }
            });
        }catch (Exception e){
            // Only exceptions raised while building or enqueuing the request reach here; the
            // callback runs later, outside this try block.
            Log.e("error","value"+e);
        }

    }

    /**
     * Requests per-day distance data (action "extra" with graph "1"), converts it into chart
     * entries and calls lineDistanceChart to draw them. It runs from onResume, so the chart is
     * rebuilt each time the screen returns.
     */
    private void getLineChartData() {
        try {
            avi_progresses.setVisibility(View.VISIBLE);
            ApiInterface apiInterface= ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
            JsonObject jsonObject=new JsonObject();
            jsonObject.addProperty("action","extra");
            jsonObject.addProperty("user_name",userPreference.getData("UserName"));
            jsonObject.addProperty("hash_key",userPreference.getData("HashKey"));
            jsonObject.addProperty("graph","1");
            apiInterface.getLineChartData(jsonObject).enqueue(new Callback<LineChartData>() {
                @Override
                public void onResponse(Call<LineChartData> call, Response<LineChartData> response) {
                    avi_progresses.setVisibility(View.GONE);
                    if (response.code()==200){
                        if (response.body().getResult()==0){
                            try {
                                // Fresh lists are made for each response, so a repeat call
                                // replaces the previous chart data instead of appending to it.
                                lineChatData= new ArrayList<>();
                                tempratureDataList = new ArrayList<>();
                                dateDataList = new ArrayList<>();
                                tempValuleList = new ArrayList<>();
                                // Copies the returned list into a new one; a null data list would
                                // throw here and be caught by the inner catch below.
                                List<LineChartDatum> lineChartedDataList= new ArrayList<>(response.body().getData());
                                for (int i=0;i<lineChartedDataList.size();i++){
                                    // x is the position in the list and y is the distance. For
                                    // example, items (dateA, 12.5) and (dateB, 30) give points (0,
                                    // 12.5) and (1, 30), labelled dateA and dateB.
                                    lineChatData.add(new Entry(i,lineChartedDataList.get(i).getDistance().floatValue()));
                                    tempratureDataList.add(new Entry(0,4));
                                    tempratureDataList.add(new Entry(1,7));
                                    tempratureDataList.add(new Entry(2,11));
                                    tempratureDataList.add(new Entry(3,10));
                                    tempratureDataList.add(new Entry(4,16));
                                    // Inserting at index i keeps each label aligned with the entry
                                    // whose x is i.
                                    dateDataList.add(i, lineChartedDataList.get(i).getDate());
                                }
                                // Drawn only after the loop, so the chart sees complete entry and
                                // label lists.
                                lineDistanceChart();
                            }catch (Exception e){
                                // Conversion or drawing errors are logged, and the chart keeps
                                // whatever it showed before.
                                Log.e("error","value"+e);
                            }
                        }else{
                            CustomToast.showToastMessage(requireActivity(),response.body().getMessage());
                        }

                    }else {
                        CustomToast.showResponseToastFragment(requireActivity());
                    }
                }

                @Override
                public void onFailure(Call<LineChartData> call, Throwable t) {
                    avi_progresses.setVisibility(View.GONE);
                }
            });
        }catch (Exception e){
            Log.e("error","value"+e);
        }

    }

    /**
     * Starts a plain thread that sleeps for interval, then posts getLiveData and getVehicleCount
     * to mHandler. The loop exits the next time it checks activeThread after that flag has gone
     * false.
     */
    private void getNewData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (activeThread) {
                    try {
                        Thread.sleep(interval);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                            // Re-checked because the flag may have changed during the sleep or
                            // before this post ran.
                            if(activeThread) {
                                getLiveData();
                                getVehicleCount();
                                // Later waits become 60 seconds instead of the initial 30.
                                interval= 60000;
                            }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    /**
     * Forwards the uri to mListener when one is set and does nothing otherwise.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the polling loop, and any refresh already posted but not yet run skips its calls.
        activeThread=false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference once the fragment leaves its activity.
        mListener = null;
    }

    /**
     * Callback contract for a host that wants to receive a Uri from this fragment through
     * onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Maps the tapped bar's x index to a message: 0 is moving, 1 idle, 2 stopped, 3 no data, and
     * anything else the total, matching the order of deviceStatus. The count is formatted with the
     * pattern "#", so 7.0 shows as "7". The total message puts its label before the number; the
     * others put it after.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
  if (e.getX()==0){
      CustomToast.showToastMessageSecond(requireActivity(),new  DecimalFormat("#").format(e.getY()) +" "+getString(R.string.runing_vehicle));
  }
  else if (e.getX()==1){
      CustomToast.showToastMessageSecond(requireActivity(),new  DecimalFormat("#").format(e.getY()) +" "+getString(R.string.idel_vehicle));
  }
  else if (e.getX()==2){
      CustomToast.showToastMessageSecond(requireActivity(),new  DecimalFormat("#").format(e.getY()) +" "+getString(R.string.stopped_vehicle));
  }
  else if (e.getX()==3){
      CustomToast.showToastMessageSecond(requireActivity(),new  DecimalFormat("#").format(e.getY()) +" "+getString(R.string.noData_vehicle));
  }else{
      CustomToast.showToastMessageSecond(requireActivity(),getString(R.string.total_vehicle) +new  DecimalFormat("#").format(e.getY()));
  }
        
    }
    /**
     * Nothing to do when a selection is cleared.
     */
    @Override
    public void onNothingSelected() {

    }

    /**
     * Fetches live tracking counts (action "track"), writes them into the host's status text views
     * and the bar chart, then chains to getLocationData. With no stored user id it makes no
     * request and switches polling off instead.
     */
    private void getLiveData() {
        // The spinner shows only while checkprogress is still true, that is, before the first
        // location response has succeeded.
        if (checkprogress){
            avi_progress.setVisibility(View.VISIBLE);
        }else{
            avi_progress.setVisibility(View.GONE);
        }


        if(!(userPreference.getData("UserId")).equalsIgnoreCase("")) {
            try {
                ApiInterface apiInterface=ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
                JsonObject jsonObject=new JsonObject();
                jsonObject.addProperty("action","track");
                jsonObject.addProperty("user_name",userPreference.getData("UserName"));
                jsonObject.addProperty("hash_key",userPreference.getData("HashKey"));
                apiInterface.liveTrackingData(jsonObject).enqueue(new Callback<LiveTracking>() {
                    @Override
                    public void onResponse(Call<LiveTracking> call, Response<LiveTracking> response) {
                        avi_progress.setVisibility(View.GONE);
                        if (response.code()==200){
                            if (response.body().getResult() == 0) {
                                // A user status of "-3" starts logOutAccount, but the counts from
                                // the same response are still filled in below.
                                if (response.body().getData().getUserStatus().equalsIgnoreCase("-3")){
                                    logOutAccount();
                                }
                                movingTextView.setText(String.valueOf(response.body().getData().getMovingCount()));
                                idleTextView.setText(String.valueOf(response.body().getData().getIdlingCount()));
                                stoppedTextView.setText(String.valueOf(response.body().getData().getStoppedCount()));
                                noDataTextView.setText(String.valueOf(response.body().getData().getUnreachableCount()));
                                allDataTextView.setText(String.valueOf(response.body().getData().getTotal()));

                                // Five bars in a fixed order; their x positions must match
                                // deviceStatus and the branches of onValueSelected.
                                deviceDataList = new ArrayList<>();
                                deviceDataList.add(new BarEntry(0, response.body().getData().getMovingCount()));
                                deviceDataList.add(new BarEntry(1, response.body().getData().getIdlingCount()));
                                deviceDataList.add(new BarEntry(2, response.body().getData().getStoppedCount()));
                                deviceDataList.add(new BarEntry(3, response.body().getData().getUnreachableCount()));
                                deviceDataList.add(new BarEntry(4, response.body().getData().getTotal()));
                                barChart.setData(new BarData(new BarDataSet(deviceDataList, "Vehicles")));
                                // invalidate forces a redraw with the new data.
                                barChart.invalidate();
                                // Location data is requested only after a successful tracking
                                // reply, so the distance totals and layout clickability follow it.
                                getLocationData();

                            }else {
                                CustomToast.showToastMessageSecond(requireActivity(),response.body().getMessage());
                            }

                        }else{
                            CustomToast.showResponseToastFragment(requireActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveTracking> call, Throwable t) {
                        avi_progress.setVisibility(View.GONE);
                    }
                });
            }catch (Exception e){
                Log.d("Error","find" + e);
            }
        }
     else{
            // Clearing the flag ends the polling loop on its next check.
            activeThread = false;
            Thread.interrupted();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        activeThread=false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns polling back on and reloads the line chart each time the fragment resumes.
        activeThread=true;
        getLineChartData();

    }

    /**
     * This order fixes the bar labels. Changing it without also changing getLiveData and
     * onValueSelected would put the wrong label on each bar.
     */
    public void addStatus(){
        deviceStatus.add(getString(R.string.moving));
        deviceStatus.add(getString(R.string.idle));
        deviceStatus.add(getString(R.string.stopped));
        deviceStatus.add(getString(R.string.dataNotText));
        deviceStatus.add(getString(R.string.allText));
    }
    /**
     * Draws lineChatData as a filled cubic line, with dates from dateDataList on the bottom axis.
     * The legend, description, value labels, right axis and grid lines are all hidden. Both lists
     * must already be filled by getLineChartData, and the Y animation runs for 3000 ms.
     */
    public void lineDistanceChart(){
        LineDataSet set1;
        // create a dataset and give it a type
        set1 = new LineDataSet(lineChatData, "Date");
        // Fill alpha ranges from 0 to 255, so 110 is a little under half opacity.
        set1.setFillAlpha(110);
        set1.setDrawValues(false);
        Legend l = lineChart.getLegend();
        l.setEnabled(false);
        set1.setDrawFilled(true);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // set color of filled area
        if (Utils.getSDKInt() >= 18) {
            // drawables only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(requireActivity(), R.drawable.fade_blue);
            set1.setFillDrawable(drawable);
        } else {
            set1.setFillColor(Color.BLUE);
        }
        set1.setColor(Color.BLUE);
        set1.setCircleColor(Color.BLUE);
        set1.setLineWidth(2f);
        set1.setCircleRadius(4f);
        set1.setDrawCircleHole(true);
        // A text size of 0, together with setDrawValues(false), keeps point values from appearing.
        set1.setValueTextSize(0f);
// create a data object with the data sets
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        LineData data = new LineData(dataSets);
        lineChart.getDescription().setEnabled(false);

        XAxis xAxis=lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Maps x index i to dateDataList.get(i), so each point shows its own date.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(dateDataList));
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getAxisRight().setDrawGridLines(false);
        lineChart.animateY(3000);
        // add the datasets
        lineChart.setData(data);
    }
    /**
     * Sends a logout with the stored user id and Firebase token. On result 0 it removes the
     * session keys from preferences, shows the inactive notice, opens LoginActivity and finishes
     * the host activity. Any other result or HTTP code shows a message and keeps the session.
     */
    private void logOutAccount() {
        avi_progress.setVisibility(View.VISIBLE);
        ApiInterface apiInterface=ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        apiInterface.doLogOut("logoutApp",userPreference.getData("UserId"),deviceTokenId).enqueue(new Callback<LogOut>() {
            @Override
            public void onResponse(Call<LogOut> call, Response<LogOut> response) {
                avi_progress.setVisibility(View.GONE);
                try {
                    if (response.code()==200){
                        if (response.body().getResult() == 0) {
                            // The keys removed include every key the request methods in this class
                            // read: user id, hash key, domain and user name.
                            userPreference.remove("UserId");
                            userPreference.remove("HashKey");
                            userPreference.remove("MapDefaultLoc");
                            userPreference.remove("DomainName");
                            userPreference.remove("UserName");
                            userPreference.remove("UserNo");
                            userPreference.remove("UserTypeId");
                            CustomToast.showToastMessageSecond(requireActivity(),getString(R.string.inActiveText));
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            requireActivity().finish();

                        } else {
                            CustomToast.showToastMessageSecond(requireActivity(),response.body().getMessage());
                        }
                    }else {
                        CustomToast.showResponseToastFragment(requireActivity());
                    }
                }catch (Exception e){
                    Log.e("Error","value"+e);
                }
            }

            @Override
            public void onFailure(Call<LogOut> call, Throwable t) {
                avi_progress.setVisibility(View.GONE);
                // A network failure leaves the session keys in place and shows a generic error.
                CustomToast.showToastMessageSecond(requireActivity(),getString(R.string.errorText));
            }
        });
    }
    /**
     * Fetches live location data (action "extra" without the graph flag), stores the vehicle list
     * and shows today's and weekly totals in kilometres, then makes the host layouts clickable. As
     * in getLiveData, an empty user id stops polling instead of calling the server.
     */
    private void getLocationData() {
        if (!(userPreference.getData("UserId")).equalsIgnoreCase("")) {

            if (checkprogress) {
                avi_progress.setVisibility(View.VISIBLE);

            } else {
                avi_progress.setVisibility(View.GONE);
            }

            ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("action", "extra");
            jsonObject.addProperty("user_name",userPreference.getData("UserName"));
            jsonObject.addProperty("hash_key",userPreference.getData("HashKey"));
            apiInterface.liveLocationData(jsonObject).enqueue(new Callback<LiveLocation>() {
                @Override
                public void onResponse(Call<LiveLocation> call, Response<LiveLocation> response) {
                    avi_progress.setVisibility(View.GONE);
                    if (response.code() == 200) {
                        if (response.body().getResult() == 0) {
                            // Replaced on each poll, not appended to, so the list holds only the
                            // latest vehicles.
                            liveLocationDataList = new ArrayList<>();
                            liveLocationDataList.addAll(response.body().getData().getVehicleData());

                            try {
                                // Each total goes through decimalFormat; for example, 5.5 shows as
                                // "5.50" followed by the km suffix string.
                                todaysDsitance_tv.setText(decimalFormat.format(response.body().getData().getTotalTodayDistance()) + requireActivity().getString(R.string.kmText));
                                weeklyDistance_tv.setText(decimalFormat.format(response.body().getData().getTotalWeekDistance()) + requireActivity().getString(R.string.kmText));
                                // Cleared after the first success, so later polls no longer show
                                // the spinner.
                                checkprogress = false;
                                distance=0.0;
                                weeklyDistance=0.0;
                            } catch (Exception e) {
                                Log.e("Error", "" + e);
                            }

                        } else {
                            if (getActivity()!=null){
                                CustomToast.showToastMessageSecond(requireActivity(),response.body().getMessage());
                            }
                        }
                        // Enabled on any HTTP 200 reply, even when the result is non-zero, so the
                        // layouts become usable once the server has answered.
                        liveRLayout.setClickable(true);
                        mapRLayout.setClickable(true);
                        movingLayout.setClickable(true);
                        idleLayout.setClickable(true);
                        stoppedLayout.setClickable(true);
                        noDataLayout.setClickable(true);
                        allDataLayout.setClickable(true);

                    } else {
                        CustomToast.showResponseToastFragment(requireActivity());
                    }
                }

                @Override
                public void onFailure(Call<LiveLocation> call, Throwable t) {
                    // A timeout shows its own message and then also the general one below, so two
                    // toasts appear.
                    if (t instanceof SocketTimeoutException) {
                        if (getActivity()!=null){
                            CustomToast.showToastMessageSecond(getActivity(),"Socket Time out. Please try again.");
                        }
                    }
                    avi_progress.setVisibility(View.GONE);
                    // getActivity is checked first because the fragment may already be detached
                    // when the call fails.
                    if (getActivity()!=null){
                        Toast.makeText(getActivity(), "something went wrong", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
     else{
            activeThread = false;
            Thread.interrupted();
        }
    }

}
