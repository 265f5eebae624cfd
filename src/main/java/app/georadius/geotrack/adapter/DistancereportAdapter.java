/*
 * Shows one row per date range, with its start and end dates and a collapsible nested list of
 * per-device distances. Each bind builds a new LinearLayoutManager and a new
 * DiastanceChildreportAdapter over that range's device data, and attaches both to the row's inner
 * RecyclerView. Two icons show or hide the container holding the inner list, swapping with each
 * other on each tap.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.dao_class.VehicledistanceDatum;

import java.util.List;

public class DistancereportAdapter extends RecyclerView.Adapter<DistancereportAdapter.MyviewHolder> {
    List<VehicledistanceDatum> vehicledistanceDatumList;
    Context applicationContext;
    /**
     * Refers only to the child adapter built by the most recent bind. Each row's inner
     * RecyclerView keeps its own adapter through setAdapter.
     */
    DiastanceChildreportAdapter diastanceChildreportAdapter;
    public DistancereportAdapter(Context applicationContext,List<VehicledistanceDatum> vehicledistanceDatumList) {
        this.vehicledistanceDatumList=vehicledistanceDatumList;
        this.applicationContext=applicationContext;

    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.distance_report_list_layout,parent,false);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {
        holder.fromDateTextView.setText(vehicledistanceDatumList.get(position).getStartDate());
        holder.toDateTextView.setText(vehicledistanceDatumList.get(position).getEndDate());

        // A LayoutManager can be attached to only one RecyclerView at a time, so each bind creates
        // a new one rather than sharing a single instance across rows.
        LinearLayoutManager recyclerLinear=new LinearLayoutManager(applicationContext);
        holder.alertChildRecyclerView.setLayoutManager(recyclerLinear);
        diastanceChildreportAdapter=new DiastanceChildreportAdapter(applicationContext,vehicledistanceDatumList.get(position).getDeviceData());
        holder.alertChildRecyclerView.setAdapter(diastanceChildreportAdapter);
        // Expanding shows the container, hides the "view more" icon and shows the hide icon. The
        // hide listener reverses all three. The expanded state lives only in the views and is not
        // reset on bind, so a reused holder shows whichever state it last had.
        holder.viewmoreImageView.setOnClickListener(view -> {
            holder.recyclerLinear.setVisibility(View.VISIBLE);
            holder.viewmoreImageView.setVisibility(View.GONE);
            holder.hideListImageView.setVisibility(View.VISIBLE);
        });
        holder.hideListImageView.setOnClickListener(view -> {
            holder.recyclerLinear.setVisibility(View.GONE);
            holder.viewmoreImageView.setVisibility(View.VISIBLE);
            holder.hideListImageView.setVisibility(View.GONE);
        });
    }

    @Override
    public int getItemCount() {
        return vehicledistanceDatumList.size();
    }

    /**
     * Looks up the date labels, the inner list, both toggle icons and the collapsible container
     * once per inflated row.
     */
    public static class MyviewHolder extends RecyclerView.ViewHolder{
        TextView fromDateTextView,toDateTextView;
        RecyclerView alertChildRecyclerView;
        ImageView viewmoreImageView,hideListImageView;
        LinearLayout recyclerLinear;
        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            fromDateTextView=itemView.findViewById(R.id.fromDateTextView);
            toDateTextView=itemView.findViewById(R.id.toDateTextView);
            alertChildRecyclerView=itemView.findViewById(R.id.alertChildRecyclerView);
            viewmoreImageView=itemView.findViewById(R.id.viewmoreImageView);
            hideListImageView=itemView.findViewById(R.id.hideListImageView);
            recyclerLinear=itemView.findViewById(R.id.recyclerLinear);
        }
    }
}
