/*
 * Shows a swipeable RecyclerView list of users and lets the signed-in account act on each row:
 * open vehicle assignment, open the edit screen, delete the user, or reset the password. Which
 * action buttons appear depends on permission entries read once from stored JSON in the
 * constructor. Delete and reset open confirmation dialogs that send Retrofit calls with the stored
 * domain, user name and hash key. A successful delete removes the row from both the shown list and
 * the full backup list. Search rebuilds the shown list from that backup in filter.
 */
package app.georadius.geotrack.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.activity.UpdateUser;
import app.georadius.geotrack.activity.VehicleAssignmentActivity;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.LocaleHelper;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.AddNewUser;
import app.georadius.geotrack.dao_class.DeleteUser;
import app.georadius.geotrack.dao_class.PermissionDatum;
import app.georadius.geotrack.dao_class.UserListData;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import static app.georadius.geotrack.common.CustomToast.showResponseCodeToast;
import static app.georadius.geotrack.common.CustomToast.showToastMessage;

public class UserSwipeListAdapter extends RecyclerSwipeAdapter<UserSwipeListAdapter.SimpleViewHolder> {

    Context mContext;
    UserPreference userPreference;
    /**
     * Rows currently displayed. This is the same list object the caller passed in, so filtering
     * and deletes change the caller's list too.
     */
    List<UserListData> userDataList;
    /**
     * Full set of users taken at construction. filter uses it to restore or re-match rows, and
     * deletes keep it in step with the shown list.
     */
    List<UserListData> filterUserDataList;
    /**
     * Permission entries parsed once in the constructor. onBindViewHolder scans all of them for
     * every row it binds.
     */
    List<PermissionDatum> permissionData;


    public UserSwipeListAdapter(Context context, List<UserListData> userDataList) {
        mContext = context;
        this.userDataList = userDataList;
        userPreference=new UserPreference(mContext);
        // Copies the entries rather than the reference, so clearing userDataList in filter does
        // not empty this backup.
        filterUserDataList = new ArrayList<UserListData>();
        filterUserDataList.addAll(userDataList);

        Gson gson = new Gson();
        // The anonymous subclass keeps the generic argument, so Gson receives
        // List<PermissionDatum> as the target type instead of a raw List.
        Type type = new TypeToken<List<PermissionDatum>>() {
        }.getType();
        permissionData = gson.fromJson(userPreference.getData("PermissionData"), type);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_layout_new, parent, false);

