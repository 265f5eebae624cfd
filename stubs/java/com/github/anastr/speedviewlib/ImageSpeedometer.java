// Stand-in for SpeedView's com.github.anastr.speedviewlib.ImageSpeedometer, which no registry serves here:
// only the members this app calls.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Speed gauge view for speeds from 0 to 100. The dial is an arc from the start degree to the end
 * degree (0 points right, angles grow clockwise), with marks every tenth of the range; a needle
 * points at the current speed, with a light of the indicator colour swept behind it.
 */
public class ImageSpeedometer extends View {

    private static final float MAX_SPEED = 100f;
    private static final int MARK_COUNT = 10;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float speed;
    private int startDegree = 135;
    private int endDegree = 405;

    public ImageSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setColor(Color.LTGRAY);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setColor(Color.WHITE);
        lightPaint.setStyle(Paint.Style.FILL);
        lightPaint.setColor(Color.WHITE);
        needlePaint.setStrokeWidth(3 * density);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);
        needlePaint.setColor(Color.RED);
    }

    /** Shows this speed at once, without moving the needle there gradually. */
    public void setSpeedAt(float speed) {
        this.speed = Math.max(0f, Math.min(MAX_SPEED, speed));
        invalidate();
    }

    public void setStartDegree(int startDegree) {
        this.startDegree = startDegree;
        invalidate();
    }

    public void setEndDegree(int endDegree) {
        this.endDegree = endDegree;
        invalidate();
    }

    /** Colour of the light swept behind the needle; it is drawn translucent. */
    public void setIndicatorLightColor(int indicatorLightColor) {
        lightPaint.setColor(indicatorLightColor);
        invalidate();
    }

    public void setMarkColor(int markColor) {
        markPaint.setColor(markColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f - arcPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = endDegree - startDegree;
        float needleDegree = startDegree + sweep * speed / MAX_SPEED;

        canvas.drawArc(oval, startDegree, sweep, false, arcPaint);

        int lightAlpha = lightPaint.getAlpha();
        lightPaint.setAlpha(lightAlpha / 3);
        canvas.drawArc(oval, needleDegree - sweep / 20f, sweep / 20f, true, lightPaint);
        lightPaint.setAlpha(lightAlpha);

        for (int i = 0; i <= MARK_COUNT; i++) {
            double angle = Math.toRadians(startDegree + sweep * i / MARK_COUNT);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.drawLine(cx + cos * radius * 0.85f, cy + sin * radius * 0.85f,
                    cx + cos * radius, cy + sin * radius, markPaint);
        }

        double needle = Math.toRadians(needleDegree);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(needle) * radius * 0.8f,
                cy + (float) Math.sin(needle) * radius * 0.8f, needlePaint);
    }
}
