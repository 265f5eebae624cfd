/*
 * Shows one checkbox row per AlertData item, with its alert type name and a tick taken from the
 * item's selection flag. A tap does not change the item; the adapter reports the row position and
 * the requested new state to the listener, which updates the flag and notifies the adapter so the
 * row rebinds. Rows use the shared multiselect layout.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.callBack.OnSelectVehicleListener;
import app.georadius.geotrack.dao_class.AlertData;

import java.util.List;

/**
 * Checkbox list of alert types, the alert-type twin of VehicleMutiselectAdapter. Selection lives
 * in each AlertData item and changes only through the listener's onSelectAlertType.
 */
public class AlertMutiselectAdapter extends RecyclerView.Adapter<AlertMutiselectAdapter.MyViewHolder> {

    Context applicationContext;
    private List<AlertData> alertDataList;
    /**
     * Only onSelectAlertType is called from this adapter; onSelectVehicle is never used here.
     */
    private OnSelectVehicleListener onSelectVehicleListener;

    public AlertMutiselectAdapter(Context applicationContext, List<AlertData> alertDataList, OnSelectVehicleListener onSelectVehicleListener) {
        this.applicationContext = applicationContext;
        // The list is kept by reference, so flags set by the caller show after a notify.
        this.alertDataList = alertDataList;
        this.onSelectVehicleListener = onSelectVehicleListener;
    }

    @Override
    public AlertMutiselectAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.multiselect_list_layout, parent, false);

        return new AlertMutiselectAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AlertMutiselectAdapter.MyViewHolder holder, int position) {
        holder.vehical_nameTextView.setText(alertDataList.get(position).getAlertTypeName());

        // Both states are set explicitly because row views are recycled: a view last bound to a
        // checked item would otherwise keep its tick on an unchecked one.
        if (alertDataList.get(position).getSelectVehicle()) {
            holder.selectVehicleCheckbox.setChecked(true);
        } else {
            holder.selectVehicleCheckbox.setChecked(false);
        }

        // The listener gets the opposite of the stored flag and must update the item and refresh.
        holder.selectVehicleCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read at click time, not at bind time. A tap on an unticked row sends
                // true; a second tap, once the listener has stored true, sends false.
                if (alertDataList.get(position).getSelectVehicle()) {
                    onSelectVehicleListener.onSelectAlertType(position, false);
                } else {
                    onSelectVehicleListener.onSelectAlertType(position, true);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on each call, so items the caller adds or removes
        // appear after a notify.
        return alertDataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView vehical_nameTextView;
        CheckBox selectVehicleCheckbox;

        public MyViewHolder(View itemView) {
            super(itemView);
            vehical_nameTextView = itemView.findViewById(R.id.vehical_nameTextView);
            selectVehicleCheckbox = itemView.findViewById(R.id.selectVehicleCheckbox);
        }
    }
}
