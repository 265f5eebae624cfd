// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend, which no registry serves
// here: only the members this app calls.
package com.github.mikephil.charting.components;

/** The chart's key: a colour square and the label of each data set, drawn under the plot. */
public class Legend extends ComponentBase {
}
