/*
 * Shows one row per fuel record. Each row has its fuel level, the onText string in bold with the
 * start log time and "Hrs", and its distance followed by the kmText string.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.dao_class.FuelDatum;

import java.util.List;

public class FuelAdapter extends RecyclerView.Adapter<FuelAdapter.MyViewPage> {
    Context applicationContext;
    List<FuelDatum> fuelUsageList;
    public FuelAdapter(Context applicationContext,List<FuelDatum> fuelUsageList) {
        this.applicationContext=applicationContext;
        this.fuelUsageList=fuelUsageList;
    }

    @NonNull
    @Override
    public MyViewPage onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.fuel_report_list_layout,parent,false);
        return new MyViewPage(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewPage holder, int position) {
        // Html.fromHtml parses the whole combined string as HTML, which is how only onText comes
        // out bold. The data values go into the markup as they are, so a '<' or '&' inside them is
        // read as markup, not shown as text.
        holder.fuel_level_textView.setText(Html.fromHtml(fuelUsageList.get(position).getFuelLevel()+"  <b>"+applicationContext.getString(R.string.onText)+"</b> "+fuelUsageList.get(position).getLogDateStart()+" Hrs"));
        // No space is added between the distance and kmText, so any spacing must come from the
        // string resource.
        holder.distance_textView.setText(fuelUsageList.get(position).getDistance()+applicationContext.getString(R.string.kmText));

    }

    @Override
    public int getItemCount() {
        return fuelUsageList.size();
    }

    /**
     * Finds the two text views once per inflated row.
     */
    public static class MyViewPage extends RecyclerView.ViewHolder{
        TextView distance_textView,fuel_level_textView;
        public MyViewPage(@NonNull View itemView) {
            super(itemView);
            distance_textView=itemView.findViewById(R.id.distance_textView);
            fuel_level_textView=itemView.findViewById(R.id.fuel_level_textView);

        }
    }
}
