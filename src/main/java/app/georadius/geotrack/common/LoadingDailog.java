package app.georadius.geotrack.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A loading dialog: a spinning progress indicator on a transparent, untitled window that back
 * presses and outside touches do not close. It is built here and shown or dismissed with the
 * Dialog methods.
 */
public class LoadingDailog extends Dialog {

    public LoadingDailog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(new ProgressBar(context));

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
