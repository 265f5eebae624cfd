/*
 * Renders one vehicle's alerts inside a row of AlertSearchAdapter, one line per alert, with the
 * alert type name, location and time as supplied by AlertchildDatum.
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
import app.georadius.geotrack.dao_class.AlertchildDatum;

import java.util.List;

public class AlertSearchChildAdapter extends RecyclerView.Adapter<AlertSearchChildAdapter.MyViewHolder> {
    Context applicationContext;
    /**
     * Held by reference from the parent's AlertDatum; the row count and contents follow that list.
     */
    List<AlertchildDatum> alertchildData;

    public AlertSearchChildAdapter(Context applicationContext, List<AlertchildDatum> alertchildData){
        this.applicationContext = applicationContext;
        this.alertchildData = alertchildData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_child_list_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlertSearchChildAdapter.MyViewHolder holder, int position) {
        // All three fields are set on every bind, so a recycled row never keeps text from an
        // earlier alert.
        holder.alert_textView.setText(alertchildData.get(position).getAlertTypeName());
        holder.location_textView.setText(alertchildData.get(position).getAlertLocation());
        holder.time_textView.setText(alertchildData.get(position).getAlertTime());
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows; in that case the parent shows its no-data label.
        return alertchildData.size();
    }

    /**
     * The three text views are looked up once per inflated row, so binding does not search the
     * layout again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView alert_textView,location_textView,time_textView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            alert_textView=itemView.findViewById(R.id.alert_textView);
            location_textView=itemView.findViewById(R.id.location_textView);
            time_textView=itemView.findViewById(R.id.time_textView);

        }
    }
}
