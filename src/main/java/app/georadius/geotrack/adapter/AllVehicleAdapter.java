package app.georadius.geotrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.georadius.geotrack.R;

import java.util.List;

/**
 * Spinner adapter with one vehicle type name per row, the same shape as VehicleAdapter. The
 * caller puts its placeholder at index 0 and reads a selection by position from its own list.
 */
public class AllVehicleAdapter extends BaseAdapter {
    Context applicationContext;
    List<String> vehicleTypeList;
    LayoutInflater layoutInflater;

    public AllVehicleAdapter(Context applicationContext, List<String> vehicleTypeList) {
        this.applicationContext = applicationContext;
        this.vehicleTypeList = vehicleTypeList;
        layoutInflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return vehicleTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return vehicleTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.vehicle_spinner_items, null);
        TextView textView = view.findViewById(R.id.vehicleRegistrationTextView);
        textView.setText(vehicleTypeList.get(position));
        return view;
    }
}
