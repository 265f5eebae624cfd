/*
 * Binds a vehicle's user groups to a RecyclerView, showing each VehicleGroup's name in one text
 * view per row. The ArrayList is kept by reference and read by position at bind time.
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
import app.georadius.geotrack.dao_class.VehicleGroup;

import java.util.ArrayList;

/**
 * Lists the user groups a vehicle belongs to, one group name per row, in the vehicle's
 * users-and-groups dialog. The rows are read-only.
 */
public class UserGroupAdapter extends RecyclerView.Adapter<UserGroupAdapter.MyViewHolder> {

    ArrayList<VehicleGroup> vehicleGroupArrayList;
    Context applicationContext;

    public UserGroupAdapter(Context applicationContext, ArrayList<VehicleGroup> vehicleGroupArrayList) {
        this.applicationContext = applicationContext;
        this.vehicleGroupArrayList = vehicleGroupArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the user_list_card row meant for user emails, so group names go into its
        // userId_emailTv view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_card, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Only the group name is shown; no other VehicleGroup field reaches the row.
        holder.userId_emailTv.setText(vehicleGroupArrayList.get(position).getGroupName());
    }

    @Override
    public int getItemCount() {
        // An empty list gives an empty dialog list, not a placeholder row.
        return vehicleGroupArrayList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView userId_emailTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            userId_emailTv = itemView.findViewById(R.id.userId_emailTv);
        }
    }
}
