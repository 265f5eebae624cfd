// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarChart, which no registry serves
// here: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Bar chart view. This app gives it a selection listener but never any bars, so it draws an empty
 * plot and a tap on it selects nothing: the listener hears onNothingSelected.
 */
public class BarChart extends View {

    private final int touchSlop;
    private OnChartValueSelectedListener selectionListener;
    private float downX;
    private float downY;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        selectionListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    /** A tap: with no bars to hit, the selection is empty. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (selectionListener != null) {
            selectionListener.onNothingSelected();
            return true;
        }
        return handled;
    }
}
