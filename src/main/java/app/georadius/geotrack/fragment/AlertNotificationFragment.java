/*
 * Shows one vehicle device's alerts for the current day. When its view is created, it computes a
 * window from midnight to now, requests the alert records in that window from the server, and
 * lists them in a RecyclerView. The device id is passed to the constructor and read back from the
 * fragment arguments in onCreate. The domain, user name and hash key for the request come from
 * UserPreference. While a request runs, a progress indicator shows and the host window ignores
 * touches; either callback undoes both, but only if the fragment is still attached.
 */
package app.georadius.geotrack.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.GoogleMapDetailsActivity;
import app.georadius.geotrack.adapter.AlertMutiselectAdapter;
import app.georadius.geotrack.adapter.AlertSearchAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.AlertData;
import app.georadius.geotrack.dao_class.AlertDatum;
import app.georadius.geotrack.dao_class.AlertTypeData;
import app.georadius.geotrack.dao_class.ReturnJson;
import app.georadius.geotrack.dao_class.SearchAlertData;

import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertNotificationFragment extends Fragment {

    AlertMutiselectAdapter alertMutiselectAdapter;
    AlertSearchAdapter alertSearchAdapter;
    RecyclerView selectAlertRecyclerView,alertDataRecyclerView;
    List<ReturnJson> returnJsonList;
    TextView alertTypeTextView;
    CheckBox selectAllAlertCheckbox;
    AVLoadingIndicatorView avi_progress;
    /**
     * Filled by getTodayDate and sent as-is as the request's time window. All four are null until
     * getTodayDate runs.
     */
    String fromDate,toDate,fromTime,toTime;
    TextView noTextView;

    String selectVehicleDeviceId;
    UserPreference userPreference;
    /**
     * Reassigned to a new empty list on every onCreateView, so a recreated view never shows rows
     * from an earlier one.
     */
    List<AlertData> alertDataList;
    List<AlertDatum> searchAlertDataList;

    int alertCount=0;

    String alertTypeId="";

    GoogleMapDetailsActivity context;

    /**
     * The system uses this constructor when it recreates the fragment, so context is then left
     * null and the device id is recovered only from the arguments.
     */
    public AlertNotificationFragment() {
        // Required empty public constructor
    }

    /**
     * selectVehicleDeviceId is sent unchanged as the device filter in searchAlertType. It is kept
     * in the arguments too, so a fragment the system recreates has it again.
     */
    public AlertNotificationFragment(GoogleMapDetailsActivity context, String selectVehicleDeviceId) {
        this.context = context;
        this.selectVehicleDeviceId = selectVehicleDeviceId;
        Bundle arguments = new Bundle();
        // The key "DeviceId" must match the one read in onCreate; otherwise the id is lost when
        // the fragment is recreated.
        arguments.putString("DeviceId", selectVehicleDeviceId);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // With no arguments, the field keeps whatever the constructor set, which is null after the
        // no-arg constructor.
        if (getArguments() != null) selectVehicleDeviceId = getArguments().getString("DeviceId");
        // Created here, before onCreateView, because searchAlertType reads the domain, user name
        // and hash key from it.
        userPreference = new UserPreference(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        // Each list is reset here so that every new view starts with no rows.
        searchAlertDataList = new ArrayList<>();
        alertDataList = new ArrayList<>();
        returnJsonList = new ArrayList<>();
        alertTypeTextView = (TextView)view.findViewById(R.id.alertTypeTextView);
        avi_progress = view.findViewById(R.id.avi_progress);
        noTextView = view.findViewById(R.id.noTextView);
        alertDataRecyclerView = (RecyclerView)view.findViewById(R.id.alertDataRecyclerView);

        // The RecyclerView needs a layout manager before an adapter set later in searchAlertType
        // can lay out any rows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        alertDataRecyclerView.setLayoutManager(linearLayoutManager);

        // Must run before searchAlertType, because it fills the four date and time strings that
        // the request sends.
        getTodayDate();

        // Starts loading as soon as the view exists. The response later fills
        // alertDataRecyclerView or shows noTextView.
        searchAlertType();

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void dialogSelectAlertType(View view) {
        ViewGroup viewGroup = view.findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_type_select_layout, viewGroup, false);

        selectAlertRecyclerView = (RecyclerView) dialogView.findViewById(R.id.selectVehicleRecyclerView);
        ImageView closeAlertDialog = (ImageView) dialogView.findViewById(R.id.closeAlertDialog);
        LinearLayout cancelButton = (LinearLayout) dialogView.findViewById(R.id.cancel_button);
        CardView okButton = (CardView) dialogView.findViewById(R.id.ok_button);
        selectAllAlertCheckbox = dialogView.findViewById(R.id.selectAllVehicleCheckbox);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        selectAlertRecyclerView.setLayoutManager(linearLayoutManager);
        selectAlertRecyclerView.setAdapter(alertMutiselectAdapter);


        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        //finally creating the alert dialog and displaying it
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

        closeAlertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i=0;i<alertDataList.size();i++)
                {
                    alertDataList.get(i).setSelectVehicle(false);
                }
                alertDialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertCount=0;
                for (int i=0;i<alertDataList.size();i++)
                {
                    if(alertDataList.get(i).getSelectVehicle())
                    {
                        alertTypeId = alertTypeId + alertDataList.get(i).getAlertTypeId() + ",";
                        alertCount++;
                    }
                }
                alertTypeId = alertTypeId.substring(0, alertTypeId.length() - 1);
                alertTypeTextView.setText(alertCount+" "+getString(R.string.selected));
                alertDialog.dismiss();

            }
        });
        selectAllAlertCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectAllAlertCheckbox.isChecked())
                {
                    for (int i=0;i<alertDataList.size();i++)
                    {
                        alertDataList.get(i).setSelectVehicle(true);
                        alertMutiselectAdapter.notifyDataSetChanged();
                    }
                }
                else  if(!selectAllAlertCheckbox.isChecked()){
                    for (int i=0;i<alertDataList.size();i++)
                    {
                        alertDataList.get(i).setSelectVehicle(false);
                        alertMutiselectAdapter.notifyDataSetChanged();
                    }
                }
            }
        });


    }

    private void getAlertType()
    {
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        Call<AlertTypeData> callAlertData = apiInterface.getAlertType("display","1",userPreference.getData("UserName"),userPreference.getData("HashKey"));
        callAlertData.enqueue(new Callback<AlertTypeData>() {
            @Override
            public void onResponse(Call<AlertTypeData> call, Response<AlertTypeData> response) {

                if(response.code() ==200)
                {
                    if(response.body().getResult() == 0)
                    {
                        alertDataList = new ArrayList<>();
                        alertDataList.addAll(response.body().getData());
                        for (int i=0;i<alertDataList.size();i++)
                        {
                            alertTypeId = alertTypeId + alertDataList.get(i).getAlertTypeId()+",";
                        }
                        searchAlertType();

                    }
                    else
                    {
                        Toast.makeText(getActivity(),response.body().getMessage(),Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    CustomToast.showResponseToastFragment(requireActivity());
                }
            }

            @Override
            public void onFailure(Call<AlertTypeData> call, Throwable t) {

            }
        });

    }


    /**
     * Sends one asynchronous alert search for selectVehicleDeviceId over the fields fromDate
     * through toTime. On success with result 0, it replaces the list's adapter with the returned
     * rows; otherwise it shows noTextView or a toast.
     */
    private void searchAlertType() {
        try {
            avi_progress.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE blocks touches on the whole activity window until onResponse or
            // onFailure clears it.
            requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
            // The arguments are positional in the order the ApiInterface method declares. The
            // window is built from the fields, e.g. fromDate and toDate as the same "yyyy-MM-dd"
            // day with fromTime "00:00:00" and toTime as the current time.
            Call<SearchAlertData> callAlertFilter = apiInterface.searchAlertTypeDta("report_alert_json", selectVehicleDeviceId, fromDate, toDate, fromTime,toTime, "", userPreference.getData("UserName"), userPreference.getData("HashKey"));
            callAlertFilter.enqueue(new Callback<SearchAlertData>() {
                @Override
                public void onResponse(Call<SearchAlertData> call, Response<SearchAlertData> response) {

                    // The response can arrive after the fragment has detached. getActivity() is
                    // then null, requireActivity() would throw, and the views may be gone, so all
                    // UI work is skipped.
                    if(getActivity()!=null)
                    {
                        avi_progress.setVisibility(View.GONE);
                        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        // Only HTTP 200 bodies are read. Any other status code shows the shared
                        // response toast and leaves the list as it was.
                        if(response.code() == 200)
                        {
                            // The code treats a result of 0 as success. Any other value shows the
                            // server's message and the no-data label, and the previous adapter
                            // stays in place.
                            if(response.body().getResult() == 0)
                            {
                                noTextView.setVisibility(View.GONE);
                                alertDataRecyclerView.setVisibility(View.VISIBLE);
                                // A fresh list and a new adapter are built for each response,
                                // replacing whatever the RecyclerView showed before.
                                searchAlertDataList = new ArrayList<>();
                                searchAlertDataList.addAll(response.body().getData().getAlertData());
                                alertSearchAdapter = new AlertSearchAdapter(getActivity(), searchAlertDataList);
                                alertDataRecyclerView.setAdapter(alertSearchAdapter);
                            }
                            else
                            {
                                noTextView.setVisibility(View.VISIBLE);
                                Toast.makeText(getActivity(),response.body().getMessage(),Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            CustomToast.showResponseToastFragment(requireActivity());
                        }
                    }

                }

                // On a network or parse failure there is no toast, only the no-data label. The
                // touch block is lifted so the screen is usable again.
                @Override
                public void onFailure(Call<SearchAlertData> call, Throwable t) {
                    if(getActivity()!=null)
                    {
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        noTextView.setVisibility(View.VISIBLE);
                        avi_progress.setVisibility(View.GONE);
                    }

                }
            });
        } catch (Exception exception) {
            // Anything thrown while building or enqueueing the call is only logged, and no
            // callback will run for it.
            Log.e("value", "error" + exception);
        }
    }

    /**
     * Takes one Calendar reading and formats it twice, so both dates are the same local day and
     * toTime is the moment of the call. For example, a call at 09:15:42 gives fromTime "00:00:00",
     * toTime "09:15:42", and fromDate equal to toDate. SimpleDateFormat uses the device's default
     * time zone.
     */
    private void getTodayDate()
    {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        fromTime = "00:00:00";
        toTime = timeformat.format(c.getTime());
        fromDate = dateformat.format(c.getTime());
        toDate = dateformat.format(c.getTime());

        Log.d("Select","time"+fromDate+fromTime+"//"+toDate+toTime);
    }

}
