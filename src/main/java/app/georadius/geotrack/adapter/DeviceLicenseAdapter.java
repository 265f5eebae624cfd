/*
 * Shows a selectable list of devices, colouring each row by how close its next billing date is,
 * and lets the caller filter the rows by registration number. The constructor copies the given
 * list into a second list that keeps every item, and filter rebuilds the displayed list from that
 * copy. The displayed list is the caller's own list object, so filtering changes it for the caller
 * too. A checkbox tap does not change the item itself: it passes the row position and the opposite
 * of the item's selectVehicle flag to OnDeviceSelectedListener, which then handles the update and
 * the refresh.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.callBack.OnDeviceSelectedListener;
import app.georadius.geotrack.dao_class.ReturnJson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeviceLicenseAdapter extends RecyclerView.Adapter<DeviceLicenseAdapter.MyViewHolder> {
   Context applicationContext;
    /**
     * Displayed rows. filter clears and refills this list, and getItemCount and onBindViewHolder
     * read from it.
     */
    List<ReturnJson> vehicleNameList;
    /**
     * Full copy taken once in the constructor, and filter only reads matches from here. An item
     * added to vehicleNameList after construction is not in this copy, so the next filter call
     * drops it.
     */
    List<ReturnJson> filterVehicleNameList;
     OnDeviceSelectedListener onDeviceSelectedListener;
    public DeviceLicenseAdapter(Context applicationContext,List<ReturnJson> vehicleNameList,OnDeviceSelectedListener onDeviceSelectedListener) {
        this.applicationContext=applicationContext;
        this.vehicleNameList=vehicleNameList;
        this.onDeviceSelectedListener=onDeviceSelectedListener;
        filterVehicleNameList=new ArrayList<>();
        filterVehicleNameList.addAll(vehicleNameList);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.devices_list_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        holder.registration_textView.setText(vehicleNameList.get(position).getRegistrationNo());

        // The status label is the data text with every square bracket removed, so "[Expired]"
        // becomes "Expired".
        String name = vehicleNameList.get(position).getDataText().toString().replace("[","").replace("]","");

        holder.statusTV.setText(name);

        String expiredDateHintTextLic =vehicleNameList.get(position).getNextBillingDate();


        // When the data text equals the empty string, the label becomes "Active" in dark green.
        // The yellow and red branches below still recolour this text, but the green branch leaves
        // it as set here.
        if(vehicleNameList.get(position).getDataText().equals(""))
        {
            holder.statusTV.setText("Active");
            holder.statusTV.setTextColor(applicationContext.getResources().getColor(R.color.dark_green));

        }



        // The next billing date is parsed as "yyyy-MM-dd HH:mm:ss" in the default time zone. If
        // the parse throws, or the date is null, all colouring is skipped and only a log line is
        // written, so the row keeps whatever styling its reused holder had.
        try {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date myDateTimeLic = simpleDateFormat.parse(expiredDateHintTextLic);
            // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which is one week and still fits in an
            // int. The warning window starts this long before the billing date.
            Date expireDateLic = new Date(myDateTimeLic.getTime() - (7 * 24 * 60 * 60 * 1000));
            Calendar c = Calendar.getInstance();
            c.setTime(myDateTimeLic);
            c.add(Calendar.DAY_OF_YEAR, -7);
            Date resultdate = c.getTime();

            Date weekDate = simpleDateFormat.parse(simpleDateFormat.format(expireDateLic));
            Date lastDate = simpleDateFormat.parse(expiredDateHintTextLic);

            // Both comparisons are strict. With the billing date three days away the row is
            // yellow, with it already passed the row is red, and with it ten days away the row is
            // green. When the current time exactly equals either boundary, the row also falls
            // through to green.
            if (System.currentTimeMillis() > weekDate.getTime() && System.currentTimeMillis() < lastDate.getTime()) {

                holder.viewStatus.setBackground(applicationContext.getResources().getDrawable(R.drawable.maintenance_border_yellowlite));
                holder.registration_textView.setTextColor(applicationContext.getResources().getColor(R.color.dark_yellow));
                holder.statusTV.setTextColor(applicationContext.getResources().getColor(R.color.dark_yellow));
                holder.selectCheckBox.setButtonDrawable(R.drawable.custom_checkbox_yellow);


            } else if (System.currentTimeMillis() > lastDate.getTime()) {

                holder.viewStatus.setBackground(applicationContext.getResources().getDrawable(R.drawable.maintenance_border_redlite));

                holder.registration_textView.setTextColor(applicationContext.getResources().getColor(R.color.dark_red));
                holder.statusTV.setTextColor(applicationContext.getResources().getColor(R.color.dark_red));
                holder.selectCheckBox.setButtonDrawable(R.drawable.custom_checkbox_red);

            } else {
                holder.viewStatus.setBackground(applicationContext.getResources().getDrawable(R.drawable.maintenance_border_greenlite));

                holder.registration_textView.setTextColor(applicationContext.getResources().getColor(R.color.dark_green));
                holder.selectCheckBox.setButtonDrawable(R.drawable.custom_checkbox_green);
            }

        } catch (Exception ex) {
            Log.e("Error", "Value" + ex);
        }


        // The checkbox state is set from selectVehicle on every bind because holders are reused,
        // and a stale check mark would otherwise carry over to another row.
        if(vehicleNameList.get(position).getSelectVehicle()){
            holder.selectCheckBox.setChecked(true);
        } else  {
            holder.selectCheckBox.setChecked(false);
        }

        // The click reports the toggled value for this position. The checkbox only shows the new
        // state after the listener updates the item and the adapter is notified.
        holder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vehicleNameList.get(position).getSelectVehicle())
                {
                    onDeviceSelectedListener.selectDevicesStatus(position,false);
                }
                else
                {
                    onDeviceSelectedListener.selectDevicesStatus(position,true);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return vehicleNameList.size();
    }

    /**
     * The match is a case-insensitive substring test on the registration number, with both sides
     * lowercased in the default locale. Empty text restores every item from the copy, and
     * notifyDataSetChanged redraws the whole list. An item with a null registration number throws
     * here once the text is non-empty.
     */
    public void filter(String text) {
        String charText = text.toLowerCase(Locale.getDefault());
        vehicleNameList.clear();
        if(charText.length() == 0)
        {
            vehicleNameList.addAll(filterVehicleNameList);
        }
        else
        {
            for(ReturnJson namelist:filterVehicleNameList)
            {
                if(namelist.getRegistrationNo().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    vehicleNameList.add(namelist);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the views each row needs once, when the row layout is inflated, so binds reuse them
     * without searching again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView statusTV,registration_textView,valid_textView,deviceTag_textView,deviceSerial_textView;
        LinearLayout mainLayout,viewStatus;
        CheckBox selectCheckBox;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            registration_textView=itemView.findViewById(R.id.registration_textView);
            selectCheckBox=itemView.findViewById(R.id.selectCheckBox);
            viewStatus=itemView.findViewById(R.id.backgroundLinear);
            statusTV=itemView.findViewById(R.id.statusTV);

        }
    }
}
