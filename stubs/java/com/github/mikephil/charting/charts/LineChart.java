// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart, which no registry serves
// here: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;

/**
 * Line chart view. It keeps the LineData given to setData and draws each data set as a line over
 * the x range of its entries, with y from 0 (or the lowest value, if below 0) to the highest
 * value, plus the enabled axes, grid lines and legend. animateY grows the lines from the bottom.
 */
public class LineChart extends View {

    /**
     * Always five evenly spaced y labels, whereas MPAndroidChart's axis defaults to six labels and
     * picks rounded intervals between them.
     */
    private static final int Y_LABEL_COUNT = 5;

    private final Legend legend = new Legend();
    /**
     * Kept only so callers can switch it off: this chart never draws it, whereas MPAndroidChart
     * draws the description text in a corner while it is enabled.
     */
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("#.#");
    private final float density;
    private LineData data;
    // Share of each value's height drawn, from 0 to 1 while animateY runs.
    private float phaseY = 1f;
    private ValueAnimator animator;

    /**
     * This view only draws and handles no touches, so unlike MPAndroidChart there is no zooming,
     * dragging or tap highlighting of values.
     */
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStrokeWidth(density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * density);
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Shows these lines in place of any earlier ones. */
    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /** The LineData last given to setData, or null before that. */
    public LineData getData() {
        return data;
    }

