/*
 * Draws a circular progress indicator as a square view in one of three states: hidden, a
 * determinate arc, or a spinning drawable. setProgress clamps the target and animates
 * mAnimationProgress from the last shown value toward it with a ValueAnimator, and each frame
 * redraws the arc in proportion to that value. setIndeterminate instead starts a handler message
 * loop that advances mIndeterminateAngle and redraws, and setShowNone stops both. Detaching from
 * the window cancels the animator and pending messages, and reattaching restarts the spin only
 * while the indeterminate state is still set.
 */
package cn.lorrovel.htwatch.ui.v4;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.util.AttrUtils;

public class CustomProgress extends View {

    private Paint mPaint;

    /**
     * Starts true, so nothing is drawn until setProgress or setIndeterminate is called.
     */
    private boolean mShowNone = true;
    private int mFinishColor = 0xFFFDCE4C;
    private int mUnFinishColor = 0;
    private int mProgress;

    private boolean mIndeterminate;
    private int mIndeterminateAngle;
    private int mMin = 0;
    private int mMax = 100;
    /**
     * Each message first removes any queued ones, so repeated sendEmptyMessage calls cannot stack
     * into several loops. It then advances 5 degrees and re-posts after 25 ms, which is about 40
     * redraws and 200 degrees per second, or one turn in about 1.8 s.
     */
    private Handler mInvalidateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            removeCallbacksAndMessages(null);
            invalidate();
            mIndeterminateAngle += 5;
            // Keeps the angle at most 360: from 360 the next step gives 365, which wraps to 5.
            if (mIndeterminateAngle > 360) {
                mIndeterminateAngle -= 360;
            }
            sendEmptyMessageDelayed(1, 25);
        }
    };

    private ValueAnimator mValueAnimator;
    /**
     * Starts at mMax, so the first setProgress animates down from a full circle to its target.
     */
    private int mAnimationProgress = mMax;

    /**
     * Default edge length used when the parent does not give an exact size; see measure.
     */
    private final int mMinSize = (int) dp2px(getResources(), 100);
    private final RectF mOutRect = new RectF();
    private final int mThickness = (int) dp2px(getResources(), 2.5f);

    private Drawable mDrawable;

    public CustomProgress(Context context) {
        this(context, null);
    }

    public CustomProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The paint is a round-capped stroke mThickness wide. Its colour is read from the theme's
     * colorAccent attribute, which replaces the field's initial value.
     */
    public CustomProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDrawable = getResources().getDrawable(R.drawable.progress_img);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mThickness);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mFinishColor = AttrUtils.getColor(context, R.attr.colorAccent);
        mPaint.setColor(mFinishColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measure(widthMeasureSpec);
        int height = measure(heightMeasureSpec);
        // Using the smaller side keeps the view square, so the arc is a circle rather than an
        // ellipse.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);

        // The arc rectangle is the square minus padding. The stroke is centred on this rectangle,
        // so half of mThickness reaches past it.
        mOutRect.set(getPaddingLeft(),
                getPaddingTop(),
                size - getPaddingRight(),
                size - getPaddingBottom());

        // The spinner image is drawn 1 dp larger on every side than the arc rectangle.
        int pading = (int) dp2px(getResources(), 1);
        mDrawable.setBounds((int) mOutRect.left - pading,
                (int) mOutRect.top - pading,
                (int) mOutRect.right + pading,
                (int) mOutRect.bottom + pading);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!mShowNone) {
            canvas.save();
            // Rotating by -90 about the centre moves angle 0 from 3 o'clock to 12 o'clock, so the
            // arc grows clockwise from the top.
            canvas.rotate(-90, getWidth() / 2, getHeight() / 2);
            if (mIndeterminate) {
                Log.e("Tester", "mIndeterminateAngle:" + mIndeterminateAngle);
                canvas.rotate(mIndeterminateAngle, getWidth() / 2, getHeight() / 2);
                mDrawable.draw(canvas);
            } else {
                // The sweep is the fraction of mMax in degrees. For example, 25 out of 100 gives
                // 90, a quarter circle; mMin is not subtracted.
                canvas.drawArc(mOutRect, 0, ((float) (mAnimationProgress) / (float) mMax) * 360, false, mPaint);
            }
            canvas.restore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mShowNone && mIndeterminate) {
            mInvalidateHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopProgressAnimation();
        mInvalidateHandler.removeCallbacksAndMessages(null);
    }

    public void setShowNone() {
        mShowNone = true;
        stopProgressAnimation();
        mInvalidateHandler.removeCallbacksAndMessages(null);
        invalidate();
    }

    /**
     * The value is clamped to mMin..mMax, so 150 becomes 100 and -3 becomes 0. Spinner messages
     * are stopped before the arc animation starts.
     */
    public void setProgress(int progress) {
        mShowNone = false;
        mProgress = progress;
        if (mProgress < mMin) {
            mProgress = mMin;
        } else if (mProgress > mMax) {
            mProgress = mMax;
        }
        mIndeterminate = false;
        mInvalidateHandler.removeCallbacksAndMessages(null);
        invalidate();
        startProgressAnimation();
    }

    public void setIndeterminate() {
        mShowNone = false;
        stopProgressAnimation();
        mProgress = 0;
        // A later setProgress therefore animates from this value of 100 down to its target.
        mAnimationProgress = 100;
        mIndeterminate = true;
        mIndeterminateAngle = 0;
        mInvalidateHandler.sendEmptyMessage(1);
    }

    /**
     * The duration is 20 ms per unit of difference: animating from 100 to 40 takes 60 × 20 = 1200
     * ms after a 100 ms start delay. Equal values give a zero duration.
     */
    private void startProgressAnimation() {
        stopProgressAnimation();
        mValueAnimator = ValueAnimator.ofInt(mAnimationProgress, mProgress);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimationProgress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mValueAnimator.setDuration(Math.abs(mAnimationProgress - mProgress) * 20);
        mValueAnimator.setStartDelay(100);
        mValueAnimator.start();
    }

    private void stopProgressAnimation() {
        if (mValueAnimator != null) {
            // Listeners are removed before cancelling, so no further update can write
            // mAnimationProgress or trigger a redraw once the animation is stopped.
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
    }

    /**
     * While spinning this returns 0; otherwise it returns the clamped target, not the value
     * currently being animated.
     */
    public int getProgress() {
        if (mIndeterminate) {
            return 0;
        }
        return mProgress;
    }

    /**
     * EXACTLY uses the given size, AT_MOST caps the 100 dp default at the limit, and UNSPECIFIED
     * returns the default. For example, AT_MOST 80 px with a default of 300 px at density 3 gives
     * 80.
     */
    private int measure(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = mMinSize;
        if (specMode != MeasureSpec.EXACTLY) {
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            } else {
                result = mMinSize;
            }
        } else {
            result = specSize;
        }
        return result;
    }

    /**
     * Adding 0.5 makes the callers' (int) cast round to the nearest pixel: 2.5 dp at density 3
     * gives 7.5 + 0.5 = 8.0, so 8.
     */
    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

}
