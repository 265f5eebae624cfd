/*
 * Edits a vehicle's type, registration, device tag and driver details and sends the changes to the
 * server. The current values arrive through the constructor and fill the form in onCreateView,
 * where serial and voice number are shown but made unfocusable. getVehicalData then loads the
 * vehicle types into the spinner behind a "Vehicle Type" placeholder and preselects the current
 * type, and the spinner listener keeps vehicalName and vehicalId in step with the choice. On
 * submit, updateVehicalData refuses the placeholder, sends the edit, and on success starts the
 * dashboard and finishes the activities below.
 */
package app.georadius.geotrack.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.DashboardActivity;
import app.georadius.geotrack.adapter.AllVehicleAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.InternetConnection;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.UpdateVehical;
import app.georadius.geotrack.dao_class.Vehical;
import app.georadius.geotrack.dao_class.VehicalType;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateVehicleFragment extends Fragment {

    Spinner vehicleTypeSpinner;
    private EditText registrationNoEditText, deviceSerialEditText, deviceTagEditText, voiceNoEditText, driverNameEditText, driverNoEditText;

    CardView submitButton;
    private OnFragmentInteractionListener mListener;
    UserPreference userPreference;
    AllVehicleAdapter allVehicalAdapter;
    /**
     * Vehicle types from the server in reply order; the entry at index i shows at spinner position
     * i + 1.
     */
    List<Vehical> vehicalType;
    /**
     * Spinner labels: the "Vehicle Type" placeholder at 0, then each type name in the same order
     * as vehicalType.
     */
    List<String> vehicalStringType;
    /**
     * vehicalName and vehicalId track the spinner choice; deviceId, driverId and vehicleTypeId
     * come from the constructor and feed the update request and the preselection.
     */
    String deviceId,vehicalId, driverId="",  voiceNo,  deviceSerial, deviceTag, registrationNo, vehicleTypeId,driverName,driverPhone,vehicalName,toTime, fromTime, toDate, fromDate;
    Context applicationContext;
    /**
     * With this constructor every vehicle value stays null except driverId, which stays empty, so
     * the form opens blank.
     */
    public UpdateVehicleFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the vehicle's current values only in fields; onCreateView copies them into the form.
     */
    public UpdateVehicleFragment(String deviceId, String voiceNo, String deviceSerial, String deviceTag, String registrationNo, Context applicationContext, String vehicleTypeId, String driverName, String driverPhone,String driverId) {
        this.deviceId = deviceId;
        this.voiceNo = voiceNo;
        this.deviceSerial = deviceSerial;
        this.deviceTag = deviceTag;
        this.registrationNo = registrationNo;
        this.applicationContext = applicationContext;
        this.vehicleTypeId = vehicleTypeId;
        this.driverName = driverName;
        this.driverPhone = driverPhone;
        this.driverId = driverId;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userPreference = new UserPreference(requireActivity());
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.update_vehicle_layout, container, false);
        vehicleTypeSpinner = (Spinner)view.findViewById(R.id.vehicleTypeSpinner);
        registrationNoEditText = (EditText)view.findViewById(R.id.registrationNoEditText);
        deviceSerialEditText = (EditText)view.findViewById(R.id.deviceSerialEditText);
        deviceTagEditText = (EditText)view.findViewById(R.id.deviceTagEditText);
        voiceNoEditText = (EditText)view.findViewById(R.id.voiceNoEditText);
        driverNameEditText = (EditText)view.findViewById(R.id.driverNameEditText);
        driverNoEditText = (EditText)view.findViewById(R.id.driverNoEditText);
        submitButton = (CardView)view.findViewById(R.id.submitButton);

        // Serial and voice number can't take focus, so they can't be edited, and neither is sent
        // in the update.
        deviceSerialEditText.setFocusable(false);
        voiceNoEditText.setFocusable(false);
        registrationNoEditText.setText(registrationNo);
        deviceSerialEditText.setText(deviceSerial);
        deviceTagEditText.setText(deviceTag);
        voiceNoEditText.setText(voiceNo);
        driverNameEditText.setText(driverName);
        driverNoEditText.setText(driverPhone);
        // Set before getVehicalData runs, so the preselection made when the types arrive reaches
        // this listener.
        vehicleTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner only reports a selection once it has an adapter, which
                // getVehicalData sets after filling vehicalStringType.
                vehicalName = vehicalStringType.get(position).toString();
                // The placeholder clears the type id, and updateVehicalData then refuses to
                // submit.
                if(vehicalName.equalsIgnoreCase("Vehicle Type"))
                {
                    vehicalId = "";
                }
                else{
                    // Position 0 is the "Vehicle Type" placeholder, so the list is offset by one
                    for(int i=0;i<vehicalType.size();i++) {
                        // Choosing position 2, for example, takes the id of vehicalType.get(1),
                        // the second type the server sent.
                        vehicalId = String.valueOf(vehicalType.get(position - 1).getVehicleTypeId());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Loads the types after the listener is in place, so the spinner is filled and preselected
        // for this form.
        getVehicalData();
        // The update is sent only with a network connection; otherwise a toast asks the user to
        // check it.
        submitButton.setOnClickListener(view1 -> {
            if(InternetConnection.checkConnection(requireActivity())) {
                updateVehicalData();
            }else{
                CustomToast.showToastMessageSecond(requireActivity(), getString(R.string.checkInternetConnection));
            }
        });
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void getVehicalData()
    {
        // Blocks every touch on the window; the 200 branch, other statuses and failures each clear
        // it.
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Call<VehicalType> call2 = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class)
                .getVehicalType("display", "1",userPreference.getData("UserName"),userPreference.getData("HashKey"));
        call2.enqueue(new Callback<VehicalType>() {
            @Override
            public void onResponse(Call<VehicalType> call, Response<VehicalType> response) {
                // A reply that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                if(response.code() == 200)
                {
                    try {
                        // Lifted first, so the window is unblocked even if reading the body below
                        // throws.
                        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        if (response.body().getResult() == 0) {

                            vehicalType = new ArrayList<>();
                            vehicalStringType = new ArrayList<>();
                            vehicalType.addAll(response.body().getData());
                            // The placeholder at index 0 shifts every type name up by one
                            // position.
                            vehicalStringType.add(0, "Vehicle Type");
                            for(int i=0;i<vehicalType.size();i++)
                            {
                                vehicalStringType.add(vehicalType.get(i).getVehicleTypeName());

                            }
                            allVehicalAdapter=new AllVehicleAdapter(getActivity(),vehicalStringType);
                            vehicleTypeSpinner.setAdapter(allVehicalAdapter);
                            // A missing current type, either null or the text "null", leaves the
                            // placeholder selected.
                            if(vehicleTypeId != null && !vehicleTypeId.equalsIgnoreCase("null"))
                            {
                                for (int i = 0; i < vehicalType.size(); i++) {
                                    if (vehicleTypeId.equalsIgnoreCase(vehicalType.get(i).getVehicleTypeId())) {
                                        // The plus one skips the placeholder, so a match at index
                                        // 0 selects spinner row 1; with duplicate ids the last
                                        // match wins.
                                        vehicleTypeSpinner.setSelection(i+1);
                                    }
                                }
                            }else
                            {
                                vehicleTypeSpinner.setSelection(0);
                            }

                        } else {

                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception e){
                        // Any error while filling the spinner, such as a missing body or list, is
                        // only logged.
                        android.util.Log.e("value", "error" + e);
                    }

                } else {
                    requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CustomToast.showResponseToastFragment(requireActivity());
                }
            }

            @Override
            public void onFailure(Call<VehicalType> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // Only a timeout gets a toast; other failures just lift the touch block.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getActivity(), "Socket Time out. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    private void updateVehicalData()
    {
        // vehicalName stays null until the spinner first reports a selection after the types load,
        // so an early submit is refused too.
        if(vehicalName == null || vehicalName.equalsIgnoreCase("Vehicle Type"))
        {
            Toast.makeText(getActivity(), "Please select Vehicle Type", Toast.LENGTH_LONG).show();

        }else
        {
            try {
                requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Call<UpdateVehical> call2 = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class)
                        .updateVehicalType("vehicleedit", "1", deviceId, vehicalId, registrationNoEditText.getText().toString(), driverNameEditText.getText().toString(), driverNoEditText.getText().toString(),driverId, deviceTagEditText.getText().toString(), userPreference.getData("UserName"), userPreference.getData("HashKey"));
                call2.enqueue(new Callback<UpdateVehical>() {
                    @Override
                    public void onResponse(Call<UpdateVehical> call, Response<UpdateVehical> response) {
                        // A reply that arrives after the fragment has left its activity is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        if (response.code() == 200) {
                            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // Result 0 shows the server's message, starts the dashboard, and
                            // finishes this activity and those below it with the same affinity, so
                            // back does not return to this form.
                            if (response.body().getResult() == 0) {
                                CustomToast.showToastMessage(requireActivity(),response.body().getMessage());
                                Intent dashboardIntent = new Intent(getActivity(), DashboardActivity.class);
                                startActivity(dashboardIntent);
                                requireActivity().finishAffinity();

                            } else {
                                // A non-zero result shows the server's message and leaves the form
                                // open for another try.
                                CustomToast.showToastMessage(requireActivity(),response.body().getMessage());
                            }

                        } else {
                            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CustomToast.showResponseToastFragment(requireActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateVehical> call, Throwable t) {
                        if (getActivity() == null) {
                            return;
                        }
                        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        if (t instanceof SocketTimeoutException) {
                            CustomToast.showToastMessage(requireActivity(), "Socket Time out. Please try again.");
                        }
                    }
                });

            }catch (Exception e)
            {
                // Errors while building or queuing the request are only logged.
                Log.e("Error", "is"+e);

            }

        }



    }


}
