/*
 * Binds NotificationData items to a RecyclerView, one alert per row. Each bind copies the alert
 * type name, registration number, location and time straight into four text views. The list is
 * held by reference and no click handlers are set.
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
import app.georadius.geotrack.dao_class.NotificationData;

import java.util.List;

/**
 * One row per app notification: the alert type, the vehicle it came from, where and when it
 * happened.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    Context applicationContext;
    List<NotificationData> notificationAlertList;

    public NotificationAdapter(Context applicationContext, List<NotificationData> notificationAlertList) {
        this.applicationContext = applicationContext;
        // Not copied, so the caller's edits appear once it notifies the adapter.
        this.notificationAlertList = notificationAlertList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The item is fetched again for each field; the values go in unformatted.
        holder.alertTypeTextView.setText(notificationAlertList.get(position).getAlertTypeName());
        holder.registrationTextView.setText(notificationAlertList.get(position).getRegistrationNo());
        holder.locationTextView.setText(notificationAlertList.get(position).getAlertLocation());
        holder.timeTextView.setText(notificationAlertList.get(position).getAlertTime());
    }

    @Override
    public int getItemCount() {
        // Row count follows the caller's list; an empty list shows no rows.
        return notificationAlertList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView alertTypeTextView, registrationTextView, locationTextView, timeTextView;

        /**
         * Looks up the four text views once per inflated row so binds only set text.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            alertTypeTextView = itemView.findViewById(R.id.alertTypeTextView);
            registrationTextView = itemView.findViewById(R.id.registrationTextView);
            locationTextView = itemView.findViewById(R.id.locationTextView);
            timeTextView = itemView.findViewById(R.id.timeTextView);
        }
    }
}
