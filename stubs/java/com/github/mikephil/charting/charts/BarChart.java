// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarChart, which no registry serves
// here: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;

/**
 * Bar chart view. It keeps the BarData given to setData and gives each whole x position from the
 * lowest to the highest entry an equal slot across the view: an entry's bar rises in its slot from
 * 0 to its value, with the value above it and the x axis label below. A tap in a slot selects the
 * entry there and the listener hears onValueSelected; a tap on no entry selects nothing and it
 * hears onNothingSelected.
 */
public class BarChart extends View {

    private final int touchSlop;
    private final XAxis xAxis = new XAxis();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("#.#");
    private final float density;
    private OnChartValueSelectedListener selectionListener;
    private BarData data;
    private float downX;
    private float downY;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.rgb(140, 234, 255));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        selectionListener = l;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /** Shows these bars in place of any earlier ones. */
    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    /** The BarData last given to setData, or null before that. */
    public BarData getData() {
        return data;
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
                    BarEntry selected = entryAt(event.getX());
                    if (selectionListener == null) {
                        return true;
                    }
                    if (selected != null) {
                        selectionListener.onValueSelected(selected, new Highlight());
                    } else {
                        selectionListener.onNothingSelected();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF plot = plot();
        int[] range = range();
        if (range == null || plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        float yMax = 0f;
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                yMax = Math.max(yMax, set.getEntryForIndex(i).getY());
            }
        }
        if (yMax <= 0f) {
            yMax = 1f;
        }
        float slot = plot.width() / (range[1] - range[0] + 1);
        float gap = 4 * density;
        for (int x = range[0]; x <= range[1]; x++) {
            canvas.drawText(xAxis.getFormattedLabel(x), plot.left + slot * (x - range[0] + 0.5f),
                    plot.bottom + gap + textPaint.getTextSize(), textPaint);
        }
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float centre = plot.left + slot * (e.getX() - range[0] + 0.5f);
                float top = plot.bottom - Math.max(0f, e.getY()) / yMax * plot.height();
                canvas.drawRect(centre - slot * 0.425f, top, centre + slot * 0.425f, plot.bottom, barPaint);
                canvas.drawText(valueFormat.format(e.getY()), centre, top - gap, textPaint);
            }
        }
    }

    /** The area of the bars: room above for the values and below for the x axis labels. */
    private RectF plot() {
        float gap = 4 * density;
        float text = textPaint.getTextSize();
        return new RectF(getPaddingLeft() + gap, getPaddingTop() + text + 2 * gap,
                getWidth() - getPaddingRight() - gap, getHeight() - getPaddingBottom() - text - 2 * gap);
    }

    /** The lowest and highest whole x position of the entries, or null with none. */
    private int[] range() {
        if (data == null) {
            return null;
        }
        int[] range = {Integer.MAX_VALUE, Integer.MIN_VALUE};
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                range[0] = Math.min(range[0], Math.round(set.getEntryForIndex(i).getX()));
                range[1] = Math.max(range[1], Math.round(set.getEntryForIndex(i).getX()));
            }
        }
        return range[0] > range[1] ? null : range;
    }

    /** The entry in the slot under this x coordinate, or null. */
    private BarEntry entryAt(float px) {
        RectF plot = plot();
        int[] range = range();
        if (range == null || plot.width() <= 0 || px < plot.left || px >= plot.right) {
            return null;
        }
        int x = range[0] + (int) ((px - plot.left) / (plot.width() / (range[1] - range[0] + 1)));
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                if (Math.round(set.getEntryForIndex(i).getX()) == x) {
                    return set.getEntryForIndex(i);
                }
            }
        }
        return null;
    }
}
