// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.Utils, which no registry serves here:
// only the members this app calls.
package com.github.mikephil.charting.utils;

import android.os.Build;

/** Chart helpers. */
public final class Utils {

    private Utils() {
    }

    /** The API level of the device. */
    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
