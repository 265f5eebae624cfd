/*
 * Feeds a spinner with one text row per string in the list, inflating vehicle_spinner_items for
 * each position.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.georadius.geotrack.R;

import java.util.List;

public class VehicleAdapter extends BaseAdapter {
    Context applicationContext;
    /**
     * Strings shown in order, one per row; getCount follows this list's size.
     */
    List<String> returnJsonList;
    LayoutInflater layoutInflater;

    public VehicleAdapter(Context applicationContext, List<String> returnJsonList) {
        this.applicationContext = applicationContext;
        this.returnJsonList = returnJsonList;
        layoutInflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return returnJsonList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers read the chosen string from their own list
        // by index.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call instead of reusing convertView, and uses no parent
        // when inflating.
        View view=layoutInflater.inflate(R.layout.vehicle_spinner_items,null);
        TextView textView=view.findViewById(R.id.vehicleRegistrationTextView);
        textView.setText(returnJsonList.get(position).toString());
        return view;
    }
}
