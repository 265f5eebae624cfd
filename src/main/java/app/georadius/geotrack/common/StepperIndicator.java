package app.georadius.geotrack.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws the steps of the add-user form as numbered circles joined by lines. Steps count from 1.
 * Steps up to the current one are filled with the indicator colour; later steps are rings in the
 * line colour. A line leading into a reached step takes the done colour, the others the line
 * colour.
 */
public class StepperIndicator extends View {

    /** The add-user form has two pages: account, then user details. */
    private static final int STEP_COUNT = 2;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float circleRadius;
    private final float strokeWidth;

    private int indicatorColor = Color.parseColor("#2d3855");
    private int lineDoneColor = Color.parseColor("#2d3855");
    private int lineColor = Color.LTGRAY;
    private int currentStep = 1;

    public StepperIndicator(Context context) {
        this(context, null);
    }

    public StepperIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepperIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circleRadius = dp(14);
        strokeWidth = dp(2);
        linePaint.setStrokeWidth(strokeWidth);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        textPaint.setFakeBoldText(true);
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setLineDoneColor(int lineDoneColor) {
        this.lineDoneColor = lineDoneColor;
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    /**
     * Marks the given step (1 for the first page) as the one in progress; the steps before it
     * count as done.
     */
    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = (int) Math.ceil(2 * circleRadius + strokeWidth)
                + getPaddingTop() + getPaddingBottom();
        int desiredWidth = (int) Math.ceil(STEP_COUNT * (2 * circleRadius + strokeWidth))
                + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float left = getPaddingLeft() + circleRadius + strokeWidth / 2;
        float right = getWidth() - getPaddingRight() - circleRadius - strokeWidth / 2;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float gap = STEP_COUNT > 1 ? (right - left) / (STEP_COUNT - 1) : 0;

        // Lines first, between the edges of neighbouring circles.
        for (int step = 1; step < STEP_COUNT; step++) {
            float startX = left + (step - 1) * gap + circleRadius;
            float endX = left + step * gap - circleRadius;
            linePaint.setColor(step + 1 <= currentStep ? lineDoneColor : lineColor);
            canvas.drawLine(startX, centerY, endX, centerY, linePaint);
        }

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textOffset = -(metrics.ascent + metrics.descent) / 2;

        for (int step = 1; step <= STEP_COUNT; step++) {
            float centerX = left + (step - 1) * gap;
            boolean reached = step <= currentStep;

            if (reached) {
                circlePaint.setStyle(Paint.Style.FILL);
                circlePaint.setColor(indicatorColor);
                textPaint.setColor(Color.WHITE);
            } else {
                circlePaint.setStyle(Paint.Style.STROKE);
                circlePaint.setStrokeWidth(strokeWidth);
                circlePaint.setColor(lineColor);
                textPaint.setColor(lineColor);
            }
            canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);
            canvas.drawText(String.valueOf(step), centerX, centerY + textOffset, textPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
