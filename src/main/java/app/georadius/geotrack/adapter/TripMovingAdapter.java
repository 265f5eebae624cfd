/*
 * Shows the moving stretches of a single trip in a RecyclerView of trip_child_layout rows.
 * onBindViewHolder builds an HTML string for speed with a km/h suffix from resources. It also
 * builds HTML strings for the start and end place and time, joined by a bold localized "on" word.
 * Every row gets the moving icon as its background. No click handling is set, so the list is for
 * display only.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import app.georadius.geotrack.R;
import app.georadius.geotrack.dao_class.TripMovingDatum;

import java.util.List;

public class TripMovingAdapter extends RecyclerView.Adapter<TripMovingAdapter.MyViewHolder> {

    List<TripMovingDatum> tripMovingDataList;
    Context applicationContext;

    public TripMovingAdapter(Context applicationContext, List<TripMovingDatum> tripMovingDataList) {
        this.tripMovingDataList = tripMovingDataList;
        this.applicationContext = applicationContext;
    }

    @NonNull

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_child_layout, parent, false);
        MyViewHolder viewholder = new MyViewHolder(v);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int Position) {

        // Speed is followed by the kmphText resource, so a speed of 42 shows 42 followed by that
        // suffix.
        String avgSpeed = "</b> " + tripMovingDataList.get(Position).getSpeed() + applicationContext.getString(R.string.kmphText);
        // The word from onText is wrapped in <b> tags, so only it renders bold between the
        // location and the start date.
        String startText = "</b> " + tripMovingDataList.get(Position).getStartLocation() + "<b>" + applicationContext.getString(R.string.onText) + "</b> " + tripMovingDataList.get(Position).getStartDate();
        String endText = "</b> " + tripMovingDataList.get(Position).getEndLocation() + "<b>" + applicationContext.getString(R.string.onText) + "</b> " + tripMovingDataList.get(Position).getEndDate();

        holder.avgSpeedTextView.setText(Html.fromHtml(avgSpeed));
        holder.startTextView.setText(Html.fromHtml(startText));
        holder.endTextView.setText(Html.fromHtml(endText));
        // Sets the background rather than the image drawable, and does so on every bind because
        // every row here is a moving segment.
        holder.carTypeImageView.setBackgroundResource(R.drawable.moving_icon);
    }

    @Override
    public int getItemCount() {
        return tripMovingDataList.size();
    }

    /**
     * Caches the views that onBindViewHolder writes to, found once per inflated row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView avgSpeedTextView, DistanceTextView, intervalTextView, startTextView, endTextView;
        ImageView carTypeImageView;
        LinearLayout main_layout;

        public MyViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            endTextView = itemView.findViewById(R.id.endTextView);
            avgSpeedTextView = itemView.findViewById(R.id.avgSpeedTextView);
            startTextView = itemView.findViewById(R.id.startTextView);
            carTypeImageView = itemView.findViewById(R.id.carTypeImageView);
        }
    }
}
