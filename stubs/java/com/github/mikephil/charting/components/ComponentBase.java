// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.ComponentBase, which no registry
// serves here: only the members this app calls.
package com.github.mikephil.charting.components;

/** A part of a chart (axis, legend, description) that is drawn only while enabled. */
public abstract class ComponentBase {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Whether the chart draws this part. */
    public boolean isEnabled() {
        return enabled;
    }
}