        return new SimpleViewHolder(v);
    }


    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {

        // The click handlers below capture this row's item together with the position of this
        // bind.
        final UserListData listData = userDataList.get(position);

        holder.tvName.setText(listData.getUsername());
        holder.tvEmailId.setText(listData.getEmail());
        holder.tvPhone.setText(listData.getPhone());

        // Each button is only ever switched to VISIBLE here, once any permission entry carries its
        // menu id. Nothing in this method hides a button, so in every other case the layout's own
        // visibility decides. Several entries with the same id just repeat the same call.
        for (int i = 0; i < permissionData.size(); i++) {
            if (permissionData.get(i).getMenuId().equals("209")) {
                holder.assignBtn.setVisibility(View.VISIBLE);
            }
            if (permissionData.get(i).getMenuId().equals("")) {
                holder.editBtn.setVisibility(View.VISIBLE);
            }
            if (permissionData.get(i).getMenuId().equals("120")) {
                holder.deleteBtn.setVisibility(View.VISIBLE);
            }
            if (permissionData.get(i).getMenuId().equals("33")) {
                holder.resetPasswordBtn.setVisibility(View.VISIBLE);
            }
        }

        // Opens vehicle assignment for this row's user id.
        holder.assignBtn.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, VehicleAssignmentActivity.class);
            intent.putExtra("userId", listData.getUserid());
            mContext.startActivity(intent);
        });

        // Passes the row's fields as extras, tagged with type "edit".
        holder.editBtn.setOnClickListener(view -> {

            Intent intent = new Intent(mContext, UpdateUser.class);
            intent.putExtra("email", listData.getEmail());
            intent.putExtra("phone", listData.getPhone());
            intent.putExtra("address", listData.getAddress());
            intent.putExtra("companyName", listData.getUserCompanyName());
            intent.putExtra("userId", listData.getUserid());
            intent.putExtra("name", listData.getName());
            intent.putExtra("type", "edit");
            mContext.startActivity(intent);
        });

        // The position and holder are those of this bind. The dialog uses them to remove the row
        // and to show its progress bar.
        holder.deleteBtn.setOnClickListener(view -> {
            deleteUserDialog(holder.deleteBtn, position, holder, listData.getUserid());
        });

        holder.resetPasswordBtn.setOnClickListener(view -> {
            showResetDialog(holder.resetPasswordBtn, position, holder, listData.getUserid());
        });
    }


    @Override
    public int getItemCount() {
        return userDataList.size();
    }

    /**
     * Caches the row's views so that binding does not repeat findViewById lookups.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvEmailId;
        TextView tvPhone;
        ImageView deleteBtn;
        ImageView editBtn;
        ImageView assignBtn;
        ImageView resetPasswordBtn;
        ProgressBar progressBar;


        public SimpleViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvEmailId = (TextView) itemView.findViewById(R.id.tvUserEmailid);
            tvPhone = (TextView) itemView.findViewById(R.id.tvUserPhone);
            deleteBtn = (ImageView) itemView.findViewById(R.id.user_delete_btn);
            editBtn = (ImageView) itemView.findViewById(R.id.edit_user_btn);
            assignBtn = (ImageView) itemView.findViewById(R.id.vehicle_view_btn);
            resetPasswordBtn = (ImageView) itemView.findViewById(R.id.user_password_btn);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);

        }
    }

    /**
     * Builds a bottom-anchored confirmation dialog from a generic layout and fills in the delete
     * text. Tapping the card sends the delete request; tapping the cancel area only closes the
     * dialog. Any exception while building is printed, and if it comes before show() no dialog
     * appears.
     */
    private void deleteUserDialog(ImageView btnDelete, int position, SimpleViewHolder holder, String userId) {

        try {
            Dialog otpDialog = LocaleHelper.getDialog(mContext, R.layout.logout_app_dialog);
            CardView mainView = otpDialog.findViewById(R.id.btnLogutCard);
            LinearLayout mainCancelBtn = otpDialog.findViewById(R.id.logoutBtnCancel);
            ImageView mainIcon = otpDialog.findViewById(R.id.main_icon_imageview);
            TextView textHeading = otpDialog.findViewById(R.id.mainHeadingText);
            TextView textView = otpDialog.findViewById(R.id.main_content_tv);
            TextView btnNegative = otpDialog.findViewById(R.id.positiveBtntv);
            TextView btnPositive = otpDialog.findViewById(R.id.negetiveBtnTv);

            mainIcon.setImageDrawable(mContext.getDrawable(R.drawable.ic_delete_icon));
            textHeading.setText("Delete User");
            textView.setText("Do you want to delete this user?");
            // The "Delete" label goes on the view held as btnNegative and "Cancel" on btnPositive.
            // The actions themselves are wired to mainView and mainCancelBtn, not to these text
            // views.
            btnNegative.setText("Delete");
            btnPositive.setText("Cancel");

            Window window = otpDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            // Clears the blur flag so the content behind the dialog is not blurred.
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            window.setAttributes(wlp);
            otpDialog.setCanceledOnTouchOutside(true);

            mainView.setOnClickListener(handler -> {
                // The dialog closes at once. The row's progress bar stays visible while the
                // request runs, until a callback hides it.
                otpDialog.dismiss();

                holder.progressBar.setVisibility(View.VISIBLE);
                Retrofit retrofit = ApiClient.getClient2(userPreference.getData("DomainName"));
                ApiInterface api = retrofit.create(ApiInterface.class);
                // Sends the action name, the stored credentials and the target user id.
                Call<DeleteUser> call = api.deleteUser("delete", userPreference.getData("UserName"), userPreference.getData("HashKey"), userId, "1");
                call.enqueue(new Callback<DeleteUser>() {
                    @Override
                    public void onResponse(Call<DeleteUser> call, Response<DeleteUser> response) {
                        holder.progressBar.setVisibility(View.GONE);
                        if (response.code() == 200) {
                            // A 200 reply with result 0 counts as success. Any other result shows
                            // the server message and leaves both lists untouched.
                            if (response.body().getResult() == 0) {

                                showToastMessage(mContext, response.body().getMessage());
                                // remove(int) returns the removed item. That item is then removed
                                // from the backup list, so a later filter will not bring it back.
                                filterUserDataList.remove(userDataList.remove(position));
                                UserSwipeListAdapter.this.notifyItemRemoved(position);
                                // Rows after the removed one shift up by one. Rebinding them gives
                                // their click handlers the new positions.
                                UserSwipeListAdapter.this.notifyItemRangeChanged(position, userDataList.size());
                                // Closes any swiped-open rows so that none stays open over a
                                // shifted item.
                                UserSwipeListAdapter.this.mItemManger.closeAllItems();
                                otpDialog.dismiss();


                            } else {
                                holder.progressBar.setVisibility(View.GONE);
                                showToastMessage(mContext, response.body().getMessage());
                                otpDialog.dismiss();
                            }
                        } else {
                            // Non-200 replies only show a generic toast; the dialog was already
                            // dismissed.
                            showResponseCodeToast(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<DeleteUser> call, Throwable t) {
                        // A network or parsing failure hides the progress bar and asks the user to
                        // try again.
                        holder.progressBar.setVisibility(View.GONE);
                        showToastMessage(mContext, "try again");
                        otpDialog.dismiss();

                    }
                });
            });
            mainCancelBtn.setOnClickListener(handler -> {
                otpDialog.dismiss();
                holder.progressBar.setVisibility(View.GONE);
            });
            otpDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a bottom dialog that checks the two password fields before sending a reset request for
     * userId.
     */
    public void showResetDialog(ImageView userPassword_btn, int position, SimpleViewHolder holder, String userId) {
        final Dialog dialog = LocaleHelper.getDialog(mContext, R.layout.change_password_dialog);

        EditText password = (EditText) dialog.findViewById(R.id.passwordEditText);
        EditText confirmPassword = (EditText) dialog.findViewById(R.id.confirmPasswordEditText);
        ImageView close = (ImageView) dialog.findViewById(R.id.closeDialog);
        CardView resetBtn = (CardView) dialog.findViewById(R.id.resetBtn);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        final WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.setCanceledOnTouchOutside(true);

        resetBtn.setOnClickListener(view -> {
            // Checks run in order: empty password, empty confirmation, then an exact match. Only a
            // match sends the request. For example, "abc" and "abd" fall to the last branch, which
            // reuses the confirm-password error text.
            if (password.getText().toString().equalsIgnoreCase("")) {
                password.setError(mContext.getString(R.string.enter_password));
            } else if (confirmPassword.getText().toString().equalsIgnoreCase("")) {
                confirmPassword.setError(mContext.getString(R.string.enterConfirmPassword));
            } else if (confirmPassword.getText().toString().equals(password.getText().toString())) {
                Retrofit retrofit = ApiClient.getClient2(userPreference.getData("DomainName"));
                ApiInterface api = retrofit.create(ApiInterface.class);
                // The new password is sent as typed, with the stored user name and hash key
                // identifying the caller.
                Call<AddNewUser> call = api.userResetPassword("resetpassword", userPreference.getData("UserName"), userPreference.getData("HashKey"), userId, "1", password.getText().toString());

                call.enqueue(new Callback<AddNewUser>() {
                    @Override
                    public void onResponse(Call<AddNewUser> call, Response<AddNewUser> rett) {
                        // Any 200 reply shows the server message and closes the dialog, whatever
                        // the result code. Other HTTP codes show a toast and leave the dialog
                        // open.
                        if (rett.code() == 200) {
                            if (rett.body().getResult() == 0) {
                                showToastMessage(mContext, rett.body().getMessage());
                                dialog.dismiss();
                            } else {
                                showToastMessage(mContext, rett.body().getMessage());
                                dialog.dismiss();
                            }
                        } else {
                            showResponseCodeToast(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<AddNewUser> call, Throwable t) {
                        showToastMessage(mContext, (mContext.getString(R.string.errorText)));
                        dialog.dismiss();
                    }
                });


            } else {
                confirmPassword.setError(mContext.getString(R.string.enterConfirmPassword));
            }
        });

        close.setOnClickListener(view ->
        {
            dialog.dismiss();
        });
        dialog.show();

    }

    /**
     * Runs a circular reveal on the dialog's inner view, centred just below btnUpdate. When b is
     * true the circle grows from 0 to endRadius; when b is false it shrinks, then the dialog is
     * dismissed.
     */
    private void revealShow(View dialogView, boolean b, final Dialog dialog, ImageView btnUpdate) {

        final View view = dialogView.findViewById(R.id.dialog);

        int w = view.getWidth();
        int h = view.getHeight();

        // Uses the view's diagonal as the radius, so the circle covers the view from any centre
        // inside it. For example, a 300 by 400 view gives 500.
        int endRadius = (int) Math.hypot(w, h);

        // Horizontal centre of the button. getWidth()/2 is integer division, so a 45-pixel-wide
        // button at x 100 gives 100 + 22 = 122.
        int cx = (int) (btnUpdate.getX() + btnUpdate.getWidth() / 2);
        // Sits 56 pixels below the button's bottom edge. For example, y 200 and height 40 give
        // 296.
        int cy = (int) (btnUpdate.getY()) + btnUpdate.getHeight() + 56;


        if (b) {
            Animator revealAnimator = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, endRadius);

            view.setVisibility(View.VISIBLE);
            revealAnimator.setDuration(1000);
            revealAnimator.start();

        } else {

            Animator anim =
                    ViewAnimationUtils.createCircularReveal(view, cx, cy, endRadius, 0);

            // Dismissal waits for the shrink to finish, and only then is the view set invisible.
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    dialog.dismiss();
                    view.setVisibility(View.INVISIBLE);

                }
            });


            anim.setDuration(1000);
            anim.start();

        }
    }

    //Refresh adapter when search
    public void filter(String charText) {
        // Matching is case-insensitive in the device locale. For example, the query "AD" becomes
        // "ad" and matches the username "Admin".
        charText = charText.toLowerCase(Locale.getDefault());
        // The shown list is emptied first and refilled from the backup, so each call starts from
        // the full set rather than from the previous result.
        userDataList.clear();
        if (charText.length() == 0) {
            userDataList.addAll(filterUserDataList);
        } else {
            for (UserListData postDetail : filterUserDataList) {
                // Only the username is searched; email and phone are not compared.
                if (postDetail.getUsername().toLowerCase(Locale.getDefault()).contains(charText)) {
                    userDataList.add(postDetail);
                }
            }
        }
        // A full refresh is used because any number of rows may have changed.
        notifyDataSetChanged();
    }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }
}
