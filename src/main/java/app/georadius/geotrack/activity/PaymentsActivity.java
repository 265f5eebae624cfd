package app.georadius.geotrack.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.PaymentDataAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.PaymentData;
import app.georadius.geotrack.dao_class.PaymentList;

import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Billing screen listing the user's payments in a chosen date range, which defaults to the last
 * seven days. It follows InvoicesActivity and StatementActivity: date pickers, a submit button
 * and a PaymentDataAdapter list.
 */
public class PaymentsActivity extends AppCompatActivity {
    UserPreference userPreference;
    String fromDateTime, toDateTime, filtter_date;
    int mYear, mMonth, mDay;
    RecyclerView paymentListRecyclerView;
    List<PaymentList> paymentList;
    PaymentDataAdapter paymentDataAdapter;
    TextView fromDateTextView, toDateTextView, noDataTextView;
    AVLoadingIndicatorView avi_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments);
        Objects.requireNonNull(getSupportActionBar()).hide();

        userPreference = new UserPreference(PaymentsActivity.this);

        paymentListRecyclerView = findViewById(R.id.paymentListRecyclerView);
        fromDateTextView = findViewById(R.id.fromDateTextView);
        toDateTextView = findViewById(R.id.toDateTextView);
        noDataTextView = findViewById(R.id.noDataTextView);
        avi_progress = findViewById(R.id.avi_progress);
        ImageView close_screenImageView = findViewById(R.id.close_screenImageView);

        paymentListRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Must run before getPaymentData, which sends fromDateTime and toDateTime.
        getTodayDate();
        getPaymentData();

        fromDateTextView.setOnClickListener(v -> datePicker("From"));

        toDateTextView.setOnClickListener(v -> datePicker("To"));

        // Picking dates only stores them; the list is fetched again from this button.
        findViewById(R.id.submitTextView).setOnClickListener(v -> getPaymentData());

        close_screenImageView.setOnClickListener(v -> onBackPressed());
    }

    /**
     * Fetches the payments between fromDateTime and toDateTime. Amount, note and mode are left
     * empty so no filter is applied on them. A non-zero result or a failed call shows an empty
     * list and the no-data text.
     */
    private void getPaymentData() {
        avi_progress.setVisibility(View.VISIBLE);
        Call<PaymentData> call = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class)
                .getPaymentListData("payment_search_app", "", "", "",
                        userPreference.getData("UserId"), fromDateTime, toDateTime, "1",
                        userPreference.getData("UserName"), userPreference.getData("HashKey"));
        call.enqueue(new Callback<PaymentData>() {
            @Override
            public void onResponse(Call<PaymentData> call, Response<PaymentData> response) {
                avi_progress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // A new list and adapter replace the previous ones on every load.
                    paymentList = new ArrayList<>();
                    if (response.body().getResult() == 0) {
                        noDataTextView.setVisibility(View.GONE);
                        paymentList.addAll(response.body().getData());
                    } else {
                        noDataTextView.setVisibility(View.VISIBLE);
                        CustomToast.showToastMessage(PaymentsActivity.this, response.body().getMessage());
                    }
                    paymentDataAdapter = new PaymentDataAdapter(getApplicationContext(), paymentList);
                    paymentListRecyclerView.setAdapter(paymentDataAdapter);
                } else {
                    CustomToast.showResponseCodeToast(PaymentsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<PaymentData> call, Throwable t) {
                avi_progress.setVisibility(View.GONE);
                noDataTextView.setVisibility(View.VISIBLE);
                paymentList = new ArrayList<>();
                paymentDataAdapter = new PaymentDataAdapter(getApplicationContext(), paymentList);
                paymentListRecyclerView.setAdapter(paymentDataAdapter);
                // Only a timeout gets a toast; other failures show the empty list alone.
                if (t instanceof SocketTimeoutException) {
                    CustomToast.showToastMessage(PaymentsActivity.this, "Socket Time out. Please try again.");
                }
            }
        });
    }

    /**
     * Opens on today and writes the pick to the from or to field. From starts at 00:00:00 and To
     * ends at 23:59:59, so both chosen days count in full. Days after today cannot be picked.
     */
    private void datePicker(String status) {
        final Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog dialog = new DatePickerDialog(PaymentsActivity.this,
                R.style.DialogTheme,
                (view, year, monthOfYear, dayOfMonth) -> {
                    // monthOfYear is zero-based, hence +1.
                    filtter_date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    if (status.equalsIgnoreCase("From")) {
                        fromDateTextView.setText(filtter_date);
                        fromDateTime = filtter_date + " 00:00:00";
                    } else {
                        toDateTextView.setText(filtter_date);
                        toDateTime = filtter_date + " 23:59:59";
                    }
                }, mYear, mMonth, mDay);

        dialog.show();
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * Sets the default range: from midnight seven days ago to the end of today.
     */
    private void getTodayDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        String toDate = dateFormat.format(calendar.getTime());
        calendar.add(Calendar.DATE, -7);
        String fromDate = dateFormat.format(calendar.getTime());

        fromDateTime = fromDate + " 00:00:00";
        toDateTime = toDate + " 23:59:59";
        fromDateTextView.setText(fromDate);
        toDateTextView.setText(toDate);
    }

}
