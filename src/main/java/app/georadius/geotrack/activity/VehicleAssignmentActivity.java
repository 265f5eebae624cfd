/*
 * Builds vehicle assignment requests for the user whose id arrives as the "userId" extra. Tapping
 * either label fetches a vehicle list for one direction: "1" for the group label, "0" for the user
 * label. The fetch then opens a dialog with a searchable, multi-select list. Pressing OK joins the
 * ticked device ids into a comma-separated string for that direction and shows the count on its
 * label. The assign and un-assign buttons then send the matching string with type "1" or "0".
 * Fields shared between the fetch, the dialog and the buttons hold the list, both id strings, the
 * current direction and the openDialog flag.
 */
package app.georadius.geotrack.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.VehicleAssignMultiselectAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.callBack.OnSelectVehicleListener;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.AddNewUser;
import app.georadius.geotrack.dao_class.AssignVehicle;
import app.georadius.geotrack.dao_class.AssignVehicleData;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the adapter's selection listener and as the dialog search box's query listener, so
 * ticks and typed text in the dialog arrive in this activity's methods.
 */
public class VehicleAssignmentActivity extends AppCompatActivity implements OnSelectVehicleListener,
        SearchView.OnQueryTextListener {
    TextView groupVehicleTypeTextView, userVehicleTypeTextView;
    RecyclerView selectVehicleRecyclerView;
    CheckBox selectAllVehicleCheckbox;
    CardView assignButton, un_assignButton;
    /**
     * userId names the target user for every request. inverse_user holds the direction ("1" or
     * "0") last chosen by a label tap; the dialog's OK and Cancel handlers read it to decide which
     * id string and which label to update.
     */
    String userId, inverse_user;
    UserPreference userPreference;
    VehicleAssignMultiselectAdapter vehicleMutiselectAdapter;
    /**
     * The one list that a fetch fills, the dialog's adapter shows, and the tick flags are written
     * into; each successful fetch replaces it with a new list built from the server data.
     */
    List<AssignVehicleData> groupVehicleReturnJsonList;
    SearchView vehicleSearchView;
    int vehicleCount;
    /**
     * Last state of the select-all box, used to pre-check that box when the dialog opens again.
     */
    Boolean isSelectVehicle = false;
    /**
     * Comma-separated device ids chosen in the dialog, one string per direction; each stays empty
     * until OK is pressed for that direction.
     */
    String selectAssignVehicleDeviceId = "", selectUn_AssignVehicleDeviceId = "";
    /**
     * Set by a label tap and cleared as soon as the dialog opens, so only a fetch started from a
     * label opens the dialog; the reloads started by OK and Cancel only refresh the list.
     */
    Boolean openDialog = false;
    AVLoadingIndicatorView avi_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_vehicle_assignment);
        //hide ActionBar Screen
        Objects.requireNonNull(getSupportActionBar()).hide();

        userPreference = new UserPreference(VehicleAssignmentActivity.this);
        userId = getIntent().getStringExtra("userId");
        groupVehicleTypeTextView = findViewById(R.id.groupVehicleTypeTextView);
        ImageView closeButton = findViewById(R.id.close_screenImageView);
        userVehicleTypeTextView = findViewById(R.id.userVehicleTypeTextView);
        assignButton = findViewById(R.id.assignButton);
        un_assignButton = findViewById(R.id.un_assignButton);
        avi_progress = findViewById(R.id.avi_progress);

        // The inverse_user field is set to the same value passed to the fetch, because the dialog
        // handlers read the field after the fetch returns.
        groupVehicleTypeTextView.setOnClickListener(v -> {
            openDialog = true;
            inverse_user = "1";
            getAssignVehicleData("1");
        });

        userVehicleTypeTextView.setOnClickListener(v -> {
            openDialog = true;
            inverse_user = "0";
            getAssignVehicleData("0");
        });

        // These buttons send whatever id string the last OK built for their direction and do not
        // open the dialog themselves.
        assignButton.setOnClickListener(v -> {
            assignVehicleToUser("1");
        });

        un_assignButton.setOnClickListener(v -> {
            assignVehicleToUser("0");
        });

       closeButton.setOnClickListener(v -> onBackPressed());

    }
    @Override
    public void onBackPressed() {
       super.onBackPressed();
    }

    /**
     * The parameter shadows the field of the same name: the callback tests the parameter, while
     * the dialog it opens reads the field.
     */
    private void getAssignVehicleData(String inverse_user) {
        avi_progress.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        // Sends the action "search" with the stored user name and hash key, a fixed "1", the
        // direction and the target userId.
        apiInterface.getAssignVehicleData("search", userPreference.getData("UserName"),
                        userPreference.getData("HashKey"), "1", inverse_user,userId)
                .enqueue(new Callback<AssignVehicle>() {
                    @Override
                    public void onResponse(Call<AssignVehicle> call, Response<AssignVehicle> response) {
                        avi_progress.setVisibility(View.GONE);
                        if (response.code() == 200) {
                            if (response.body().getResult() == 0) {
                                groupVehicleReturnJsonList = new ArrayList<>();
                                groupVehicleReturnJsonList.addAll(response.body().getData());
                                // In either direction the dialog opens only when openDialog is
                                // still set, that is, when the fetch came from a label tap.
                                if (inverse_user.equalsIgnoreCase("1")) {
                                    if (openDialog) {
                                        dialogSelectVehicleDialog();
                                    }
                                } else {
                                    if (openDialog) {
                                        dialogSelectVehicleDialog();
                                    }
                                }

                            } else {
                                CustomToast.showToastMessage(VehicleAssignmentActivity.this, response.body().getMessage());
                            }
                        } else {
                            CustomToast.showResponseCodeToast(VehicleAssignmentActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<AssignVehicle> call, Throwable t) {
                        // A failed fetch only hides the spinner; the previous list stays in place
                        // and no dialog opens.
                        avi_progress.setVisibility(View.GONE);
                    }
                });
            }

    private void dialogSelectVehicleDialog() {
        // Cleared first so that the reloads started from this dialog's buttons refresh the list
        // without opening a second dialog.
        openDialog = false;
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View vehicleDialogView = LayoutInflater.from(this).inflate(R.layout.vehicle_select_with_search_layout, viewGroup, false);

        selectVehicleRecyclerView = vehicleDialogView.findViewById(R.id.selectVehicleRecyclerView);
        LinearLayout cancelButton = vehicleDialogView.findViewById(R.id.cancel_button);
        CardView okButton = vehicleDialogView.findViewById(R.id.ok_button);
        vehicleSearchView = vehicleDialogView.findViewById(R.id.vehicleSearchView);
        ImageView closeButton = vehicleDialogView.findViewById(R.id.close_screenImageView);
        vehicleSearchView.setClickable(false);
        vehicleSearchView.setOnQueryTextListener(this);

        selectAllVehicleCheckbox = vehicleDialogView.findViewById(R.id.selectAllVehicleCheckbox);

        // Restores the select-all box from isSelectVehicle, which is not recomputed from the
        // freshly fetched list.
        selectAllVehicleCheckbox.setChecked(isSelectVehicle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        selectVehicleRecyclerView.setLayoutManager(layoutManager);

        // Ticks are stored on the items of groupVehicleReturnJsonList, by onSelectVehicle and by
        // the select-all box, and OK later scans those same items.
        vehicleMutiselectAdapter = new VehicleAssignMultiselectAdapter(getApplicationContext(), groupVehicleReturnJsonList, this);
        selectVehicleRecyclerView.setAdapter(vehicleMutiselectAdapter);

        AlertDialog.Builder vehicleMaterialBuilder = new AlertDialog.Builder(this);
        vehicleMaterialBuilder.setView(vehicleDialogView);
        AlertDialog selectVehicleMaterialAlert = vehicleMaterialBuilder.create();
        selectVehicleMaterialAlert.show();

        // Closing only dismisses the dialog: ticks remain on the list items, while the id strings
        // and labels keep their earlier values.
        closeButton.setOnClickListener(v -> {
            selectVehicleMaterialAlert.dismiss();
        });

        // Cancel unticks every item, empties the current direction's id string, resets the
        // select-all flag and label, and refetches that direction. The refetch does not reopen the
        // dialog because openDialog is already false.
        cancelButton.setOnClickListener(v -> {
            String getAllVehicleString = getApplicationContext().getResources().getString(R.string.select_vehicle);
            for (int i = 0; i < groupVehicleReturnJsonList.size(); i++) {
                groupVehicleReturnJsonList.get(i).setSelectVehicle(false);
                vehicleMutiselectAdapter.notifyDataSetChanged();
            }
            if (inverse_user.equalsIgnoreCase("1")) {
                selectAssignVehicleDeviceId = "";
                isSelectVehicle = false;
                groupVehicleTypeTextView.setText(getAllVehicleString);
                selectVehicleMaterialAlert.dismiss();
                getAssignVehicleData("1");

            } else {
                selectUn_AssignVehicleDeviceId = "";
                isSelectVehicle = false;
                userVehicleTypeTextView.setText(getAllVehicleString);
                selectVehicleMaterialAlert.dismiss();
                getAssignVehicleData("0");
            }
        });

        okButton.setOnClickListener(v -> {
            // This direction's string starts empty, so it holds only the ids ticked now.
            vehicleCount = 0;
            if (inverse_user.equalsIgnoreCase("1")) {
                selectAssignVehicleDeviceId = "";
            } else {
                selectUn_AssignVehicleDeviceId = "";
            }
            try {
                // Each ticked item appends its device id and a comma, in list order, and
                // increments vehicleCount.
                for (int i = 0; i < groupVehicleReturnJsonList.size(); i++) {
                    if (groupVehicleReturnJsonList.get(i).getSelectVehicle()) {
                        if (inverse_user.equalsIgnoreCase("1")) {
                            selectAssignVehicleDeviceId = selectAssignVehicleDeviceId + groupVehicleReturnJsonList.get(i).getDeviceId() + ",";
                        } else {
                            selectUn_AssignVehicleDeviceId = selectUn_AssignVehicleDeviceId + groupVehicleReturnJsonList.get(i).getDeviceId() + ",";
                        }
                        vehicleCount++;
                    }
                }
                if (inverse_user.equalsIgnoreCase("1")) {
                    // Drops the trailing comma, e.g. "12,15," becomes "12,15". With nothing
                    // selected the string stays empty and the label shows a count of 0.
                    selectAssignVehicleDeviceId = selectAssignVehicleDeviceId.replaceAll(",$", "");
                    String getAllVehicleString = getApplicationContext().getResources().getString(R.string.select_vehicle);
                    groupVehicleTypeTextView.setText(getAllVehicleString + " " + vehicleCount);

                } else {
                    selectUn_AssignVehicleDeviceId = selectUn_AssignVehicleDeviceId.replaceAll(",$", "");
                    String getAllVehicleString = getApplicationContext().getResources().getString(R.string.select_vehicle);
                    userVehicleTypeTextView.setText(getAllVehicleString + " " + vehicleCount);
                }

            } catch (Exception e) {
                // Any exception while building the string is only logged; the dialog still closes
                // and the list is reloaded below.
                Log.e("String","error"+e);
            }
            selectVehicleMaterialAlert.dismiss();
            // Reloads the list with direction "1"; openDialog is false at this point, so the
            // reload does not open another dialog.
            getAssignVehicleData("1");
        });

        // Select-all sets every item's tick to the box's new state and records that state in
        // isSelectVehicle for the next time the dialog opens.
        selectAllVehicleCheckbox.setOnClickListener(v -> {
            if (selectAllVehicleCheckbox.isChecked()) {
                for (int i = 0; i < groupVehicleReturnJsonList.size(); i++) {
                    groupVehicleReturnJsonList.get(i).setSelectVehicle(true);
                    vehicleMutiselectAdapter.notifyDataSetChanged();
                }
                isSelectVehicle = true;
            } else {
                for (int i = 0; i < groupVehicleReturnJsonList.size(); i++) {
                    groupVehicleReturnJsonList.get(i).setSelectVehicle(false);
                    vehicleMutiselectAdapter.notifyDataSetChanged();
                }
                isSelectVehicle = false;
            }
        });
    }


    /**
     * Called by the adapter with a row position and its new state. Any single change, even a tick,
     * clears the select-all box, while the other rows keep their ticks.
     */
    @Override
    public void onSelectVehicle(int position, boolean isChecked) {
        groupVehicleReturnJsonList.get(position).setSelectVehicle(isChecked);
        vehicleMutiselectAdapter.notifyDataSetChanged();

        if (selectAllVehicleCheckbox.isChecked()) {
            selectAllVehicleCheckbox.setChecked(false);
        }
    }

    @Override
    public void onSelectAlertType(int position, boolean isChecked) {
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra, since filtering already runs on every change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke passes the text to the adapter's filter; returning false leaves the
        // search view's default handling in place.
        vehicleMutiselectAdapter.filter(newText);
        return false;
    }

    /**
     * Type "1" sends selectAssignVehicleDeviceId and any other type sends
     * selectUn_AssignVehicleDeviceId. If OK was never pressed for that direction, the string goes
     * out empty.
     */
    public void assignVehicleToUser(String type) {
        avi_progress.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        Call<AddNewUser> call;
        if (type.equalsIgnoreCase("1")) {
            call = apiInterface.assignVehicleToUser("vehicleassign", type, selectAssignVehicleDeviceId, userId, "1",
                    userPreference.getData("UserName"), userPreference.getData("HashKey"));
        } else {
            call = apiInterface.assignVehicleToUser("vehicleassign", type, selectUn_AssignVehicleDeviceId, userId, "1",
                    userPreference.getData("UserName"), userPreference.getData("HashKey"));
        }
        call.enqueue(new Callback<AddNewUser>() {
            @Override
            public void onResponse(Call<AddNewUser> call, Response<AddNewUser> response) {
                avi_progress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // Both result values show the server's message, so the user sees the outcome
                    // whether the request succeeded or not.
                    if (response.body().getResult() == 0) {
                        CustomToast.showToastMessage(VehicleAssignmentActivity.this, response.body().getMessage());
                    } else {
                        CustomToast.showToastMessage(VehicleAssignmentActivity.this, response.body().getMessage());
                    }
                } else {
                    CustomToast.showResponseCodeToast(VehicleAssignmentActivity.this);
                }
            }

            @Override
            public void onFailure(Call<AddNewUser> call, Throwable t) {
                // A failure only hides the spinner, and no message is shown to the user.
                avi_progress.setVisibility(View.GONE);
            }
        });

    }

}
