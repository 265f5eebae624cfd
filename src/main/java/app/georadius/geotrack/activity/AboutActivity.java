/*
 * Shows the about text from a string resource as HTML in a web view placed in the parent layout's
 * content frame, with the card header and action bar hidden. The close icon and the back button
 * both open the dashboard and then finish this screen, and onStop also finishes it, so it does not
 * stay behind once it leaves view.
 */
package app.georadius.geotrack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;

import java.util.Objects;

import app.georadius.geotrack.R;

public class AboutActivity extends BaseActivity {

    WebView webViewAboutUs;
    ImageView close_screenImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        // Inflates into the inherited frame instead of calling setContentView, so the base
        // activity's surrounding layout stays in place.
        getLayoutInflater().inflate(R.layout.activity_about, contentFrameLayout);
        Objects.requireNonNull(getSupportActionBar()).hide();
        checkMenuPermission();

        CardView top_layout = findViewById(R.id.top_layout);
        webViewAboutUs = findViewById(R.id.webViewAboutUs);
        // String.valueOf flattens the resource text to a plain string, dropping any styling spans,
        // before loadData renders it as HTML.
        String summary = String.valueOf(getText(R.string.aboutText));
        close_screenImageView = findViewById(R.id.closebtn_aboutPageScreen);

        top_layout.setVisibility(View.GONE);
        webViewAboutUs.loadData(summary, "text/html; charset=utf-8", "utf-8");

        close_screenImageView.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back navigation with an explicit start of the dashboard.
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on every stop removes this screen whenever another activity covers it or the
        // app goes to the background.
        finish();
    }
}
