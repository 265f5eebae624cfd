/*
 * Binds a list of vehicle records to swipeable rows. Each row shows registration, type, device
 * serial, voice number and next billing date, plus a billing badge and buttons whose visibility
 * comes from menu permission IDs stored as JSON in UserPreference. The constructor snapshots the
 * incoming list into vehicleFilterDataList, and filter later rebuilds the caller's list from that
 * snapshot and refreshes the view. Row buttons open the edit screen, a confirm dialog that sends a
 * vehicle date reset, or an animated dialog whose two recycler views are filled by a group and
 * user lookup. Both network calls read the domain, user name and hash key from UserPreference.
 */
package app.georadius.geotrack.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.RenewLicenseActivity;
import app.georadius.geotrack.activity.VehicleEditActivity;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.LocaleHelper;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.PermissionDatum;
import app.georadius.geotrack.dao_class.ReturnJson;
import app.georadius.geotrack.dao_class.UpdateVehical;
import app.georadius.geotrack.dao_class.UserGroupDetails;
import app.georadius.geotrack.dao_class.VehicleGroup;
import app.georadius.geotrack.dao_class.VehicleUser;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter over the caller's own list of ReturnJson records; the same list object is emptied and
 * refilled by filter, so the caller sees the filtered contents too.
 */
public class VehicleSwipeListAdapter extends RecyclerSwipeAdapter<VehicleSwipeListAdapter.SimpleViewHolder> {
    /**
     * Caches the row views, looked up once per inflated row, so binding does not search the layout
     * again.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteBtn;
        TextView tvRegistrationNo;
        TextView tvVehicleType;
        TextView tvIMEI;
        TextView tvBillingValidity;
        TextView tvVoiceNo;
        ImageView editBtn;
        ImageView groupBtn;
        ImageView resetPasswordBtn;
        RelativeLayout expiredRelativeLayout;
        TextView checkExpiredTextView;
        ProgressBar progressBar;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            tvRegistrationNo = itemView.findViewById(R.id.tvRegistrationNo);
            tvVehicleType = itemView.findViewById(R.id.tvVehicleType);
            tvIMEI = itemView.findViewById(R.id.tvIMEI);
            tvBillingValidity = itemView.findViewById(R.id.tvBillingValidity);
            tvVoiceNo = itemView.findViewById(R.id.tvVoiceNo);
            checkExpiredTextView = itemView.findViewById(R.id.checkExpiredTextView);
            deleteBtn = itemView.findViewById(R.id.deleteBtn);
            editBtn = itemView.findViewById(R.id.editBtn);
            groupBtn = itemView.findViewById(R.id.groupBtn);
            resetPasswordBtn = itemView.findViewById(R.id.resetPasswordBtn);
            expiredRelativeLayout = itemView.findViewById(R.id.expiredRelativeLayout);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Copies the list contents into a separate unfiltered snapshot, so later clears of
     * vehicleDataList by filter do not lose items; the current time is also formatted once here
     * with the shared pattern.
     */
    public VehicleSwipeListAdapter(FragmentActivity context, List<ReturnJson> vehicleDataList) {
        this.mContext = context;
        this.vehicleDataList = vehicleDataList;
        vehicleFilterDataList = new ArrayList<>();
        vehicleFilterDataList.addAll(vehicleDataList);
        userPreference = new UserPreference(context);
        calendar = Calendar.getInstance();
        dateTime = calendar.getTime();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        currentDatetime = dateFormat.format(dateTime);
        // Permission entries are stored as a JSON array under PermissionData and decoded with Gson
        // into PermissionDatum objects; onBindViewHolder walks this list for every row it binds.
        String json = userPreference.getData("PermissionData");
        Gson gson = new Gson();
        Type type = new com.google.common.reflect.TypeToken<List<PermissionDatum>>() {
        }.getType();

        permissionData = gson.fromJson(json, type);

    }

