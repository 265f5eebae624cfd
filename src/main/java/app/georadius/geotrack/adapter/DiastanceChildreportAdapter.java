/*
 * Shows one row per DeviceDatum with its speed, total distance and registration number.
 * DistancereportAdapter uses it for the nested list inside each of its rows.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.dao_class.DeviceDatum;

import java.util.List;

public class DiastanceChildreportAdapter extends RecyclerView.Adapter<DiastanceChildreportAdapter.MyViewHplder> {
    Context applicationContext;
    /**
     * Held by reference, not copied, so a change to the list only appears after the owner notifies
     * this adapter.
     */
    List<DeviceDatum> deviceData;
    public DiastanceChildreportAdapter(Context applicationContext, List<DeviceDatum> deviceData) {
        this.applicationContext=applicationContext;
        this.deviceData=deviceData;

    }

    @NonNull
    @Override
    public MyViewHplder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_distance_child_list_layout,parent,false);
        return new MyViewHplder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHplder holder, int position) {
        // Values are shown exactly as the getters return them, with no unit or formatting added
        // here.
        holder.avgSpeedTextView.setText(deviceData.get(position).getSpeed());
        holder.distanceTextView.setText(deviceData.get(position).getTotalDistance());
        holder.registrationNoTextView.setText(deviceData.get(position).getRegistrationNo());

    }

    @Override
    public int getItemCount() {
        return deviceData.size();
    }

    /**
     * Finds the three text views once per inflated row so that each bind only sets their text.
     */
    public static class MyViewHplder extends RecyclerView.ViewHolder{
        TextView avgSpeedTextView,distanceTextView,registrationNoTextView;
        public MyViewHplder(@NonNull View itemView) {
            super(itemView);
            avgSpeedTextView=itemView.findViewById(R.id.avgSpeedTextView);
            distanceTextView=itemView.findViewById(R.id.distanceTextView);
            registrationNoTextView=itemView.findViewById(R.id.registrationNoTextView);


        }
    }
}
