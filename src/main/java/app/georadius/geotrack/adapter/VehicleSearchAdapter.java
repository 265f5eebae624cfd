/*
 * Shows a list of vehicle registration numbers in a RecyclerView and reports a tapped row to a
 * report screen through OnDeviceSelectedListener. Each constructor takes the caller's list, keeps
 * it as the displayed list, and copies its items into a second list that serves as the unfiltered
 * source. filter rewrites the displayed list in place from that copy and asks the view to rebind.
 * Binding reads the displayed list, so row positions always refer to the current filtered order.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.CameraReportActivity;
import app.georadius.geotrack.activity.DigitalSensorActivity;
import app.georadius.geotrack.activity.FuelReportActivity;
import app.georadius.geotrack.activity.MapHistoryReport;
import app.georadius.geotrack.activity.TemperatureActivity;
import app.georadius.geotrack.activity.TripReportActivity;
import app.georadius.geotrack.callBack.OnDeviceSelectedListener;
import app.georadius.geotrack.dao_class.ReturnJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VehicleSearchAdapter extends RecyclerView.Adapter<VehicleSearchAdapter.MyViewHolder> {

    Context applicationContext;
    /**
     * The caller's own list object, not a copy: filter clears and refills it, so the caller sees
     * the same changes.
     */
    List<ReturnJson> vehicelRegistrationNoList;
    /**
     * Snapshot taken once in the constructor; items added to the caller's list later never reach
     * it and disappear at the next filter call.
     */
    List<ReturnJson> filtervehicelRegistrationNoList;
    /**
     * Receives selectRenewLicenseDevice on a row tap; each constructor fills it with the activity
     * it is given, so every such activity must implement this interface.
     */
    OnDeviceSelectedListener onDeviceSelectedListener;
    TripReportActivity tripReportActivity;

    /**
     * Only this overload also keeps the activity in its own typed field; the other overloads
     * differ only in the listener's declared type.
     */
    public VehicleSearchAdapter(Context applicationContext, List<ReturnJson> vehicelRegistrationNoList, TripReportActivity tripReportActivity) {
        this.applicationContext = applicationContext;
        this.vehicelRegistrationNoList = vehicelRegistrationNoList;
        this.tripReportActivity = tripReportActivity;
        this.onDeviceSelectedListener = tripReportActivity;
        this.filtervehicelRegistrationNoList = new ArrayList<>();
        this.filtervehicelRegistrationNoList.addAll(this.vehicelRegistrationNoList);
    }

    public VehicleSearchAdapter(Context applicationContext, List<ReturnJson> vehicelRegistrationNoList, MapHistoryReport onDeviceSelectedListener) {
        this.applicationContext = applicationContext;
        this.vehicelRegistrationNoList = vehicelRegistrationNoList;
        this.onDeviceSelectedListener = onDeviceSelectedListener;
        this.filtervehicelRegistrationNoList = new ArrayList<>();
        this.filtervehicelRegistrationNoList.addAll(this.vehicelRegistrationNoList);
    }

    public VehicleSearchAdapter(Context applicationContext, List<ReturnJson> vehicelRegistrationNoList,FuelReportActivity onDeviceSelectedListener) {
        this.applicationContext = applicationContext;
        this.vehicelRegistrationNoList = vehicelRegistrationNoList;
        this.onDeviceSelectedListener = onDeviceSelectedListener;
        this.filtervehicelRegistrationNoList = new ArrayList<>();
        this.filtervehicelRegistrationNoList.addAll(this.vehicelRegistrationNoList);
    }

    public VehicleSearchAdapter(Context applicationContext, List<ReturnJson> vehicelRegistrationNoList, TemperatureActivity onDeviceSelectedListener) {
        this.applicationContext = applicationContext;
        this.vehicelRegistrationNoList = vehicelRegistrationNoList;
        this.onDeviceSelectedListener = onDeviceSelectedListener;
        this.filtervehicelRegistrationNoList = new ArrayList<>();
        this.filtervehicelRegistrationNoList.addAll(this.vehicelRegistrationNoList);
    }

    public VehicleSearchAdapter(Context applicationContext, List<ReturnJson> vehicelRegistrationNoList, CameraReportActivity onDeviceSelectedListener) {
        this.applicationContext = applicationContext;
        this.vehicelRegistrationNoList = vehicelRegistrationNoList;
        this.onDeviceSelectedListener = onDeviceSelectedListener;
        this.filtervehicelRegistrationNoList = new ArrayList<>();
        this.filtervehicelRegistrationNoList.addAll(this.vehicelRegistrationNoList);
    }
    public VehicleSearchAdapter(Context applicationContext, List<ReturnJson> vehicelRegistrationNoList, DigitalSensorActivity onDeviceSelectedListener) {
        this.applicationContext = applicationContext;
        this.vehicelRegistrationNoList = vehicelRegistrationNoList;
        this.onDeviceSelectedListener = onDeviceSelectedListener;
        this.filtervehicelRegistrationNoList = new ArrayList<>();
        this.filtervehicelRegistrationNoList.addAll(this.vehicelRegistrationNoList);
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.renewlicense_list_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The row text and the click data both come from the filtered list at this position.
        holder.vehicleNameTextView.setText(vehicelRegistrationNoList.get(position).getRegistrationNo());
        holder.selectVehicleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed on is the index in the filtered list, not in the full copy.
                // After a search for "ab", row 0 may be the fifth vehicle overall, so callers
                // should rely on the device id rather than the index.
                onDeviceSelectedListener.selectRenewLicenseDevice(position,vehicelRegistrationNoList.get(position).getDeviceId(), vehicelRegistrationNoList.get(position).getRegistrationNo());
            }
        });
    }


    @Override
    public int getItemCount() {
        // Counts only the rows left after the last filter call, not the full copy.
        return vehicelRegistrationNoList.size();
    }

    // Rebuilds the shown list from the full copy; an empty query shows every vehicle.
    public void filter(String charText) {
        // charText must be non-null. Both sides are lowercased with the same default locale, so
        // the match ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        vehicelRegistrationNoList.clear();
        if (charText.length() == 0) {
            vehicelRegistrationNoList.addAll(filtervehicelRegistrationNoList);
        } else {
            for (ReturnJson postDetail : filtervehicelRegistrationNoList) {
                // Plain substring match anywhere in the number. For example, "ab12" matches
                // "KA-AB1234" because "ka-ab1234" contains it.
                if (postDetail.getRegistrationNo().toLowerCase(Locale.getDefault()).contains(charText)) {
                    vehicelRegistrationNoList.add(postDetail);
                }
            }
        }
        // Rebinds every row, which also refreshes the positions captured in the click listeners.
        notifyDataSetChanged();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView vehicleNameTextView;
        LinearLayout selectVehicleLayout;

        public MyViewHolder(View view) {
            super(view);
            // Views are looked up once per holder and reused when rows are recycled.
            vehicleNameTextView = (TextView) view.findViewById(R.id.vehicleNameTextView);
            selectVehicleLayout = (LinearLayout) view.findViewById(R.id.selectVehicleLayout);
        }
    }
}
