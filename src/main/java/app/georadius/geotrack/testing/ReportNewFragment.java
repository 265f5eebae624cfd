/*
 * Shows a menu of report tiles and turns each tap into the launch of one report or tool screen.
 * onCreateView inflates the layout and looks up eleven tile containers by id. It gives each tile a
 * click listener that starts its activity with an explicit intent built from the host activity. No
 * data passes between tiles. A nested listener interface lets a host receive a Uri through
 * onButtonPressed, which forwards only while mListener is set; onDetach clears it.
 */
package app.georadius.geotrack.testing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.AlertReportsActivity;
import app.georadius.geotrack.activity.CameraReportActivity;
import app.georadius.geotrack.activity.DeviceCommandActivity;
import app.georadius.geotrack.activity.DigitalSensorActivity;
import app.georadius.geotrack.activity.DistansceReportActivity;
import app.georadius.geotrack.activity.FleetUsageReportsActivity;
import app.georadius.geotrack.activity.FuelReportActivity;
import app.georadius.geotrack.activity.MapHistoryReport;
import app.georadius.geotrack.activity.OverSpeedReportActivity;
import app.georadius.geotrack.activity.TemperatureActivity;
import app.georadius.geotrack.activity.TripReportActivity;

public class ReportNewFragment extends Fragment {
    /**
     * Host callback target for onButtonPressed. It is null unless assigned, and onDetach resets it
     * so nothing is forwarded after the fragment leaves its activity.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * The framework re-creates fragments through this no-argument constructor after configuration
     * changes or process death. It must stay public and take no parameters; pass any data through
     * arguments.
     */
    public ReportNewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_report_new, container, false);

        // Each lookup needs the id to exist in fragment_report_new. A missing id yields null, and
        // the setOnClickListener call below then throws.
        LinearLayout overSpeedLinear = view.findViewById(R.id.overSpeedLinear);
        LinearLayout vehicleDistanceLinear = view.findViewById(R.id.vehicleDistanceLinear);
        LinearLayout mapHistoryLinear = view.findViewById(R.id.mapHistoryLinear);
        LinearLayout tripsReportLinear = view.findViewById(R.id.tripsReportLinear);
        LinearLayout tempratureReportLinear = view.findViewById(R.id.tempratureReportLinear);
        LinearLayout fleetUsageLinear = view.findViewById(R.id.fleetUsageLinear);
        LinearLayout fuelReportLinear = view.findViewById(R.id.fuelReportLinear);
        LinearLayout alertsReportLinear = view.findViewById(R.id.alertsReportLinear);
        LinearLayout sensorReportLinear = view.findViewById(R.id.sensorReportLinear);
        LinearLayout commandLinear = view.findViewById(R.id.commandLinear);

        // getActivity() is evaluated when the tile is tapped, not when the listener is made, so
        // the intent uses whatever host the fragment has at that moment.
        sensorReportLinear.setOnClickListener(view1 -> {
            startActivity(new Intent(getActivity(), DigitalSensorActivity.class));
        });

        commandLinear.setOnClickListener(view12 -> {
            startActivity(new Intent(getActivity(), DeviceCommandActivity.class));
        });

        alertsReportLinear.setOnClickListener(view13 -> {
            startActivity(new Intent(getActivity(), AlertReportsActivity.class));
        });

        overSpeedLinear.setOnClickListener(view14 -> {
            startActivity(new Intent(getActivity(), OverSpeedReportActivity.class));
        });

        vehicleDistanceLinear.setOnClickListener(view15 -> {
            startActivity(new Intent(getActivity(), DistansceReportActivity.class));

        });

        mapHistoryLinear.setOnClickListener(view16 -> {
            startActivity(new Intent(getActivity(), MapHistoryReport.class));
        });

        tripsReportLinear.setOnClickListener(view17 -> {
            startActivity(new Intent(getActivity(), TripReportActivity.class));
        });

        tempratureReportLinear.setOnClickListener(view18 -> {
            startActivity(new Intent(getActivity(), TemperatureActivity.class));
        });

        fleetUsageLinear.setOnClickListener(view19 -> {
            startActivity(new Intent(getActivity(), FleetUsageReportsActivity.class));
        });

        fuelReportLinear.setOnClickListener(view110 -> {
            startActivity(new Intent(getActivity(), FuelReportActivity.class));
        });
        // The camera tile is used only here, so its lookup and listener are chained in one
        // statement instead of getting a local variable.
        view.findViewById(R.id.cameraLinear).setOnClickListener(v -> startActivity(new Intent(getActivity(), CameraReportActivity.class)));
        return view;
    }

    /**
     * Forwards the Uri to the host only when mListener is non-null, so calls made after onDetach
     * are silently dropped.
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
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * A host that wants Uri events from this fragment implements this single-method interface.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
