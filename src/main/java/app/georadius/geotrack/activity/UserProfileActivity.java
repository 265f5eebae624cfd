/*
 * Shows the signed-in user's profile. On creation it binds the views, puts a circular logo into
 * the profile image with Picasso, and asks the server for the user whose id is stored under
 * "UserId". When the reply has result 0, its first record fills the text views, with the company
 * address decoded from Base64 first. A non-zero result or a non-200 status shows a toast. A failed
 * call shows a message only on a socket timeout.
 */
package app.georadius.geotrack.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CircleTransform;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.ProfileData;

import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileActivity extends AppCompatActivity {
    /**
     * The user name is written to both userNameTextView and NameTextView, and the email to both
     * emailTextView and userEmailTextView.
     */
    TextView userNameTextView, phoneNoTextView, companyNameTextView, companyAddTextView, emailTextView, userEmailTextView,
            NameTextView;
    ImageView closeScreenBtn, profile_image;
    /**
     * Holds the stored session values that the profile request reads: domain, user name, hash key
     * and user id.
     */
    private UserPreference userPreference;
    AVLoadingIndicatorView avi_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        //hide ActionBar Screen
        Objects.requireNonNull(getSupportActionBar()).hide();
        //userPreference Assigned
        userPreference = new UserPreference(UserProfileActivity.this);

        userNameTextView = findViewById(R.id.userNameTextView);
        phoneNoTextView = findViewById(R.id.phoneNoTextView);
        emailTextView = findViewById(R.id.emailTextView);
        companyNameTextView = findViewById(R.id.companyNameTextView);
        companyAddTextView = findViewById(R.id.companyAddTextView);
        userEmailTextView = findViewById(R.id.userEmailTextView);
        NameTextView = findViewById(R.id.NameTextView);
        profile_image = findViewById(R.id.profile_image);
        closeScreenBtn = findViewById(R.id.close_screenImageView);
        avi_progress = findViewById(R.id.avi_progress);

        // Loads the bundled logo drawable rather than a downloaded picture; CircleTransform crops
        // it to a circle before it is set, and the camera icon shows while it loads.
        Picasso.get()
                .load(R.drawable.marg_gps_logo)
                .placeholder(R.drawable.ic_camera_user)
                .placeholder(R.drawable.ic_camera_user)
                .transform(new CircleTransform())
                .into(profile_image);
        // The request starts only after every view is bound, because the callback writes straight
        // into them.
        getUserProfileData();
        closeScreenBtn.setOnClickListener(view -> {
            onBackPressed();
        });

    }

    private void getUserProfileData() {
        avi_progress.setVisibility(View.VISIBLE);
        // The Retrofit client is built from the stored "DomainName" on each call, so the request
        // follows the current domain.
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        // The action "search_user_json" is sent with the stored user name and hash key, and the
        // stored "UserId" picks which profile comes back.
        apiInterface.getProfileData("search_user_json", userPreference.getData("UserName"),
                        userPreference.getData("HashKey"), userPreference.getData("UserId"))
                .enqueue(new Callback<ProfileData>() {
                    @Override
                    public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                        avi_progress.setVisibility(View.GONE);
                        if (response.code() == 200) {
                            // Only the record at index 0 is read, so this branch relies on the
                            // data list holding at least one entry; any further records are
                            // ignored.
                            if (response.body().getResult() == 0) {
                                userNameTextView.setText(response.body().getData().get(0).getUsername());
                                NameTextView.setText(response.body().getData().get(0).getUsername());
                                phoneNoTextView.setText(response.body().getData().get(0).getPhone());
                                emailTextView.setText(response.body().getData().get(0).getEmail());
                                userEmailTextView.setText(response.body().getData().get(0).getEmail());
                                companyNameTextView.setText(response.body().getData().get(0).getCompanyName());
                                // The company address arrives Base64-encoded. android.util.Base64
                                // with DEFAULT flags decodes it, and the bytes are read as UTF-8,
                                // so "QWJj" would show as "Abc".
                                byte[] byteCompany = android.util.Base64.decode(response.body().getData().get(0).getCompanyAddress(), android.util.Base64.DEFAULT);
                                String companyAddress = new String(byteCompany, StandardCharsets.UTF_8);
                                companyAddTextView.setText(companyAddress);

                            } else {
                                // For a non-zero result, the server's own message is shown as the
                                // reason.
                                CustomToast.showToastMessage(UserProfileActivity.this, response.body().getMessage());
                            }
                        } else {
                            // Any HTTP status other than 200 gets the generic response-code toast,
                            // and the body is not read.
                            CustomToast.showResponseCodeToast(UserProfileActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfileData> call, Throwable t) {
                        // Other failures only hide the spinner and leave the views as the layout
                        // set them; a timeout is the only failure the user is told about.
                        avi_progress.setVisibility(View.GONE);
                        if (t instanceof SocketTimeoutException) {
                            CustomToast.showToastMessage(UserProfileActivity.this, "Socket Time out. Please try again.");
                        }
                    }
                });
    }


}