    /** Grows the values from the bottom of the plot to their heights over this many milliseconds. */
    public void animateY(int durationMillis) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            phaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        phaseY = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No data draws nothing at all here, whereas MPAndroidChart shows its no-data text.
        if (data == null) {
            return;
        }
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        // Starting yMin at 0 keeps 0 in range unless values go below it, and yMax is the highest
        // value; MPAndroidChart instead fits the axis to the data's own lowest and highest values
        // with 10% space added above and below.
        float yMin = 0f;
        float yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            return;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }

        float gap = 4 * density;
        float textHeight = textPaint.getTextSize();
        float yLabelWidth = 0f;
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            yLabelWidth = Math.max(yLabelWidth, textPaint.measureText(yLabel(yMin, yMax, i)));
        }
        // The first and last x labels are centred on the plot's edges, so half of the widest one
        // must fit beside the plot.
        float xLabelHalf = 0f;
        if (xAxis.isEnabled()) {
            for (int x = (int) Math.ceil(xMin); x <= (int) Math.floor(xMax); x++) {
                xLabelHalf = Math.max(xLabelHalf, textPaint.measureText(xAxis.getFormattedLabel(x)) / 2);
            }
        }
        RectF plot = new RectF(
                getPaddingLeft() + Math.max(axisLeft.isEnabled() ? yLabelWidth + 2 * gap : 2 * gap, xLabelHalf),
                getPaddingTop() + textHeight,
                getWidth() - getPaddingRight() - Math.max(axisRight.isEnabled() ? yLabelWidth + 2 * gap : 2 * gap, xLabelHalf),
                getHeight() - getPaddingBottom()
                        - (xAxis.isEnabled() ? textHeight + 2 * gap : gap)
                        - (legend.isEnabled() ? textHeight + 2 * gap : 0f));
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }

        drawYAxes(canvas, plot, yMin, yMax, gap);
        drawXAxis(canvas, plot, xMin, xMax, gap);
        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set, plot, xMin, xMax, yMin, yMax);
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, plot, gap);
        }
    }

    private String yLabel(float yMin, float yMax, int index) {
        return valueFormat.format(yMin + (yMax - yMin) * index / (Y_LABEL_COUNT - 1));
    }

    private void drawYAxes(Canvas canvas, RectF plot, float yMin, float yMax, float gap) {
        boolean grid = (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled())
                || (axisRight.isEnabled() && axisRight.isDrawGridLinesEnabled());
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float y = plot.bottom - plot.height() * i / (Y_LABEL_COUNT - 1);
            String label = yLabel(yMin, yMax, i);
            if (grid) {
                canvas.drawLine(plot.left, y, plot.right, y, gridPaint);
            }
            if (axisLeft.isEnabled()) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label, plot.left - gap, y + textPaint.getTextSize() / 3, textPaint);
            }
            if (axisRight.isEnabled()) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, plot.right + gap, y + textPaint.getTextSize() / 3, textPaint);
            }
        }
        if (axisLeft.isEnabled()) {
            canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, gridPaint);
        }
        if (axisRight.isEnabled()) {
            canvas.drawLine(plot.right, plot.top, plot.right, plot.bottom, gridPaint);
        }
    }

    /** A label under each whole x position, skipping some when they would overlap. */
    private void drawXAxis(Canvas canvas, RectF plot, float xMin, float xMax, float gap) {
        if (!xAxis.isEnabled()) {
            return;
        }
        // The axis line and labels always sit under the plot, whatever setPosition chose;
        // MPAndroidChart draws them where the position says, and its default position is the top.
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, gridPaint);
        int first = (int) Math.ceil(xMin);
        int last = (int) Math.floor(xMax);
        if (last < first) {
            return;
        }
        float widest = 0f;
        for (int x = first; x <= last; x++) {
            widest = Math.max(widest, textPaint.measureText(xAxis.getFormattedLabel(x)));
        }
        int count = last - first + 1;
        int step = Math.max(1, (int) Math.ceil((widest + gap) * count / plot.width()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int x = first; x <= last; x += step) {
            float px = toPixelX(x, plot, xMin, xMax);
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(px, plot.top, px, plot.bottom, gridPaint);
            }
            canvas.drawText(xAxis.getFormattedLabel(x), px, plot.bottom + gap + textPaint.getTextSize(), textPaint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, RectF plot, float xMin, float xMax,
                             float yMin, float yMax) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        float[] xs = new float[count];
        float[] ys = new float[count];
        Path line = new Path();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            xs[i] = toPixelX(e.getX(), plot, xMin, xMax);
            ys[i] = plot.bottom - (e.getY() - yMin) * phaseY / (yMax - yMin) * plot.height();
            if (i == 0) {
                line.moveTo(xs[i], ys[i]);
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                // Both control points sit at the midpoint x, a simpler curve than
                // MPAndroidChart's, which derives its control points from the neighbouring points
                // and the set's cubic intensity.
                float midX = (xs[i - 1] + xs[i]) / 2;
                line.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
            } else {
                line.lineTo(xs[i], ys[i]);
            }
        }

        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(xs[count - 1], plot.bottom);
            fill.lineTo(xs[0], plot.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) plot.left, (int) plot.top, (int) plot.right, (int) plot.bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                fillPaint.setColor(set.getFillColor());
                fillPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, fillPaint);
            }
        }

        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(line, linePaint);

        float radius = set.getCircleRadius() * density;
        if (set.isDrawValuesEnabled() && set.getValueTextSize() > 0) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(set.getValueTextSize() * density);
        }
        for (int i = 0; i < count; i++) {
            if (radius > 0) {
                fillPaint.setColor(set.getCircleColor());
                canvas.drawCircle(xs[i], ys[i], radius, fillPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    fillPaint.setColor(Color.WHITE);
                    canvas.drawCircle(xs[i], ys[i], radius / 2, fillPaint);
                }
            }
            if (set.isDrawValuesEnabled() && set.getValueTextSize() > 0) {
                canvas.drawText(valueFormat.format(set.getEntryForIndex(i).getY()), xs[i], ys[i] - radius - density, textPaint);
            }
        }
        textPaint.setTextSize(10 * density);
    }

    private void drawLegend(Canvas canvas, RectF plot, float gap) {
        float size = textPaint.getTextSize();
        float x = plot.left;
        float top = getHeight() - getPaddingBottom() - gap - size;
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (ILineDataSet set : data.getDataSets()) {
            fillPaint.setColor(set.getColor());
            canvas.drawRect(x, top, x + size, top + size, fillPaint);
            x += size + gap;
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, top + size * 0.85f, textPaint);
            x += textPaint.measureText(label) + 2 * gap;
        }
    }

    private static float toPixelX(float x, RectF plot, float xMin, float xMax) {
        if (xMax == xMin) {
            return plot.centerX();
        }
        return plot.left + (x - xMin) / (xMax - xMin) * plot.width();
    }
}
