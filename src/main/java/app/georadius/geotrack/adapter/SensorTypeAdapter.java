/*
 * Lists sensor types by name. A tapped sensor's own position value and name are reported to the
 * DigitalSensorActivity through OnSensorTypeListener. Rows reuse renewlicense_list_layout, so the
 * holder uses the same view ids as RenewVehicleAdapter's rows.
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
import app.georadius.geotrack.activity.DigitalSensorActivity;
import app.georadius.geotrack.callBack.OnSensorTypeListener;
import app.georadius.geotrack.dao_class.SensorTypeDatum;

import java.util.List;

public class SensorTypeAdapter extends RecyclerView.Adapter<SensorTypeAdapter.MyViewHolder> {
    List<SensorTypeDatum> sensorTypeDatumList;
    Context applicationContext;
    /**
     * Gets every row tap.
     */
    OnSensorTypeListener onSensorTypeListener;

    /**
     * Takes the activity itself; storing it in an OnSensorTypeListener field requires
     * DigitalSensorActivity to implement that interface.
     */
    public SensorTypeAdapter(Context applicationContext, List<SensorTypeDatum> sensorTypeDatumList, DigitalSensorActivity onSensorTypeListener) {
        this.applicationContext = applicationContext;
        this.sensorTypeDatumList = sensorTypeDatumList;
        this.onSensorTypeListener = onSensorTypeListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The renewal row layout is reused, so here vehicleNameTextView shows the sensor name.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.renewlicense_list_layout,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.vehicleNameTextView.setText(sensorTypeDatumList.get(position).getSensorName());

        holder.selectVehicleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the datum's getSensorPosition, not the adapter position, so the reported
                // value is the sensor's own number whatever its row order.
                onSensorTypeListener.selectRenewLicenseDevice(sensorTypeDatumList.get(position).getSensorPosition(), sensorTypeDatumList.get(position).getSensorName());

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in; nothing here filters or changes it.
        return sensorTypeDatumList.size();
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
