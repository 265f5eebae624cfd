/*
 * Shows each vehicle alert in a list as a RecyclerView card and lets the user delete one through a
 * confirmation dialog and a server call. onBindViewHolder fills a card from one Datum:
 * registration number, phone, email, three notification check icons and seven weekday badges read
 * from the active-days string. It then wires the delete button to deleteVehicleAlerts with the
 * row's position. On confirmation, that method sends the delete request with the domain, user name
 * and hash key held in UserPreference. Only a successful reply removes the row from the shared
 * list.
 */
package app.georadius.geotrack.testing;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.LocaleHelper;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.DeleteUser;
import app.georadius.geotrack.dao_class.viewvehilcealertsmodel.Datum;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewVehicleAlertsAdapter extends  RecyclerView.Adapter<ViewVehicleAlertsAdapter.ViewHolder> {

    /**
     * This is the caller's own list, stored without copying, so a successful delete also removes
     * the item for anyone else holding this list.
     */
    ArrayList<Datum> viewVehicleAlertList;
    Context mContext;
    /**
     * Source of the DomainName, UserName and HashKey values sent with each delete request.
     */
    UserPreference userPreference;


    public ViewVehicleAlertsAdapter(Context mContext,ArrayList<Datum> viewVehicleAlertList) {
        this.mContext=mContext;
        this.viewVehicleAlertList=viewVehicleAlertList;
        userPreference=new UserPreference(mContext);

    }

    @NonNull
    @Override
    public ViewVehicleAlertsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card to its parent itself; the
        // parent is still passed so the card's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_vehicle_alerts_card, parent, false);
        return new ViewVehicleAlertsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewVehicleAlertsAdapter.ViewHolder holder, int position) {

            // Each bind overwrites every text, icon and background on the card, because a recycled
            // card keeps whatever an earlier row set on it.
            holder.vehicleNotv.setText(viewVehicleAlertList.get(position).getRegistrationNo());
            holder.phoneNoTv.setText(viewVehicleAlertList.get(position).getPhone());
            holder.emailTv.setText(viewVehicleAlertList.get(position).getEmail());
            // A notification flag counts as enabled only when it equals "1". Any other value
            // shows the unticked box.
            if (viewVehicleAlertList.get(position).getAppNotification().equals("1")){
                holder.appCheckIV.setImageDrawable(mContext.getDrawable(R.drawable.ic_check_mark_box));
            }else{
                holder.appCheckIV.setImageDrawable(mContext.getDrawable(android.R.drawable.checkbox_off_background));
            }
            // As with the app flag, the email and SMS flags must be non-null strings, since equals
            // is called on the value itself.
            if (viewVehicleAlertList.get(position).getEmailNotification().equals("1")){
                holder.emailCheckIV.setImageDrawable(mContext.getDrawable(R.drawable.ic_check_mark_box));
            }else{
                holder.emailCheckIV.setImageDrawable(mContext.getDrawable(android.R.drawable.checkbox_off_background));
            }
            if (viewVehicleAlertList.get(position).getSmsNotification().equals("1")){
                holder.smsCheckIV.setImageDrawable(mContext.getDrawable(R.drawable.ic_check_mark_box));
            }else{
                holder.smsCheckIV.setImageDrawable(mContext.getDrawable(android.R.drawable.checkbox_off_background));
            }
            // getActiveDays must not return null here; an absent value is expected as the empty
            // string or the literal text "null".
            String activeDays=viewVehicleAlertList.get(position).getActiveDays();
            // With no active-days data, every day gets its plain badge, the same one a "0" flag
            // gives below, so all seven read as inactive.
            if (activeDays.equalsIgnoreCase("") || activeDays.equalsIgnoreCase("null")){
                holder.mondayTextView.setBackgroundResource(R.drawable.ic_monday);
                holder.TuesdayTextView.setBackgroundResource(R.drawable.ic_tuesday);
                holder.wednesdayTextView.setBackgroundResource(R.drawable.ic_wednesday);
                holder.thushdayTextView.setBackgroundResource(R.drawable.ic_thursday);
                holder.fridayTextView.setBackgroundResource(R.drawable.ic_friday);
                holder.saturdayTextView.setBackgroundResource(R.drawable.ic_saturday);
                holder.sundayTextView.setBackgroundResource(R.drawable.ic_sunday);
            }else{
                activeDays.split("");
                // one flag per weekday: index 7 is Monday down to index 1 for Sunday, "0" means inactive
                if (String.valueOf(activeDays.charAt(7)).equals("0")){
                    holder.mondayTextView.setBackgroundResource(R.drawable.ic_monday);
                }else{
                    holder.mondayTextView.setBackgroundResource(R.drawable.ic_week_day_monday);
                }
                if (String.valueOf(activeDays.charAt(6)).equals("0")){
                    holder.TuesdayTextView.setBackgroundResource(R.drawable.ic_tuesday);
                }else{
                    holder.TuesdayTextView.setBackgroundResource(R.drawable.ic_week_day_tuesday);
                }
                if (String.valueOf(activeDays.charAt(5)).equals("0")){
                    holder.wednesdayTextView.setBackgroundResource(R.drawable.ic_wednesday);
                }else{
                    holder.wednesdayTextView.setBackgroundResource(R.drawable.ic_week_day_wednesday);
                }
                if (String.valueOf(activeDays.charAt(4)).equals("0")){
                    holder.thushdayTextView.setBackgroundResource(R.drawable.ic_thursday);
                }else{
                    holder.thushdayTextView.setBackgroundResource(R.drawable.ic_week_day_thursday);
                }
                if (String.valueOf(activeDays.charAt(3)).equals("0")){
                    holder.fridayTextView.setBackgroundResource(R.drawable.ic_friday);
                }else{
                    holder.fridayTextView.setBackgroundResource(R.drawable.ic_week_day_friday);
                }
                if (String.valueOf(activeDays.charAt(2)).equals("0")){
                    holder.saturdayTextView.setBackgroundResource(R.drawable.ic_saturday);
                }else{
                    holder.saturdayTextView.setBackgroundResource(R.drawable.ic_week_day_saturday);
                }
                if (String.valueOf(activeDays.charAt(1)).equals("0")){
                    holder.sundayTextView.setBackgroundResource(R.drawable.ic_sunday);
                }else{
                    holder.sundayTextView.setBackgroundResource(R.drawable.ic_week_day_sunday);
                }

            }

           // The listener captures position and holder as they are at bind time. After a removal,
           // the shifted rows are rebound, which replaces their listeners with ones holding the
           // new positions.
           holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                deleteVehicleAlerts(viewVehicleAlertList.get(position).getUseralerttypeId(),position,holder);

               }
           });


    }

    /**
     * Shows a confirmation dialog for one alert and, if the user confirms, asks the server to
     * delete it by useralerttypeId. position and holder name the row to remove and the row whose
     * progress bar is shown. Any exception while building or showing the dialog is printed and
     * swallowed, so no dialog appears and the row stays.
     */
    private void deleteVehicleAlerts(String useralerttypeId, int position, ViewVehicleAlertsAdapter.ViewHolder holder) {

        try {
            // Reuses the logout prompt's dialog layout; the icon and texts below are replaced so
            // it reads as a delete prompt.
            Dialog dialog = LocaleHelper.getDialog(mContext, R.layout.logout_app_dialog);
            CardView logoutCard = dialog.findViewById(R.id.btnLogutCard);
            LinearLayout cancelLayout = dialog.findViewById(R.id.logoutBtnCancel);
            ImageView mainIconIv = dialog.findViewById(R.id.main_icon_imageview);
            TextView headingTv = dialog.findViewById(R.id.mainHeadingText);
            TextView contentTv = dialog.findViewById(R.id.main_content_tv);
            TextView positiveTv = dialog.findViewById(R.id.positiveBtntv);
            TextView negativeTv = dialog.findViewById(R.id.negetiveBtnTv);

            mainIconIv.setImageDrawable(mContext.getDrawable(R.drawable.ic_delete_icon));
            headingTv.setText("Delete Vehicle Alert");
            contentTv.setText("Do you want to delete this vehicle alert?");
            positiveTv.setText("Delete");
            negativeTv.setText("Cancel");

            // Pins the dialog to the bottom of the screen and clears the blur-behind flag so the
            // list stays sharp behind it.
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            window.setAttributes(wlp);
            // Tapping outside closes the dialog without sending any request.
            dialog.setCanceledOnTouchOutside(true);
            logoutCard.setOnClickListener(view -> {

             // The spinner belongs to the row's card, not the dialog, and stays visible until a
             // callback or the cancel button hides it.
             holder.progressBar.setVisibility(View.VISIBLE);
                // Each confirmation builds a new client against the stored DomainName and a new
                // call.
                ApiInterface api = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
                Call<DeleteUser> call = api.deleteChildVehicleAlert("delete_useralerttype",useralerttypeId,userPreference.getData("UserName"),userPreference.getData("HashKey"),"1");          //calling the api
                // Retrofit runs the request off the main thread and delivers these callbacks on
                // Android's main thread, so they may touch views and the list directly.
                call.enqueue(new Callback<DeleteUser>() {
                    @Override
                    public void onResponse(@NonNull Call<DeleteUser> call, @NonNull Response<DeleteUser> response) {
                        holder.progressBar.setVisibility(View.GONE);
                        // Only HTTP 200 reads the body. Any other code shows the generic
                        // response-code toast and leaves the dialog open, so the user can press
                        // Delete again or cancel.
                        if (response.code() == 200) {

                            Integer mcode = response.body().getResult();
                            // A result of 0 removes the row; any other value keeps it and only
                            // shows the server's message.
                            if (mcode == 0) {
                                CustomToast.showToastMessage(mContext, response.body().getMessage());
                                viewVehicleAlertList.remove(position);
                                notifyItemRemoved(position);
                                // Rebinds every row from the removed position on, so their delete
                                // listeners pick up the shifted positions. Without this, tapping a
                                // later row would target the wrong item.
                                notifyItemRangeChanged(position, viewVehicleAlertList.size());
                                dialog.dismiss();


                            } else {
                                holder.progressBar.setVisibility(View.GONE);
                                CustomToast.showToastMessage(mContext, response.body().getMessage());
                                dialog.dismiss();
                            }
                        } else {
                            CustomToast.showResponseCodeToast(mContext);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DeleteUser> call, @NonNull Throwable t) {
                        // A network or parsing failure leaves the list unchanged and closes the
                        // dialog.
                        holder.progressBar.setVisibility(View.GONE);
                        CustomToast.showToastMessage(mContext, "try again");
                        dialog.dismiss();
                    }
                });


            });

            cancelLayout.setOnClickListener(v -> {
                dialog.dismiss();
                holder.progressBar.setVisibility(View.GONE);
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return viewVehicleAlertList.size();
    }


    /**
     * Looks up the card's child views once per inflated card so that binding needs no searches;
     * each id must exist in view_vehicle_alerts_card.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView appCheckIV, emailCheckIV, smsCheckIV,deleteBtn;
        TextView vehicleNotv,phoneNoTv,emailTv,mondayTextView,TuesdayTextView, wednesdayTextView, thushdayTextView, fridayTextView, saturdayTextView, sundayTextView;
        ProgressBar progressBar;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            appCheckIV=itemView.findViewById(R.id.appCheckIV);
            emailCheckIV=itemView.findViewById(R.id.emailCheckIV);
            smsCheckIV=itemView.findViewById(R.id.smsCheckIV);
            phoneNoTv=itemView.findViewById(R.id.phoneNoTv);
            emailTv=itemView.findViewById(R.id.emailTv);
            vehicleNotv=itemView.findViewById(R.id.vehicleNotv);
            progressBar=itemView.findViewById(R.id.progressBar);

            mondayTextView=itemView.findViewById(R.id.mondayTextView);
            TuesdayTextView=itemView.findViewById(R.id.TuesdayTextView);
            wednesdayTextView=itemView.findViewById(R.id.wednesdayTextView);
            thushdayTextView=itemView.findViewById(R.id.thushdayTextView);
            fridayTextView=itemView.findViewById(R.id.fridayTextView);
            saturdayTextView=itemView.findViewById(R.id.saturdayTextView);
            sundayTextView=itemView.findViewById(R.id.sundayTextView);
            deleteBtn=itemView.findViewById(R.id.deleteBtn);
        }
    }
}
