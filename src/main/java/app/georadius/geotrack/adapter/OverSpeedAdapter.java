/*
 * Builds a two-level overspeed report. Each outer row shows a vehicle's registration number and
 * holds its own nested RecyclerView, which lists that vehicle's overspeed events through
 * OverSpeedChildreportAdapter. Each bind gives the nested list a new layout manager and a new
 * child adapter over that row's data. Empty and non-empty vehicles differ only in whether the
 * no-data label is shown.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.dao_class.ParentDatum;

import java.util.List;

public class OverSpeedAdapter extends RecyclerView.Adapter<OverSpeedAdapter.MyViewHolder> {
    Context applicationContext;
    List<ParentDatum> overspeedDatumList;

    /**
     * Holds only the child adapter made by the latest bind; each row keeps its own through
     * setAdapter.
     */
    OverSpeedChildreportAdapter overSpeedChildreportAdapter;

    public OverSpeedAdapter(Context applicationContext, List<ParentDatum> overspeedDatumList) {
        this.applicationContext = applicationContext;
        this.overspeedDatumList = overspeedDatumList;
    }

    @Override
    public OverSpeedAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.overspeed_report_list_layout,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OverSpeedAdapter.MyViewHolder holder, int position) {
        holder.overSpeedTextView.setText(overspeedDatumList.get(position).getRegistrationNo());
        // A new LinearLayoutManager is made on every bind, because a layout manager can belong to
        // only one RecyclerView at a time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(applicationContext);
        holder.overSpeedChildRecyclerView.setLayoutManager(layoutManager);

        // An empty vehicle still gets a zero-item adapter, which clears any events a recycled row
        // showed for an earlier vehicle. getOverspeedData must not return null.
        if (overspeedDatumList.get(position).getOverspeedData().size()==0)
        {
            holder.no_dataTextView.setVisibility(View.VISIBLE);

            overSpeedChildreportAdapter = new OverSpeedChildreportAdapter(applicationContext, overspeedDatumList.get(position).getOverspeedData());
            holder.overSpeedChildRecyclerView.setAdapter(overSpeedChildreportAdapter);
        }
        else
        {
            // The label is hidden explicitly, because a recycled holder may still have it VISIBLE
            // from an empty vehicle.
            holder.no_dataTextView.setVisibility(View.GONE);

            overSpeedChildreportAdapter = new OverSpeedChildreportAdapter(applicationContext, overspeedDatumList.get(position).getOverspeedData());
            holder.overSpeedChildRecyclerView.setAdapter(overSpeedChildreportAdapter);

        }

    }

    @Override
    public int getItemCount() {
        return overspeedDatumList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView overSpeedTextView,no_dataTextView;
        RecyclerView overSpeedChildRecyclerView;

        public MyViewHolder(View view) {
            super(view);
            overSpeedTextView = view.findViewById(R.id.overSpeedTextView);
            no_dataTextView = view.findViewById(R.id.no_dataTextView);

            overSpeedChildRecyclerView = view.findViewById(R.id.overSpeedChildRecyclerView);

        }
    }
}
