/*
 * Lists vehicle types for picking the type of a vehicle being edited. Each row shows a type name.
 * Tapping it reopens the edit screen with the vehicle's current details, taken from a positional
 * string list, plus the tapped type's ID and name, then finishes the current activity.
 */
package app.georadius.geotrack.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.VehicleEditActivity;
import app.georadius.geotrack.dao_class.Datum;

import java.util.ArrayList;
import java.util.List;

public class VehicleTypePopupAdapter extends RecyclerView.Adapter<VehicleTypePopupAdapter.MyViewHolder> {
    List<Datum> vehicalTypeData;
    Context applicationContext;
    ArrayList<String> cusotmArraylist;

    /**
     * cusotmArraylist is positional and must hold at least 10 entries: 0 to 4 feed device ID,
     * name, serial, tag and voice number, and 7 to 9 feed driver name, phone and ID; entries 5 and
     * 6 are not read here.
     */
    public VehicleTypePopupAdapter(Context applicationContext, List<Datum> vehicalTypeData, ArrayList<String> cusotmArraylist) {
        this.applicationContext = applicationContext;
        this.vehicalTypeData = vehicalTypeData;
        this.cusotmArraylist = cusotmArraylist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_type_list_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Datum sItem = vehicalTypeData.get(position);
        holder.vehicleType_name_tv.setText(sItem.getVehicleTypeName());
        // After starting the edit screen the context is cast to Activity and finished, so this
        // adapter needs an Activity context; the type is looked up again by position when the row
        // is clicked.
        holder.vehicleTypeMainlayout.setOnClickListener(view -> {
            Intent intent = new Intent(applicationContext, VehicleEditActivity.class);
            intent.putExtra("deviceId", cusotmArraylist.get(0));
            intent.putExtra("deviceName", cusotmArraylist.get(1));
            intent.putExtra("deviceSerial", cusotmArraylist.get(2));
            intent.putExtra("deviceTag", cusotmArraylist.get(3));
            intent.putExtra("deviceVoiceNo", cusotmArraylist.get(4));
            intent.putExtra("vehicleTypeId", vehicalTypeData.get(position).getVehicleTypeId());
            intent.putExtra("vehicleTypeName", vehicalTypeData.get(position).getVehicleTypeName());
            intent.putExtra("driverName", cusotmArraylist.get(7));
            intent.putExtra("driverPhone", cusotmArraylist.get(8));
            intent.putExtra("driverId", cusotmArraylist.get(9));
            applicationContext.startActivity(intent);
            ((Activity) applicationContext).finish();
        });
    }

    @Override
    public int getItemCount() {
        return vehicalTypeData.size();
    }

    /**
     * Row views; binding sets only the name text and the row click listener.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView vehicleType_icon;
        TextView vehicleType_name_tv;
        LinearLayout vehicleTypeMainlayout;


        public MyViewHolder(View itemView) {
            super(itemView);
            vehicleType_icon = itemView.findViewById(R.id.vehicleType_icon);
            vehicleType_name_tv = itemView.findViewById(R.id.vehicleType_name_tv);
            vehicleTypeMainlayout = itemView.findViewById(R.id.vehicleTypeMainlayout);
        }

    }
}
