/*
 * Lists trip segments for one device, with each segment's average speed, distance, duration and
 * start and end place and time, all rendered as HTML. The segment's vehicle status code chooses a
 * status icon and whether the card main_layout is visible. Only code 2 shows the card and makes a
 * tap open MovingTripActivity for that segment. The device id given to the constructor is shared
 * by every row and is sent to that activity as an intent extra, along with the row's start and end
 * dates.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.MovingTripActivity;
import app.georadius.geotrack.dao_class.TripDatumList;

import java.util.List;

public class TripDataAdapter extends RecyclerView.Adapter<TripDataAdapter.MyViewHolder> {


    List<TripDatumList> tripDataList;
    Context applicationContext;
    /**
     * Passed unchanged to MovingTripActivity for every tapped moving segment.
     */
    String deviceId;

    public TripDataAdapter(Context applicationContext, List<TripDatumList> tripDataList, String deviceId) {
        this.applicationContext = applicationContext;
        this.tripDataList = tripDataList;
        this.deviceId = deviceId;
    }

    @NonNull

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_list_layout, parent, false);
        MyViewHolder viewholder = new MyViewHolder(v);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int Position) {

        String avgSpeed = tripDataList.get(Position).getAverageSpeed();
        String Distance = tripDataList.get(Position).getDistance();
        String interval = tripDataList.get(Position).getTimeInterval();
        // Builds markup such as "Depot<b> on </b> <start date>", so that only the word on is bold
        // once fromHtml parses it.
        String startText = tripDataList.get(Position).getStartLocation() + "<b> on </b> " + tripDataList.get(Position).getStartDate();
        String endText = tripDataList.get(Position).getEndLocation() + "<b> on </b> " + tripDataList.get(Position).getEndDate();

        // The speed, distance and interval strings are also parsed as HTML, so any tags they carry
        // are rendered rather than shown literally.
        holder.avgSpeedTextView.setText(Html.fromHtml(avgSpeed));
        holder.DistanceTextView.setText(Html.fromHtml(Distance));
        holder.intervalTextView.setText(Html.fromHtml(interval));
        holder.startTextView.setText(Html.fromHtml(startText));
        holder.endTextView.setText(Html.fromHtml(endText));

        //image setup
        int tripType = tripDataList.get(Position).getVehicleStatusImage();
        // Code 0 is handled by its own if, outside the chain below. That chain then matches none
        // of 1, 2 or 4, so code 0 ends with the stop icon and a hidden card.
        if (tripType == 0) {
            holder.carTypeImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.stop_icons));
            holder.main_layout.setVisibility(View.GONE);
        }
        if (tripType == 1) {
            holder.carTypeImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.idle_icon));
            holder.main_layout.setVisibility(View.GONE);
        } else if (tripType == 2) {
            holder.carTypeImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.moving_icon));
            // Only the moving state makes the card visible, which matches the click handlers that
            // act only for code 2.
            holder.main_layout.setVisibility(View.VISIBLE);
        } else if (tripType == 4) {
            holder.carTypeImageView.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.nodata_icon));
            holder.main_layout.setVisibility(View.GONE);
        }


        // Read into locals so the click lambdas capture this bind's dates instead of reading the
        // list later.
        String startDate = tripDataList.get(Position).getStartDate();
        String endDate = tripDataList.get(Position).getEndDate();


        // A tap on the row opens the trip map only for a moving segment; for other codes the
        // handler does nothing.
        holder.mainLinearLayout.setOnClickListener(v -> {
            if (tripType == 2) {
                Intent mini_map_intent = new Intent(applicationContext, MovingTripActivity.class);
                mini_map_intent.putExtra("deviceId", deviceId);
                mini_map_intent.putExtra("startDate", startDate);
                mini_map_intent.putExtra("endDate", endDate);
                // Required because startActivity is called on a stored Context rather than an
                // Activity, and Android demands a new task flag in that case.
                mini_map_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                applicationContext.startActivity(mini_map_intent);
            }

        });

        // Setting a listener makes the card clickable, so it handles its own taps; it therefore
        // needs the same handler as the row.
        holder.main_layout.setOnClickListener(v -> {
            if (tripType == 2) {
                Intent mini_map_intent = new Intent(applicationContext, MovingTripActivity.class);
                mini_map_intent.putExtra("deviceId", deviceId);
                mini_map_intent.putExtra("startDate", startDate);
                mini_map_intent.putExtra("endDate", endDate);
                mini_map_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                applicationContext.startActivity(mini_map_intent);
            }

        });
    }

    @Override
    public int getItemCount() {
        return tripDataList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLinearLayout;
        TextView avgSpeedTextView, DistanceTextView, intervalTextView, startTextView, endTextView;
        ImageView carTypeImageView;
        CardView main_layout;

        public MyViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            mainLinearLayout = itemView.findViewById(R.id.mainLinearLayout);
            endTextView = itemView.findViewById(R.id.endTextView);
            intervalTextView = itemView.findViewById(R.id.intervalTextView);
            DistanceTextView = itemView.findViewById(R.id.DistanceTextView);
            avgSpeedTextView = itemView.findViewById(R.id.avgSpeedTextView);
            startTextView = itemView.findViewById(R.id.startTextView);
            carTypeImageView = itemView.findViewById(R.id.carTypeImageView);


            // Shown only for moving segments; each bind sets its visibility.
            main_layout = itemView.findViewById(R.id.main_layout);
        }
    }
}
