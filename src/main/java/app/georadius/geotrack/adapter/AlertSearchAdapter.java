/*
 * Shows alert search results grouped by vehicle. Each row has the registration number and a nested
 * list of that vehicle's alerts, drawn by an AlertSearchChildAdapter. A "no data" label appears
 * when a vehicle has no child alerts.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.dao_class.AlertDatum;

import java.util.List;

public class AlertSearchAdapter extends RecyclerView.Adapter<AlertSearchAdapter.MyViewHolder> {
    Context applicationContext;
    List<AlertDatum> searchAlertDataList;
    /**
     * Holds only the adapter most recently created in onBindViewHolder; each bound row keeps its
     * own instance through its RecyclerView.
     */
    AlertSearchChildAdapter alertSearchChildAdapter;
    public AlertSearchAdapter(Context applicationContext, List<AlertDatum> searchAlertDataList) {
        this.applicationContext = applicationContext;
        this.searchAlertDataList = searchAlertDataList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_list_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlertSearchAdapter.MyViewHolder holder, int position) {
        holder.registrationTextView.setText(searchAlertDataList.get(position).getRegistrationNo());

        // A new layout manager and child adapter are made on every bind, so a recycled row is
        // rebuilt for its new vehicle.
        LinearLayoutManager layoutManager=new LinearLayoutManager(applicationContext);
        holder.alertChildRecyclerView.setLayoutManager(layoutManager);
        // Both branches attach a child adapter; an empty list leaves the nested list blank while
        // the label is visible. A null child list would throw here.
        if(searchAlertDataList.get(position).getAlertchildData().size()==0){
            holder.no_dataTextView.setVisibility(View.VISIBLE);
            alertSearchChildAdapter=new AlertSearchChildAdapter(applicationContext, searchAlertDataList.get(position).getAlertchildData());
            holder.alertChildRecyclerView.setAdapter(alertSearchChildAdapter);

        }else {
            holder.no_dataTextView.setVisibility(View.GONE);
            alertSearchChildAdapter=new AlertSearchChildAdapter(applicationContext, searchAlertDataList.get(position).getAlertchildData());
            holder.alertChildRecyclerView.setAdapter(alertSearchChildAdapter);
        }


    }



    @Override
    public int getItemCount() {
        return searchAlertDataList.size();
    }

    /**
     * Views for one vehicle group, including the nested RecyclerView that holds its alerts.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView registrationTextView,no_dataTextView;
        RecyclerView alertChildRecyclerView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            registrationTextView=itemView.findViewById(R.id.registrationTextView);
            no_dataTextView=itemView.findViewById(R.id.no_dataTextView);
            alertChildRecyclerView=itemView.findViewById(R.id.alertChildRecyclerView);
        }
    }

}
