/*
 * Lists users by email in a RecyclerView and reports a tap back to the hosting LiveFragment. The
 * constructor takes a LiveFragment and stores it as an OnDeviceSelectedListener, so that fragment
 * must implement the interface. A tap on a bound row calls selectRenewLicenseDevice with the row
 * position, the user's id and the user's email.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import app.georadius.geotrack.R;
import app.georadius.geotrack.callBack.OnDeviceSelectedListener;
import app.georadius.geotrack.dao_class.UserGroupSearch;
import app.georadius.geotrack.fragment.LiveFragment;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.MyViewHolder> {

    ArrayList<UserGroupSearch> userGroupSearchList;
    Context applicationContext;
    /**
     * The callback every row click is sent to; it is the fragment passed to the constructor.
     */
    OnDeviceSelectedListener onDeviceSelectedListener;


    /**
     * The parameter is typed as LiveFragment, so only that fragment can be passed here, even
     * though the field needs only the listener interface.
     */
    public UserListAdapter(Context applicationContext, ArrayList<UserGroupSearch> userGroupSearchList, LiveFragment onDeviceSelectedListener) {
        this.applicationContext = applicationContext;
        this.userGroupSearchList = userGroupSearchList;
        this.onDeviceSelectedListener = onDeviceSelectedListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_card, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.userId_emailTv.setText(userGroupSearchList.get(position).getEmail());
        // The listener is replaced on every bind, and the lambda captures the position given to
        // this bind; that value is what gets reported when the row is tapped.
        holder.userListMainlayout.setOnClickListener(v -> {
            onDeviceSelectedListener.selectRenewLicenseDevice(position, userGroupSearchList.get(position).getUserid(), userGroupSearchList.get(position).getEmail());
        });
    }

    @Override
    public int getItemCount() {
        return userGroupSearchList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout userListMainlayout;
        TextView userId_emailTv;

        public MyViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            userId_emailTv = itemView.findViewById(R.id.userId_emailTv);
            // The whole row layout is the click target, not just the email text.
            userListMainlayout = itemView.findViewById(R.id.userListMainlayout);

        }
    }
}
