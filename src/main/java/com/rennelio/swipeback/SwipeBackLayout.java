package com.rennelio.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps an activity's content so it can be dragged to the right; released far or fast enough it
 * slides off and the activity finishes, otherwise it slides back. While it moves, a shadow is
 * drawn along its left side and a scrim over the area it uncovers; this layout's own background
 * shows behind.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Edge flag for setShadow: the shadow is drawn along the content's left side.
     */
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;
    /**
     * Released past this share of the width, the content goes off screen.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;
    private static final int MIN_FLING_VELOCITY = 400; // dp per second

    private Activity mActivity;
    private View mContentView;
    private ViewDragHelper mDragHelper;
    private boolean mEdgeLeftFullScreen;
    private int mScrimColor = DEFAULT_SCRIM_COLOR;
    private Drawable mShadowLeft;
    /**
     * How far the content has moved, 0 (in place) to 1 (off screen).
     */
    private float mScrollPercent;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        mDragHelper.setMinVelocity(MIN_FLING_VELOCITY * getResources().getDisplayMetrics().density);
    }

    /**
     * @param fullScreen true lets a drag to the right start anywhere on the screen, not only at
     *                   the left edge
     */
    public void setEdgeLeftFullScreen(boolean fullScreen) {
        mEdgeLeftFullScreen = fullScreen;
    }

    /**
     * The color laid over the uncovered area; it fades as the content moves away.
     */
    public void setScrimColor(int color) {
        mScrimColor = color;
        invalidate();
    }

    /**
     * @param edgeFlag EDGE_LEFT, the only edge the content leaves by
     */
    public void setShadow(Drawable shadow, int edgeFlag) {
        if ((edgeFlag & EDGE_LEFT) != 0) {
            mShadowLeft = shadow;
        }
        invalidate();
    }

    /**
     * Moves the window's content view into this layout and puts this layout in its place. The
     * content gets the window background so it stays opaque while it slides.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            // ViewDragHelper can lose track of a pointer on multi-touch.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mScrollPercent > 0) {
            if (mShadowLeft != null) {
                mShadowLeft.setBounds(child.getLeft() - mShadowLeft.getIntrinsicWidth(), child.getTop(),
                        child.getLeft(), child.getBottom());
                mShadowLeft.draw(canvas);
            }
            int baseAlpha = Color.alpha(mScrimColor);
            int alpha = (int) (baseAlpha * (1 - mScrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor((alpha << 24) | (mScrimColor & 0x00FFFFFF));
            canvas.restore();
        }
        return result;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mContentView
                    && (mEdgeLeftFullScreen || mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mScrollPercent = getWidth() > 0 ? (float) left / getWidth() : 0;
            invalidate();
            if (left >= getWidth() && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean leave = xvel > 0 || (xvel == 0 && mScrollPercent > SCROLL_THRESHOLD);
            mDragHelper.settleCapturedViewAt(leave ? getWidth() : 0, 0);
            invalidate();
        }
    }
}
