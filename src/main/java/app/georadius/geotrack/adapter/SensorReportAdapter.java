/*
 * Shows sensor report intervals, one row per JsonSensorDatum. Each row has start and end time,
 * interval, distance and start and end location. A colored status card marks the vehicle state: 1
 * is green, 2 is yellow and any other value is red. The list given to the constructor is read
 * directly on every bind and count.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.dao_class.JsonSensorDatum;

import java.util.List;

public class SensorReportAdapter extends RecyclerView.Adapter<SensorReportAdapter.MyViewHolder> {
    Context applicationContext;
    /**
     * Each entry supplies one row; the list is not copied, so caller changes show after a notify.
     */
    List<JsonSensorDatum> jsonSensorDatumList;

    public SensorReportAdapter(Context applicationContext, List<JsonSensorDatum> jsonSensorDatumList) {
        this.applicationContext = applicationContext;
        this.jsonSensorDatumList = jsonSensorDatumList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.sensor_data_list_layout,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every value gets the same ": " prefix. Because this is string concatenation, a null
        // getter result shows as ": null" and does not throw.
        holder.startTime_textView.setText(": "+jsonSensorDatumList.get(position).getStartDate());
        holder.endTimeTextView.setText(": "+jsonSensorDatumList.get(position).getEndDate());
        holder.interval_TextView.setText(": "+jsonSensorDatumList.get(position).getTimeInterval());
        // The distance is followed directly by the kmText string; a distance of 12.5 shows as ":
        // 12.5" plus that suffix.
        holder.distanceTextView.setText(": "+jsonSensorDatumList.get(position).getVehicleDistance()+applicationContext.getString(R.string.kmText));
        holder.startLocationTextView.setText(": "+jsonSensorDatumList.get(position).getStartLocation());
        holder.endLocationTextView.setText(": "+jsonSensorDatumList.get(position).getEndLocation());

        // Every branch sets a color, so a recycled row never keeps an earlier one. Status 0 or 3,
        // for example, falls through to red.
        if (jsonSensorDatumList.get(position).getVehicleStatus()==1)
        {
            holder.view_status.setBackgroundColor(applicationContext.getResources().getColor(R.color.green));
        }
        else if (jsonSensorDatumList.get(position).getVehicleStatus()==2)
        {
            holder.view_status.setBackgroundColor(applicationContext.getResources().getColor(R.color.yellow));
        }
        else
        {
            holder.view_status.setBackgroundColor(applicationContext.getResources().getColor(R.color.red));
        }


    }

    @Override
    public int getItemCount() {
        return jsonSensorDatumList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView startTime_textView,endTimeTextView,interval_TextView,distanceTextView, startLocationTextView,endLocationTextView;
        /**
         * Only this card's background color is changed; it carries no text.
         */
        CardView view_status;

        public MyViewHolder(View view) {
            super(view);
            startTime_textView = view.findViewById(R.id.startTime_textView);
            endTimeTextView = view.findViewById(R.id.endTimeTextView);
            interval_TextView = view.findViewById(R.id.interval_TextView);
            distanceTextView = view.findViewById(R.id.distanceTextView);
            startLocationTextView = view.findViewById(R.id.startLocationTextView);
            endLocationTextView = view.findViewById(R.id.endLocationTextView);
            view_status = view.findViewById(R.id.view_status);
        }

    }
}