    Calendar calendar;
    Date dateTime;
    /**
     * Shared pattern yyyy-MM-dd HH:mm:ss, used both to parse billing dates while binding and to
     * stamp the reset request with the current time.
     */
    SimpleDateFormat dateFormat;
    String currentDatetime;
    /**
     * The list being displayed, which is the same object the caller passed in.
     */
    private final List<ReturnJson> vehicleDataList;
    UserGroupAdapter userGroupAdapter;
    UserAssignDialogAdapter userAssignDialogAdapter;
    /**
     * Recycler views of the most recently opened group dialog; when a getUserGroupDetails response
     * arrives, it sets adapters on whatever these fields point to at that moment.
     */
    RecyclerView userGroupRecyclerView;
    RecyclerView userRecyclerView;
    ArrayList<VehicleUser> vehicleUserArrayList;
    ArrayList<VehicleGroup> vehicleGroupArrayList;
    /**
     * Unfiltered copy made in the constructor; filter always rebuilds from this, never from the
     * displayed list.
     */
    public List<ReturnJson> vehicleFilterDataList;
    UserPreference userPreference;
    List<PermissionDatum> permissionData;

    final Context mContext;


    /**
     * viewType is ignored here because every position gets its own type from getItemViewType,
     * while all rows share one layout.
     */
    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicle_list_layout_new, parent, false);
        return new SimpleViewHolder(itemView);
    }

    /**
     * Text fields are set first. The billing badge comes next, then the permission-driven button
     * visibility; without the billing menu (182) the badge is hidden again.
     */
    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int position) {

        final ReturnJson sItem = vehicleDataList.get(position);
        holder.tvRegistrationNo.setText(sItem.getRegistrationNo());
        holder.tvVehicleType.setText(sItem.getVehicleTypeName());
        holder.tvBillingValidity.setText(sItem.getNextBillingDate());
        holder.tvVoiceNo.setText(sItem.getVoiceNo());
        holder.tvIMEI.setText(sItem.getDeviceSerial());

        try {
            // Parse the input date string into a Date object
            String currentDateInput = sItem.getNextBillingDate();
            Date currentDate = dateFormat.parse(currentDateInput);

            // Calculate the date one week before the currentDate
            long sevenDaysInMillis = 7 * 24 * 60 * 60 * 1000; // Number of milliseconds in 7 days
            // The offset 7*24*60*60*1000 is 604,800,000 ms, which still fits in an int before
            // widening to long; subtracting it gives the instant one week before the billing date.
            Date sevenDaysBeforeDate = new Date(currentDate.getTime() - sevenDaysInMillis);

            calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            calendar.add(Calendar.DAY_OF_YEAR, -7);
            Date sevenDaysBeforeDate2 = calendar.getTime();
            String formattedSevenDaysBeforeDate = dateFormat.format(sevenDaysBeforeDate);
            // Both bounds of the warning window come from the shared pattern: date2 is the
            // week-earlier instant re-parsed through dateFormat, and date is the billing string
            // parsed again.
            Date date2 = dateFormat.parse(formattedSevenDaysBeforeDate);
            Date date = dateFormat.parse(currentDateInput);
            // There are three outcomes. With a billing date 3 days ahead, now lies strictly
            // between date2 and date, so the else branch shows the yellow soon_expired badge. With
            // one 1 day past, the outer test is true and the inner one shows the red expired
            // badge. With one 10 days ahead, now is before date2, the inner test fails, and the
            // badge is hidden. Exactly at either bound, the strict comparisons also end in the
            // hidden case.
            if (!(System.currentTimeMillis() > date2.getTime() && System.currentTimeMillis() < date.getTime())) {
                if (System.currentTimeMillis() > date.getTime()) {
                    holder.expiredRelativeLayout.setVisibility(View.VISIBLE);
                    holder.checkExpiredTextView.setVisibility(View.VISIBLE);
                    holder.checkExpiredTextView.setText(mContext.getString(R.string.expired));
                    holder.checkExpiredTextView.setTextColor(mContext.getResources().getColor(R.color.red));

                } else {
                    holder.expiredRelativeLayout.setVisibility(View.GONE);
                    holder.checkExpiredTextView.setVisibility(View.GONE);
                }

            } else {
                holder.expiredRelativeLayout.setVisibility(View.VISIBLE);
                holder.checkExpiredTextView.setVisibility(View.VISIBLE);
                holder.checkExpiredTextView.setText(mContext.getString(R.string.soon_expired));
                holder.checkExpiredTextView.setTextColor(mContext.getResources().getColor(R.color.yellow));
            }
        } catch (ParseException e) {
            // If the billing string does not match the pattern, only the trace is printed and this
            // block leaves the badge visibility as it was.
            e.printStackTrace();
        }

        // Passes the row's device, vehicle type and driver details as extras to the edit screen;
        // the lambda captures sItem, the record bound at this position.
        holder.editBtn.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, VehicleEditActivity.class);
            intent.putExtra("deviceName", sItem.getRegistrationNo());
            intent.putExtra("deviceId", sItem.getDeviceId());
            intent.putExtra("deviceSerial", sItem.getDeviceSerial());
            intent.putExtra("deviceTag", sItem.getDeviceTag());
            intent.putExtra("deviceVoiceNo", sItem.getVoiceNo());
            intent.putExtra("vehicleTypeId", sItem.getVehicleTypeId());
            intent.putExtra("vehicleTypeName", sItem.getVehicleTypeName());
            intent.putExtra("driverName", sItem.getFleetDriverName());
            intent.putExtra("driverPhone", sItem.getDriverPhoneNumber());
            intent.putExtra("driverId", sItem.getDriverId());
            mContext.startActivity(intent);
        });
        // All three buttons start hidden and are shown again only by a matching permission entry,
        // so a rebound row does not keep buttons from an earlier bind.
        holder.groupBtn.setVisibility(View.GONE);
        holder.editBtn.setVisibility(View.GONE);
        holder.resetPasswordBtn.setVisibility(View.GONE);
        // Menu IDs are compared as strings: 122 shows the group button, 112 the edit button, 129
        // the reset button, and 182 marks billing access. A duplicate entry just repeats the same
        // setting.
        boolean billing = false;
        for (int i = 0; i < permissionData.size(); i++) {
            if (permissionData.get(i).getMenuId().equals("122")) {
                holder.groupBtn.setVisibility(View.VISIBLE);
            }
            if (permissionData.get(i).getMenuId().equals("112")) {
                holder.editBtn.setVisibility(View.VISIBLE);
            }
            if (permissionData.get(i).getMenuId().equals("129")) {
                holder.resetPasswordBtn.setVisibility(View.VISIBLE);
            }
            if (permissionData.get(i).getMenuId().equals("182")) {
                billing = true;
            }
        }
        // Runs after the date check, so without billing access the badge is hidden whatever the
        // dates say.
        if (!billing) {
            holder.expiredRelativeLayout.setVisibility(View.GONE);
            holder.checkExpiredTextView.setVisibility(View.GONE);
        }


        // Tapping the badge text opens the license renewal screen without passing any vehicle
        // data.
        holder.checkExpiredTextView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, RenewLicenseActivity.class);
            mContext.startActivity(intent);
        });
        // The reset dialog reports progress through this row's progress bar and sends this row's
        // device ID.
        holder.resetPasswordBtn.setOnClickListener(v -> showResetDialog(holder.resetPasswordBtn, position, holder, sItem.getDeviceId()));
        // The reset-password button of this row is passed as the reveal origin for the group
        // dialog.
        holder.groupBtn.setOnClickListener(view -> {
            showUserDialogDialog(holder.resetPasswordBtn, position, holder, sItem.getDeviceId());
        });

    }

    /**
     * Reuses the logout dialog layout with reset wording. Confirming shows the row's progress bar
     * and sends a request stamped with the current time; every callback path hides the progress
     * bar again.
     */
    private void showResetDialog(ImageView imageButton, int position, SimpleViewHolder holder, String deviceID) {
        try {

            final Dialog dialog = LocaleHelper.getDialog(mContext,
                    R.layout.logout_app_dialog);

            CardView logoutCard = dialog.findViewById(R.id.btnLogutCard);
            LinearLayout logoutBtnCancel = dialog.findViewById(R.id.logoutBtnCancel);
            ImageView mainIconImageview = dialog.findViewById(R.id.main_icon_imageview);
            TextView mainHeadingText = dialog.findViewById(R.id.mainHeadingText);
            TextView mainContentTv = dialog
                    .findViewById(R.id.main_content_tv);
            TextView positiveBtnLogoutCard = dialog
                    .findViewById(R.id.positiveBtntv);
            TextView negetiveBtnLogoutCard = dialog
                    .findViewById(R.id.negetiveBtnTv);
            mainIconImageview.setImageDrawable(mContext.getDrawable(R.drawable.ic_exit_logout_icon));
            mainHeadingText.setText("Reset Vehicle DateTime");
            mainContentTv.setText("Are you sure, You want to reset your vehicle date?");
            positiveBtnLogoutCard.setText("Reset");
            negetiveBtnLogoutCard.setText("Cancel");

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            // Places the dialog at the bottom of the screen and clears the blur-behind flag from
            // its window attributes.
            wlp.gravity = Gravity.BOTTOM;
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            window.setAttributes(wlp);
            dialog.setCanceledOnTouchOutside(true);
            logoutCard.setOnClickListener(v -> {
                holder.progressBar.setVisibility(View.VISIBLE);

                try {
                    // The request carries the action vehicleedit, a fixed 1, the device ID, the
                    // stored credentials and the current time; the client is built from the stored
                    // DomainName.
                    Call<UpdateVehical> call = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).resetVehicleDate("vehicleedit", "1", deviceID, userPreference.getData("UserName"), userPreference.getData("HashKey"), dateFormat.format(new Date())
                    );
                    call.enqueue(new Callback<UpdateVehical>() {
                        @Override
                        public void onResponse(Call<UpdateVehical> call, Response<UpdateVehical> response) {
                            holder.progressBar.setVisibility(View.GONE);
                            // A body result of 0 means success, and any other result shows the
                            // server's message; both cases dismiss the dialog. A non-200 code
                            // shows a generic toast and leaves the dialog open.
                            if (response.code() == 200) {
                                if (response.body().getResult().intValue() == 0) {
                                    CustomToast.showToastMessage(mContext, "You are successfully reset your vehicle date.");
                                    dialog.dismiss();

                                } else {
                                    CustomToast.showToastMessage(mContext, response.body().getMessage());
                                    holder.progressBar.setVisibility(View.GONE);
                                    dialog.dismiss();
                                }
                            } else {
                                CustomToast.showResponseCodeToast(mContext);
                            }
                        }

                        @Override
                        public void onFailure(Call<UpdateVehical> call, Throwable t) {
                            // On a network failure the dialog stays open and a generic error toast
                            // is shown.
                            CustomToast.showToastMessage(mContext, mContext.getString(R.string.errorText));
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    // If the request cannot be built, the error is only logged and the dialog
                    // stays open.
                    Log.e("Error", "is" + e);
                    holder.progressBar.setVisibility(View.GONE);
                }
            });
            // Cancel dismisses without sending a request and hides any progress shown by an
            // earlier confirm.
            logoutBtnCancel.setOnClickListener(v -> {
                dialog.dismiss();
                holder.progressBar.setVisibility(View.GONE);

            });

            dialog.show();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }


    /**
     * Builds a title-less dialog that expands from the given button with a circular reveal and
     * collapses back before it is dismissed. The two recycler views must be stored in the adapter
     * fields before getUserGroupDetails runs, because its callback sets adapters on those fields.
     */
    private void showUserDialogDialog(ImageView imageButton, int position, SimpleViewHolder holder, String deviceId) {
        final View dialogView = View.inflate(mContext, R.layout.user_group_vehicle_dialog, null);


        final Dialog dialog = new Dialog(mContext, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);

        ImageView closeDialog = dialog.findViewById(R.id.closeDialog);
        userRecyclerView = dialog.findViewById(R.id.userRecyclerView);
        userGroupRecyclerView = dialog.findViewById(R.id.userGroupRecyclerView);
        LinearLayoutManager rlLocalUserID = new LinearLayoutManager(mContext);
        userRecyclerView.setLayoutManager(rlLocalUserID);
        LinearLayoutManager rlUserGroupID = new LinearLayoutManager(mContext);
        userGroupRecyclerView.setLayoutManager(rlUserGroupID);
        getUserGroupDetails(deviceId);
        closeDialog.setOnClickListener(v -> {
            revealShow(dialogView, false, dialog, imageButton);

        });


        // The reveal starts only once the dialog is shown, because revealShow needs the content
        // view attached and measured. dialog is passed as null here since the expanding branch
        // never dismisses.
        dialog.setOnShowListener(dialog1 -> {
            revealShow(dialogView, true, null, imageButton);

        });

        // Back is consumed by returning true, so the dialog closes only at the end of the collapse
        // animation instead of at once; other keys fall through to default handling.
        dialog.setOnKeyListener((dialog12, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                revealShow(dialogView, false, dialog, imageButton);
                return true;
            }
            return false;
        });
        // A transparent window background leaves only the revealed content view visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Asks the server for the groups and users tied to a device. On result 0 it wraps fresh copies
     * of both lists in new adapters on the currently held recycler views. A nonzero result shows
     * the server message, and a non-200 code shows a generic toast.
     */
    private void getUserGroupDetails(String deviceID) {
        try {
            Call<UserGroupDetails> call = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).getUserGroupDetails("vehicleusergroup", deviceID, userPreference.getData("UserName"), userPreference.getData("HashKey"));
            call.enqueue(new Callback<UserGroupDetails>() {
                @Override
                public void onResponse(Call<UserGroupDetails> call, Response<UserGroupDetails> response) {
                    if (response.code() == 200) {
                        if (response.body().getResult() == 0) {
                            // New lists are made on each response, so entries from an earlier
                            // dialog are not mixed in.
                            vehicleGroupArrayList = new ArrayList<>();
                            vehicleUserArrayList = new ArrayList<>();
                            vehicleGroupArrayList.addAll(response.body().getData().getVehicleGroup());
                            userGroupAdapter = new UserGroupAdapter(mContext, vehicleGroupArrayList);
                            userGroupRecyclerView.setAdapter(userGroupAdapter);
                            vehicleUserArrayList.addAll(response.body().getData().getVehicleUser());
                            userAssignDialogAdapter = new UserAssignDialogAdapter(mContext, vehicleUserArrayList);
                            userRecyclerView.setAdapter(userAssignDialogAdapter);
                        } else {
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        CustomToast.showResponseCodeToast(mContext);
                    }
                }

                @Override
                public void onFailure(Call<UserGroupDetails> call, Throwable t) {
                    Toast.makeText(mContext, mContext.getString(R.string.errorText), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.e("Error", "is" + e);
        }
    }

    @Override
    public int getItemCount() {
        return vehicleDataList.size();
    }

    /**
     * Animates the dialog's inner view with a circular reveal. When b is true it expands from
     * radius 0; when b is false it shrinks to 0 and only then dismisses, so dialog must be
     * non-null in that case.
     */
    private void revealShow(View dialogView, boolean b, final Dialog dialog, ImageView imageButton) {

        final View view = dialogView.findViewById(R.id.dialog);

        int w = view.getWidth();
        int h = view.getHeight();

        // The end radius is the content diagonal, so the circle covers every corner; for example,
        // a 300 by 400 view gives 500.
        int endRadius = (int) Math.hypot(w, h);

        // cx is the button's horizontal centre: x 100 with width 40 gives 120. cy is the button's
        // bottom plus 56 px: y 20 with height 40 gives 116.
        int cx = (int) (imageButton.getX() + (imageButton.getWidth() / 2));
        int cy = (int) (imageButton.getY()) + imageButton.getHeight() + 56;


        if (b) {
            Animator revealAnimator = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, endRadius);

            view.setVisibility(View.VISIBLE);
            revealAnimator.setDuration(1000);
            revealAnimator.start();

        } else {

            Animator anim =
                    ViewAnimationUtils.createCircularReveal(view, cx, cy, endRadius, 0);

            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The dialog is dismissed only after the shrink finishes, and then the content
                    // view is made invisible.
                    dialog.dismiss();
                    view.setVisibility(View.INVISIBLE);

                }
            });
            anim.setDuration(1000);
            anim.start();
        }

    }

    /**
     * Rebuilds the displayed list from the snapshot. An empty query restores every vehicle;
     * otherwise it keeps those whose registration number contains the query, ignoring case, so ab
     * keeps XY12AB. Both sides are lowercased with the default locale.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());

        // Cleared before refilling, so results from an earlier query never remain alongside the
        // new ones.
        vehicleDataList.clear();
        if (charText.length() == 0) {
            vehicleDataList.addAll(vehicleFilterDataList);
        } else {
            for (ReturnJson wp : vehicleFilterDataList) {
                if (wp.getRegistrationNo().toLowerCase(Locale.getDefault()).contains(charText)) {
                    vehicleDataList.add(wp);
                }
            }
        }
        // Refreshes the whole view, since any number of rows may have changed.
        notifyDataSetChanged();
    }


    /**
     * Returns 0, so no swipe layout resource is supplied for any position.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    /**
     * Item IDs are positions, so an ID follows the row index rather than the vehicle after
     * filtering.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position index, while onCreateViewHolder still inflates one layout for all.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
