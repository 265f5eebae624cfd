// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.AxisBase, which no registry serves
// here: only the members this app calls.
package com.github.mikephil.charting.components;

/** A chart axis: its labels and, when asked, grid lines across the plot at each label. */
public abstract class AxisBase extends ComponentBase {

    private boolean drawGridLines = true;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    /** Whether grid lines are drawn at this axis's labels. */
    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }
}
