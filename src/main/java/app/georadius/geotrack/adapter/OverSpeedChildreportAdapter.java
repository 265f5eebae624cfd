/*
 * Lists the single overspeed events inside one vehicle's row of the overspeed report. Each event
 * shows its speed and a line of location and start time.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.dao_class.OverspeedDatum_;

import java.util.List;

public class OverSpeedChildreportAdapter extends RecyclerView.Adapter<OverSpeedChildreportAdapter.MyViewHolder> {

    Context applicationContext ;
    /**
     * The list is shared with the parent row's data and read on each bind and count.
     */
    List<OverspeedDatum_> overspeedData;

    public OverSpeedChildreportAdapter(Context applicationContext, List<OverspeedDatum_> overspeedData) {
        this.applicationContext = applicationContext;
        this.overspeedData = overspeedData;
    }

    @Override
    public OverSpeedChildreportAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_overspeed_child_list_layout,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OverSpeedChildreportAdapter.MyViewHolder holder, int position) {
        holder.speed_textView.setText(overspeedData.get(position).getSpeed());
        // Joins the location name, the onText string and the start log time directly, with no
        // added spaces, so any spacing must come from the onText resource.
        holder.location_textView.setText(overspeedData.get(position).getLocationName()+applicationContext.getString(R.string.onText)+overspeedData.get(position).getLogDateStart());

    }

    @Override
    public int getItemCount() {
        // The count is zero for a vehicle with no events, which leaves the nested list empty.
        return overspeedData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView location_textView, speed_textView;

        public MyViewHolder(View view) {
            super(view);
            location_textView = view.findViewById(R.id.location_textView);
            speed_textView = view.findViewById(R.id.speed_textView);
        }
    }


}
