package app.georadius.geotrack.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

/**
 * Helpers shared by the screens: the borderless dialog built from a layout, and the empty-field
 * check of the feedback and query forms.
 */
public class LocaleHelper {

    /**
     * Returns a dialog that is not yet shown, with no title, the given layout as its content,
     * full width and a transparent window background, so only the layout's own background shows.
     * It starts not cancelable; callers that want back presses or outside touches to close it
     * say so themselves.
     */
    public static Dialog getDialog(Context context, int layoutResId) {

        Dialog dialog = new Dialog(context);
        // Must run before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(layoutResId);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        return dialog;
    }

    /**
     * Returns true when the field is empty (blank after trimming) and marks it with a "required"
     * error; returns false and clears the error when it holds text. Callers treat true as a
     * failed field.
     */
    public static boolean hasText(EditText editText) {
        String text = editText.getText().toString().trim();
        editText.setError(null);

        if (text.length() == 0) {
            editText.setError("required");
            return true;
        }
        return false;
    }
}
