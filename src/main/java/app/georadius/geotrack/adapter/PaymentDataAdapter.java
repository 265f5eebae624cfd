/*
 * Shows payments in a RecyclerView using the same payment_list_layout rows as the invoice list.
 * Each PaymentList entry's total, date and note are written into the row. Its payment status code
 * picks one of three looks: success, cancelled or in progress. The list given to the constructor
 * is read on every bind and count, so the caller must notify the adapter after changing it.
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
import app.georadius.geotrack.dao_class.PaymentList;

import java.util.List;

public class PaymentDataAdapter extends RecyclerView.Adapter<PaymentDataAdapter.MyViewHolder> {

    List<PaymentList> paymentList;
    /**
     * Resolves the status strings, colors and drawables while binding.
     */
    Context applicationContext;

    public PaymentDataAdapter(Context applicationContext, List<PaymentList> paymentList) {
        this.applicationContext = applicationContext;
        this.paymentList = paymentList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params; RecyclerView attaches the row itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_list_layout,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {

        // The total is shown after the rupee sign (U+20B9) and a space; for example, 250 becomes
        // "₹ 250".
        holder.payment_amount__textView.setText("\u20B9 "+paymentList.get(position).getTotalAmount());
        holder.payment_date_textView.setText(paymentList.get(position).getDate());
        holder.payment_note_textView.setText(paymentList.get(position).getNote());


        // "0" shows success with a green check, and "1" shows cancelled with a red close icon. Any
        // other code, for example "5", shows in progress in yellow. getPaymentStatus must be
        // non-null for equalsIgnoreCase.
        if (paymentList.get(position).getPaymentStatus().equalsIgnoreCase("0"))
        {
            holder.payment_status_textView.setText(applicationContext.getString(R.string.successtext));
            holder.payment_status_textView.setTextColor(applicationContext.getResources().getColor(R.color.green));
            holder.amountStatus.setImageDrawable(applicationContext.getDrawable(R.drawable.ic_success_green_check_mark));
        }
        else if (paymentList.get(position).getPaymentStatus().equalsIgnoreCase("1"))
        {
            holder.payment_status_textView.setText(applicationContext.getString(R.string.canceltext));
            holder.payment_status_textView.setTextColor(applicationContext.getResources().getColor(R.color.red));

            holder.amountStatus.setImageDrawable(applicationContext.getDrawable(R.drawable.ic_close_red));
        }
        else {
            // Text, color and icon are set together in each branch, so no recycled row mixes two
            // statuses.
            holder.payment_status_textView.setText(applicationContext.getString(R.string.inProgresstext));
            holder.payment_status_textView.setTextColor(applicationContext.getResources().getColor(R.color.yellow));
            holder.amountStatus.setImageDrawable(applicationContext.getDrawable(R.drawable.ic_in_progress));
        }

    }

    @Override
    public int getItemCount() {
        return paymentList.size();
    }

    /**
     * Looks up the row's views once, when the row is inflated, for reuse across binds.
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
