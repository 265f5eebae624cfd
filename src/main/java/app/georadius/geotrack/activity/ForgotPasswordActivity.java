/*
 * Lets a user request a password reset by entering a phone number, an email address or both. The
 * server domain arrives in the launching intent's DomainName extra. Submitting requires at least
 * one field to be non-empty, and then forgotPassword sends a change_password call with both
 * values. A result of 0 shows the server message and opens the login screen, any other result
 * shows the message and stays here, and a network failure asks for a valid phone or email.
 */
package app.georadius.geotrack.activity;

import android.content.Intent;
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
import app.georadius.geotrack.dao_class.ForgotPassword;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {
    EditText phoneEditText, emailEditText;
    CardView submitButton;
    ImageView close_screenImageView;
    AVLoadingIndicatorView avi_progress;
    /**
     * Taken from the intent extra; it is null if the caller did not supply DomainName.
     */
    String domain_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        Objects.requireNonNull(getSupportActionBar()).hide();
        phoneEditText = findViewById(R.id.phoneEditText);
        emailEditText = findViewById(R.id.emailEditText);
        submitButton = findViewById(R.id.submitButton);
        avi_progress=(findViewById(R.id.avi_progress));
        close_screenImageView=(findViewById(R.id.close_screenImageView));
        Intent in=getIntent();
        domain_name=in.getStringExtra("DomainName");
        submitButton.setOnClickListener(v -> {
            // The toast appears only when both fields are empty; one filled field is enough, and
            // whitespace counts as text.
            if ((phoneEditText.getText().toString().equalsIgnoreCase("") &&
                    emailEditText.getText().toString().equalsIgnoreCase(""))) {
                Toast.makeText(getApplicationContext(), getString(R.string.pleaseEnteratleastonefielddata), Toast.LENGTH_LONG).show();
            }
            else {
                forgotPassword();
            }
        });
        // The close icon goes through onBackPressed, which only calls the default behaviour, so
        // this screen is finished.
        close_screenImageView.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    private void forgotPassword(){
        avi_progress.setVisibility(View.VISIBLE);
        // This call uses getClient2 with the passed domain and sends the fixed action
        // "change_password" and "1" ahead of the phone and email text.
        ApiInterface apiInterface = ApiClient.getClient2(domain_name).create(ApiInterface.class);
        Call<ForgotPassword> call = apiInterface.changePassword("change_password", "1",phoneEditText.getText().toString(),emailEditText.getText().toString());
        call.enqueue(new Callback<ForgotPassword>() {

            @Override
            public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {
                // The indicator is hidden first, so it clears on every response branch.
                avi_progress.setVisibility(View.GONE);
                // Only HTTP 200 bodies are read; any other code shows the generic response-code
                // toast.
                if (response.code() == 200) {
                    if (response.body().getResult()==0){
                        Toast.makeText(ForgotPasswordActivity.this,response.body().getMessage(),Toast.LENGTH_LONG).show();
                        Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else {
                        Toast.makeText(ForgotPasswordActivity.this,response.body().getMessage(),Toast.LENGTH_LONG).show();

                    }
                } else {
                    CustomToast.showResponseCodeToast(ForgotPasswordActivity.this);
                }

            }

            @Override
            public void onFailure(Call<ForgotPassword> call, Throwable t) {
                // Any failure, whatever its cause, shows the prompt to enter a valid phone or
                // email.
                avi_progress.setVisibility(View.GONE);
                Toast.makeText(ForgotPasswordActivity.this,getString(R.string.pleaseEntervalidPhoneEmail),Toast.LENGTH_LONG).show();


            }
        });
    }
}
