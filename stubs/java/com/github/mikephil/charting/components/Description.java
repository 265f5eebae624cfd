// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description, which no registry
// serves here: only the members this app calls.
package com.github.mikephil.charting.components;

/** The chart's description label; this app only switches it off, and it carries no text here. */
public class Description extends ComponentBase {
}
