/*
 * Shows one row per vehicle with its idling, moving and stoppage times. Each time is followed by
 * the hrsText string and the share of the period as a percentage.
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
import app.georadius.geotrack.dao_class.FleetDatum;

import java.util.List;

public class FleetUsageAdapter extends RecyclerView.Adapter<FleetUsageAdapter.MyViewHolder> {
    Context applicationContext;
    List<FleetDatum> fleetusageList;

    public FleetUsageAdapter(Context applicationContext,List<FleetDatum> fleetusageList) {
        this.applicationContext=applicationContext;
        this.fleetusageList=fleetusageList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.fleet_report_list_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Each line is built as time + hrsText + "| " + percent + "%". For example, an idling time
        // of 4 and a percentage of 20 give 4, then hrsText, then "| 20%". The moving and stopped
        // lines below follow the same pattern.
        holder.idle_textView.setText(fleetusageList.get(position).getIdlingTime()+applicationContext.getString(R.string.hrsText)+"| "+fleetusageList.get(position).getPerIdleTime()+"%");
        holder.moving_textView.setText(fleetusageList.get(position).getMovingTime()+applicationContext.getString(R.string.hrsText)+"| "+fleetusageList.get(position).getPerMovingTime()+"%");
        holder.stopped_textView.setText(fleetusageList.get(position).getStoppageTime()+applicationContext.getString(R.string.hrsText)+"| "+fleetusageList.get(position).getPerStoppageTime()+"%");
        holder.registrationTextView.setText(fleetusageList.get(position).getRegistrationNo());
    }

    @Override
    public int getItemCount() {
        return fleetusageList.size();
    }

    /**
     * Finds the registration label and the three time labels once per inflated row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView idle_textView,moving_textView,stopped_textView,registrationTextView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            registrationTextView=itemView.findViewById(R.id.registrationTextView);
            idle_textView=itemView.findViewById(R.id.idle_textView);
            moving_textView=itemView.findViewById(R.id.moving_textView);
            stopped_textView=itemView.findViewById(R.id.stopped_textView);

        }
    }
}
