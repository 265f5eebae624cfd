/*
 * Lists the user's devices for licence renewal and lets the user tick devices and pick a number of
 * months. It prices that choice with up to four comma-separated taxes, then either files a quota
 * request directly or opens a Razorpay checkout, depending on the billing scheme. onCreate fires
 * two independent requests: one for renewal details (unit rate, user contact data, tax names and
 * values, billing scheme, user groups) and one for the device list. Both fill shared fields that
 * setpaymentAmount reads. Ticking a device updates selectUserIds, countVehicleSelected and
 * unitValue, which later feed the payment and quota calls. After a successful checkout, the
 * payment id is confirmed with the backend.
 */
package app.georadius.geotrack.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.DeviceLicenseAdapter;
import app.georadius.geotrack.adapter.RenewVehicleAdapter;
import app.georadius.geotrack.adapter.VehicleMutiselectAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.callBack.OnDeviceSelectedListener;
import app.georadius.geotrack.callBack.OnSelectVehicleListener;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.LocaleHelper;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.PrePayment;
import app.georadius.geotrack.dao_class.Qutorequest;
import app.georadius.geotrack.dao_class.RenewLicenceDetails;
import app.georadius.geotrack.dao_class.ReturnJson;
import app.georadius.geotrack.dao_class.UserGroupSearch;
import app.georadius.geotrack.dao_class.VehicleListData;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RenewLicenseActivity extends AppCompatActivity implements SearchView.OnQueryTextListener,PaymentResultWithDataListener,
        OnSelectVehicleListener,OnDeviceSelectedListener {
    /**
     * Spinner made visible when a device, details, pre-payment or quota request starts, and hidden
     * in that request's callbacks.
     */
    AVLoadingIndicatorView avi_progress;
    /**
     * Holds the device list in server order; vehicleNameList holds the same entry objects
     * regrouped by data color, and that list is what the adapter shows. Because both lists share
     * the entries, a tick set through one list is seen when scanning the other.
     */
    List<ReturnJson> sort_vehicleNameList;
    List<ReturnJson> vehicleNameList;
    Context mContext;
    UserPreference userPreference;
    ProgressDialog progressDialog;
    LinearLayout selectMonths01,selectMonths02,selectMonths03,selectMonths04,selectMonths05,selectMonths06,selectMonths07,
            selectMonths08,selectMonths09,selectMonths10,selectMonths11,selectMonths12,selectMonths24,selectMonths36;
    TextView vehiclecountTV,monthsTv,amountPayabletv,totalAmounttv,igstTV,cgstTv,sgstTv;
    LinearLayout cgstLinear,sgstLinear,igstLinear,selectMonthsLinear,selectUserLinearRenew;
    /**
     * Group id sent as the filter of the device search request; set by a group pick and reset to
     * empty by the select-all checkbox.
     */
    String selectUserId="";
    /**
     * Rebuilt on each details response as "All" followed by each group's email, so index i + 1
     * here matches index i of userGroupSearchList.
     */
    List<String> srting_userGroupSearchList;
    List<UserGroupSearch> userGroupSearchList;
    VehicleMutiselectAdapter vehicleMutiselectAdapter;
    RenewVehicleAdapter renewVehicleAdapter;
    DeviceLicenseAdapter deviceLicenseAdapter;
    AlertDialog.Builder builder;
    AlertDialog alertDialog;
    RecyclerView selectVehicleRecyclerView,deviceListRecyclerView;
    SearchView vehicleSearchView;
    TextView noDataTextView;CheckBox selectAllVehicleCheckbox;
    /**
     * month is the licence length in months, 1 until the month dialog changes it; unitValue is the
     * number of ticked devices and is the quantity used in pricing and in every request.
     */
    int month = 1; int unitValue=0;
    /**
     * total is the last grand total computed by setpaymentAmount, taxes included; unitRate is the
     * per-device, per-month rate as a string from the server.
     */
    CardView payButton; double total; String unitRate;String taxName,taxNameSecond,taxNameThird,taxNameFourth;
    /**
     * Tax amounts are recomputed by setpaymentAmount; the taxValue strings are percentages parsed
     * from the server's comma-separated list.
     */
    double taxFourth=0.0;double taxThird=0.0;double taxSecond=0.0;double taxFirst=0.0; String taxValue,taxValueSecond,
            taxValueThird,taxValueFourth;
    /**
     * paymentId, requestquota_id and device_ids come from the pre-payment response and are sent
     * back unchanged in the order_success request.
     */
    int pay_value;  String firstName,phone,email,paymentId,requestquota_id,device_ids,userId,userName;
    /**
     * "#.00" always prints two decimals, e.g. 424.8 becomes "424.80".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.00");
    /**
     * "2" routes the renew button to the checkout path and "1" to the direct quota edit; any other
     * value makes the button do nothing.
     */
    String bill_scheme;
    /**
     * Comma-terminated device ids of ticked entries, e.g. "12,15,"; the trailing comma is stripped
     * before each request.
     */
    String selectUserIds="";
    FloatingActionButton search_fab;
    /**
     * "1" while the group dialog is open and "0" otherwise; onQueryTextChange uses it to pick
     * which adapter filters the search text.
     */
    String searchType="0";
    TextView vehilceSelectedTv;
    ImageView close_screenImageView;
    /**
     * Count shown in vehilceSelectedTv and passed into the total dialog; kept in step with
     * unitValue by selectDevicesStatus.
     */
    int countVehicleSelected =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_license);
        // Preloads the Razorpay checkout so opening it later in startPayment has less to load.
        Checkout.preload(getApplicationContext());
        mContext=RenewLicenseActivity.this;
        userPreference = new UserPreference(RenewLicenseActivity.this);
        // requireNonNull throws if the theme provides no support action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();
        avi_progress = (AVLoadingIndicatorView)findViewById(R.id.avi_progress);
        progressDialog = new ProgressDialog(this);
        deviceListRecyclerView=(RecyclerView) findViewById(R.id.deviceListRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        deviceListRecyclerView.setLayoutManager(linearLayoutManager);
        noDataTextView=(TextView) findViewById(R.id.noDataTextView);
        vehicleSearchView=(SearchView) findViewById(R.id.searchViewRenew);
        payButton=(CardView) findViewById(R.id.proceedBtn);
        selectUserLinearRenew=(LinearLayout) findViewById(R.id.selectUserLinearRenew);
        search_fab=(FloatingActionButton) findViewById(R.id.search_fab);
        vehilceSelectedTv=(TextView) findViewById(R.id.vehilceSelectedTv);
        close_screenImageView=(ImageView) findViewById(R.id.close_dialog_btn);
        // Asynchronous; the device request started below can finish before or after this one, and
        // each callback writes only its own fields.
        getRenewLicenceDetails();

        // Passes the count as it is at click time; the dialog does not track later changes.
        payButton.setOnClickListener(view -> openTotalAmountDialog(countVehicleSelected));
        close_screenImageView.setOnClickListener(view -> onBackPressed());
        selectUserLinearRenew.setOnClickListener(view -> {
            // Set before the dialog opens so that search text typed in it filters the group list
            // instead of the devices.
            searchType="1";
            // Starts a fresh details request, but openDialogBox builds its adapter immediately
            // from the userGroupSearchList of the earlier response.
            getRenewLicenceDetails();
            openDialogBox();
        });
        getDeviceData();
        vehicleSearchView.setOnQueryTextListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Requests a payment order for the current total, unit count, months and device ids. On result
     * 0 it keeps the ids needed later by order_success and hands order id, key, description and
     * amount to startPayment. Other results and non-200 codes only show a toast.
     */
    public void getPrePaymentDetails(){
        avi_progress.setVisibility(View.VISIBLE);
        // Drops the trailing comma, e.g. "12,15," becomes "12,15". It expects at least one ticked
        // device; the renew button only reaches here when total is non-zero, which needs unitValue
        // above zero.
        String deviceIds=selectUserIds.substring(0, selectUserIds.length()-1);
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        // The description reads, for example, "3 VTS Licences For 6 months." with unitValue 3 and
        // month 6.
        Call<PrePayment> call = apiInterface.getPrePaymentData("payment_order",String.valueOf(total),String.valueOf(unitValue),String.valueOf(month),userPreference.getData("DomainName"),firstName,(unitValue+" VTS Licences For "+month+" months."),
                email,phone,deviceIds,userName,userPreference.getData("HashKey"));
        call.enqueue(new Callback<PrePayment>() {
            @Override
            public void onResponse(Call<PrePayment> call, Response<PrePayment> response) {
                if (response.code()==200){

                    if (response.body().getResult()==0){
                        String id = response.body().getData().getOrderId();
                        String name =  response.body().getData().getDescription();
                        String amount1 =String.valueOf(response.body().getData().getAmount());
                        // Stored in fields rather than locals because getSuccessBackendResponce
                        // sends them back after the checkout callback.
                        paymentId=String.valueOf(response.body().getData().getPaymentId());
                        String ordrId=String.valueOf(response.body().getData().getNotes().getMerchantOrderId());
                        requestquota_id=response.body().getData().getRequestquotaId();
                        device_ids=response.body().getData().getDeviceIds();
                        String key=response.body().getData().getKey();
                        startPayment(id,key,name,amount1,paymentId,ordrId);

                    }else {
                        CustomToast.showToastMessage(RenewLicenseActivity.this,response.body().getMessage());
                    }

                }else{
                    CustomToast.showResponseCodeToast(mContext);
                }
            }

            @Override
            public void onFailure(Call<PrePayment> call, Throwable t) {
                avi_progress.setVisibility(View.GONE);
                CustomToast.showToastMessage(RenewLicenseActivity.this,getString(R.string.errorText));
            }
        });


    }

    /**
     * Used when the billing scheme is "1": asks the server to edit the device quota for the ticked
     * devices and months without a payment. On success it toasts and closes the screen, and on
     * failure it only shows a message.
     */
    private void addVehicleDirectly() {
        try {
            avi_progress.setVisibility(View.VISIBLE);
            String deviceIds=selectUserIds.substring(0, selectUserIds.length()-1);
            ApiInterface apiInterfaceResponseCall = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
            // Same trimmed id list as the payment path; the user name comes from stored
            // preferences, not from the details response.
            Call<Qutorequest> call = apiInterfaceResponseCall.editVehicleDirectly("edit_device_quota",String.valueOf(unitValue),String.valueOf(month),deviceIds,userPreference.getData("UserName"),
                    userPreference.getData("HashKey"));
            call.enqueue(new Callback<Qutorequest>() {
                @Override
                public void onResponse(Call<Qutorequest> call, Response<Qutorequest> response) {
                    avi_progress.setVisibility(View.GONE);
                    if (response.code() == 200){

                        if (response.body().getResult()== 0){
                            CustomToast.showToastMessage(RenewLicenseActivity.this,getString(R.string.quotaRequest));
                            // The super implementation of onBackPressed closes the activity, and
                            // finish() is called as well.
                            RenewLicenseActivity.this.onBackPressed();
                            finish();

                        }else {
                            CustomToast.showToastMessage(RenewLicenseActivity.this,response.body().getMessage());
                        }

                    }else{
                        CustomToast.showResponseCodeToast(mContext);
                    }

                }

                @Override
                public void onFailure(Call<Qutorequest> call, Throwable t) {
                    avi_progress.setVisibility(View.GONE);
                    CustomToast.showToastMessage(RenewLicenseActivity.this,getString(R.string.errorText));

                }
            });

        } catch (Exception e) {
            // Errors thrown while building the request, such as from the substring above, are only
            // logged.
            Log.e("Error", "Value" + e);
        }
    }

    /**
     * Loads renewal details: user groups, unit rate, user contact data, billing scheme and taxes.
     * It stores them in fields and reprices the current selection. A non-zero result shows the
     * server message, and a network failure only hides the spinner.
     */
    private void getRenewLicenceDetails() {
        try {
            avi_progress.setVisibility(View.VISIBLE);
            ApiInterface apiInterfaceResponseCall = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
            Call<RenewLicenceDetails> call = apiInterfaceResponseCall.getRenewLicenceDetails("renew_licence_details",userPreference.getData("UserName"),
                    userPreference.getData("HashKey"));
            call.enqueue(new Callback<RenewLicenceDetails>() {
                @Override
                public void onResponse(Call<RenewLicenceDetails> call, Response<RenewLicenceDetails> response) {
                    avi_progress.setVisibility(View.GONE);
                    if (response.code() == 200){

                        if (response.body().getResult()== 0){
                            // Both group lists are replaced, not appended to, so repeated calls do
                            // not duplicate entries.
                            userGroupSearchList=new ArrayList<>();
                            srting_userGroupSearchList=new ArrayList<>();
                            userGroupSearchList.addAll(response.body().getData().getUserGroupSearch());
                            srting_userGroupSearchList.add(0,"All");
                            for (int i=0;i<userGroupSearchList.size();i++){
                                srting_userGroupSearchList.add(userGroupSearchList.get(i).getEmail());
                            }

                            unitRate=response.body().getData().getUnitRate();
                            // A server rate of exactly "0" becomes "20", so pricing does not
                            // multiply by zero; "0.0" would not match this check.
                            if (unitRate.equalsIgnoreCase("0")){
                                unitRate="20";
                            }
                            firstName=response.body().getData().getUserName();
                            userId=response.body().getData().getUserId();
                            phone=response.body().getData().getUserPhone();
                            email=response.body().getData().getUserEmail();
                            userName=response.body().getData().getUserName();
                            bill_scheme=response.body().getData().getQuotaScheme();
                            // Names and values are parallel comma lists, e.g. names "CGST,SGST"
                            // with values "9,9" give taxName CGST and taxValue 9, plus
                            // taxNameSecond SGST and taxValueSecond 9.
                            String tax_namesValue = response.body().getData().getTaxName();
                            String taxValues = response.body().getData().getTaxValue();
                            // With no tax names, none of the tax fields are touched and
                            // setpaymentAmount prices without taxes.
                            if (tax_namesValue!=null){
                                String[] arrOfTax_name = tax_namesValue.split(",");
                                String[] arrOfTaxValue = taxValues.split(",");

                                // Only lists of one to four names are copied; fields already set
                                // by an earlier response are not cleared by a shorter list.
                                if (arrOfTax_name.length==1){
                                    taxName=arrOfTax_name[0];
                                    taxValue=arrOfTaxValue[0];
                                }
                                if (arrOfTax_name.length==2){
                                    taxName=arrOfTax_name[0];
                                    taxValue=arrOfTaxValue[0];
                                    taxNameSecond=arrOfTax_name[1];
                                    taxValueSecond=arrOfTaxValue[1];
                                }
                                if (arrOfTax_name.length==3){
                                    taxName=arrOfTax_name[0];
                                    taxValue=arrOfTaxValue[0];
                                    taxNameSecond=arrOfTax_name[1];
                                    taxValueSecond=arrOfTaxValue[1];
                                    taxNameThird=arrOfTax_name[2];
                                    taxValueThird=arrOfTaxValue[2];
                                }
                                if (arrOfTax_name.length==4){
                                    taxName=arrOfTax_name[0];
                                    taxValue=arrOfTaxValue[0];
                                    taxNameSecond=arrOfTax_name[1];
                                    taxValueSecond=arrOfTaxValue[1];
                                    taxNameThird=arrOfTax_name[2];
                                    taxValueThird=arrOfTaxValue[2];
                                    taxNameFourth=arrOfTax_name[3];
                                    taxValueFourth=arrOfTaxValue[3];
                                }
                            }
                            // Reprices with the new rate and taxes. Before the total dialog has
                            // bound its text views, the try block in setpaymentAmount catches the
                            // failure at the first setText.
                            setpaymentAmount(month);

                        }else {
                            CustomToast.showToastMessage(RenewLicenseActivity.this,response.body().getMessage());
                        }

                    }else{
                        CustomToast.showResponseCodeToast(mContext);
                    }

                }

                @Override
                public void onFailure(Call<RenewLicenceDetails> call, Throwable t) {
                    avi_progress.setVisibility(View.GONE);

                }
            });

        } catch (Exception e) {
            Log.e("Error", "Value" + e);
        }
    }

    /**
     * Shows the group picker, using RenewVehicleAdapter over userGroupSearchList with this
     * activity as listener. Picking a group calls selectRenewLicenseDevice, while the select-all
     * checkbox clears the group filter and reloads every device.
     */
    private void openDialogBox() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.license_renew_layout, viewGroup, false);
        selectVehicleRecyclerView=(RecyclerView) dialogView.findViewById(R.id.selectVehicleRecyclerView);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_button);
        Button okButton = (Button) dialogView.findViewById(R.id.ok_button);
        ImageView closeImage=(ImageView) dialogView.findViewById(R.id.closeAlertDialog);
        SearchView searchView=(SearchView) dialogView.findViewById(R.id.searchView);
        // Both search views share this activity as listener; searchType decides which adapter
        // receives the text.
        searchView.setOnQueryTextListener(this);
        selectAllVehicleCheckbox=(CheckBox) dialogView.findViewById(R.id.selectAllVehicleCheckbox);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        selectVehicleRecyclerView.setLayoutManager(linearLayoutManager);
        renewVehicleAdapter = new RenewVehicleAdapter(getApplicationContext(),userGroupSearchList,RenewLicenseActivity.this);
        Log.d("Select","VehicleData"+vehicleNameList);
        selectVehicleRecyclerView.setAdapter(renewVehicleAdapter);
        builder = new AlertDialog.Builder(RenewLicenseActivity.this);
        builder.setView(dialogView);
        alertDialog = builder.create();
        // Dismissal by any route returns search filtering to the device list.
        alertDialog.setOnDismissListener(dialog -> searchType="0");
        alertDialog.show();

        cancelButton.setOnClickListener(view -> alertDialog.dismiss());
        closeImage.setOnClickListener(view -> alertDialog.dismiss());
        okButton.setOnClickListener(view -> {
            alertDialog.dismiss();
        });

        selectAllVehicleCheckbox.setOnClickListener(view -> {
            // An empty group id drops the group filter; unitValue is zeroed and repriced at once,
            // because the reload below replaces the ticked entries.
            selectUserId="";
            getDeviceData();
            unitValue=0;
            setpaymentAmount(month);
            alertDialog.dismiss();
        });
    }

    /**
     * Fetches devices, optionally filtered by selectUserId, and shows them grouped by data color.
     * A successful response resets the selection state, because the new entry objects carry their
     * own ticks.
     */
    private void getDeviceData() {
        avi_progress.setVisibility(View.VISIBLE);
        ApiInterface apiInterfaceResponseCall = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        Call<VehicleListData> call = apiInterfaceResponseCall.getSearchVehicleType("search_json",selectUserId,userPreference.getData("UserName"),
                userPreference.getData("HashKey"));
        call.enqueue(new Callback<VehicleListData>() {
            @Override
            public void onResponse(Call<VehicleListData> call, Response<VehicleListData> response) {
                avi_progress.setVisibility(View.GONE);
                if (response.code()==200){
                    if (response.body().getResult()==0){
                        noDataTextView.setVisibility(View.GONE);
                        // The count, quantity, id list and on-screen counter are reset together so
                        // they match the freshly loaded, untouched entries.
                        countVehicleSelected=0; unitValue=0; selectUserIds=""; vehilceSelectedTv.setText("0");
                        vehicleNameList=new ArrayList<>();
                        sort_vehicleNameList=new ArrayList<>();
                        sort_vehicleNameList.addAll(response.body().getData().getReturnJson());
                        // Three passes place "bg-red" entries first, then "bg-yellow", then
                        // "bg-green", keeping server order within each group. For example, server
                        // order [green A, red B, yellow C] is shown as [B, C, A]. Entries with any
                        // other color stay only in sort_vehicleNameList.
                        for (int i=0;i<sort_vehicleNameList.size();i++){
                            if (sort_vehicleNameList.get(i).getDataColor().equalsIgnoreCase("bg-red")){
                                vehicleNameList.add(sort_vehicleNameList.get(i));
                            }
                        }
                        for (int i=0;i<sort_vehicleNameList.size();i++){
                            if (sort_vehicleNameList.get(i).getDataColor().equalsIgnoreCase("bg-yellow")){
                                vehicleNameList.add(sort_vehicleNameList.get(i));
                            }
                        }
                        for (int i=0;i<sort_vehicleNameList.size();i++){
                            if (sort_vehicleNameList.get(i).getDataColor().equalsIgnoreCase("bg-green")){
                                vehicleNameList.add(sort_vehicleNameList.get(i));
                            }
                        }
                        deviceLicenseAdapter = new DeviceLicenseAdapter(getApplicationContext(),vehicleNameList,RenewLicenseActivity.this);
                        deviceListRecyclerView.setAdapter(deviceLicenseAdapter);
                    }else {
                        noDataTextView.setVisibility(View.VISIBLE);
                        vehicleNameList=new ArrayList<>();
                        deviceLicenseAdapter = new DeviceLicenseAdapter(getApplicationContext(),vehicleNameList,RenewLicenseActivity.this);
                        deviceListRecyclerView.setAdapter(deviceLicenseAdapter);
                        deviceLicenseAdapter.notifyDataSetChanged();
                        CustomToast.showToastMessage(RenewLicenseActivity.this,response.body().getMessage());
                    }

                }else{
                    CustomToast.showResponseCodeToast(mContext);
                }

            }

            @Override
            public void onFailure(Call<VehicleListData> call, Throwable t) {
                avi_progress.setVisibility(View.GONE);
                noDataTextView.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Marks the entry at this position in vehicleNameList and clears the select-all checkbox,
     * since a single change means the whole list is no longer ticked as one.
     */
    @Override
    public void onSelectVehicle(int position, boolean isChecked) {
        vehicleNameList.get(position).setSelectVehicle(isChecked);
        vehicleMutiselectAdapter.notifyDataSetChanged();
        if (selectAllVehicleCheckbox.isChecked()){
            selectAllVehicleCheckbox.setChecked(false);
        }
    }

    /**
     * Called by DeviceLicenseAdapter when a device is ticked or unticked. It rebuilds
     * selectUserIds and adjusts the count and quantity by one before repricing. For example,
     * ticking two devices at rate 20 for 1 month gives unitValue 2, a pre-tax amount of 40 and "2"
     * on screen.
     */
    @Override
    public void selectDevicesStatus(int position, boolean isSelectNotification) {
        // The position indexes the displayed, color-ordered list. The id scan below walks the
        // server-ordered list, which sees the same flag because both lists hold the same objects.
        vehicleNameList.get(position).setSelectVehicle(isSelectNotification);
        deviceLicenseAdapter.notifyDataSetChanged();
        selectUserIds="";
        // The id string is rebuilt from scratch on each change, so it always reflects all current
        // ticks in server order, e.g. "12,15,".
        for (int i=0;i<sort_vehicleNameList.size();i++){
            if (sort_vehicleNameList.get(i).getSelectVehicle()){
                selectUserIds+=sort_vehicleNameList.get(i).getDeviceId()+",";
            }
        }
        // The counters move by one per callback, so they stay correct only if the adapter reports
        // each actual change exactly once.
        if (isSelectNotification){
            countVehicleSelected++;
            unitValue+=1;
            setpaymentAmount(month);
            vehilceSelectedTv.setText(String.valueOf(countVehicleSelected));
        }else {
            unitValue-=1;
            setpaymentAmount(month);
            countVehicleSelected--;
            vehilceSelectedTv.setText(String.valueOf(countVehicleSelected));
        }
    }

    /**
     * Part of the listener interface; this screen does nothing with alert types.
     */
    @Override
    public void onSelectAlertType(int position, boolean isEnable) {
    }


    /**
     * Uses the picked group's id as the device filter. Reloading devices also resets the
     * selection, and the picker closes.
     */
    @Override
    public void selectRenewLicenseDevice(int position, String id,String name) {
        selectUserId=id;
        getDeviceData();
        alertDialog.dismiss();
    }

    /**
     * Returning false leaves submit handling to the SearchView itself; filtering happens on every
     * text change instead.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * While the group picker is open, text filters groups; otherwise it filters the device list.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (searchType.equalsIgnoreCase("1")){
            renewVehicleAdapter.filter(newText);
        }else{
            deviceLicenseAdapter.filter(newText);
        }
        return false;
    }

    /**
     * Month picker offering 1 to 12, 24 and 36 months. Each option sets month, shows it in
     * monthsTv, highlights itself, reprices and closes. It is opened only from the total dialog,
     * whose monthsTv and price views must already be bound.
     */
    private void openProceedDialog (){
        try {

            final Dialog dialog = LocaleHelper.getDialog(RenewLicenseActivity.this, R.layout.vehicle_count_dialog);
            dialog.setCanceledOnTouchOutside(true);
            selectMonths01=(LinearLayout) dialog.findViewById(R.id.selectMonths01);
            selectMonths02=(LinearLayout) dialog.findViewById(R.id.selectMonths02);
            selectMonths03=(LinearLayout) dialog.findViewById(R.id.selectMonths03);
            selectMonths04=(LinearLayout) dialog.findViewById(R.id.selectMonths04);
            selectMonths05=(LinearLayout) dialog.findViewById(R.id.selectMonths05);
            selectMonths06=(LinearLayout) dialog.findViewById(R.id.selectMonths06);
            selectMonths07=(LinearLayout) dialog.findViewById(R.id.selectMonths07);
            selectMonths08=(LinearLayout) dialog.findViewById(R.id.selectMonths08);
            selectMonths09=(LinearLayout) dialog.findViewById(R.id.selectMonths09);
            selectMonths10=(LinearLayout) dialog.findViewById(R.id.selectMonths10);
            selectMonths11=(LinearLayout) dialog.findViewById(R.id.selectMonths11);
            selectMonths12=(LinearLayout) dialog.findViewById(R.id.selectMonths12);
            selectMonths24=(LinearLayout) dialog.findViewById(R.id.selectMonths24);
            selectMonths36=(LinearLayout) dialog.findViewById(R.id.selectMonths36);

            // All fourteen handlers follow the same steps; only the month value and the
            // highlighted row differ.
            selectMonths01.setOnClickListener(view -> {
                month=1;
                monthsTv.setText(String.valueOf(1));
                selectMonths01.setBackgroundColor(mContext.getResources().getColor(R.color.main_theme_color));
                setpaymentAmount(month);
                dialog.dismiss();
            });

            selectMonths02.setOnClickListener(view -> {
                month=2;
                monthsTv.setText(String.valueOf(2));
                selectMonths02.setBackgroundColor(mContext.getResources().getColor(R.color.main_theme_color));
                setpaymentAmount(month);
                dialog.dismiss();
            });

            selectMonths03.setOnClickListener(view -> {
                month=3;
                monthsTv.setText(String.valueOf(3));
                selectMonths03.setBackgroundColor(mContext.getResources().getColor(R.color.main_theme_color));
                setpaymentAmount(month);
                dialog.dismiss();
            });

            selectMonths04.setOnClickListener(view -> {
                month=4;
                monthsTv.setText(String.valueOf(4));
                selectMonths04.setBackgroundColor(mContext.getResources().getColor(R.color.main_theme_color));
                setpaymentAmount(month);
                dialog.dismiss();
            });


            selectMonths05.setOnClickListener(view -> {
                month=5;
                monthsTv.setText(String.valueOf(5));
                selectMonths05.setBackgroundColor(mContext.getResources().getColor(R.color.main_theme_color));
                setpaymentAmount(month);
                dialog.dismiss();
            });

            selectMonths06.setOnClickListener(view -> {
                month=6;
                monthsTv.setText(String.valueOf(6));
                selectMonths06.setBackgroundColor(mContext.getResources().getColor(R.color.main_theme_color));
                setpaymentAmount(month);
                dialog.dismiss();
            });

            selectMonths07.setOnClickListener(view -> {
                month=7;
                monthsTv.setText(String.valueOf(7));
                selectMonths07.setBackgroundColor(mContext.getResources().getColor(R.color.main_theme_color));
                setpaymentAmount(month);
                dialog.dismiss();
            });

            selectMonths08.setOnClickListener(view -> {
                month=8;
                monthsTv.setText(String.valueOf(8));
                selectMonths08.setBackgroundColor(mContext.getResources().getColor(R.color.main_theme_color));
                setpaymentAmount(month);
                dialog.dismiss();
            });

            selectMonths09.setOnClickListener(view -> {
                month=9;
                monthsTv.setText(String.valueOf(9));
                selectMonths09.setBackgroundColor(mContext.getResources().getColor(R.color.main_theme_color));
                setpaymentAmount(month);
                dialog.dismiss();
            });

            selectMonths10.setOnClickListener(view -> {
                month=10;
                monthsTv.setText(String.valueOf(10));
                selectMonths10.setBackgroundColor(mContext.getResources().getColor(R.color.main_theme_color));
                setpaymentAmount(month);
                dialog.dismiss();
            });

            selectMonths11.setOnClickListener(view -> {
                month=11;
                monthsTv.setText(String.valueOf(11));
                selectMonths11.setBackgroundColor(mContext.getResources().getColor(R.color.main_theme_color));
                setpaymentAmount(month);
                dialog.dismiss();
            });

            selectMonths12.setOnClickListener(view -> {
                month=12;
                monthsTv.setText(String.valueOf(12));
                selectMonths12.setBackgroundColor(mContext.getResources().getColor(R.color.main_theme_color));
                setpaymentAmount(month);
                dialog.dismiss();
            });

            // The longer terms multiply the price directly, e.g. 2 devices at rate 20 for 24
            // months give 960 before tax.
            selectMonths24.setOnClickListener(view -> {
                month=24;
                monthsTv.setText(String.valueOf(24));
                selectMonths24.setBackgroundColor(mContext.getResources().getColor(R.color.main_theme_color));
                setpaymentAmount(month);
                dialog.dismiss();
            });

            selectMonths36.setOnClickListener(view -> {
                month=36;
                monthsTv.setText(String.valueOf(36));
                selectMonths36.setBackgroundColor(mContext.getResources().getColor(R.color.main_theme_color));
                setpaymentAmount(month);
                dialog.dismiss();
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the bottom-aligned confirmation with device count, months, tax rows and total. The
     * renew button checks the total and then follows the billing scheme. The text views bound here
     * are the fields that setpaymentAmount and the month picker write to.
     */
    private void openTotalAmountDialog (int countVehicleSelected){
        try {

            final Dialog dialog = LocaleHelper.getDialog(RenewLicenseActivity.this, R.layout.renewvts_licence_confimation_dialog);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            // Clears the blur-behind flag from the window attributes so the screen behind is not
            // blurred.
            lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            window.setAttributes(lp);
            dialog.setCanceledOnTouchOutside(true);

            vehiclecountTV=(TextView) dialog.findViewById(R.id.vehiclecountTV);
            selectMonthsLinear=(LinearLayout) dialog.findViewById(R.id.selectMonthsLinear);
            monthsTv=(TextView) dialog.findViewById(R.id.monthsTv);
            amountPayabletv=(TextView) dialog.findViewById(R.id.amountPayabletv);
            cgstTv=(TextView) dialog.findViewById(R.id.cgstTv);
            sgstTv=(TextView) dialog.findViewById(R.id.sgstTv);
            igstTV=(TextView) dialog.findViewById(R.id.igstTV);
            totalAmounttv=(TextView) dialog.findViewById(R.id.totalAmounttv);

            cgstLinear=(LinearLayout) dialog.findViewById(R.id.cgstLinear);
            sgstLinear=(LinearLayout) dialog.findViewById(R.id.sgstLinear);
            igstLinear=(LinearLayout) dialog.findViewById(R.id.igstLinear);

            CardView renewButton=(CardView) dialog.findViewById(R.id.renewBtn);



            // Repricing runs after the views are bound, so the dialog opens showing the current
            // amount and tax rows.
            setpaymentAmount(month);
            selectMonthsLinear.setOnClickListener(view -> {
                openProceedDialog();
            });

            // The parameter shadows the field, so the shown count is the value passed from the pay
            // button.
            vehiclecountTV.setText(String.valueOf(countVehicleSelected));

            renewButton.setOnClickListener(view -> {
                // A zero total, with no devices ticked or a zero quantity, stops here with a
                // prompt instead of calling the server.
                if (total==0.00){
                    CustomToast.showToastMessage(RenewLicenseActivity.this,"Please select vehilce");
                }else if (bill_scheme.equalsIgnoreCase("2")){
                    getPrePaymentDetails();
                }else if (bill_scheme.equalsIgnoreCase("1")){
                    addVehicleDirectly();
                }

            });


            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Computes the pre-tax amount as devices × months × rate and each tax as a percentage of it,
     * then writes the amounts and the total. For example, 3 devices, 6 months and rate "20" give
     * 360. Taxes "9" and "9" give 32.4 each, and the total is 424.8, shown as "₹ 424.80".
     */
    private void setpaymentAmount(int month){
        try {
            // The month parameter is used rather than the field; callers always pass the field's
            // current value.
            double usd = (double) unitValue*month * Double.parseDouble(unitRate);
            // The first tax goes to the IGST row when its name is exactly "IGST", and to the CGST
            // row otherwise.
            if (taxValue!=null) {
                taxFirst = usd*(Double.parseDouble(taxValue))/100;
                amountPayabletv.setText("₹ " + usd);
                if (taxName.equals("IGST")) {
                    igstLinear.setVisibility(View.VISIBLE);
                    igstTV.setText("₹ "+String.valueOf(taxFirst));
                } else {
                        cgstLinear.setVisibility(View.VISIBLE);
                        cgstTv.setText("₹ "+String.valueOf(taxFirst));
                }

            }else{
                // With no first tax, taxFirst is forced to 0 so it adds nothing to the total.
                double cgst = 0;
                taxFirst = (usd*cgst)/100;
                amountPayabletv.setText("₹ " + usd);
            }
            // The second tax is always shown in the SGST row.
            if (taxValueSecond!=null) {
                taxSecond = (usd*(Double.parseDouble(taxValueSecond)))/100;
                amountPayabletv.setText("₹ " + usd);
                sgstLinear.setVisibility(View.VISIBLE);
                sgstTv.setText("₹ "+String.valueOf(taxSecond));
            }
            // The third tax is written into the IGST row, replacing any first-tax amount shown
            // there.
            if (taxValueThird!=null) {
                taxThird = (usd*(Double.parseDouble(taxValueThird)))/100;
                amountPayabletv.setText("₹ " + usd);
                igstLinear.setVisibility(View.VISIBLE);
                igstTV.setText("₹ "+String.valueOf(taxThird));
            }

            // With four taxes, the payable line spells out each part, e.g. "₹ 360.0+name@9%
            // (32.4)+...", replacing the plain amount set above.
            if (taxValueFourth!=null) {
                taxFourth = (usd*(Double.parseDouble(taxValueFourth)))/100;
                amountPayabletv.setText("₹ " + usd+"+"+taxName+"@"+taxValue+"% ("+taxFirst+")"+"+"+taxNameSecond+"@"+taxValueSecond+"%"+" ("+taxSecond+")"
                        +"+"+taxNameThird+"@"+taxValueThird+"% "+"("+taxThird+")"+"+"+taxNameFourth+"@"+taxValueFourth+"%"+" ("+taxFourth+")");
            }

            // Tax fields of absent taxes keep their last value, starting at 0.0, and that value is
            // added here.
            total = (usd+taxFirst+taxSecond+taxThird+taxFourth);

            pay_value =(int) total*100;
            totalAmounttv.setText("₹ "+decimalFormat.format(total));

        } catch (Exception e) {
            Log.e("Error", "Value" + e);
        }

    }


    /**
     * Opens the Razorpay checkout with the key, order id, description and amount from the
     * pre-payment response, in INR, under the stored user name. The result arrives in
     * onPaymentSuccess or onPaymentError.
     */
    public void startPayment(String id, String key, String name, String amount1,String paymentId,String ordrId) {
        final Activity activity = RenewLicenseActivity.this;
        final Checkout co = new Checkout();
        co.setKeyID(key);

        try {
            JSONObject options = new JSONObject();
            options.put("name",userPreference.getData("UserName"));
            options.put("description",name);
            options.put("order_id",id);
            options.put("currency", "INR");

            // The amount string is passed exactly as the server returned it, not recomputed from
            // total.
            options.put("amount", amount1);
            co.open(activity, options);
        } catch (Exception e) {
            // If building the options or opening the checkout throws, only a log entry is written.
            Log.e("Payment", "Error in starting Razorpay Checkout", e);
        }

    }


    /**
     * Checkout success callback: hides the spinner and sends the payment id to the backend for
     * confirmation.
     */
    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        avi_progress.setVisibility(View.GONE);
        String  razorpayPaymentID = paymentData.getPaymentId();
        String razorpaySignature  =    paymentData.getSignature();
        String razorpayOrderID =  paymentData.getOrderId();
        getSuccessBackendResponce(razorpayPaymentID);
    }


    /**
     * Confirms the paid order with the backend, sending the payment id along with the order fields
     * saved by getPrePaymentDetails. total, unitValue and month are read again at this point, so
     * they carry whatever the screen holds when the callback arrives. On result 0 it shows the
     * server message and closes the screen.
     */
    private void getSuccessBackendResponce(String razorpayPaymentID) {
        progressDialog.show();
        progressDialog.setMessage(getString(R.string.paymentinprocess));
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        Call<Qutorequest> call = apiInterface.getSuccessData("order_success",razorpayPaymentID,String.valueOf(total),String.valueOf(unitValue),String.valueOf(month),requestquota_id,device_ids, paymentId,userName,
                userPreference.getData("HashKey"));
        call.enqueue(new Callback<Qutorequest>() {
            @Override
            public void onResponse(Call<Qutorequest> call, Response<Qutorequest> response) {
                // Hides the progress dialog on every response before checking the result.
                progressDialog.hide();
                if (response.code() == 200){
                    if (response.body().getResult()== 0){
                        CustomToast.showToastMessage(RenewLicenseActivity.this,response.body().getMessage());
                        RenewLicenseActivity.this.onBackPressed();
                        finish();
                    }else{
                        CustomToast.showToastMessage(RenewLicenseActivity.this,response.body().getMessage());
                    }
                }else{
                    CustomToast.showResponseCodeToast(mContext);
                }
            }

            // A network failure leaves the screen open with a generic error.
            @Override
            public void onFailure(Call<Qutorequest> call, Throwable t) {
                progressDialog.hide();
                CustomToast.showToastMessage(RenewLicenseActivity.this,getString(R.string.errorText));

            }
        });

    }

    /**
     * Checkout failure or cancel callback: hides the spinner and shows the message text from the
     * checkout.
     */
    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        avi_progress.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(),s, Toast.LENGTH_LONG).show();
    }



}
