/*
 * Fills a drawer screen with one server lookup. onCreate inflates the layout, hides the action bar
 * and the top card, stores the view fields and wires the close button. Only then does it call
 * getServiceProvider, because the Retrofit callbacks write to those fields. Both callbacks hide
 * the spinner first. Success fills the details card; a bad result or a failed call swaps it for
 * the no-data text. The close button and Back both open DashboardActivity and finish this screen.
 */
package app.georadius.geotrack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.ServiceProvider;
import app.georadius.geotrack.dao_class.ServiceProviderData;

import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Drawer screen showing who provides the tracking service to the signed-in user's group: company,
 * name, phone, email and address, fetched from group_result.php for the stored GroupId. Like the
 * other drawer screens, its layout goes into BaseActivity's content_frame, and leaving it opens
 * the dashboard.
 */
public class ServiceProviderActivity extends BaseActivity {

    TextView companyNameTextView, groupNameTextView, phoneTextView, emailTextView, addressTextView, noDataTextView;
    LinearLayout providerDetailsLinear;
    AVLoadingIndicatorView providerProgress;
    UserPreference userPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views looked up below exist only after this inflate into content_frame.
        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_service_provider, contentFrameLayout);
        // requireNonNull throws at once if the theme gives no support action bar, instead of
        // failing later with a null dereference.
        Objects.requireNonNull(getSupportActionBar()).hide();
        checkMenuPermission();

        // Must exist before getServiceProvider, which reads DomainName, GroupId, UserName and
        // HashKey from it.
        userPreference = new UserPreference(this);
        CardView topLayout = findViewById(R.id.top_layout);
        // The top card is hidden on this screen so the provider details are the only content.
        topLayout.setVisibility(View.GONE);

        companyNameTextView = findViewById(R.id.companyNameTextView);
        groupNameTextView = findViewById(R.id.groupNameTextView);
        phoneTextView = findViewById(R.id.phoneTextView);
        emailTextView = findViewById(R.id.emailTextView);
        addressTextView = findViewById(R.id.addressTextView);
        noDataTextView = findViewById(R.id.noDataTextView);
        providerDetailsLinear = findViewById(R.id.providerDetailsLinear);
        providerProgress = findViewById(R.id.providerProgress);
        ImageView close_screenImageView = findViewById(R.id.close_screenImageView);

        close_screenImageView.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
            finish();
        });

        // Called last, after every view field is assigned, because the callbacks write to those
        // fields.
        getServiceProvider();
    }

    /**
     * Asks for the provider of the stored group. Result 0 fills the details card; any other
     * result, or a failed call, shows the no-data text instead.
     */
    private void getServiceProvider() {
        // Shown for the life of the request; each callback hides it before doing anything else.
        providerProgress.setVisibility(View.VISIBLE);
        // The base URL comes from the stored DomainName through ApiClient, and GroupId picks the
        // group. The two empty strings and the trailing "1" are passed exactly as the call
        // expects.
        Call<ServiceProvider> call = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class)
                .getServiceProviderData("service_provider", "", "", userPreference.getData("GroupId"),
                        userPreference.getData("UserName"), userPreference.getData("HashKey"), "1");
        // enqueue returns immediately; ApiClient's callback executor delivers onResponse and
        // onFailure on the main thread, so they may touch views directly.
        call.enqueue(new Callback<ServiceProvider>() {
            @Override
            public void onResponse(Call<ServiceProvider> call, Response<ServiceProvider> response) {
                providerProgress.setVisibility(View.GONE);
                // Only an exact 200 counts as an answer; any other code, including other 2xx
                // codes, falls to the generic response-code toast.
                if (response.code() == 200) {
                    // A result of 0 means success; the body's data object then carries the five
                    // fields copied into the card.
                    if (response.body().getResult() == 0) {
                        ServiceProviderData provider = response.body().getData();
                        noDataTextView.setVisibility(View.GONE);
                        providerDetailsLinear.setVisibility(View.VISIBLE);
                        companyNameTextView.setText(provider.getCompanyName());
                        groupNameTextView.setText(provider.getGroupName());
                        phoneTextView.setText(provider.getPhone());
                        emailTextView.setText(provider.getEmail());
                        addressTextView.setText(provider.getAddress());
                    } else {
                        // Any non-zero result hides the card, shows the no-data text and toasts
                        // the server's message.
                        providerDetailsLinear.setVisibility(View.GONE);
                        noDataTextView.setVisibility(View.VISIBLE);
                        CustomToast.showToastMessage(ServiceProviderActivity.this, response.body().getMessage());
                    }
                } else {
                    // Non-200 codes only show a toast and leave the card and no-data text in their
                    // current visibility.
                    CustomToast.showResponseCodeToast(ServiceProviderActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ServiceProvider> call, Throwable t) {
                providerProgress.setVisibility(View.GONE);
                providerDetailsLinear.setVisibility(View.GONE);
                noDataTextView.setVisibility(View.VISIBLE);
                // Only a timeout gets its own toast; every other failure shows just the no-data
                // text.
                if (t instanceof SocketTimeoutException) {
                    CustomToast.showToastMessage(ServiceProviderActivity.this, "Socket Time out. Please try again.");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back opens the dashboard, matching the close button, because the drawer finished the
        // screen this one was opened from.
        startActivity(new Intent(this, DashboardActivity.class));
        // finish removes this screen, so Back from the dashboard does not return here.
        finish();
    }
}
