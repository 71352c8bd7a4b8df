/*
 * Draws a compact GPS indicator: the text "GPS" followed by three bars of rising height, filled up
 * to the stored signal level. setGpsSignal stores the level and triggers a redraw. onDraw draws
 * everything in the translucent colour when the level is negative. isGpsSignalWeak compares the
 * same level against GpsSignalMonitor.SIGNAL_MEDIUM, independently of drawing.
 */
package com.garmetor.wristband.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.rennelio.sport.utils.GpsSignalMonitor;

/**
 * Shows a GpsSignalMonitor status: the label "GPS" and three bars, as many filled as the signal
 * level (0 to 3). A negative status (location off or not permitted) draws the label and bars
 * dimmed.
 */
public class GpsSignalView extends View {

    private static final int BAR_COUNT = 3;
    private static final int COLOR_ON = Color.WHITE;
    private static final int COLOR_OFF = 0x66FFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /**
     * This holds the raw level and is compared against GpsSignalMonitor constants. A null passed
     * to setGpsSignal maps to SIGNAL_NONE.
     */
    private int mGpsSignal = GpsSignalMonitor.SIGNAL_NONE;

    public GpsSignalView(Context context) {
        this(context, null);
    }

    public GpsSignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(12 * mDensity);
    }

    public void setGpsSignal(Integer gpsSignal) {
        mGpsSignal = gpsSignal == null ? GpsSignalMonitor.SIGNAL_NONE : gpsSignal;
        invalidate();
    }

    /**
     * Weak also while GPS is off; a sport should warn before starting.
     */
    public boolean isGpsSignalWeak() {
        return mGpsSignal < GpsSignalMonitor.SIGNAL_MEDIUM;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the label there is a 4 dp gap plus 6 dp per bar, which is 22 dp. At density 2 that
        // adds 44 px to the label's width.
        int width = (int) (mPaint.measureText("GPS") + (4 + BAR_COUNT * 6) * mDensity)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) (16 * mDensity) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean enabled = mGpsSignal >= 0;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float x = getPaddingLeft();

        mPaint.setColor(enabled ? COLOR_ON : COLOR_OFF);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // This centres the text vertically: ascent is negative, so the baseline sits below the
        // midpoint of top and bottom by half the text's height.
        float baseline = (top + bottom - metrics.ascent - metrics.descent) / 2;
        canvas.drawText("GPS", x, baseline, mPaint);
        x += mPaint.measureText("GPS") + 4 * mDensity;

        float barWidth = 4 * mDensity;
        // The content height is split into three steps. With 32 px between top and bottom, bar i
        // rises step*(i+1) from the bottom: about 10.7, 21.3 and 32 px.
        float step = (bottom - top) / BAR_COUNT;
        for (int i = 0; i < BAR_COUNT; i++) {
            // Bar i is filled when the level exceeds i. For example, level 2 fills the two shorter
            // bars and leaves the tallest dim.
            mPaint.setColor(enabled && i < mGpsSignal ? COLOR_ON : COLOR_OFF);
            canvas.drawRect(x, bottom - step * (i + 1), x + barWidth, bottom, mPaint);
            x += 6 * mDensity;
        }
    }
}
