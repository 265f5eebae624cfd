/*
 * Shows one row per geofence assignment, with the vehicle registration, start and end dates,
 * geofence name and a check-type label. Tapping a row opens ShowGeofenceActivity for that row's
 * geofence id.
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
import app.georadius.geotrack.activity.geofencing.ShowGeofenceActivity;
import app.georadius.geotrack.dao_class.GeofenceListData;

import java.util.List;

public class GeofenceVehicleListAdapter extends RecyclerView.Adapter<GeofenceVehicleListAdapter.ViewHolder> {
    Context applicationContext;
    List<GeofenceListData> geofenceListDataListNew;

    public GeofenceVehicleListAdapter(Context applicationContext,List<GeofenceListData> geofenceListDataListNew) {
        this.applicationContext=applicationContext;
        this.geofenceListDataListNew=geofenceListDataListNew;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.new_geofence_model,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.vehicle_textView.setText(geofenceListDataListNew.get(position).getRegistrationNo());

        // A trailing space is appended to both dates before they are displayed.
        holder.fromDateTextView.setText(geofenceListDataListNew.get(position).getStartDate()+" ");

        holder.toDateTextView.setText(geofenceListDataListNew.get(position).getEndDate()+" ");
        holder.geofenceNametextView.setText(geofenceListDataListNew.get(position).getGeofenceName());
        // Check-type codes map as follows: "2" gives inOutText, "1" gives OutText and "0" gives
        // iNText. For any other code the label is not set on this bind, so a reused holder keeps
        // the previous row's text. A null code throws here.
        if(geofenceListDataListNew.get(position).getCheckType().equalsIgnoreCase("2")){
            holder.checkTypeTextView.setText(applicationContext.getString(R.string.inOutText));
        }
        if(geofenceListDataListNew.get(position).getCheckType().equalsIgnoreCase("1")){
            holder.checkTypeTextView.setText(applicationContext.getString(R.string.OutText));
        }
        if(geofenceListDataListNew.get(position).getCheckType().equalsIgnoreCase("0")){
            holder.checkTypeTextView.setText(applicationContext.getString(R.string.iNText));
        }

        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the stored
        // Context, which may not be an Activity. The geofence id travels under the
        // "geofencing_deviceId" key, which the receiving activity must read.
        holder.mainLayout.setOnClickListener(view -> {
            Intent intent1 = new Intent(applicationContext, ShowGeofenceActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra("geofencing_deviceId", geofenceListDataListNew.get(position).getGeofenceId());
            applicationContext.startActivity(intent1);
        });

    }

    @Override
    public int getItemCount() {
        return geofenceListDataListNew.size();
    }

    /**
     * Finds the labels and the clickable main layout once per inflated row.
     */
    public static class  ViewHolder extends RecyclerView.ViewHolder{
        TextView vehicle_textView,fromDateTextView,toDateTextView,viewMapTextView,geofenceNametextView,checkTypeTextView;
        LinearLayout mainLayout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vehicle_textView=itemView.findViewById(R.id.vehicle_textView);
            toDateTextView=itemView.findViewById(R.id.toDateTextView);
            fromDateTextView=itemView.findViewById(R.id.fromDateTextView);
            geofenceNametextView=itemView.findViewById(R.id.geofenceNametextView);
            mainLayout=itemView.findViewById(R.id.mainLayout);
            checkTypeTextView=itemView.findViewById(R.id.checkTypeTextView);

        }
    }
}
