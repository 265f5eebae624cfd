/*
 * Lists alert types, each with an on/off switch. The row count and labels come from alertDataList,
 * and the switch state for the same position comes from notificationSettingDataList. Both lists
 * must therefore line up index by index, and the settings list must be at least as long. A tap
 * saves nothing here: it reports the requested state, row position, alert type id and name to
 * OnPageRefreshListener.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.callBack.OnPageRefreshListener;
import app.georadius.geotrack.dao_class.AlertData;
import app.georadius.geotrack.dao_class.NotificationSettingData;

import java.util.List;

public class NotificationSettingAdapter extends RecyclerView.Adapter<NotificationSettingAdapter.MYViewHolder> {

    Context applicationContext;
    List<NotificationSettingData> notificationSettingDataList;
    /**
     * Receives every switch tap; the adapter does not change either list itself.
     */
    OnPageRefreshListener onPageRefreshListener;
    List<AlertData> alertDataList;

    public NotificationSettingAdapter(Context applicationContext, List<AlertData> alertDataList, List<NotificationSettingData> notificationSettingDataList, OnPageRefreshListener onPageRefreshListener) {
        this.applicationContext = applicationContext;
        this.alertDataList = alertDataList;
        this.notificationSettingDataList = notificationSettingDataList;
        this.onPageRefreshListener = onPageRefreshListener;
    }

    @Override
    public MYViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.noti_setting_list_layout,parent,false);

        return new MYViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MYViewHolder holder, int position) {
        // The alert type name is parsed as HTML, so any markup in it renders as styled text.
        holder.notificationTypeTextView.setText(Html.fromHtml(alertDataList.get(position).getAlertTypeName()));
        // Only the exact string "1" turns the switch on; null or any other value leaves it off.
        holder.notificationStatus.setChecked("1".equals(notificationSettingDataList.get(position).getAppNotification()));

        // A click listener fires only on user taps, so the setChecked call above never triggers
        // this callback during binding.
        holder.notificationStatus.setOnClickListener(view -> {
            // This runs after the tap has already toggled the switch. If the switch now reads
            // checked, "in_active" is sent; otherwise "active" is sent.
            if (holder.notificationStatus.isChecked())
                onPageRefreshListener.onNotificationStatus("in_active",position,alertDataList.get(position).getAlertTypeId(),alertDataList.get(position).getAlertTypeName());
            else
                onPageRefreshListener.onNotificationStatus("active",position,alertDataList.get(position).getAlertTypeId(),alertDataList.get(position).getAlertTypeName());

        });


    }

    @Override
    public int getItemCount() {
        // The count follows alertDataList only.
        return alertDataList.size();
    }

    public static class MYViewHolder extends RecyclerView.ViewHolder{

        TextView notificationTypeTextView,  alertTimeTextView;
        Switch notificationStatus;

        public MYViewHolder(View view) {
            super(view);
            notificationTypeTextView = view.findViewById(R.id.notificationTypeTextView);
            notificationStatus = view.findViewById(R.id.notificationStatus);

        }

    }
}
