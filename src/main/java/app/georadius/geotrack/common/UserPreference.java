/*
 * Wraps one SharedPreferences file named GeoTracker, private to the app, to save, read and remove
 * string values by key. getInstance builds one shared instance on its first call and returns it
 * afterwards; the public constructor can also make extra instances, which use the same file.
 */
package app.georadius.geotrack.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class UserPreference {

    private static UserPreference yourPreference;
    private final SharedPreferences sharedPreferences;

    public static UserPreference getInstance(Context context) {

        // The first caller's context creates the instance; contexts passed on later calls are
        // ignored.
        if (yourPreference == null) {

            yourPreference = new UserPreference(context);
        }

        return yourPreference;
    }

    public UserPreference(Context context) {

        sharedPreferences = context.getSharedPreferences("GeoTracker", Context.MODE_PRIVATE);

    }

    public void saveData(String key, String value) {
        Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply updates memory at once and writes to disk in the background, so a following
        // getData already sees the new value.
        editor.apply();
    }

    public String getData(String key) {
        if (sharedPreferences != null) {
            // A missing key yields an empty string rather than null.
            return sharedPreferences.getString(key, "");
        }
        return "";
    }

    public void remove(String key) {

        Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
