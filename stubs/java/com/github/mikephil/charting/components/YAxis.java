// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis, which no registry serves
// here: only the members this app calls.
package com.github.mikephil.charting.components;

/** A value axis on the left or right side of the plot. */
public class YAxis extends AxisBase {
}
