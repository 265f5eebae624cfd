/*
 * Binds sent device commands to a RecyclerView, one DcDatum per row. onBindViewHolder copies four
 * string fields into the row's text views; the holder caches the views once per inflated row. No
 * click handling is attached, so the rows are display-only.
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
import app.georadius.geotrack.dao_class.DcDatum;

import java.util.List;

/**
 * One row per device command sent: the vehicle, the command, when it was sent and its status,
 * each shown unchanged.
 */
public class DeviceCommandAdapter extends RecyclerView.Adapter<DeviceCommandAdapter.MyViewHolder> {
    Context applicationContext;
    List<DcDatum> dcDatumList;

    public DeviceCommandAdapter(Context applicationContext, List<DcDatum> dcDatumList) {
        this.applicationContext = applicationContext;
        // Kept by reference, so the caller's notifyDataSetChanged shows later changes.
        this.dcDatumList = dcDatumList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_command_list_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Each getter's value goes in as returned, without formatting, so dates and statuses show
        // exactly as the server sent them.
        holder.registrationTextView.setText(dcDatumList.get(position).getRegistrationNo());
        holder.commandTextView.setText(dcDatumList.get(position).getCommandType());
        holder.commandDateTextView.setText(dcDatumList.get(position).getCommandDate());
        holder.commandStatusTextView.setText(dcDatumList.get(position).getCommandStatus());
    }

    @Override
    public int getItemCount() {
        // Follows the caller's list directly; an empty list gives no rows.
        return dcDatumList.size();
    }

    /**
     * Static holder; the four views are found once per inflated row and reused on each bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView registrationTextView, commandTextView, commandDateTextView, commandStatusTextView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            registrationTextView = itemView.findViewById(R.id.registrationTextView);
            commandTextView = itemView.findViewById(R.id.commandTextView);
            commandDateTextView = itemView.findViewById(R.id.commandDateTextView);
            commandStatusTextView = itemView.findViewById(R.id.commandStatusTextView);
        }
    }
}
