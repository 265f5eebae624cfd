/*
 * Shows a list of invoices in a RecyclerView, one payment_list_layout row per InvoiceDataList
 * entry. onCreateViewHolder inflates a row, and MyViewHolder looks up its views once.
 * onBindViewHolder then fills in the amount, date and note, and turns the invoice status code into
 * a status text, color and icon. The adapter reads the list it was given on every bind and count,
 * so changes to that list show only after the caller notifies the adapter.
 */
package app.georadius.geotrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.dao_class.InvoiceDataList;

import java.util.List;

public class InvoiceDataAdapter extends RecyclerView.Adapter<InvoiceDataAdapter.MyViewHolder> {

    List<InvoiceDataList> invoiceList;
    /**
     * Resolves the status strings, colors and drawables during binding.
     */
    Context applicationContext;

    public InvoiceDataAdapter(Context applicationContext, List<InvoiceDataList> invoiceList) {
        this.applicationContext = applicationContext;
        this.invoiceList = invoiceList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets the RecyclerView attach the row itself, while the parent
        // still supplies layout params.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_list_layout,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {

        // Puts the rupee sign (U+20B9) and a space before the total, so a total of 1500 shows as
        // "₹ 1500".
        holder.payment_amount__textView.setText("\u20B9 "+invoiceList.get(position).getTotalAmount());
        holder.payment_date_textView.setText(invoiceList.get(position).getDate());
        holder.payment_note_textView.setText(invoiceList.get(position).getNote());


        // Status "0" maps to success and "1" to cancelled, while any other value, such as "2",
        // falls through to in progress. The status must be non-null, because equalsIgnoreCase is
        // called on it.
        if (invoiceList.get(position).getInvoiceStatus().equalsIgnoreCase("0"))
        {
            holder.payment_status_textView.setText(applicationContext.getString(R.string.successtext));
            holder.payment_status_textView.setTextColor(applicationContext.getResources().getColor(R.color.green));
            holder.amountStatus.setImageDrawable(applicationContext.getDrawable(R.drawable.ic_success_green_check_mark));
        }
        else if (invoiceList.get(position).getInvoiceStatus().equalsIgnoreCase("1"))
        {
            holder.payment_status_textView.setText(applicationContext.getString(R.string.canceltext));
            holder.payment_status_textView.setTextColor(applicationContext.getResources().getColor(R.color.red));

            holder.amountStatus.setImageDrawable(applicationContext.getDrawable(R.drawable.ic_close_red));
        }
        else {
            // Every branch sets the text, the color and the icon, so a recycled row never keeps
            // the previous invoice's status look.
            holder.payment_status_textView.setText(applicationContext.getString(R.string.inProgresstext));
            holder.payment_status_textView.setTextColor(applicationContext.getResources().getColor(R.color.yellow));
            holder.amountStatus.setImageDrawable(applicationContext.getDrawable(R.drawable.ic_in_progress));
        }

    }

    @Override
    public int getItemCount() {
        return invoiceList.size();
    }

    /**
     * Holds the row's views so that findViewById runs once per inflated row instead of once per
     * bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView payment_id_textView,payment_amount__textView,payment_note_textView,payment_date_textView,payment_status_textView;
        ImageView amountStatus;

        public MyViewHolder(View view) {
            super(view);
            payment_amount__textView = view.findViewById(R.id.payment_amount__textView);
            payment_note_textView = view.findViewById(R.id.payment_note_textView);
            payment_date_textView = view.findViewById(R.id.payment_date_textView);
            payment_status_textView = view.findViewById(R.id.payment_status_textView);
            amountStatus = view.findViewById(R.id.amountStatus);
        }

    }

}
