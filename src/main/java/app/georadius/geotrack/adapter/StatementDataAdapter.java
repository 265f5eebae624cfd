/*
 * Displays a list of statement payments in a RecyclerView, with one payment_list_layout row per
 * item. onCreateViewHolder inflates a row, and MyViewHolder caches its views once.
 * onBindViewHolder then fills those cached views from the item at that position. It shows the
 * amount with a rupee prefix and maps the invoice status to a text, a colour and an icon. The
 * constructor keeps the caller's list reference, so later changes to that list show up only once
 * the caller notifies the adapter.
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

import org.jetbrains.annotations.NotNull;

import app.georadius.geotrack.R;
import app.georadius.geotrack.dao_class.StatmentPaymentData;

import java.util.List;

public class StatementDataAdapter extends RecyclerView.Adapter<StatementDataAdapter.MyViewHolder> {

    /**
     * Backing list indexed directly by bind position; its size is the row count.
     */
    List<StatmentPaymentData> statmentPaymentDataList;
    /**
     * Used at bind time to resolve the status strings, colours and drawables.
     */
    Context applicationContext;

    public StatementDataAdapter(Context applicationContext, List<StatmentPaymentData> statmentPaymentDataList) {
        this.applicationContext = applicationContext;
        this.statmentPaymentDataList = statmentPaymentDataList;
    }

    @NonNull
    @NotNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row gets layout params suited to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_list_layout, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull MyViewHolder holder, int position) {
        // Prefixes the rupee sign and a space, so a total of 1500 shows as "₹ 1500". The leading
        // empty string forces string concatenation whatever type getTotalAmount returns.
        holder.payment_amount__textView.setText("" + "\u20B9" + " " + statmentPaymentDataList.get(position).getTotalAmount());
        holder.payment_date_textView.setText(statmentPaymentDataList.get(position).getStatementDate());
        holder.payment_note_textView.setText(statmentPaymentDataList.get(position).getNote());
        // invoice status "0" is success, "1" is cancelled, anything else is in progress.

        if (statmentPaymentDataList.get(position).getInvoiceStatus().equalsIgnoreCase("0")) {
            // Every branch sets the text, colour and icon together, so a recycled row never keeps
            // the status look of the item it showed before.
            holder.payment_status_textView.setText(applicationContext.getString(R.string.successtext));
            holder.payment_status_textView.setTextColor(applicationContext.getResources().getColor(R.color.green));
            holder.amountStatus.setImageDrawable(applicationContext.getDrawable(R.drawable.ic_success_green_check_mark));
        } else if (statmentPaymentDataList.get(position).getInvoiceStatus().equalsIgnoreCase("1")) {
            holder.payment_status_textView.setText(applicationContext.getString(R.string.canceltext));
            holder.payment_status_textView.setTextColor(applicationContext.getResources().getColor(R.color.red));
            holder.amountStatus.setImageDrawable(applicationContext.getDrawable(R.drawable.ic_close_red));

        } else {
            // Any status other than "0" or "1", such as "2", lands here.
            holder.payment_status_textView.setText(applicationContext.getString(R.string.inProgresstext));
            holder.payment_status_textView.setTextColor(applicationContext.getResources().getColor(R.color.yellow));
            holder.amountStatus.setImageDrawable(applicationContext.getDrawable(R.drawable.ic_in_progress));
        }
    }

    @Override
    public int getItemCount() {
        return statmentPaymentDataList.size();
    }

    //made class to initialize view.
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * References are looked up once per inflated row so that each bind avoids repeated
         * findViewById calls.
         */
        TextView payment_amount__textView, payment_date_textView, payment_note_textView, payment_status_textView, payment_id_textView;
        ImageView amountStatus;

        public MyViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            // These IDs must exist in payment_list_layout; a missing one leaves its field null,
            // and the bind then fails when it sets text on it.
            payment_amount__textView = itemView.findViewById(R.id.payment_amount__textView);
            payment_note_textView = itemView.findViewById(R.id.payment_note_textView);
            payment_date_textView = itemView.findViewById(R.id.payment_date_textView);
            payment_status_textView = itemView.findViewById(R.id.payment_status_textView);
            amountStatus = itemView.findViewById(R.id.amountStatus);

        }
    }
}
