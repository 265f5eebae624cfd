// Stand-in for MPAndroidChart's com.github.mikephil.charting.interfaces.datasets.ILineDataSet, which no
// registry serves here: only the members this app calls.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

/** A line's entries and the look the line chart draws them with. */
public interface ILineDataSet {

    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    /** Null draws straight segments between points. */
    LineDataSet.Mode getMode();

    int getColor();

    /** In dp. */
    float getLineWidth();

    int getCircleColor();

    /** In dp. */
    float getCircleRadius();

    boolean isDrawCircleHoleEnabled();

    boolean isDrawFilledEnabled();

    /** When set, it fills the area under the line instead of the fill colour. */
    Drawable getFillDrawable();

    int getFillColor();

    /** 0 to 255, applied to the fill colour. */
    int getFillAlpha();

    boolean isDrawValuesEnabled();

    /** In dp; 0 draws no value texts. */
    float getValueTextSize();
}
