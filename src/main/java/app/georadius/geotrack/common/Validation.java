package app.georadius.geotrack.common;

import android.util.Patterns;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Field checks of the add-user form. Each check returns true when the field FAILS (empty when
 * required, or not in the expected form) and puts an error on the field; it returns false and
 * clears the error when the field is fine. Add_New_User combines them that way.
 */
public class Validation {

    private static final String REQUIRED_MSG = "required";
    private static final String EMAIL_MSG = "invalid email";
    private static final String PHONE_MSG = "invalid phone number";

    /** Digits only, 10 to 13 of them, with an optional leading '+' for the country code. */
    private static final Pattern PHONE_PATTERN = Pattern.compile("\\+?[0-9]{10,13}");

    /**
     * True when the field is not a valid email address. An empty field fails only when required.
     */
    public static boolean isEmailAddress(EditText editText, boolean required) {
        return isInvalid(editText, Patterns.EMAIL_ADDRESS, EMAIL_MSG, required);
    }

    /**
     * True when the field is not a phone number. An empty field fails only when required.
     */
    public static boolean isPhoneNumber(EditText editText, boolean required) {
        return isInvalid(editText, PHONE_PATTERN, PHONE_MSG, required);
    }

    /**
     * True when the field is empty (blank after trimming), which is then marked "required".
     */
    public static boolean hasText(EditText editText) {
        String text = editText.getText().toString().trim();
        editText.setError(null);

        if (text.length() == 0) {
            editText.setError(REQUIRED_MSG);
            return true;
        }
        return false;
    }

    private static boolean isInvalid(EditText editText, Pattern pattern, String errMsg, boolean required) {
        String text = editText.getText().toString().trim();
        editText.setError(null);

        if (text.length() == 0) {
            if (required) {
                editText.setError(REQUIRED_MSG);
                return true;
            }
            return false;
        }
        if (!pattern.matcher(text).matches()) {
            editText.setError(errMsg);
            return true;
        }
        return false;
    }
}
