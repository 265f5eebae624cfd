/*
 * Lists vehicles in a RecyclerView as cards that are all styled as active. Each card has a green
 * background, a green badge reading "Active" and the next billing date. The icon is chosen from
 * the vehicle type id, and a green car is used for any id without its own branch.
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

public class VehicleActiveStatusAdapter extends RecyclerView.Adapter<VehicleActiveStatusAdapter.MyViewHolder> {

    /**
     * Supplies the drawables and colours. Despite its name, it holds whatever context the caller
     * passes.
     */
    Context applicationContext;
    /**
     * Backing list read by position. The adapter keeps the caller's list object, not a copy.
     */
    ArrayList<VehicleDataResult> vehicleDataResultArrayList;

    /**
     * Holds the card's views, looked up once when the card is inflated.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView carImageView;
        TextView vicalNoTextView,dueDatetv;
        TextView expiredTextView;
        LinearLayout expiredLinear,main_layout;

        public MyViewHolder(View view) {
            super(view);
            carImageView = view.findViewById(R.id.carImageView);
            vicalNoTextView = view.findViewById(R.id.vicalNoTextView);
            dueDatetv = view.findViewById(R.id.dueDatetv);
            expiredLinear = view.findViewById(R.id.expiredLinear);
            expiredTextView = view.findViewById(R.id.expiredTextView);
            main_layout = view.findViewById(R.id.main_layout);
        }
    }

    public VehicleActiveStatusAdapter(Context applicationContext,
                                      ArrayList<VehicleDataResult> vehicleDataResultArrayList) {
        this.applicationContext = applicationContext;
        this.vehicleDataResultArrayList = vehicleDataResultArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicle_status_card, parent, false);

        return new MyViewHolder(item);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Every row gets the same green styling; no field of the item changes it.
        holder.main_layout.setBackground(applicationContext.getDrawable(R.drawable.gradient_green));

        holder.vicalNoTextView.setText(vehicleDataResultArrayList.get(position).getRegistrationNo());
        holder.expiredTextView.setText("Active");

        holder.expiredTextView.setTextColor(applicationContext.getResources().getColor(R.color.dark_green));
        // Shows the billing date string exactly as the item holds it.
        holder.dueDatetv.setText(vehicleDataResultArrayList.get(position).getNextBillingDate());
        holder.expiredLinear.setBackground(applicationContext.getDrawable(R.drawable.shape_green));

        // The type id is compared as a string, and for digits equalsIgnoreCase behaves like
        // equals. Ids 1 to 7, 56, 58, 61 and 72 to 75 have branches. For example, "73" shows the
        // tractor icon, while "72" and any unmatched id such as "8" show the car icon.
        if(vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("1")){
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext,R.drawable.car_green));
        }else if(vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("2")){
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext,R.drawable.truck_green));
        }else if(vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("3")){
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext,R.drawable.bus_green));
        }else if(vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("4")){
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext,R.drawable.van_green_icon));
        }else if(vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("5")){
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext,R.drawable.pcr_jeep_green));
        }else if(vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("6")){
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext,R.drawable.bike_green));
        }else if(vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("7")){
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext,R.drawable.scooty_green));
        }else if(vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("56")){
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext,R.drawable.pcr_green));
        }else if(vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("61")){
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext,R.drawable.pickup_green));
        }else if(vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("58")){
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext,R.drawable.ambulance_green));
        }else if(vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("72")){
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext,R.drawable.car_green));
        }else if(vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("73")){
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext,R.drawable.tractor_green));
        }else if(vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("74")){
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext,R.drawable.roadroller_green));
        }else if(vehicleDataResultArrayList.get(position).getVehicle_type_id().equalsIgnoreCase("75")){
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext,R.drawable.cementmixer_green));
        } else {
            holder.carImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext,R.drawable.car_green));
        }


    }

    @Override
    public int getItemCount() {
        // The row count follows the backing list, so changes to it show up only after the caller
        // notifies the adapter.
        return vehicleDataResultArrayList.size();
    }
}
