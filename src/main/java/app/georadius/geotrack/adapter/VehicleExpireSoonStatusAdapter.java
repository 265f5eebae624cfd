/*
 * Fills status cards for vehicles that will expire soon, each in a yellow style with the text
 * "Expire Soon", the registration number and the next billing date. The icon is picked by
 * comparing the vehicle type id string against a fixed set of ids, with a car icon for any id that
 * is not listed. The list is kept by reference and never filtered or copied, so the row count
 * follows whatever the caller puts in it.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.dao_class.vehiclestatusfiltermodel.VehicleDataResult;

import java.util.ArrayList;

public class VehicleExpireSoonStatusAdapter extends RecyclerView.Adapter<VehicleExpireSoonStatusAdapter.MyViewHolder> {
    /**
     * Same list object the caller passed in; later changes to it show only after the adapter is
     * notified.
     */
    ArrayList<VehicleDataResult> vehicleDataResultArrayList;
    Context applicationContext;

    public VehicleExpireSoonStatusAdapter(Context applicationContext, ArrayList<VehicleDataResult> vehicleDataResultArrayList)
    {
        this.applicationContext=applicationContext;
        this.vehicleDataResultArrayList = vehicleDataResultArrayList;
    }

    /**
     * Caches the six card views once per inflated row, so binding does no view lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView carImageView;
        TextView vicalNoTextView;
        TextView dueDatetv;
        LinearLayout expiredLinear;
        TextView expiredTextView;
        LinearLayout main_layout;

        public MyViewHolder(View itemView) {
            super(itemView);

            carImageView = itemView.findViewById(R.id.carImageView);
            vicalNoTextView = itemView.findViewById(R.id.vicalNoTextView);
            dueDatetv = itemView.findViewById(R.id.dueDatetv);
            expiredLinear = itemView.findViewById(R.id.expiredLinear);
            expiredTextView = itemView.findViewById(R.id.expiredTextView);
            main_layout = itemView.findViewById(R.id.main_layout);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicle_status_card, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Background, label, colours and icon are all set on every bind, so a recycled card never
        // keeps styling from an earlier row.
        holder.main_layout.setBackground(applicationContext.getDrawable(R.drawable.gradient_yellow));
        holder.vicalNoTextView.setText(vehicleDataResultArrayList.get(position).getRegistrationNo());
        // The label is a fixed string, so every row in this adapter reads the same status.
        holder.expiredTextView.setText("Expire Soon");
        holder.expiredTextView.setTextColor(applicationContext.getResources().getColor(R.color.dark_yellow));
        // Shows the billing date string exactly as the data object returns it, with no parsing or
        // formatting.
        holder.dueDatetv.setText(vehicleDataResultArrayList.get(position).getNextBillingDate());
        holder.expiredLinear.setBackground(applicationContext.getDrawable(R.drawable.shape_yellow));


        // Ids are compared as strings with equalsIgnoreCase, and the first match wins. For
        // example, "61" selects the pickup icon and "8" falls through to the final else and gets
        // the car icon.
        if (vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("1")) {
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.car_yellow));
        } else if (vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("2")) {
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.truck_yellow));
        } else if (vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("3")) {
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.bus_yellow));
        } else if (vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("4")) {
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.van_yellow_icon));

        } else if (vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("5")) {
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.pcr_jeep_yellow));
        } else if (vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("6")) {
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.bike_yellow));
        } else if (vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("7")) {
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.scooty_yellow));
        } else if (vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("56")) {
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.pcr_yellow));
        } else if (vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("61")) {
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.pickup_yellow));
        } else if (vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("58")) {
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.ambulance_yellow));
        } else if (vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("72")) {
            // Id "72" uses the same car icon as "1" and as the default case.
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.car_yellow));
        } else if (vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("73")) {
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.tractor_yellow));
        } else if (vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("74")) {
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.roadroller_yellow));
        } else if (vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("75")) {
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.cementmixer_yellow));
        } else {
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.car_yellow));
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the live size of the shared list.
        return vehicleDataResultArrayList.size();
    }
}
