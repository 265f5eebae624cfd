/*
 * Shows a list of geofence names. Tapping either the row's main layout or its view button opens
 * GeofenceVehicleListActivity, with that row's geofence id under "geofencing_deviceId".
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.geofencing.GeofenceVehicleListActivity;
import app.georadius.geotrack.dao_class.GeofenceListData;

import java.util.List;

public class GeofencingListAdapter extends RecyclerView.Adapter<GeofencingListAdapter.MyViewHolder> {
    Context applicationContext;
    /**
     * Held by reference, so whoever owns the list must notify the adapter after changing it.
     */
    List<GeofenceListData> geofenceListDataList;


    public GeofencingListAdapter(Context applicationContext,List<GeofenceListData> geofenceListDataList) {
        this.applicationContext=applicationContext;
        this.geofenceListDataList=geofenceListDataList;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.geofencing_list_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.geofenceNametextView.setText(geofenceListDataList.get(position).getGeofenceName());
        // Both click targets build the same intent. A change to the target activity or to its
        // extras has to be made in both listeners.
        holder.mainLayout.setOnClickListener(view -> {

            Intent intent1 = new Intent(applicationContext, GeofenceVehicleListActivity.class);
            // A new task is required when starting an activity from a Context that may not be an
            // Activity.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra("geofencing_deviceId", geofenceListDataList.get(position).getGeofenceId());
            applicationContext.startActivity(intent1);

        });
        holder.viewCardBtn.setOnClickListener(view -> {
            Intent intent1 = new Intent(applicationContext, GeofenceVehicleListActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra("geofencing_deviceId", geofenceListDataList.get(position).getGeofenceId());
            applicationContext.startActivity(intent1);
        });

    }

    @Override
    public int getItemCount() {
        return geofenceListDataList.size();
    }

    /**
     * Finds the name label and the two clickable layouts once per inflated row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView geofenceNametextView;
        LinearLayout mainLayout,viewCardBtn;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            geofenceNametextView=itemView.findViewById(R.id.geofenceNametextView);
            mainLayout=itemView.findViewById(R.id.mainLayout);
            viewCardBtn=itemView.findViewById(R.id.viewCardBtn);

        }
    }
}
