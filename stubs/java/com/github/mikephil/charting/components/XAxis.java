// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.XAxis, which no registry serves
// here: only the members this app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

/** The horizontal axis: a label under each whole x position, from the value formatter if one is set. */
public class XAxis extends AxisBase {

    /** Where the axis labels sit. */
    public enum XAxisPosition {
        /** Under the plot. */
        BOTTOM
    }

    // BOTTOM is the only position used here, and the chart always draws the labels there.
    private XAxisPosition position = XAxisPosition.BOTTOM;
    private IndexAxisValueFormatter valueFormatter;

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }

    public void setValueFormatter(IndexAxisValueFormatter f) {
        valueFormatter = f;
    }

    /** The label for an x position: the formatter's text, or the number itself without one. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value);
        }
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.valueOf(value);
    }
}
