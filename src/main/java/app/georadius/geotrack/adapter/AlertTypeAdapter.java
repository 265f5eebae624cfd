/*
 * Feeds alert types to a spinner, one name per row, built directly from the caller's list with no
 * copy. getItem returns the AlertData at a position and the id is the position itself.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.dao_class.AlertData;

import java.util.List;

/**
 * Spinner adapter with one alert type name per row, the single-choice counterpart of
 * AlertMutiselectAdapter. A selection is read by position from the caller's list.
 */
public class AlertTypeAdapter extends BaseAdapter {
    Context applicationContext;
    List<AlertData> alertDataList;
    LayoutInflater layoutInflater;

    public AlertTypeAdapter(Context applicationContext, List<AlertData> alertDataList) {
        this.applicationContext = applicationContext;
        this.alertDataList = alertDataList;
        layoutInflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return alertDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return alertDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id no longer matches the same alert type once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call with no parent, reusing the vehicle spinner row layout;
        // convertView is not reused.
        View view = layoutInflater.inflate(R.layout.vehicle_spinner_items, null);
        TextView textView = view.findViewById(R.id.vehicleRegistrationTextView);
        // The row shows the alert type name in that layout's registration text field.
        textView.setText(alertDataList.get(position).getAlertTypeName());
        return view;
    }
}
