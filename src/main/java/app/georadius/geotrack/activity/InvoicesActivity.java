/*
 * Shows the invoices of the signed-in user for a date range and lets the user change that range.
 * getTodayDate must set a default range before the first fetch, because getInvoiceData sends the
 * fromDateTime and toDateTime fields as they stand. The date pickers only rewrite those two fields
 * and their labels, and a new fetch runs only when submit is tapped. Every completed fetch builds
 * a new list and adapter instead of changing the old one.
 */
package app.georadius.geotrack.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.InvoiceDataAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.InvoiceData;
import app.georadius.geotrack.dao_class.InvoiceDataList;

import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvoicesActivity extends AppCompatActivity {
    UserPreference userPreference;
    /**
     * Range bounds sent to the server as "date time" text; picked dates are not zero-padded, so
     * month index 2 and day 5 become "Y-3-5 00:00:00" while the default range uses "yyyy-MM-dd".
     */
    String fromDateTime,toDateTime,filtter_date;
    int mYear, mMonth, mDay,mHour,mMinute;
    RecyclerView invoiceListRecyclerView;
    List<InvoiceDataList> invoiceList;
    InvoiceDataAdapter invoiceDataAdapter;
    TextView fromDateTextView,toDateTextView,noDataTextView;
    AVLoadingIndicatorView avi_progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoices);
        Objects.requireNonNull(getSupportActionBar()).hide();

        userPreference = new UserPreference(InvoicesActivity.this);

        invoiceListRecyclerView = (RecyclerView) findViewById(R.id.invoiceListRecyclerView);
        fromDateTextView = (TextView) findViewById(R.id.fromDateTextView);
        toDateTextView = (TextView) findViewById(R.id.toDateTextView);
        noDataTextView = (TextView) findViewById(R.id.noDataTextView);
        avi_progress = (AVLoadingIndicatorView) findViewById(R.id.avi_progress);
        ImageView close_screenImageView = (ImageView) findViewById(R.id.close_screenImageView);

        invoiceListRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // The call order matters here, since getInvoiceData would otherwise send null range
        // bounds.
        getTodayDate();
        getInvoiceData();

        fromDateTextView.setOnClickListener(v -> {
            datePicker("From");
        });

        toDateTextView.setOnClickListener(v -> {
            datePicker("To");
        });

        // Picking a date does not reload anything; the list refreshes only here.
        findViewById(R.id.submitTextView).setOnClickListener(v -> {
            getInvoiceData();
        });

        close_screenImageView.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    private void getInvoiceData() {
        avi_progress.setVisibility(View.VISIBLE);
        // The stored domain name picks the base URL, and the request carries a fixed action name,
        // empty or "0" filter values, then the stored user id, the two range bounds, the user name
        // and the hash key.
        Call<InvoiceData> call = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class)
                .getInvoiceData("invoice_search_app","","","","0","",
                        userPreference.getData("UserId"),fromDateTime,toDateTime,
                        userPreference.getData("UserName"),userPreference.getData("HashKey"));
        call.enqueue(new Callback<InvoiceData>() {
            @Override
            public void onResponse(Call<InvoiceData> call, Response<InvoiceData> response) {
                avi_progress.setVisibility(View.GONE);
                // Any code other than 200 only shows a toast, so the previous list and the no-data
                // label stay as they were.
                if (response.code() == 200) {
                    // A result of 0 means the body holds rows; any other result empties the list
                    // and shows the server's message.
                    if (response.body().getResult() == 0) {
                        noDataTextView.setVisibility(View.GONE);
                        invoiceList = new ArrayList<>();
                        invoiceList.addAll(response.body().getData());
                        invoiceDataAdapter = new InvoiceDataAdapter(getApplicationContext(),invoiceList);
                        invoiceListRecyclerView.setAdapter(invoiceDataAdapter);
                    } else {
                        invoiceList = new ArrayList<>();
                        invoiceDataAdapter = new InvoiceDataAdapter(getApplicationContext(),invoiceList);
                        invoiceListRecyclerView.setAdapter(invoiceDataAdapter);
                        noDataTextView.setVisibility(View.VISIBLE);
                        CustomToast.showToastMessage(InvoicesActivity.this, response.body().getMessage());

                    }
                } else
                    CustomToast.showResponseCodeToast(InvoicesActivity.this);
            }

            @Override
            public void onFailure(Call<InvoiceData> call, Throwable t) {
                avi_progress.setVisibility(View.GONE);
                noDataTextView.setVisibility(View.VISIBLE);

                // An empty adapter replaces the rows from any earlier range, so a failed fetch
                // never shows stale invoices; only a socket timeout gets its own toast.
                invoiceList = new ArrayList<>();
                invoiceDataAdapter = new InvoiceDataAdapter(getApplicationContext(),invoiceList);
                invoiceListRecyclerView.setAdapter(invoiceDataAdapter);

                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(), "Socket Time out. Please try again.",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void datePicker(String status) {
        // Get the Current date
        final Calendar calendar = Calendar.getInstance();
        // The dialog always opens on today's date, not on the date picked earlier.
        mYear   = calendar.get(Calendar.YEAR);
        mMonth  = calendar.get(Calendar.MONTH);
        mDay    = calendar.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog dialog = new DatePickerDialog(InvoicesActivity.this,
                R.style.DialogTheme,
                (view, year, monthOfYear, dayOfMonth) -> {
                    // The picker's month is zero-based, hence the +1, so month index 0 with day 9
                    // gives "Y-1-9".
                    filtter_date = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                    if(status.equalsIgnoreCase("From")) {
                        fromDateTextView.setText(filtter_date);
                        // From takes the start of the day and To takes the end of it, so both
                        // picked days count in full; nothing checks that From is not after To.
                        fromDateTime = filtter_date+" 00:00:00";
                    }
                    else {
                        toDateTextView.setText(filtter_date);
                        toDateTime = filtter_date+" 23:59:59";
                    }
                }, mYear, mMonth, mDay);

        dialog.show();
        // The limit is set on the dialog's picker after it is shown and stops the user from
        // choosing any day after today.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * Sets the default range: from 00:00:00 seven days ago up to the end of today.
     */
    private void getTodayDate() {
        final Calendar calendar = Calendar.getInstance();

        SimpleDateFormat todaysdatetime = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat todaysdate = new SimpleDateFormat("yyyy-MM-dd");

        // today - 7 days
        DateTimeFormatter dtf1 = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        // At 14:30 on day D this gives D-7 at 14:30, and atStartOfDay then cuts it to D-7
        // 00:00:00.
        LocalDateTime yestday = now.minusDays(7);
        // From starts at 00:00:00, so that day counts in full.
        fromDateTime = dtf1.format(yestday.toLocalDate().atStartOfDay());

        // The label shows only the date, which is the part before the first space.
        String[] parts = fromDateTime.split("\\s+");
        String fromDate = parts[0];
        fromDateTextView.setText(fromDate);
        // The end bound is today's date from Calendar plus 23:59:59, so invoices created later
        // today still fall inside the range.
        toDateTime = todaysdate.format(calendar.getTime())+" 23:59:59";
        toDateTextView.setText(todaysdate.format(calendar.getTime()));

        Log.d("Select","time"+fromDateTime+"00:00:00//"+toDateTime+"23:59:59");
    }

}
