// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineDataSet, which no registry serves
// here: only the members this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** One line of a line chart: its entries, label, and how the line, its points and fill look. */
public class LineDataSet implements ILineDataSet {

    /** How points are joined. */
    public enum Mode {
        /** A smooth curve through the points. */
        CUBIC_BEZIER
    }

    private final List<Entry> entries;
    private final String label;
    /**
     * Null until setMode is called, and the chart then joins points with straight segments; the
     * library defaults to its LINEAR mode instead.
     */
    private Mode mode;
    /**
     * Dark grey, a 1 dp line and 4 dp circles are this stub's own defaults; the library starts
     * with light blue colours, a 2.5 dp line and 8 dp circles.
     */
    private int color = Color.DKGRAY;
    private float lineWidth = 1f;
    private int circleColor = Color.DKGRAY;
    private float circleRadius = 4f;
    private boolean drawCircleHole = true;
    private boolean drawFilled;
    private Drawable fillDrawable;
    private int fillColor = Color.DKGRAY;
    private int fillAlpha = 85;
    private boolean drawValues = true;
    private float valueTextSize = 9f;

    public LineDataSet(List<Entry> yVals, String label) {
        this.entries = yVals;
        this.label = label;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    @Override
    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public int getFillAlpha() {
        return fillAlpha;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }
}
