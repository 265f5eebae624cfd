/*
 * Lists ReturnJson vehicle entries as registration numbers with checkboxes, and forwards each tap
 * to an OnSelectVehicleListener as the row position plus the inverse of the item's selection flag.
 * Every constructor stores the same three references and snapshots the incoming list into a second
 * list. The filter method later rebuilds the displayed list from that snapshot. Because the
 * displayed list is the caller's object, filtering clears and refills the caller's list in place.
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
import app.georadius.geotrack.activity.MaintenanceRecord;
import app.georadius.geotrack.callBack.OnSelectVehicleListener;
import app.georadius.geotrack.dao_class.ReturnJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VehicleMutiselectAdapter extends RecyclerView.Adapter<VehicleMutiselectAdapter.MyViewHolder> {

    Context applicationContext;
    private List<ReturnJson> searchAlertDataList;
    /**
     * Snapshot of all items from construction time; filter reads it and this class never changes
     * it afterwards.
     */
    private List<ReturnJson> filterSearchAlertDataList;
    private OnSelectVehicleListener onSelectVehicleListener;


    public VehicleMutiselectAdapter(Context applicationContext, List<ReturnJson> searchAlertDataList, OnSelectVehicleListener onSelectVehicleListener) {
        this.applicationContext = applicationContext;
        this.searchAlertDataList = searchAlertDataList;
        this.onSelectVehicleListener = onSelectVehicleListener;

        filterSearchAlertDataList = new ArrayList<>();

        // An empty list leaves the snapshot empty whether or not addAll runs, so this check does
        // not change the result.
        if (searchAlertDataList.size() > 0) {
            filterSearchAlertDataList.addAll(searchAlertDataList);
        }

    }

    public VehicleMutiselectAdapter(Context applicationContext, List<ReturnJson> searchAlertDataList, OnSelectVehicleListener onSelectVehicleListener, String from) {
        this.applicationContext = applicationContext;
        this.searchAlertDataList = searchAlertDataList;
        this.onSelectVehicleListener = onSelectVehicleListener;
        filterSearchAlertDataList = new ArrayList<>();
        filterSearchAlertDataList.addAll(searchAlertDataList);

    }

    /**
     * The MaintenanceRecord argument is stored as the listener, which compiles only because that
     * type is an OnSelectVehicleListener.
     */
    public VehicleMutiselectAdapter(Context applicationContext, ArrayList<ReturnJson> searchAlertDataList, MaintenanceRecord addShifting, String from) {
        this.applicationContext = applicationContext;
        this.searchAlertDataList = searchAlertDataList;
        this.onSelectVehicleListener = addShifting;
        filterSearchAlertDataList = new ArrayList<>();
        filterSearchAlertDataList.addAll(searchAlertDataList);

    }

    public VehicleMutiselectAdapter(Context applicationContext, List<ReturnJson> searchAlertDataList, OnSelectVehicleListener onSelectVehicleListener, String from, String from1) {
        this.applicationContext = applicationContext;
        this.searchAlertDataList = searchAlertDataList;
        this.onSelectVehicleListener = onSelectVehicleListener;
        filterSearchAlertDataList = new ArrayList<>();
        filterSearchAlertDataList.addAll(searchAlertDataList);

    }

    public VehicleMutiselectAdapter(Context applicationContext, List<ReturnJson> searchAlertDataList, OnSelectVehicleListener onSelectVehicleListener, String from, String from1, String from2) {
        this.applicationContext = applicationContext;
        this.searchAlertDataList = searchAlertDataList;
        this.onSelectVehicleListener = onSelectVehicleListener;
        filterSearchAlertDataList = new ArrayList<>();
        filterSearchAlertDataList.addAll(searchAlertDataList);

    }

    public VehicleMutiselectAdapter(Context applicationContext, List<ReturnJson> searchAlertDataList, OnSelectVehicleListener onSelectVehicleListener, String from, String from1, String from2, String from3) {
        this.applicationContext = applicationContext;
        this.searchAlertDataList = searchAlertDataList;
        this.onSelectVehicleListener = onSelectVehicleListener;
        filterSearchAlertDataList = new ArrayList<>();
        filterSearchAlertDataList.addAll(searchAlertDataList);

    }


    @Override
    public VehicleMutiselectAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.multiselect_list_layout, parent, false);

        return new VehicleMutiselectAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VehicleMutiselectAdapter.MyViewHolder holder, int position) {
        holder.vehical_nameTextView.setText(searchAlertDataList.get(position).getRegistrationNo());


        if (searchAlertDataList.get(position).getSelectVehicle()) {
            holder.selectVehicleCheckbox.setChecked(true);
        } else {
            holder.selectVehicleCheckbox.setChecked(false);
        }

        // The captured position indexes the currently filtered list, so the listener sees
        // positions relative to what is on screen.
        holder.selectVehicleCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports false for a selected item and true for an unselected one. The stored
                // flag is not toggled here, so the checkbox matches the data only after the caller
                // updates the flag and rebinds.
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
        // The query and each registration number are lowercased with the default locale, so "ab12"
        // matches "AB12CD3456" as a substring.
        charText = charText.toLowerCase(Locale.getDefault());
        searchAlertDataList.clear();
        // An empty query restores every snapshot item in its original order.
        if (charText.length() == 0) {
            searchAlertDataList.addAll(filterSearchAlertDataList);
        } else {
            for (ReturnJson wp : filterSearchAlertDataList) {
                if (wp.getRegistrationNo().toLowerCase(Locale.getDefault()).contains(charText)) {
                    searchAlertDataList.add(wp);
                }
            }
        }
        // A whole-list refresh is used since any number of rows may have been added or removed.
        notifyDataSetChanged();
    }
}
