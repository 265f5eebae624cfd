/*
 * Shows temperature log entries in a RecyclerView of temperature_list_layout rows. Each row shows
 * the entry's location, its temperature in degrees Celsius, its start log time and its distance
 * with a km suffix taken from resources. MyViewHolder caches the four text views when a row is
 * inflated, and onBindViewHolder only writes text into them.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import app.georadius.geotrack.R;
import app.georadius.geotrack.dao_class.TemperatureDatum;

import java.util.List;

public class TemperatureAdapter extends RecyclerView.Adapter<TemperatureAdapter.MyViewHolder> {


    /**
     * Read by index on every bind and by getItemCount; the adapter keeps the caller's list
     * reference.
     */
    List<TemperatureDatum> temperatureDataList;
    Context applicationContext;

    public TemperatureAdapter(Context applicationContext, List<TemperatureDatum> temperatureDataList) {
        this.applicationContext = applicationContext;
        this.temperatureDataList = temperatureDataList;
    }

    @NonNull
    @NotNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.temperature_list_layout, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull MyViewHolder holder, int position) {

        holder.location_textView.setText(temperatureDataList.get(position).getLocation());
        // Appends the degree sign and C, so a temperature of 24.5 becomes "24.5°C".
        holder.temperature_textView.setText("" + temperatureDataList.get(position).getTemperature() + "\u00B0" + "C");

        holder.time_textView.setText(temperatureDataList.get(position).getLogDateStart());

        // The unit comes from the kmText string resource, so spacing and wording depend on that
        // resource; a distance of 12 with a resource of " km" shows "12 km".
        holder.distance_textView.setText("" + temperatureDataList.get(position).getDistance() + applicationContext.getString(R.string.kmText));

    }

    @Override
    public int getItemCount() {
        return temperatureDataList.size();
    }

    /**
     * Static nested class, so it holds no reference to the adapter; it needs none because all
     * binding happens in the adapter.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView location_textView, time_textView, distance_textView, temperature_textView;

        public MyViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            location_textView = itemView.findViewById(R.id.location_textView);
            temperature_textView = itemView.findViewById(R.id.temperature_textView);
            time_textView = itemView.findViewById(R.id.time_textView);
            distance_textView = itemView.findViewById(R.id.distance_textView);

        }
    }
}
