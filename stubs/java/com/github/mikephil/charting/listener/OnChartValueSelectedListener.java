// Stand-in for MPAndroidChart's com.github.mikephil.charting.listener.OnChartValueSelectedListener, which no
// registry serves here: only the members this app calls.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** Told when a tap on a chart selects an entry, or selects nothing. */
public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
