/*
 * Lets the user buy tracking licences: they enter a unit count and pick a month count, and the
 * screen shows the price with taxes and the date the licences would end. On startup it fetches the
 * unit rate, the user's contact details, the tax list and the quota scheme once, and all later
 * price work depends on that reply. The pay button then takes one of two paths. Scheme "2" creates
 * a payment order on the server, opens Razorpay Checkout, and reports the confirmed payment back
 * to the server. Scheme "1" asks the server to add the quota directly, with no payment step.
 */
package app.georadius.geotrack.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.DateUtil;
import app.georadius.geotrack.common.InternetConnection;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.PrePayment;
import app.georadius.geotrack.dao_class.Qutorequest;
import app.georadius.geotrack.dao_class.RenewLicenceDetails;

import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single screen that acts as its own spinner listener and as Razorpay's result listener, so
 * checkout results come back to onPaymentSuccess and onPaymentError here.
 */
public class AddLicenseActivity extends AppCompatActivity implements PaymentResultWithDataListener,
        AdapterView.OnItemSelectedListener {
    UserPreference userPreference;
    EditText noUnitsEditText;
    AVLoadingIndicatorView avi_progress;
    /**
     * Number of months chosen; it starts at 1 to match the spinner's first entry and multiplies
     * the price.
     */
    int month=1;
    DateUtil dateUtil;
    /**
     * Tax names and percentage strings from the billing reply, one slot per tax (up to four); a
     * slot stays null when the server sends fewer taxes.
     */
    Spinner monthTypeSoinner;  String taxValue,taxValueSecond,taxValueThird,taxValueFourth;
    String taxName,taxNameSecond,taxNameThird,taxNameFourth;
    List<String> monthList;
    CardView payButton;
    TextView amountPayabletv,addLicenceDateTv;
    /**
     * Number of days the chosen month count was turned into; it is only stored here.
     */
    int newDateMonth;
    TextView cgstTv, sgstTv,igstTV,totalAmounttv;
    String fromDate,toDate,fromTime,toTime;
    LinearLayout cgstLinear,sgstLinear,igstLinear;
    String unitRate,userId,phone,email,userName,firstName;
    ImageView close_screenImageView;
    /**
     * Quota scheme from the billing reply; it decides which path the pay button takes, so it is
     * null until getTaxAmount succeeds.
     */
    String unitValue,bill_scheme;
    /**
     * Total converted to the smallest currency unit; it is assigned in setpaymentAmount and not
     * sent anywhere in this class.
     */
    int pay_value;
    /**
     * Values returned by the payment order request, kept so the success report can send them back.
     */
    String paymentId,requestquota_id,device_ids;
    /**
     * Becomes true once the billing reply arrives; the text and spinner listeners use it so they
     * do not price with a null unitRate.
     */
    Boolean getValue=false;
    /**
     * Tax amounts in rupees from the last price calculation, summed into total.
     */
    double taxFourth=0,taxThird=0,taxSecond=0,taxFirst=0,total;
    ProgressDialog progressDialog;
    /**
     * Gives two decimals for the total, so 354 shows as "354.00"; with no integer digit required,
     * 0 shows as ".00".
     */
    DecimalFormat decimalFormat=new DecimalFormat("#.00");
    /**
     * Device id string passed to both the direct-add request and the payment order request;
     * nothing in this class changes it.
     */
    String device_idData="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_licence);
        // Preloading Razorpay's checkout resources here makes the later checkout.open quicker.
        Checkout.preload(getApplicationContext());
        userPreference= new UserPreference(AddLicenseActivity.this);
        // requireNonNull makes a missing action bar fail at once rather than at hide.
        Objects.requireNonNull(getSupportActionBar()).hide();
        // With no connection it only shows a warning; setup and the billing request still go
        // ahead.
        if (!InternetConnection.checkConnection(getApplicationContext())) {
            CustomToast.showInternetToastMsg(this);
        }
        dateUtil=new DateUtil();
        progressDialog=new ProgressDialog(this);
        noUnitsEditText=findViewById(R.id.noUnitsEditText2);
        monthTypeSoinner=findViewById(R.id.monthTypeSoinner2);
        avi_progress = findViewById(R.id.avi_progress2);
        payButton=findViewById(R.id.payBtn);
        amountPayabletv=findViewById(R.id.amountPayableaddNew);
        cgstTv = findViewById(R.id.cgstTvAdd);
        sgstTv = findViewById(R.id.sgstTvAdd);
        igstTV= findViewById(R.id.igstTVAdd);
        totalAmounttv= findViewById(R.id.totalAmounttvAdd);
        cgstLinear = findViewById(R.id.cgstLinear);
        sgstLinear = findViewById(R.id.sgstLinear);
        igstLinear = findViewById(R.id.igstLinear);
        addLicenceDateTv = findViewById(R.id.addLicenceDateTv);
        close_screenImageView= findViewById(R.id.close_addVts_btn);
        monthTypeSoinner.setOnItemSelectedListener(this);
        // Month counts offered; onItemSelected turns each into days at 30 per month, so 36 becomes
        // 1080 days.
        monthList = new ArrayList<String>();
        monthList.add("1");
        monthList.add("2");
        monthList.add("3");
        monthList.add("4");
        monthList.add("5");
        monthList.add("6");
        monthList.add("7");
        monthList.add("8");
        monthList.add("9");
        monthList.add("10");
        monthList.add("11");
        monthList.add("12");
        monthList.add("24");
        monthList.add("36");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                android.R.layout.simple_spinner_item, monthList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthTypeSoinner.setAdapter(dataAdapter);


        // Starts the billing request that fills unitRate, the taxes and bill_scheme; the price is
        // first drawn when it returns.
        getTaxAmount();
        // payment check button
        payButton.setOnClickListener(v -> {
            // Scheme "2" goes through payment, scheme "1" adds the quota without payment, and any
            // other value does nothing.
            if (bill_scheme.equalsIgnoreCase("2")){
          getPrePaymentDetails();
            }
            if (bill_scheme.equalsIgnoreCase("1")){
                addVehicleDirectly();
            }});
        close_screenImageView.setOnClickListener(view -> onBackPressed());
        noUnitsEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                // Empty text is priced as zero units; both calls end with a zero total, because
                // setpaymentAmount also maps "" to "0".
                if (getValue){
                    unitValue = s.toString();
                    if (unitValue.equals("")){
                        setpaymentAmount("0");
                    }
                    setpaymentAmount(unitValue);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Requests the added quota without payment, sending the unit count, the month count and the
     * device ids with the stored user name and hash key.
     */
    private void addVehicleDirectly() {
        try {
            avi_progress.setVisibility(View.VISIBLE);
            ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class)
                    .addVehicleDirectly("add_device_quota",unitValue, String.valueOf(month),device_idData, userPreference.getData("UserName"),userPreference.getData("HashKey"))
                    .enqueue(new Callback<Qutorequest>() {
                        @Override
                        public void onResponse(@NonNull Call<Qutorequest> call, @NonNull Response<Qutorequest> response) {
                            avi_progress.setVisibility(View.GONE);
                            if (response.code() == 200) {

                                // A result of 0 means the request was accepted: the user is told
                                // so and the screen closes; any other result shows the server's
                                // message and stays open.
                                if (response.body().getResult() == 0) {
                                    CustomToast.showToastMessage(AddLicenseActivity.this, getString(R.string.quotaRequest));
                                    onBackPressed();
                                } else {
                                    CustomToast.showToastMessage(AddLicenseActivity.this, response.body().getMessage());

                                }
                            } else CustomToast.showResponseCodeToast(AddLicenseActivity.this);
                        }

                        @Override
                        public void onFailure(@NonNull Call<Qutorequest> call, @NonNull Throwable t) {
                            avi_progress.setVisibility(View.GONE);
                            CustomToast.showToastMessage(AddLicenseActivity.this, getString(R.string.errorText));
                        }
                    });
        } catch (Exception e) {
            // Any exception while building the call is only logged, and the loading indicator may
            // stay visible.
            Log.e("Error", "Value" + e);
        }
    }

    /**
     * Fetches the billing details that every price calculation needs; on success it stores them in
     * fields and draws the first price.
     */
    private void getTaxAmount() {
        avi_progress.setVisibility(View.VISIBLE);
        ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class)
                .getTaxAmountData("billing_details", userPreference.getData("UserName"),userPreference.getData("HashKey"))
                .enqueue(new Callback<RenewLicenceDetails>() {
                    @Override
                    public void onResponse(@NonNull Call<RenewLicenceDetails> call, @NonNull Response<RenewLicenceDetails> response) {
                        avi_progress.setVisibility(View.GONE);
                        if (response.code() == 200) {
                            // The flag is set on any HTTP 200, before the result code is checked.
                            getValue=true;
                            if (response.body().getResult() == 0) {
                                unitRate = response.body().getData().getUnitRate();
                                // A rate of "0" from the server is replaced by 20 per unit per
                                // month.
                                if (unitRate.equalsIgnoreCase("0")){
                                    unitRate="20";
                                }
                                firstName = response.body().getData().getUserName();
                                userId = response.body().getData().getUserId();
                                phone = response.body().getData().getUserPhone();
                                email = response.body().getData().getUserEmail();
                                userName = response.body().getData().getUserName();
                                // The quota scheme chosen here fixes which branch the pay button
                                // later runs.
                                bill_scheme = response.body().getData().getQuotaScheme();

                                // These locals hide the fields of the same names, which is why the
                                // assignments below go through AddLicenseActivity.this.
                                String taxName=response.body().getData().getTaxName();
                                String taxValue=response.body().getData().getTaxValue();
                                if (taxName != null) {
                                    // Names and values arrive as parallel comma-separated lists,
                                    // read by position: "CGST,SGST" with "9,9" fills the first and
                                    // second slots. More than four names fill no slot.
                                    String[] taxNameStr=taxName.split(",");
                                    String[] taxValueStr = taxValue.split(",");
                                    if (taxNameStr.length==1){
                                        AddLicenseActivity.this.taxName =taxNameStr[0];
                                        AddLicenseActivity.this.taxValue =taxValueStr[0];
                                    }
                                    if (taxNameStr.length==2){
                                        AddLicenseActivity.this.taxName =taxNameStr[0];
                                        AddLicenseActivity.this.taxValue =taxValueStr[0];
                                        taxNameSecond=taxNameStr[1];
                                        taxValueSecond=taxValueStr[1];

                                    }
                                    if (taxNameStr.length==3){
                                        AddLicenseActivity.this.taxName =taxNameStr[0];
                                        AddLicenseActivity.this.taxValue =taxValueStr[0];
                                        taxNameSecond=taxNameStr[1];
                                        taxValueSecond=taxValueStr[1];
                                        taxNameThird=taxNameStr[2];
                                        taxValueThird=taxValueStr[2];
                                    }
                                    if (taxNameStr.length==4){
                                        AddLicenseActivity.this.taxName =taxNameStr[0];
                                        AddLicenseActivity.this.taxValue =taxValueStr[0];
                                        taxNameSecond=taxNameStr[1];
                                        taxValueSecond=taxValueStr[1];
                                        taxNameThird=taxNameStr[2];
                                        taxValueThird=taxValueStr[2];
                                        taxNameFourth=taxNameStr[3];
                                        taxValueFourth=taxValueStr[3];
                                    }
                                }
                                // Prices whatever is already typed, so units entered before the
                                // reply are counted.
                                unitValue=noUnitsEditText.getText().toString();

                                setpaymentAmount(unitValue);
                            } else {
                                CustomToast.showToastMessage(AddLicenseActivity.this, response.body().getMessage());

                            }
                        } else CustomToast.showResponseCodeToast(AddLicenseActivity.this);
                    }

                    @Override
                    public void onFailure(@NonNull Call<RenewLicenceDetails> call, @NonNull Throwable t) {
                        avi_progress.setVisibility(View.GONE);
                        CustomToast.showToastMessage(AddLicenseActivity.this, getString(R.string.errorText));
                    }
                });
    }

    /**
     * Works out the base amount and each tax, shows them, and stores the total used by the payment
     * calls. Empty text counts as zero units.
     */
    private void setpaymentAmount(String units) {
        if(units.equalsIgnoreCase("")){
            units="0";
        }
        // Base is units × months × rate; for example 5 units for 3 months at 20 gives 300.
        double unitMonthValue=Double.parseDouble(units)*month*Double.parseDouble(unitRate);
        double amount = unitMonthValue;

        // The first tax goes into the IGST row when it is named "IGST", and into the CGST row
        // otherwise; with no first tax its amount is 0.
        if (taxValue != null){

            double taxAmountThird = Double.parseDouble(taxValue) * amount / 100;
            taxFirst = 0 + taxAmountThird;
            amountPayabletv.setText("₹ " + amount);

            if (taxName.equals("IGST")){
                igstLinear.setVisibility(View.VISIBLE);
                igstTV.setText("₹ " + taxAmountThird);
            }else {
                cgstLinear.setVisibility(View.VISIBLE);
                cgstTv.setText("₹ " + taxAmountThird);
            }

        }else {

            double taxAmountThird = (0) * amount / 100;
            taxFirst = 0 + taxAmountThird;
            amountPayabletv.setText("₹ " + amount);

        }
        // The second tax always goes into the SGST row: 9% of 300 is 27.
        if (taxValueSecond != null){
            double taxAmountSecond = Double.parseDouble(taxValueSecond) * amount / 100;
            taxSecond = 0 + taxAmountSecond;
            amountPayabletv.setText("₹ " + amount);
            sgstLinear.setVisibility(View.VISIBLE);
            sgstTv.setText("₹ " +  taxAmountSecond);
        }
        // The third tax is always shown in the IGST row, whatever its name.
        if (taxValueThird != null){
            double taxAmountThird = Double.parseDouble(taxValueThird) * amount / 100;
            taxThird = 0 + taxAmountThird;
            amountPayabletv.setText("₹ " + amount);
            igstLinear.setVisibility(View.VISIBLE);
            igstTV.setText("₹ " + taxAmountThird);
        }
        // With a fourth tax, the payable line is replaced by a full breakdown showing each tax's
        // name, rate and amount.
        if (taxValueFourth != null){
            double taxAmountThird = Double.parseDouble(taxValueFourth) * amount / 100;
            taxFourth = 0 + taxAmountThird;
            amountPayabletv.setText("₹ " + amount + "+" + taxName + "@" + taxValue + "% (" + taxFirst + ")" +"+" + taxNameSecond + "@" + taxValueSecond + "% (" + taxSecond +")" +"+" + taxNameThird + "@" + taxValueThird + "% (" + taxThird +")"+"+" + taxNameFourth + "@" + taxValueFourth + "% ("+taxFourth + ")");
        }
        // Taxes left null keep their earlier amounts, which start at 0: 300 + 27 + 27 gives 354.
        total =amount+taxFirst+taxSecond+taxThird+taxFourth;
        // The cast applies to total before the multiply, so paise are dropped: 354.60 gives 35400.
        pay_value=(int) total*100;
        totalAmounttv.setText("₹ " + decimalFormat.format(total));

    }

    /**
     * Creates a payment order on the server for the current total, units and months, then hands
     * the returned order to Razorpay.
     */
    public void getPrePaymentDetails(){

        avi_progress.setVisibility(View.VISIBLE);
        // The description is built from the inputs, for example "5 VTS Licences For 3 months."
        ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class)
                .getPrePaymentData("payment_order",String.valueOf(total), unitValue, String.valueOf(month),userPreference.getData("DomainName"),firstName,unitValue+" VTS Licences For "+month+" months.",email,phone,device_idData,userName,userPreference.getData("HashKey"))
                .enqueue(new Callback<PrePayment>() {
                    @Override
                    public void onResponse(@NonNull Call<PrePayment> call, @NonNull Response<PrePayment> response) {

                        if (response.code() == 200) {
                            // On success the loading indicator stays visible through checkout and
                            // is hidden by onPaymentSuccess or onPaymentError.
                            if (response.body().getResult() == 0) {

                                String order_id=response.body().getData().getOrderId();
                                String description=response.body().getData().getDescription();
                                String amount=String.valueOf(response.body().getData().getAmount());
                                paymentId=String.valueOf(response.body().getData().getPaymentId());
                                String merchantOrderId= String.valueOf(response.body().getData().getNotes().getMerchantOrderId());
                                // The quota request id and device ids are kept in fields because
                                // the success report after checkout must send them back.
                                requestquota_id=response.body().getData().getRequestquotaId();
                                device_ids=response.body().getData().getDeviceIds();
                                String key=response.body().getData().getKey();
                                startPayment(order_id,key,description,amount,paymentId,merchantOrderId);
                            } else {
                                // A nonzero result ends the flow here: the indicator is hidden and
                                // the server's message is shown.
                                avi_progress.setVisibility(View.GONE);
                                CustomToast.showToastMessage(AddLicenseActivity.this, response.body().getMessage());
                            }
                        } else CustomToast.showResponseCodeToast(AddLicenseActivity.this);
                    }

                    @Override
                    public void onFailure(@NonNull Call<PrePayment> call, @NonNull Throwable t) {
                        avi_progress.setVisibility(View.GONE);
                        CustomToast.showToastMessage(AddLicenseActivity.this, getString(R.string.errorText));
                    }
                });
    }


    /**
     * Opens Razorpay Checkout for an order the server already created; the key, order id, amount
     * and description all come from that order reply.
     */
    public void startPayment(String orderId,String key,String description,String amount, String paymentId, String merchantOrderId) {
        Checkout checkout = new Checkout();
        // The checkout key comes from the server reply rather than from this class.
        checkout.setKeyID(key);

        try {
            // Only the name, description, order id, INR currency and amount are put in the
            // options; the paymentId and merchantOrderId parameters are not.
            JSONObject options = new JSONObject();

            options.put("name", userPreference.getData("UserName"));
            options.put("description", description);
            options.put("order_id", orderId);
            options.put("currency", "INR");
            options.put("amount", amount);

            // Checkout runs outside this method; its result arrives later in onPaymentSuccess or
            // onPaymentError.
            checkout.open(AddLicenseActivity.this, options);
        } catch(Exception e) {
            Log.e("Payment", "Error in starting Razorpay Checkout", e);
        }
    }
    /**
     * Shows the date that lies the given number of days after today and stores it in both fromDate
     * and toDate; the time fields end up as the whole day.
     */
    private void setNextMonthDate(int i) {
        fromTime = "00:00:00";
        toTime = dateUtil.getTodayToTime();
        fromDate = dateUtil.getTodayFromToDate();
        toDate = dateUtil.getTodayFromToDate();
        // The date from DateUtil is read in the yyyy-MM-dd pattern, and the shifted date is
        // written back in the same pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date date = sdf.parse(fromDate);
            //Now create the calendar object and initialize it
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            //add the given number of days
            calendar.add(Calendar.DAY_OF_MONTH, i);
            Date date1 = calendar.getTime();
            fromDate = sdf.format(date1.getTime());
            toDate = fromDate;
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        addLicenceDateTv.setText(toDate);
        fromTime = "00:00:00";
        toTime = "23:59:59";
        Log.d("Select", "time" + fromDate + fromTime + "//" + toDate + toTime);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.monthTypeSoinner2:
                // On selecting a spinner item
                int strings=Integer.parseInt(monthList.get(i).toString());
                month =strings;
                if (strings ==1){
                    newDateMonth=30;
                    setNextMonthDate(30);
                }else if (strings == 2){
                    newDateMonth=60;
                    setNextMonthDate(60);
                }else if (strings == 3){
                    newDateMonth=90;
                    setNextMonthDate(90);
                }else if (strings == 4){
                    newDateMonth=120;
                    setNextMonthDate(120);
                }else if (strings == 5){
                    newDateMonth=150;
                    setNextMonthDate(150);
                }else if (strings == 6){
                    newDateMonth=180;
                    setNextMonthDate(180);
                }else if (strings == 7){
                    newDateMonth=210;
                    setNextMonthDate(210);
                }else if (strings == 8){
                    newDateMonth=240;
                    setNextMonthDate(240);
                }else if (strings == 9){
                    newDateMonth=270;
                    setNextMonthDate(270);
                }else if (strings == 10){
                    newDateMonth=300;
                    setNextMonthDate(300);
                }else if (strings == 11){
                    newDateMonth=330;
                    setNextMonthDate(330);
                }else if (strings == 12){
                    newDateMonth=360;
                    setNextMonthDate(360);
                }
                else if (strings == 24){
                    newDateMonth=720;
                    setNextMonthDate(720);
                }
                else if (strings == 36){
                    newDateMonth=1080;
                    setNextMonthDate(1080);
                }
                break;

        }
        // The spinner can report its first selection before the billing reply arrives; this guard
        // skips pricing until unitRate is set.
        if (getValue){
            setpaymentAmount(noUnitsEditText.getText().toString());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        avi_progress.setVisibility(View.GONE);
        String paymentId = paymentData.getPaymentId();
        paymentData.getSignature();
        paymentData.getOrderId();
        getSuccessBackendResponce(paymentId);
    }

    /**
     * Reports the completed payment to the server. The parameter is Razorpay's payment id, while
     * this.paymentId is the value from the payment order reply, so both are sent.
     */
    private void getSuccessBackendResponce(String paymentId) {
        progressDialog.show();
        CustomToast.showToastMessage(AddLicenseActivity.this, getString(R.string.paymentinprocess));
        // Sends the same total, units and months as the order request, together with the quota
        // request id and device ids kept from that reply.
        ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class)
                .getSuccessData("order_success",paymentId, String.valueOf(total), unitValue, String.valueOf(month),requestquota_id,device_ids,this.paymentId,userName,userPreference.getData("HashKey"))
                .enqueue(new Callback<Qutorequest>() {
                    @Override
                    public void onResponse(@NonNull Call<Qutorequest> call, @NonNull Response<Qutorequest> response) {
                        progressDialog.hide();
                        if (response.code() == 200) {

                            // A result of 0 shows the server's message and closes the screen; any
                            // other result shows the message and keeps the screen open.
                            if (response.body().getResult() == 0) {
                                CustomToast.showToastMessage(AddLicenseActivity.this, response.body().getMessage());
                                onBackPressed();
                                finish();
                            } else {
                                CustomToast.showToastMessage(AddLicenseActivity.this, response.body().getMessage());

                            }
                        } else CustomToast.showResponseCodeToast(AddLicenseActivity.this);
                    }

                    @Override
                    public void onFailure(@NonNull Call<Qutorequest> call, @NonNull Throwable t) {
                        progressDialog.hide();
                        CustomToast.showToastMessage(AddLicenseActivity.this, getString(R.string.errorText));
                    }
                });

    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        avi_progress.setVisibility(View.GONE);
        CustomToast.showToastMessage(AddLicenseActivity.this, s);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
