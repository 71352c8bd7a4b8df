/*
 * Draws a translucent white band over the children. The band moves from just off the left edge to
 * just off the right edge once per DURATION, and repeats until stopped. The animator sets
 * mProgress and invalidates. dispatchDraw renders the children into an offscreen layer, then
 * paints the band with SRC_ATOP so it only brightens pixels the children drew. Stopping or
 * detaching cancels the animator and returns to plain drawing.
 */
package cn.lorrovel.htwatch.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose children get a bright band sweeping from left to right while the shimmer
 * animation runs (the "slide to unlock" look). The band only lights pixels the children drew.
 */
public class ShimmerFrameLayout extends FrameLayout {
    /**
     * One sweep across the width, in milliseconds.
     */
    private static final long DURATION = 1500;

    private ValueAnimator mAnimator;
    private float mProgress;
    private Paint mMaskPaint;

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_ATOP keeps the destination's alpha, so the band shows only where the layer already
        // has child pixels.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    public void startShimmerAnimation() {
        // A running animation is kept; a second start does not stack animators.
        if (mAnimator != null) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopShimmerAnimation() {
        if (mAnimator != null) {
            // Nulling the animator switches dispatchDraw back to plain drawing; the invalidate
            // below removes the last band from the screen.
            mAnimator.cancel();
            mAnimator = null;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats forever, so it is stopped here; otherwise it would keep
        // invalidating a detached view.
        stopShimmerAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (mAnimator == null || width <= 0 || height <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The offscreen layer holds only the children, so SRC_ATOP blends against them rather than
        // against whatever lies beneath this layout.
        int saveCount = canvas.saveLayer(0, 0, width, height, null);
        super.dispatchDraw(canvas);
        float bandWidth = width / 3f;
        // Progress 0 puts the band fully off the left edge, and 1 puts it fully off the right.
        // With width 300 the band is 100 wide, and progress 0.5 gives left = -100 + 400 * 0.5 =
        // 100.
        float left = -bandWidth + (width + bandWidth) * mProgress;
        // A new gradient is built each frame at the current position. It fades from clear at both
        // edges to 0xCC white in the middle.
        mMaskPaint.setShader(new LinearGradient(left, 0, left + bandWidth, 0,
                new int[]{0x00FFFFFF, 0xCCFFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, 0, left + bandWidth, height, mMaskPaint);
        canvas.restoreToCount(saveCount);
    }
}
