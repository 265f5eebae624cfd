/*
 * Lists a user's active alert types, one card each, with a view action and a delete action. The
 * eye icon opens ViewVehicleAlerts with the row's alert type id. The delete button opens a bottom
 * confirmation dialog; confirming sends a delete request for that alert type and user, and on
 * success the row is removed from activeAlertsList. The adapter holds the caller's list by
 * reference, so removals change the caller's list too.
 */
package app.georadius.geotrack.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import app.georadius.geotrack.dao_class.assignalertmodel.Datum;
import app.georadius.geotrack.testing.ViewVehicleAlerts;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActiveAlertsAdapter extends RecyclerView.Adapter<ActiveAlertsAdapter.ViewHolder> {
    /**
     * The caller's list, held by reference; rows are removed from it directly after a successful
     * delete.
     */
    ArrayList<Datum> activeAlertsList;
    Context mContext;
    UserPreference userPreference;
    public ActiveAlertsAdapter(Context mContext, ArrayList<Datum> activeAlertsList) {
        this.activeAlertsList = activeAlertsList;
        this.mContext = mContext;
        // Supplies DomainName, UserName and HashKey for the delete request.
        this.userPreference=new UserPreference(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.active_alert_layout_card,parent,false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ActiveAlertsAdapter.ViewHolder holder, int position) {
        // The listeners capture position at bind time. After a removal, notifyItemRangeChanged
        // rebinds the later rows so their captured positions match the shortened list.
        holder.alert_type_tv.setText(activeAlertsList.get(position).getAlertTypeName());
        holder.eye_view_alert_icon.setOnClickListener(v->{
            Intent intent=new Intent(mContext, ViewVehicleAlerts.class);
            intent.putExtra("alert_type_id",activeAlertsList.get(position).getAlertTypeId());
            mContext.startActivity(intent);
        });
        holder.delete_alerts_btn.setOnClickListener(v->{
            deleteVehicleAlerts(activeAlertsList.get(position).getAlertTypeId(),position,holder,activeAlertsList.get(position).getUserId());

        });

    }


    /**
     * Reuses the logout dialog layout, relabelled for deleting. Any exception while building or
     * showing the dialog is printed and swallowed, so the user sees nothing.
     */
    private void deleteVehicleAlerts(String alertTypeId, int position, ActiveAlertsAdapter.ViewHolder holder, String userId) {
        try{
            Dialog dialog= LocaleHelper.getDialog(mContext,R.layout.logout_app_dialog);
            CardView logutBtnCardView=dialog.findViewById(R.id.btnLogutCard);
            LinearLayout logoutBtnCancelLayout=dialog.findViewById(R.id.logoutBtnCancel);
            ImageView main_icon_imageview=dialog.findViewById(R.id.main_icon_imageview);
            TextView mainHeadingText=dialog.findViewById(R.id.mainHeadingText);
            TextView main_content_tv=dialog.findViewById(R.id.main_content_tv);
            TextView positiveBtntv=dialog.findViewById(R.id.positiveBtntv);
            TextView negetiveBtnTv=dialog.findViewById(R.id.negetiveBtnTv);
            main_icon_imageview.setImageDrawable(mContext.getDrawable(R.drawable.ic_delete_icon));
            mainHeadingText.setText("Delete Vehicle Alert");
            main_content_tv.setText("Do you want to delete this vehicle alert?");
            positiveBtntv.setText("Delete");
            negetiveBtnTv.setText("Cancel");
            Window window=dialog.getWindow();
            WindowManager.LayoutParams wlp=window.getAttributes();
            wlp.gravity= Gravity.BOTTOM;
            // Clears the blur-behind flag so the content behind the dialog is not blurred.
            wlp.flags&= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            window.setAttributes(wlp);
            dialog.setCanceledOnTouchOutside(true);

            logutBtnCardView.setOnClickListener(v->{
                // The spinner shows on this row only while the request runs; both callbacks hide
                // it.
                holder.progressBar.setVisibility(View.VISIBLE);
                ApiInterface apiInterface=ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
                // Sends the row's userId and alertTypeId together with the stored UserName and
                // HashKey.
                Call<DeleteUser> call=apiInterface.deleteVehicleAlert("delete_useralerttype_alldevice",userId,alertTypeId,userPreference.getData("UserName"),userPreference.getData("HashKey"),"1");
                call.enqueue(new Callback<DeleteUser>() {
                    @Override
                    public void onResponse(Call<DeleteUser> call, Response<DeleteUser> response) {
                        holder.progressBar.setVisibility(View.GONE);
                        // A non-200 status shows the generic toast but leaves the dialog open, so
                        // the user can confirm again or cancel.
                        if(response.code()==200){
                            if(response.body().getResult()==0){
                                CustomToast.showToastMessage(mContext,response.body().getMessage());
                                // Example: removing position 2 of 5 leaves 4 items.
                                // notifyItemRemoved(2) animates the gap, and
                                // notifyItemRangeChanged(2, 4) rebinds from index 2 onward, so the
                                // rows that moved up get listeners with their new positions.
                                activeAlertsList.remove(position);
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position,activeAlertsList.size());
                                dialog.dismiss();
                            }else {
                                holder.progressBar.setVisibility(View.GONE);
                                CustomToast.showToastMessage(mContext,response.body().getMessage());
                                dialog.dismiss();
                            }

                        }else {
                            CustomToast.showResponseCodeToast(mContext);
                        }

                    }

                    @Override
                    public void onFailure(Call<DeleteUser> call, Throwable t) {
                        holder.progressBar.setVisibility(View.GONE);
                        // A network failure shows a fixed "try again" message and closes the
                        // dialog.
                        CustomToast.showToastMessage(mContext,"try again");
                        dialog.dismiss();
                    }
                });

            });

            // Cancel closes the dialog and sends no request.
            logoutBtnCancelLayout.setOnClickListener(v->{
                dialog.dismiss();
                holder.progressBar.setVisibility(View.GONE);
            });

            dialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so it drops by one after each successful delete.
        return activeAlertsList.size();
    }
    /**
     * The progressBar belongs to each row, so only the row being deleted shows a spinner.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView alert_type_tv;
        ProgressBar progressBar;
        ImageView alerticonImageView;
        LinearLayout eye_view_alert_icon,delete_alerts_btn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            alert_type_tv=itemView.findViewById(R.id.alert_type_tv);
            progressBar=itemView.findViewById(R.id.progressBar);
            alerticonImageView=itemView.findViewById(R.id.alerticonImageView);
            eye_view_alert_icon=itemView.findViewById(R.id.eye_view_alert_icon);
            delete_alerts_btn=itemView.findViewById(R.id.delete_alerts_btn);
        }
    }

}
