/*
 * Shows short on-screen messages by inflating app layouts into Toast objects, and builds a
 * borderless, non-cancelable Dialog from a layout. The toast helpers share one sequence: get the
 * inflater from the context, inflate a layout with a parent looked up in the current activity,
 * optionally fill in a text or an image, then set the position and the long duration before
 * calling show. Every toast helper that takes a plain Context casts it to Activity, so it must be
 * called with an Activity or it throws ClassCastException. Nothing is kept between calls; each
 * call builds a fresh Toast or Dialog.
 */
package app.georadius.geotrack.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.georadius.geotrack.R;

/**
 * Static helpers only; the class holds no state of its own.
 */
public class CustomToast {

    /**
     * Shows Message centred vertically in the custom_toast layout; the context is cast to Activity
     * to look up the parent view.
     */
    @SuppressLint("ResourceType")
    public static void showToastMessage(Context context, String Message) {
        View layout = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // The second argument is a parent found by id in the activity: if the activity holds
            // that view, the layout is attached under it and that parent is what comes back; if
            // not, the freshly inflated layout itself is returned. Either way, the later
            // findViewById searches the returned view.
            layout = inflater.inflate(R.layout.custom_toast,
                    ((Activity) context).findViewById(R.id.custom_toast_layout_id));

        }
        // custom_toast must contain messageTextView; a null Message is shown by TextView as empty
        // text.
        TextView messageTextView = layout.findViewById(R.id.messageTextView);
        messageTextView.setText(Message);
        Toast toast = new Toast(context);
        // 1 equals Toast.LENGTH_LONG, the longer of the two platform durations.
        toast.setDuration(1);
        // CENTER_VERTICAL with zero offsets keeps the toast in the vertical middle of the screen.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Same as showToastMessage but typed to FragmentActivity, so no cast is needed and the
     * activity serves both as the context and as the place to look up the parent view.
     */
    @SuppressLint("ResourceType")
    public static void showToastMessageSecond(FragmentActivity activity, String Message) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.custom_toast,
                activity.findViewById(R.id.custom_toast_layout_id));

        TextView messageTextView = layout.findViewById(R.id.messageTextView);
        messageTextView.setText(Message);
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(1);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Shows the new_no_data_found_toast layout as inflated, with no text set, near the bottom
     * edge.
     */
    public static void showNoVehicleFoundToast(Context context) {

        View layout = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // The parent id here is custom_toast_layout_id2, unlike the message toasts.
            layout = inflater.inflate(R.layout.new_no_data_found_toast,
                    ((Activity) context).findViewById(R.id.custom_toast_layout_id2));
        }
        Toast toast = new Toast(context);
        // BOTTOM | CENTER_HORIZONTAL anchors the toast to the bottom centre, and the y offset of
        // 110 pixels raises it that far above the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 110);
        toast.setDuration(1);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Shows the add_user_successfull_toast layout as inflated, at the same bottom-centre position
     * as showNoVehicleFoundToast.
     */
    public static void addUserCustomToast(Context context) {

        View layout = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            layout = inflater.inflate(R.layout.add_user_successfull_toast,
                    ((Activity) context).findViewById(R.id.custom_toast_layout_id2));
        }
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 110);
        toast.setDuration(1);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Works like addUserCustomToast; only the inflated layout, update_user_successfull_toast,
     * differs.
     */
    public static void udpateUserToast(Context context) {

        View layout = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            layout = inflater.inflate(R.layout.update_user_successfull_toast,
                    ((Activity) context).findViewById(R.id.custom_toast_layout_id2));
        }
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 110);
        toast.setDuration(1);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Reuses the no-data layout but swaps its image, so one layout serves both messages; unlike
     * showNoVehicleFoundToast it looks up the parent by custom_toast_layout_id.
     */
    @SuppressLint("ResourceType")
    public static void showInternetToastMsg(Context context) {

        View layout = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            layout = inflater.inflate(R.layout.new_no_data_found_toast,
                    ((Activity) context).findViewById(R.id.custom_toast_layout_id));
        }
        // new_no_data_found_toast must contain an ImageView with id noVehicleFound; getDrawable
        // resolves the icon against the context's theme.
        ImageView imageView = layout.findViewById(R.id.noVehicleFound);
        imageView.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.ic_no_internet_connection));
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 110);
        toast.setDuration(1);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Shows a dialog built from new_layout_toast_dialog; the Dialog is neither returned nor kept,
     * and any exception thrown while building or showing it is printed and swallowed.
     */
    public static void customInternetConnectDialog(Context context, boolean show) {

        final Dialog customDialog;

        try {
            customDialog = getDialog(context, R.layout.new_layout_toast_dialog);
            customDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a Dialog with no title bar, content from layoutResId, full screen width and a height
     * fitted to its content; the caller must call show.
     */
    public static Dialog getDialog(Context context, int layoutResId) {

        Dialog dialog = new Dialog(context);
        // Window features must be requested before setContentView; reversing these two calls makes
        // Android throw.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Non-cancelable: the back key and taps outside do not close it, so it closes only when
        // dismiss or cancel is called from code.
        dialog.setCancelable(false);
        dialog.setContentView(layoutResId);

        Window window = dialog.getWindow();
        // getWindow can return null, in which case the default size and frame remain.
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background removes the default dialog frame, so only the layout's own
            // drawing is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        return dialog;
    }

    /**
     * Shows the fixed text "Something went wrong!" in the centred custom_toast layout; the context
     * is cast to Activity.
     */
    public static void showResponseCodeToast(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.custom_toast,
                ((Activity) context).findViewById(R.id.custom_toast_layout_id));

        TextView messageTextView = layout.findViewById(R.id.messageTextView);
        messageTextView.setText("Something went wrong!");

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(1);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Same fixed message as showResponseCodeToast, for callers that hold a FragmentActivity.
     */
    public static void showResponseToastFragment(FragmentActivity activity) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.custom_toast,
                activity.findViewById(R.id.custom_toast_layout_id));

        TextView messageTextView = layout.findViewById(R.id.messageTextView);
        messageTextView.setText("Something went wrong!");

        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(1);
        toast.setView(layout);
        toast.show();
    }

}
