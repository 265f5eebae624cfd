// Stand-in for MPAndroidChart's com.github.mikephil.charting.highlight.Highlight, which no registry serves
// here: only the members this app calls.
package com.github.mikephil.charting.highlight;

/** The selected spot of a chart, handed to OnChartValueSelectedListener with the selected entry. */
public class Highlight {
}
