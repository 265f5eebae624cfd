// Stand-in for IndicatorSeekBar's com.warkiz.widget.IndicatorSeekBar, which no registry serves here:
// only the members this app calls.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar with a tick at every whole step. Layouts set its range and start value with the
 * standard android:max and android:progress attributes; getProgress() gives the chosen value.
 */
public class IndicatorSeekBar extends SeekBar {

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Number of ticks: one at each whole value from 0 to max. */
    public int getTickCount() {
        return getMax() + 1;
    }
}
