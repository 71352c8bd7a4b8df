/*
 * Draws an ECG trace over a square grid from samples appended to a growing int array. Running
 * minimum and maximum values scale every sample into the middle 80% of the height. Mode 1 draws
 * from mStartIndex, which a horizontal drag moves. Mode 2 always draws the last window that fits
 * the width. clearData resets the samples, scale and scroll. A touch that never moves past the
 * touch slop is reported as a click to the listener.
 */
package cn.lorrovel.htwatch.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Arrays;

/**
 * ECG trace on a grid. Mode 1 shows a stored record that can be dragged sideways; mode 2 shows
 * live data, always the newest samples at the right edge. A tap (not a drag) is reported to
 * OnEcgClickListener.
 */
public class EcgView extends View {

    /**
     * Grid cell and x distance between two samples, in dp.
     */
    private static final float GRID_DP = 10f;
    /**
     * With density 2 this gives a 20 px grid and 1 px between samples.
     */
    private static final float SAMPLE_STEP_DP = 0.5f;

    private int mMode = 1;
    /**
     * Starts at 1024 samples and grows in addData; only the first mSize entries are valid.
     */
    private int[] mDatas = new int[1024];
    private int mSize;
    /**
     * Sentinels that the first added sample replaces. They cover every sample since the last
     * clear, not only the visible ones, so scrolling does not rescale the trace.
     */
    private int mMin = Integer.MAX_VALUE;
    private int mMax = Integer.MIN_VALUE;
    /**
     * Index of the first sample drawn at the left edge (history mode).
     */
    private float mStartIndex;

    private float mGridSize;
    private float mSampleStep;
    private Paint mGridPaint;
    private Paint mLinePaint;
    private Path mPath = new Path();

    private int mTouchSlop;
    /**
     * mDownX is kept to measure against the slop, and mLastX gives the per-event drag delta.
     */
    private float mDownX;
    private float mLastX;
    /**
     * Set once the finger passes the slop and kept until the next down, so a drag that returns to
     * its start point is still not a click.
     */
    private boolean mDragging;

    private OnEcgClickListener mOnEcgClickListener;

    public interface OnEcgClickListener {
        void onClick();
    }

    public EcgView(Context context) {
        this(context, null);
    }

    public EcgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mGridSize = GRID_DP * density;
        mSampleStep = SAMPLE_STEP_DP * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mGridPaint = new Paint();
        mGridPaint.setColor(0x33E53935);
        mGridPaint.setStrokeWidth(1);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(Color.BLACK);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(1.5f * density);
    }

    public void setOnEcgClickListener(OnEcgClickListener onEcgClickListener) {
        mOnEcgClickListener = onEcgClickListener;
    }

    /**
     * 1: history, 2: real-time.
     */
    public void setMode(int mode) {
        // The stored scroll position is kept, so switching back to mode 1 shows where the trace
        // was left.
        mMode = mode;
        invalidate();
    }

    public void clearData() {
        mSize = 0;
        mMin = Integer.MAX_VALUE;
        mMax = Integer.MIN_VALUE;
        mStartIndex = 0;
        invalidate();
    }

    public void addData(int[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        // Grows to double the capacity or exactly the needed size, whichever is larger. With 1024
        // slots and 1000 samples, adding 3000 gives max(2048, 4000) = 4000.
        if (mSize + data.length > mDatas.length) {
            mDatas = Arrays.copyOf(mDatas, Math.max(mDatas.length * 2, mSize + data.length));
        }
        for (int value : data) {
            mDatas[mSize++] = value;
            mMin = Math.min(mMin, value);
            mMax = Math.max(mMax, value);
        }
        invalidate();
    }

    /**
     * Adds the samples and shows the end of the trace.
     */
    public void addDataAndScrollToLast(int[] data) {
        addData(data);
        // Before the first layout the width is 0, so this is mSize - 1; onSizeChanged then lowers
        // it to the real last window.
        mStartIndex = maxStartIndex();
        invalidate();
    }

    private int visibleCount() {
        // The sample count that spans the width, including the sample on the right edge. A 1080 px
        // width with a 1.5 px step gives 720 + 1 = 721.
        return (int) (getWidth() / mSampleStep) + 1;
    }

    private float maxStartIndex() {
        // 0 when every sample fits, so short traces start at the left edge.
        return Math.max(0, mSize - visibleCount());
    }

    /**
     * Keeps the start index in range for the new width: a trace scrolled to its last sample before
     * the first layout (width 0) then shows its end.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mStartIndex = Math.min(mStartIndex, maxStartIndex());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mLastX = mDownX;
                mDragging = false;
                // Keeps a scrolling parent from taking the gesture while the trace is dragged;
                // released on up and cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging && mMode == 1) {
                    // Moving the finger right lowers the index and shows earlier samples. A 30 px
                    // move with a 1.5 px step goes back 20 samples.
                    mStartIndex -= (event.getX() - mLastX) / mSampleStep;
                    mStartIndex = Math.max(0, Math.min(mStartIndex, maxStartIndex()));
                    invalidate();
                }
                // Updated on every move, even before dragging starts, so the first drag step is
                // measured from the previous event, not from the down point.
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (!mDragging) {
                    // Calls performClick for accessibility and the view's own click listener, then
                    // the ECG listener.
                    performClick();
                    if (mOnEcgClickListener != null) {
                        mOnEcgClickListener.onClick();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The grid is always drawn, even with no samples.
        for (float x = 0; x <= width; x += mGridSize) {
            canvas.drawLine(x, 0, x, height, mGridPaint);
        }
        for (float y = 0; y <= height; y += mGridSize) {
            canvas.drawLine(0, y, width, y, mGridPaint);
        }
        // At least two points are needed for a line segment.
        if (mSize < 2) {
            return;
        }

        // Mode 2 ignores mStartIndex, so new samples always appear at the right edge.
        int start = mMode == 2 ? (int) maxStartIndex() : (int) mStartIndex;
        int end = Math.min(mSize, start + visibleCount());
        // At least 1, which avoids dividing by zero when every sample has the same value.
        float range = Math.max(1, mMax - mMin);
        float top = height * 0.1f;
        float drawHeight = height * 0.8f;

        mPath.reset();
        for (int i = start; i < end; i++) {
            float x = (i - start) * mSampleStep;
            // The minimum maps to 90% of the height and the maximum to 10%. With a height of 200,
            // top is 20 and drawHeight is 160, so the minimum lands at y 180 and the maximum at y
            // 20.
            float y = top + drawHeight - (mDatas[i] - mMin) / range * drawHeight;
            if (i == start) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        canvas.drawPath(mPath, mLinePaint);
    }
}
