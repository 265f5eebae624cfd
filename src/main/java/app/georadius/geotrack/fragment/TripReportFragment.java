/*
 * Shows today's trips for one vehicle device in a list fetched from the tracking server. onCreate
 * restores the device id from the arguments and opens the stored preferences. onCreateView binds
 * the views, fills the range fields, then starts the request, so the range is always set before
 * the call reads it. While the request runs, a loading indicator shows and the whole window
 * ignores touches. Each callback that reaches a live activity hides the indicator and lifts that
 * block, and failed or empty results show the no-data text.
 */
package app.georadius.geotrack.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.TripDataAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.TripData;
import app.georadius.geotrack.dao_class.TripDatumList;

import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TripReportFragment extends Fragment {
    /**
     * Range sent with the trip request; getTodayDate fills the dates as yyyy-MM-dd and the times
     * as HH:mm:ss.
     */
    String fromTime, toTime, fromDate, toDate;
    /**
     * Distance value sent with the request; it stays empty in this class.
     */
    String distance = "";
    String selectVehicleDeviceId;
    /**
     * Trips from the last successful reply, rebuilt from scratch on each one rather than appended
     * to.
     */
    List<TripDatumList> tripDataList;
    TripDataAdapter tripDataAdapter;
    RecyclerView trip_recyclerView;
    TextView noTextView;
    /**
     * Target of onButtonPressed; onDetach nulls it, and a null listener makes onButtonPressed do
     * nothing.
     */
    private OnFragmentInteractionListener mListener;
    AVLoadingIndicatorView avi_progress;
    UserPreference userPreference;

    /**
     * Used when the system recreates the fragment; onCreate then takes the device id back from the
     * arguments.
     */
    public TripReportFragment() {
        // Required empty public constructor
    }

    /**
     * The device id is kept in a field and in the arguments, so a fragment the system recreates
     * has it again, and sent with every trip request from this fragment.
     */
    public TripReportFragment(String selectVehicleDeviceId) {
        this.selectVehicleDeviceId = selectVehicleDeviceId;
        Bundle arguments = new Bundle();
        arguments.putString("DeviceId", selectVehicleDeviceId);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument overrides the field, so a recreated fragment still requests trips for the
        // same device.
        if (getArguments() != null) selectVehicleDeviceId = getArguments().getString("DeviceId");
        // requireActivity throws if the fragment has no activity, so this must stay in onCreate or
        // later.
        userPreference = new UserPreference(requireActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        trip_recyclerView = (RecyclerView) view.findViewById(R.id.trip_recyclerView);
        noTextView = (TextView) view.findViewById(R.id.noTextView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        trip_recyclerView.setLayoutManager(layoutManager);
        avi_progress = (AVLoadingIndicatorView) view.findViewById(R.id.avi_progress);
        // Must run before searchtripDataType, which reads the four range fields.
        getTodayDate();
        searchtripDataType();


        return view;
    }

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
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Lets a host receive the uri passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    // Report range: from midnight today up to the current time
    private void getTodayDate()
    {
        Calendar calander = Calendar.getInstance();
        SimpleDateFormat TimeFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        fromTime = "00:00:00";
        // All three values come from one Calendar read, so both dates always match; at 14:05:09
        // the request covers 00:00:00 to 14:05:09 of that day.
        toTime = TimeFormat.format(calander.getTime());
        fromDate = DateFormat.format(calander.getTime());
        toDate = DateFormat.format(calander.getTime());
        Log.d("Select","time"+fromDate+fromTime+"//"+toDate+toTime);

    }
    private void searchtripDataType()
    {
        avi_progress.setVisibility(View.VISIBLE);
        // Blocks every touch on the activity window until one of the callbacks below clears it.
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The host comes from the stored DomainName, and the stored user name and hash key go
        // along to authenticate the call.
        Call<TripData> call2 = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class)
                .getTripData("report_trip_json",selectVehicleDeviceId,fromDate,toDate,fromTime,toTime, distance,userPreference.getData("UserName"),userPreference.getData("HashKey"),"1","1","1","1");
        call2.enqueue(new Callback<TripData>() {
            @Override
            public void onResponse(Call<TripData> call, Response<TripData> response) {
                // A reply that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                // Hidden on every reply, before the status is checked.
                avi_progress.setVisibility(View.GONE);
                // Only HTTP 200 is read; any other status gets the generic response toast and
                // leaves the list as it was.
                if(response.code() == 200)
                {
                    requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // Result 0 means trips were found; any other result shows the server's message
                    // and the no-data text.
                    if(response.body().getResult() == 0)
                    {
                        // A missing data block or trip list throws inside this try and lands in
                        // the catch, which shows the no-data text instead.
                        try {
                            noTextView.setVisibility(View.GONE);
                            // A new list and adapter per reply replace whatever was shown before.
                            tripDataList = new ArrayList<>();
                            tripDataList.addAll(response.body().getData().getTripData());
                            tripDataAdapter = new TripDataAdapter(getActivity(), tripDataList, selectVehicleDeviceId);
                            tripDataAdapter.notifyDataSetChanged();
                            trip_recyclerView.setAdapter(tripDataAdapter);

                        }catch (Exception e)
                        {
                            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            noTextView.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(),getString(R.string.noDatatext),Toast.LENGTH_LONG).show();

                        }
                    }else
                    {
                        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Toast.makeText(getActivity(),response.body().getMessage(),Toast.LENGTH_LONG).show();
                        noTextView.setVisibility(View.VISIBLE);


                    }


                }else
                {
                    requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CustomToast.showResponseToastFragment(requireActivity());
                }
            }

            @Override
            public void onFailure(Call<TripData> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // Only a timeout gets its own toast; every failure lifts the touch block and shows
                // the no-data text.
                if (t instanceof SocketTimeoutException) {

                    Toast.makeText(getActivity(), "Socket Time out. Please try again.", Toast.LENGTH_LONG).show();
                }
                requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                avi_progress.setVisibility(View.GONE);
                noTextView.setVisibility(View.VISIBLE);
            }
        });
    }
}
