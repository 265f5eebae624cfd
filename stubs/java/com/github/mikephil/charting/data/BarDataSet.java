// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarDataSet, which no registry serves
// here: only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/** One set of bars of a bar chart: its entries. */
public class BarDataSet {

    private final List<BarEntry> entries;

    /** The label names the set in a legend, which this stand-in does not draw. */
    public BarDataSet(List<BarEntry> yVals, String label) {
        this.entries = yVals;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }
}
