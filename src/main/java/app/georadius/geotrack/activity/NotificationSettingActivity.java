/*
 * Lets the user view and change their notification setting for each alert type. onCreate calls
 * getNotificationSettingData. When that succeeds, it stores the user's settings and only then
 * calls getAlertType, so the adapter is built only once both lists exist. The adapter reports
 * switch changes back through OnPageRefreshListener.onNotificationStatus. A status of "in_active"
 * opens ChangeNotificationStatusActivity for that alert. Any other status sends a fixed payload
 * through changeNotificationStatus, and on success the matching local entry is patched and
 * redrawn. Every request sends the stored user name and hash key to a client built from the stored
 * domain name.
 */
package app.georadius.geotrack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.adapter.NotificationSettingAdapter;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.callBack.OnPageRefreshListener;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.AlertData;
import app.georadius.geotrack.dao_class.AlertTypeData;
import app.georadius.geotrack.dao_class.NotificationSetting;
import app.georadius.geotrack.dao_class.NotificationSettingData;
import app.georadius.geotrack.dao_class.NotificationStatusChange;

import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationSettingActivity extends BaseActivity implements OnPageRefreshListener {

    UserPreference userPreference;
    AVLoadingIndicatorView avi_progress;
    RecyclerView notificationSettingRecyclerView;

    /**
     * Stays null until both requests succeed; it is created in getAlertType's callback.
     */
    NotificationSettingAdapter notificationSettingAdapter;
    List<AlertData> alertDataList;
    /**
     * Filled by the settings request and indexed by the index that the adapter passes to
     * onNotificationStatus.
     */
    List<NotificationSettingData> notificationSettingDataList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
        // requireNonNull throws if the theme provides no action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();

        userPreference = new UserPreference(NotificationSettingActivity.this);

        avi_progress = findViewById(R.id.avi_progress);
        ImageView close_screenImageView = findViewById(R.id.close_screenImageView);
        notificationSettingRecyclerView = findViewById(R.id.notificationSettingRecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Vertical is LinearLayoutManager's default, so this line only makes the orientation
        // explicit.
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        notificationSettingRecyclerView.setLayoutManager(linearLayoutManager);

        getNotificationSettingData();

        close_screenImageView.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    /**
     * Fetches the user's stored setting of each alert type (one entry per type, in the order of
     * the alert type list), then the alert types, whose switches show them.
     */
    private void getNotificationSettingData() {
        avi_progress.setVisibility(View.VISIBLE);
        // This request identifies the user by the stored "UserId" as well as user name and hash
        // key.
        Call<NotificationSetting> call = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).
                getNotificationSettingData("user_notification_setting", userPreference.getData("UserName"),
                        userPreference.getData("HashKey"), userPreference.getData("UserId"));
        call.enqueue(new Callback<NotificationSetting>() {
            @Override
            public void onResponse(Call<NotificationSetting> call, Response<NotificationSetting> response) {
                avi_progress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        // The settings must be stored before getAlertType runs, because that
                        // callback hands this list to the adapter.
                        notificationSettingDataList = new ArrayList<>(response.body().getData());
                        getAlertType();
                    } else {
                        // A non-zero result shows the server's message and stops the chain, so the
                        // alert types are never requested and the list stays empty.
                        CustomToast.showToastMessage(NotificationSettingActivity.this, response.body().getMessage());
                    }
                } else {
                    CustomToast.showResponseCodeToast(NotificationSettingActivity.this);
                }
            }

            @Override
            public void onFailure(Call<NotificationSetting> call, Throwable t) {
                if (t instanceof SocketTimeoutException)
                    CustomToast.showToastMessage(NotificationSettingActivity.this, "Socket Time out. Please try again.");

                // A failure also ends the chain without building an adapter; only timeouts produce
                // a toast.
                avi_progress.setVisibility(View.GONE);
            }
        });
    }

    private void getAlertType() {
        avi_progress.setVisibility(View.VISIBLE);
        // The first two arguments are fixed, "display" and "1", and only the credentials vary.
        Call<AlertTypeData> call = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).
                getAlertType(
                        "display",
                        "1",
                        userPreference.getData("UserName"),
                        userPreference.getData("HashKey")
                );
        call.enqueue(new Callback<AlertTypeData>() {
            @Override
            public void onResponse(Call<AlertTypeData> call, Response<AlertTypeData> response) {
                avi_progress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        alertDataList = new ArrayList<>();
                        alertDataList.addAll(response.body().getData());
                        // The adapter receives both lists and this activity as its listener, which
                        // is how switch changes reach onNotificationStatus.
                        notificationSettingAdapter = new NotificationSettingAdapter(getApplicationContext(), alertDataList, notificationSettingDataList, NotificationSettingActivity.this);
                        notificationSettingRecyclerView.setAdapter(notificationSettingAdapter);
                    } else {
                        CustomToast.showToastMessage(NotificationSettingActivity.this, response.body().getMessage());
                    }

                } else {
                    CustomToast.showResponseCodeToast(NotificationSettingActivity.this);
                }
            }

            @Override
            public void onFailure(Call<AlertTypeData> call, Throwable t) {
                if (t instanceof SocketTimeoutException)
                    CustomToast.showToastMessage(NotificationSettingActivity.this, "Socket Time out. Please try again.");

                avi_progress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onEvent() {
    }

    @Override
    public void onNotificationStatus(String checkStatus, int index, String alertId, String alertName) {
        // The status is matched against "in_active" ignoring case, so "IN_ACTIVE" takes this
        // branch as well.
        if (checkStatus.equalsIgnoreCase("in_active")) {
            Intent i = new Intent(getApplicationContext(), ChangeNotificationStatusActivity.class);
            i.putExtra("alertId", alertId);
            i.putExtra("noti_name", alertName);
            startActivity(i);
        } else {
            // index must be a valid position in notificationSettingDataList, because the success
            // callback updates that entry.
            changeNotificationStatus(index, alertId);
        }
    }

    @Override
    public void onVehicalStatus(String vehicalStatus) {

    }

    private void changeNotificationStatus(int index, String alertId) {
        avi_progress.setVisibility(View.VISIBLE);
        // The arguments are positional and must follow the order of
        // ApiInterface.changeNotificationStatus. Only alertId and "UserId" vary between calls; the
        // rest are fixed flags, "00:00" times and two empty strings.
        Call<NotificationStatusChange> call = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).
                changeNotificationStatus(
                        "1",
                        "alertassignment",
                        userPreference.getData("UserName"),
                        userPreference.getData("HashKey"),
                        alertId,
                        "0",
                        "1",
                        "0",
                        "0",
                        "0",
                        "0",
                        "0",
                        "0",
                        "0",
                        "0",
                        "00:00",
                        "00:00",
                        "",
                        "",
                        userPreference.getData("UserId")
                );
        call.enqueue(new Callback<NotificationStatusChange>() {
            @Override
            public void onResponse(Call<NotificationStatusChange> call, Response<NotificationStatusChange> response) {
                avi_progress.setVisibility(View.GONE);
                if (response.code() == 200) {
                    if (response.body().getResult() == 0) {
                        // On success the local entry is patched rather than fetched again: app
                        // notification becomes "0" and both active times become "00:00:00", even
                        // though the request sent "00:00".
                        notificationSettingDataList.get(index).setAppNotification("0");
                        notificationSettingDataList.get(index).setActiveTimeStart("00:00:00");
                        notificationSettingDataList.get(index).setActiveTimeEnd("00:00:00");
                        // notifyDataSetChanged rebinds every row, so the patched entry's switch
                        // shows its new state.
                        notificationSettingAdapter.notifyDataSetChanged();
                    } else {
                        avi_progress.setVisibility(View.GONE);
                        CustomToast.showToastMessage(NotificationSettingActivity.this, response.body().getMessage());
                    }
                } else {
                    CustomToast.showResponseCodeToast(NotificationSettingActivity.this);
                }
            }

            @Override
            public void onFailure(Call<NotificationStatusChange> call, Throwable t) {
                avi_progress.setVisibility(View.GONE);
                // Failures show the throwable's toString text in a long toast, with no special
                // case for timeouts.
                Toast.makeText(getApplicationContext(), "" + t, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity, and finish() is called again after
        // it.
        super.onBackPressed();
        finish();
    }
}
