/*
 * Edits one user's details: the caller passes the user's id, email, phone, Base64-encoded address,
 * company name and name as intent extras, and the form is filled from them. The update button
 * sends the edited values together with the stored domain, user name and hash key. A result of 0
 * shows a success toast and closes the screen. Any other result, HTTP status or call failure
 * leaves the form open and shows a message.
 */
package app.georadius.geotrack.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.georadius.geotrack.R;
import app.georadius.geotrack.api.ApiClient;
import app.georadius.geotrack.api.ApiInterface;
import app.georadius.geotrack.common.CustomToast;
import app.georadius.geotrack.common.UserPreference;
import app.georadius.geotrack.dao_class.AddNewUser;

import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.util.Base64;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateUser extends AppCompatActivity {

    /**
     * Copies of the intent extras read in initViews; only userId is sent back on update, and the
     * others only prefill the form.
     */
    String address, companyName, userId, name, email, phone, getType = "";
    private EditText emailEditTextUpdate, phoneNumberUpdate, name_et_udpate, address_et_udpate, company_et_udpate;
    UserPreference userPreference;
    ImageView update_close_screen;
    CardView udpateCardBtn;
    AVLoadingIndicatorView avi_progress;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user);
        // Kept so the response callbacks can show CustomToast messages against this activity.
        mContext = this;
        userPreference = new UserPreference(UpdateUser.this);
        initViews();

        // Runs after the views are bound; requireNonNull throws if the theme gives this activity
        // no support action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();
    }

    private void initViews() {
        emailEditTextUpdate = findViewById(R.id.emailEditTextUpdate);
        name_et_udpate = findViewById(R.id.name_et_udpate);
        phoneNumberUpdate = findViewById(R.id.phoneNumberUpdate);
        address_et_udpate = findViewById(R.id.address_et_udpate);
        company_et_udpate = findViewById(R.id.company_et_udpate);
        update_close_screen = findViewById(R.id.update_close_screen);
        udpateCardBtn = findViewById(R.id.udpateCardBtn);
        avi_progress = findViewById(R.id.avi_progress_udpate);


        // Each value comes from the starting intent's extras under these keys, so the caller must
        // put them there before starting this screen.
        userId = getIntent().getStringExtra("userId");
        email = getIntent().getStringExtra("email");
        phone = getIntent().getStringExtra("phone");
        address = getIntent().getStringExtra("address");
        companyName = getIntent().getStringExtra("companyName");
        name = getIntent().getStringExtra("name");

        emailEditTextUpdate.setText(email);
        name_et_udpate.setText(name);
        phoneNumberUpdate.setText(phone);
        // The address extra arrives Base64-encoded: java.util.Base64's basic decoder turns it back
        // into bytes, and these become a String in the platform default charset. For example,
        // "QWJj" becomes "Abc". The update call sends the decoded, edited text, not a re-encoded
        // form.
        byte[] addressByte = Base64.getDecoder().decode(address);
        String addressString = new String(addressByte);
        address_et_udpate.setText(addressString);
        company_et_udpate.setText(companyName);

        // The close icon goes through the same back navigation as the system back button.
        update_close_screen.setOnClickListener( view -> {
            onBackPressed();
        });

        udpateCardBtn.setOnClickListener( view -> {
            updateUserInfo();
        });

    }

    @Override
    public void onBackPressed() {
       super.onBackPressed();
    }

    private void updateUserInfo() {
        // The spinner stays visible until one of the two callbacks hides it.
        avi_progress.setVisibility(View.VISIBLE);
        // A Retrofit client is built on each call from the stored "DomainName", so the request
        // goes to whatever domain the preferences hold at that moment.
        ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        // Sends the action "update", the target userId, the current text of each field, and the
        // signed-in user's stored "UserName" and "HashKey"; the argument order must match
        // ApiInterface.updateUserInfo.
        apiInterface.updateUserInfo("update",userId, emailEditTextUpdate.getText().toString(), name_et_udpate.getText().toString(),
                address_et_udpate.getText().toString(), company_et_udpate.getText().toString(), phoneNumberUpdate.getText().toString(),
                userPreference.getData("UserName"), userPreference.getData("HashKey"), "1")
                .enqueue(new Callback<AddNewUser>() {
                    @Override
                    public void onResponse(Call<AddNewUser> call, Response<AddNewUser> response) {
                        avi_progress.setVisibility(View.GONE);
                        // The body is read only on HTTP 200; result 0 is the success path, and any
                        // other value shows the server's own message.
                        if (response.code() == 200) {
                            if (response.body().getResult() == 0) {
                                CustomToast.udpateUserToast(mContext);
                                // On success the toast is shown first, then the screen leaves
                                // through onBackPressed followed by finish.
                                onBackPressed();
                                finish();

                            } else {
                                Toast.makeText(getApplicationContext(),response.body().getMessage(),Toast.LENGTH_LONG).show();
                            }
                        } else {
                            CustomToast.showResponseCodeToast(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<AddNewUser> call, Throwable t) {
                        avi_progress.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(),getString(R.string.errorText),Toast.LENGTH_LONG).show();
                        // A timeout adds its own toast after the generic error toast, so the user
                        // sees two messages.
                        if (t instanceof SocketTimeoutException) {
                            Toast.makeText(getApplicationContext(),"Socket Time out. Please try again.",Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
