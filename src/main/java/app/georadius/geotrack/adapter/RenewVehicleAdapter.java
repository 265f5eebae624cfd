/*
 * Lists users by email for license renewal and lets the screen narrow them with a text search. The
 * constructor keeps the given list as the displayed list and copies its entries into
 * filteruserGroupSearchList, the snapshot that filter rebuilds the displayed list from. Tapping a
 * row reports its position, user id and email to the RenewLicenseActivity, acting as
 * OnDeviceSelectedListener.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.RenewLicenseActivity;
import app.georadius.geotrack.callBack.OnDeviceSelectedListener;
import app.georadius.geotrack.dao_class.UserGroupSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RenewVehicleAdapter extends RecyclerView.Adapter<RenewVehicleAdapter.MyViewHolder> {
    List<UserGroupSearch> userGroupSearchList;
    Context applicationContext;
    RenewLicenseActivity renewLicenseActivity;
    OnDeviceSelectedListener onDeviceSelectedListener;
    /**
     * The full set of entries taken at construction; filter never changes it, so entries added to
     * the caller's list later are dropped at the next filter.
     */
    List<UserGroupSearch> filteruserGroupSearchList;

    public RenewVehicleAdapter(Context applicationContext, List<UserGroupSearch> userGroupSearchList, RenewLicenseActivity renewLicenseActivity) {
        this.applicationContext = applicationContext;
        this.userGroupSearchList = userGroupSearchList;
        this.renewLicenseActivity = renewLicenseActivity;
        // The activity doubles as the selection listener, which requires RenewLicenseActivity to
        // implement OnDeviceSelectedListener.
        onDeviceSelectedListener = renewLicenseActivity;
        filteruserGroupSearchList = new ArrayList<>();
        filteruserGroupSearchList.addAll(userGroupSearchList);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.renewlicense_list_layout,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.vehicleNameTextView.setText(userGroupSearchList.get(position).getEmail());

        holder.selectVehicleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position and entry come from the currently filtered list, which
                // notifyDataSetChanged rebinds after each filter.
                onDeviceSelectedListener.selectRenewLicenseDevice(position,userGroupSearchList.get(position).getUserid(),userGroupSearchList.get(position).getEmail());

            }
        });
    }

    @Override
    public int getItemCount() {
        return userGroupSearchList.size();
    }

    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        userGroupSearchList.clear();
        if (charText.length() == 0) {
            userGroupSearchList.addAll(filteruserGroupSearchList);
        }
        else
        {
            for (UserGroupSearch wp : filteruserGroupSearchList)
            {
                if (wp.getEmail().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    userGroupSearchList.add(wp);
                }
            }
        }
        // A full refresh is used because the list may shrink or grow by any amount.
        notifyDataSetChanged();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView vehicleNameTextView;
        LinearLayout selectVehicleLayout;

        public MyViewHolder(View view) {
            super(view);

            vehicleNameTextView = view.findViewById(R.id.vehicleNameTextView);
            selectVehicleLayout = view.findViewById(R.id.selectVehicleLayout);


        }
    }
}
