/*
 * Shows vehicle entries as rows with a registration number and a checkbox, and reports checkbox
 * taps to an OnSelectVehicleListener. The adapter never changes an item's selection flag itself;
 * it passes the row position and the opposite of the current flag, so the checkbox only stays
 * right if the caller updates the flag and rebinds. The displayed list is the caller's own list
 * object, and filter clears and refills it from a snapshot copied once in the constructor.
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
import app.georadius.geotrack.dao_class.AssignVehicleData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VehicleAssignMultiselectAdapter extends RecyclerView.Adapter<VehicleAssignMultiselectAdapter.MyViewHolder> {

    Context applicationContext;
    List<AssignVehicleData> searchAlertDataList;
    /**
     * Full copy of the items as they were at construction; filter rebuilds the displayed list from
     * it, so items added to the caller's list later never appear after a filter pass.
     */
    List<AssignVehicleData> filterSearchAlertDataList;
    OnSelectVehicleListener onSelectVehicleListener;

    public VehicleAssignMultiselectAdapter(Context applicationContext, List<AssignVehicleData> searchAlertDataList, OnSelectVehicleListener onSelectVehicleListener) {
        this.applicationContext = applicationContext;
        this.searchAlertDataList = searchAlertDataList;
        this.onSelectVehicleListener = onSelectVehicleListener;
        filterSearchAlertDataList = new ArrayList<>();
        // The copy is needed because filter clears searchAlertDataList, which is the same object
        // the caller passed in; without it, the first filter would lose every item that did not
        // match.
        filterSearchAlertDataList.addAll(searchAlertDataList);

    }


    @Override
    public VehicleAssignMultiselectAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.multiselect_list_layout, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VehicleAssignMultiselectAdapter.MyViewHolder holder, int position) {

        holder.vehical_nameTextView.setText(searchAlertDataList.get(position).getRegistrationNo());

        if (searchAlertDataList.get(position).getSelectVehicle()) {
            holder.selectVehicleCheckbox.setChecked(true);
        } else {
            holder.selectVehicleCheckbox.setChecked(false);
        }

        // The click handler captures the position from this bind, which is an index into the
        // currently filtered list, not into the snapshot.
        holder.selectVehicleCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the inverse of the stored flag: a selected item reports false and an
                // unselected one reports true. The flag itself is left as it is here.
                if (searchAlertDataList.get(position).getSelectVehicle()) {
                    onSelectVehicleListener.onSelectVehicle(position, false);
                } else {
                    onSelectVehicleListener.onSelectVehicle(position, true);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return searchAlertDataList.size();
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

    // Filters the list by registration number
    public void filter(String charText) {
        // Both the query and each registration number are lowercased with the default locale, so
        // the match is a case-insensitive substring test; for example "mh12" matches "MH12AB1234".
        charText = charText.toLowerCase(Locale.getDefault());
        searchAlertDataList.clear();
        // An empty query restores the whole snapshot.
        if (charText.length() == 0) {
            searchAlertDataList.addAll(filterSearchAlertDataList);
        } else {
            for (AssignVehicleData wp : filterSearchAlertDataList) {
                if (wp.getRegistrationNo().toLowerCase(Locale.getDefault()).contains(charText)) {
                    searchAlertDataList.add(wp);
                }
            }
        }
        // A full refresh is used because the list contents change arbitrarily, not by known
        // insertions or removals.
        notifyDataSetChanged();
    }
}
