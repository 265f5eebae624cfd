/*
 * Shows the user's payment statements for a chosen date range in a list. On start the range
 * defaults to the last seven days and is fetched at once. The two date fields open pickers that
 * only update the range text and fields, and the submit button runs the fetch again with whatever
 * range is set. Each response replaces the list adapter with a fresh one, either filled with the
 * returned rows or empty with a no-data label shown.
 */
package app.georadius.geotrack.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.StatementDataAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.StatmentPayment;
import app.georadius.geotrack.dao_class.StatmentPaymentData;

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

public class StatementActivity extends AppCompatActivity {
    RecyclerView paymentStatementRecyclerView;
    TextView fromDateTextView, toDateTextView, noDataTextView;
    List<StatmentPaymentData> statmentPaymentDataList;
    StatementDataAdapter statemengtDataAdapter;
    AVLoadingIndicatorView avi_progress;
    UserPreference userPreference;
    /**
     * Both hold day text in year-month-day form that is sent as the range bounds. The request
     * pairs them with the fixed times 00:00:00 and 23:59:59, so each end day is covered in full.
     */
    String fromDateTime, toDateTime;
    String filtter_date;
    int mYear, mMonth, mDay, mHour, mMinute;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);
        Objects.requireNonNull(getSupportActionBar()).hide();
        userPreference = new UserPreference(this);
        paymentStatementRecyclerView = (RecyclerView) findViewById(R.id.paymentStatementRecyclerView);
        fromDateTextView = (TextView) findViewById(R.id.fromDateTextView);
        toDateTextView = (TextView) findViewById(R.id.toDateTextView);
        avi_progress = (AVLoadingIndicatorView) findViewById(R.id.avi_progress);
        noDataTextView = (TextView) findViewById(R.id.noDataTextView);
        ImageView close_screenImageView = (ImageView) findViewById(R.id.close_screenImageView);

        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        paymentStatementRecyclerView.setLayoutManager(llm);
        // getTodayDate must run first so that fromDateTime and toDateTime are set before the first
        // request reads them.
        getTodayDate();
        getPaymentStatement();
        fromDateTextView.setOnClickListener(v -> {
            datePicker("From");
        });

        toDateTextView.setOnClickListener(v -> {
            datePicker("To");
        });

        // Submit requests the data again with the current range; picking dates alone does not
        // fetch anything.
        findViewById(R.id.submitTextView).setOnClickListener(v -> {
getPaymentStatement();
        });
        close_screenImageView.setOnClickListener(v -> onBackPressed());
    }



    /**
     * Requests statements from fromDateTime through toDateTime from the server named in
     * DomainName, sending the stored user id, user name and hash key, and rebuilds the list from
     * the reply.
     */
    private void getPaymentStatement() {
        avi_progress.setVisibility(View.VISIBLE);
        Call<StatmentPayment> call = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).
                getStatementListData("statement_generate_app",
                        userPreference.getData("UserId"),
                        fromDateTime,
                        toDateTime, "00:00:00",
                        "23:59:59",
                        userPreference.getData("UserName"),
                        userPreference.getData("HashKey"));
        call.enqueue(new Callback<StatmentPayment>() {
            @Override
            public void onResponse(Call<StatmentPayment> call, Response<StatmentPayment> response) {
                if (response.code() == 200) {
                    try {
                        avi_progress.setVisibility(View.GONE);
                        // Result 0 shows the returned rows. Any other result swaps in an empty
                        // adapter so earlier rows disappear, then shows the no-data label and the
                        // server's message.
                        if (response.body().getResult() == 0) {
                            noDataTextView.setVisibility(View.GONE);
                            statmentPaymentDataList = new ArrayList<>();
                            statmentPaymentDataList.addAll(response.body().getData());
                            statemengtDataAdapter = new StatementDataAdapter(getApplicationContext(),statmentPaymentDataList);
                            paymentStatementRecyclerView.setAdapter(statemengtDataAdapter);
                        } else {
                            statmentPaymentDataList = new ArrayList<>();
                            statemengtDataAdapter = new StatementDataAdapter(getApplicationContext(),statmentPaymentDataList);
                            paymentStatementRecyclerView.setAdapter(statemengtDataAdapter);
                            noDataTextView.setVisibility(View.VISIBLE);
                            CustomToast.showToastMessage(StatementActivity.this,response.body().getMessage());
                        }
                    } catch (Exception e) {
                        Log.e("String", "value");
                    }
                } else {
                    avi_progress.setVisibility(View.GONE);
                    CustomToast.showResponseCodeToast(StatementActivity.this);
                }
            }

            @Override
            public void onFailure(Call<StatmentPayment> call, Throwable t) {
                avi_progress.setVisibility(View.GONE);
                noDataTextView.setVisibility(View.VISIBLE);
                // On failure the list is emptied in the same way. Only a socket timeout gets a
                // toast; other failures just show the no-data label.
                statmentPaymentDataList = new ArrayList<>();
                statemengtDataAdapter = new StatementDataAdapter(getApplicationContext(),statmentPaymentDataList);
                paymentStatementRecyclerView.setAdapter(statemengtDataAdapter);
                if (t instanceof SocketTimeoutException) {
                    CustomToast.showToastMessage(StatementActivity.this,"Socket Time out. Please try again.");
                }
            }
        });
    }


    /**
     * Opens a picker that starts on today's date rather than the previously chosen one. The pick
     * is written to the from or the to field depending on dateSource.
     */
    private void datePicker(String dateSource) {

        // Get Current Date
        final Calendar c = Calendar.getInstance();

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(StatementActivity.this, R.style.DialogTheme,
                (view, year, monthOfYear, dayOfMonth) -> {
                    // The picker's month is zero-based, hence the +1. The parts are not
                    // zero-padded, so month index 2 and day 5 end the text in -3-5, while the
                    // default range uses two-digit fields.
                    filtter_date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                    if (dateSource.equalsIgnoreCase("From")) {
                        fromDateTextView.setText(filtter_date);
                        fromDateTime =filtter_date;
                    } else {
                        toDateTextView.setText(filtter_date);
                        toDateTime =filtter_date;
                    }

                }, mYear, mMonth, mDay);
        datePickerDialog.show();
        // Capping the maximum at the current time stops either end of the range from being set in
        // the future.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

    }
    /**
     * Sets the default range. The from value is seven days before now, formatted with a time and
     * then split on whitespace to keep only the date part. The to value is today's date as
     * yyyy-MM-dd. Any exception is logged and leaves the fields as they were.
     */
    private void getTodayDate() {
        try {
            Calendar calander = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            LocalDateTime now = LocalDateTime.now();
            LocalDateTime aWeekAgo = now.minusDays(7);
            fromDateTime = dtf.format(aWeekAgo);
            String filtterDate = fromDateTime.split("\\s+")[0];

            fromDateTextView.setText(filtterDate);
            fromDateTime =filtterDate;

            toDateTime =dateFormat.format(calander.getTime());

            toDateTextView.setText(dateFormat.format(calander.getTime()));
            Log.d("Select","time" + fromDateTime + "00:00:00//"+toDateTime+"23:59:59");
        } catch (Exception e) {
            Log.e("Error", "value" + e);
        }
    }
}
