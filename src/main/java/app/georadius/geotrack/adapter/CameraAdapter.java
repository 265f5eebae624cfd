/*
 * Binds camera pictures to a RecyclerView. Each row reads one DevicepictureDatum by position:
 * three text fields are set directly and the photo is requested asynchronously through Picasso.
 * The list is kept by reference, so the caller changes it and notifies the adapter.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.dao_class.DevicepictureDatum;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One row per picture taken by a vehicle's camera: the photo, loaded from its URL with Picasso,
 * and the registration number, time and place it was taken.
 */
public class CameraAdapter extends RecyclerView.Adapter<CameraAdapter.MyViewHolder> {
    Context applicationContext;
    List<DevicepictureDatum> cameraDataList;

    public CameraAdapter(Context applicationContext, List<DevicepictureDatum> cameraDataList) {
        this.applicationContext = applicationContext;
        // Kept by reference, not copied, so getItemCount follows the caller's list.
        this.cameraDataList = cameraDataList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_list_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Read once per bind, so every field of the row comes from the same item.
        DevicepictureDatum picture = cameraDataList.get(position);
        holder.registrationTextView.setText(picture.getRegistrationNo());
        holder.dateTextView.setText(picture.getPictureDate());
        holder.placeTextView.setText(picture.getPlace());

        // The placeholder shows until the download finishes, and stays if it fails.
        Picasso.get()
                .load(picture.getPictureUrl())
                .placeholder(R.drawable.ic_camera_user)
                .error(R.drawable.ic_camera_user)
                .into(holder.cameraImageView);
    }

    @Override
    public int getItemCount() {
        return cameraDataList.size();
    }

    /**
     * Static holder; views are looked up once per inflated row, not on each bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView cameraImageView;
        TextView registrationTextView, dateTextView, placeTextView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cameraImageView = itemView.findViewById(R.id.cameraImageView);
            registrationTextView = itemView.findViewById(R.id.registrationTextView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            placeTextView = itemView.findViewById(R.id.placeTextView);
        }
    }
}
