/*
 * Binds a vehicle's assigned users to a RecyclerView, showing each VehicleUser's email in one text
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
import app.georadius.geotrack.dao_class.VehicleUser;

import java.util.ArrayList;

/**
 * Lists the users a vehicle is assigned to, one email per row like UserListAdapter, in the
 * vehicle's users-and-groups dialog. The rows are read-only.
 */
public class UserAssignDialogAdapter extends RecyclerView.Adapter<UserAssignDialogAdapter.MyViewHolder> {

    ArrayList<VehicleUser> vehicleUserArrayList;
    Context applicationContext;

    public UserAssignDialogAdapter(Context applicationContext, ArrayList<VehicleUser> vehicleUserArrayList) {
        this.applicationContext = applicationContext;
        this.vehicleUserArrayList = vehicleUserArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Shares the user_list_card row with UserGroupAdapter, so both dialog lists look alike.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_card, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Only the email is shown; no other VehicleUser field reaches the row.
        holder.userId_emailTv.setText(vehicleUserArrayList.get(position).getEmail());
    }

    @Override
    public int getItemCount() {
        // An empty list gives an empty dialog list, not a placeholder row.
        return vehicleUserArrayList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView userId_emailTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            userId_emailTv = itemView.findViewById(R.id.userId_emailTv);
        }
    }
}
