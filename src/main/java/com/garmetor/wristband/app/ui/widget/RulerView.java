/*
 * Draws a horizontal ruler whose fixed center line marks a current value, and lets the user drag
 * or fling the scale to change it. The value under the center line is kept in mValue, and mMove
 * holds the pixel offset of less than one tick that is left over. onTouchEvent and computeScroll
 * add finger or Scroller deltas to mMove, changeMoveAndValue turns each whole tick width into one
 * value step, and drawRuler lays out ticks from both numbers. When motion ends,
 * smoothScrollEndIfNecessary snaps to the nearest tick and reports the settled value.
 */
package com.garmetor.wristband.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.math.BigDecimal;

/**
 * Ticks either hang from the top edge with labels near the bottom, or rise from the bottom edge
 * with labels near the top, depending on mRulerType.
 */
public class RulerView extends View {

    /**
     * 刻度类型:刻度在顶部
     */
    public final static int RULER_TOP = 0;

    /**
     * 刻度类型:刻度在底部
     */
    public final static int RULER_BOTTOM = 1;

    /**
     * 最小刻度的值
     */
    private float mMinValue = 0.00f;
    /**
     * 最大刻度的值
     */
    private float mMaxValue = 100.00f;
    /**
     * 刻度步长
     */
    private float mValueStep = 1.00f;
    /**
     * 刻度线分隔次数
     */
    private int mDividerCount = 1;
    /**
     * 当前刻度值
     */
    private float mValue = 50;

    /**
     * 每一小格刻度对应的值
     */
    private float mDividerStep;

    /**
     * 两道长刻度线之间的宽度
     */
    private int mScaleWidth;

    /**
     * 刻度线高度
     */
    private int mDividerHeight;
    /**
     * 长刻度高度
     */
    private int mScaleHeight;
    /**
     * 刻度类型
     */
    private int mRulerType = RULER_TOP;
    /**
     * Paint for the center indicator line, drawn after the ticks in onDraw so it sits on top of
     * them.
     */
    private Paint mCenterLinePaint;
    /**
     * 每一道刻度线之间的宽度
     */
    private int mDividerWidth;
    /**
     * 精度,最小刻度的小数位数(不含末尾的0)
     */
    private int mAccuracy;
    /**
     * 最小刻度换算成int时,Math.power(10,mAccuracy)
     * 适用于将float转int来处理,避免浮点数精度引起的误差
     */
    private int mAccuracyPower;


    /**
     * Every constructor ends in init, so paints, scroller and tick sizes exist before any setter
     * or draw runs.
     */
    public RulerView(Context context) {
        super(context);
        init();
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * 每一个像素的Density(px表示)
     */
    private float mDensity;

    /**
     * Both fling and snap start this Scroller at x = 0; computeScroll uses only the change in its
     * x since the previous frame.
     */
    private Scroller mScroller;

    /**
     * Platform fling threshold in pixels per second; countMoveEnd compares it with a velocity
     * measured per 500 ms.
     */
    private int mMinVelocity;

    private Paint mPrimaryLinePaint;
    private TextPaint mPrimaryTextPaint;
    /**
     * Cached in onLayout for drawing; both stay 0 until the first layout pass.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Obtained on the first touch and reused; ACTION_DOWN clears it so each gesture measures only
     * its own motion.
     */
    private VelocityTracker mVelocityTracker;

    private void init() {
        // Density must be read first, since every dip2px call below multiplies by it.
        mDensity = getContext().getResources().getDisplayMetrics().density;
        mScroller = new Scroller(getContext());
        mMinVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        mPrimaryLinePaint = new Paint();
        mPrimaryLinePaint.setStrokeWidth(dip2px(1.5f));
        mPrimaryLinePaint.setColor(Color.BLACK);
        mPrimaryTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        // Size is in pixels, not dp, until setTextSize replaces it.
        mPrimaryTextPaint.setTextSize(30);

        mScaleWidth = dip2px(70);
        mDividerHeight = dip2px(7);
        mScaleHeight = dip2px(12);

        mCenterLinePaint = new Paint();
        mCenterLinePaint.setStrokeWidth(dip2px(2));
        mCenterLinePaint.setColor(Color.BLACK);

        // Runs last because tick width is derived from mScaleWidth, set just above.
        calculateDividerValues();
    }

    private void calculateDividerValues() {

        // Pixel width of one small tick, floored at 1 so the touch code never divides by zero: 140
        // px with split 10 gives 14 px, while split 200 would give 0 without the floor.
        mDividerWidth = Math.max(1, mScaleWidth / mDividerCount);
        mDividerStep = mValueStep / mDividerCount;

        String dividerStep = new BigDecimal(String.valueOf(mDividerStep)).toPlainString();
        mAccuracyPower = 0;
        mAccuracy = 0;

        // Counts the decimals of the step without trailing zeros: "0.1" gives 1, "0.25" gives 2,
        // "2.5" gives 1, "1.0" and "10.0" give 0. A step with float noise, such as 1/3 as
        // "0.33333334", keeps the count of its leading zeros, so the scaled values fit an int.
        int leadingZeros = 0;
        for (int i = 0; i < dividerStep.length(); i++) {
            if (dividerStep.charAt(i) == '0') {
                leadingZeros++;
            } else if (dividerStep.charAt(i) != '.') {
                break;
            }
        }
        // A whole step such as 10 strips to a negative scale, which is clamped to 0.
        mAccuracy = Math.max(0, new BigDecimal(dividerStep).stripTrailingZeros().scale());
        if (mAccuracy > leadingZeros + 3) {
            mAccuracy = leadingZeros;
        }

        // Factor that turns values at this precision into whole numbers: accuracy 1 gives 10,
        // accuracy 2 gives 100.
        mAccuracyPower = (int) Math.pow(10, mAccuracy);

        //临时保存刻度值与精度进行乘除,得到一个能够在布局上显示的最小刻度值,即理论上理想值
        //保留位数=精度,即去掉最小刻度以外如0.11/11/111的计算误差(最终显示的最小刻度不准)
        float calDividerStep = (float) (int) (mDividerStep * mAccuracyPower);

        //通过计算精度计算一个能够在布局中显示的刻度,来保证最小刻度有效
        mDividerStep = calDividerStep / mAccuracyPower;

    }

    public int dip2px(float dpValue) {
        // Rounds half up to whole pixels: 7 dp at density 1.5 is 10.5, plus 0.5 gives 11.
        return (int) (dpValue * mDensity + 0.5f);
    }

    /**
     * 设置一个标准的带灰色边框,中间渐变的背景
     */
    public void setStandardBackground() {
        // The 2 dp radius doubles as left, top and right padding and as the border stroke width,
        // so ticks stay inside the border; bottom padding is 0.
        float radius = dip2px(2);
        float corner = dip2px(3);
        int strokeColor = Color.parseColor("#FF666666");
        int edgePadding = (int) radius;
        setPadding(edgePadding, edgePadding, edgePadding, 0);

        // Gray-white-gray from left to right, lightest under the center line.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0XFF999999, 0XFFFFFFFF, 0XFF999999});
        gradientDrawable.setCornerRadius(corner);
        gradientDrawable.setStroke(edgePadding, strokeColor);
        setBackgroundDrawable(gradientDrawable);
    }

    /**
     * 设置最大值,最小值和每个刻度之间的步长
     *
     * @param minValue 最小值
     * @param maxValue 最大值
     * @param step     步长
     * @param split    刻度线分隔次数
     */
    public void setRuler(float minValue, float maxValue, float step, int split) {
        // Rejects an empty or inverted range, a step wider than the range, and a split below 1;
        // split 1 gives only long ticks.
        if (minValue >= maxValue || step > (maxValue - minValue) || split <= 0) {
            throw new IllegalArgumentException("刻度设置规则：1.minValue需小于maxValue\n" +
                    "2.步长需小于maxValue-minValue\n" +
                    "3.小刻度至少也是1，代表大刻度本身");
        }

        mMinValue = minValue;
        mMaxValue = maxValue;
        mValueStep = step;
        mDividerCount = split;
        // The current value is clamped into the new range; mMove is left as it was.
        mValue = Math.max(mMinValue, Math.min(mMaxValue, mValue));

        // Must follow the field updates, since tick width, small step and precision all depend on
        // step and split.
        calculateDividerValues();

        invalidate();
    }

    /**
     * 设置刻度线类型
     *
     * @param type RULER_TOP、RULER_BOTTOM
     */
    public void setRulerType(int type) {
        if (type != RULER_TOP && type != RULER_BOTTOM) {
            throw new IllegalArgumentException("类型必须是RULER_BOTTOM或者RULER_TOP或者RULER_SEPARATED");
        }

        // An unchanged type returns early to skip a redraw.
        if (mRulerType == type) {
            return;
        }

        this.mRulerType = type;
        invalidate();
    }

    /**
     * 设置刻度的当前指向值
     *
     * @param value 当前刻度值
     */
    public void setValue(float value) {
        // Clamps into the range; unlike touch changes, this does not call the listener.
        if (value < mMinValue) {
            value = mMinValue;
        }

        if (value > mMaxValue) {
            value = mMaxValue;
        }

        mValue = value;
        invalidate();
    }

    /**
     * 得到刻度的当前值
     *
     * @return 当前值
     */
    public float getValue() {
        return mValue;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mWidth = getWidth();
        mHeight = getHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 设置字体大小
     *
     * @param size 字体大小
     */
    public void setTextSize(float size) {
        mPrimaryTextPaint.setTextSize(size);
        invalidate();
    }

    /**
     * 设置两道长刻度线之间的宽度
     *
     * @param scaleWidth 长刻度线之间的宽度(dp)
     */
    public void setScaleWidth(int scaleWidth) {
        // Converts dp by truncation rather than the rounding in dip2px: 45 dp at density 1.5 gives
        // 67 px here, while dip2px would give 68.
        this.mScaleWidth = (int) (scaleWidth * mDensity);
        calculateDividerValues();
        invalidate();
    }

    /**
     * 设置刻度线和文本颜色
     *
     * @param color 刻度线和文本颜色
     */
    public void setPrimaryColor(int color) {
        mPrimaryLinePaint.setColor(color);
        mPrimaryTextPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置中线颜色
     *
     * @param color 中线颜色
     */
    public void setCenterLineColor(int color) {
        mCenterLinePaint.setColor(color);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRuler(canvas);
        // The center line runs from the edge on the tick side to the end of a long tick, and is
        // drawn after drawRuler so ticks never cover it.
        if (mRulerType == RULER_TOP) {
            canvas.drawLine(
                    mWidth / 2,
                    0,
                    mWidth / 2,
                    getPaddingTop() + mScaleHeight,
                    mCenterLinePaint
            );
        } else {
            canvas.drawLine(
                    mWidth / 2,
                    getHeight(),
                    mWidth / 2,
                    getHeight() - getPaddingBottom() - mScaleHeight,
                    mCenterLinePaint
            );
        }
    }

    private void drawRuler(Canvas canvas) {

        float primaryTextBottomMargin = dip2px(5);
        // Labels are centered by treating every character as wide as "0", so a label of n
        // characters is shifted left by n times that width over 2.
        float primaryTextWidth = (float) Layout.getDesiredWidth("0", mPrimaryTextPaint);
        // Ascent is negative, so its negation is the distance from the text top to the baseline;
        // this keeps bottom-ruler labels 5 dp below the top padding.
        float textTopMargin = -mPrimaryTextPaint.getFontMetrics().ascent;
        canvas.save();
        // Each pass draws the tick index steps right of center and the one index steps left of it.
        // Stepping two tick widths over four view widths gives about 2 × width / tickWidth + 1
        // passes, so ticks reach about two view widths each side, covering the half width plus the
        // offset.
        for (int i = 0, index = 0; i <= mWidth * 4; i += mDividerWidth * 2, index++) {
            //中线右侧的刻度
            float cx = mWidth / 2 - mMove + index * mDividerWidth;
            // A right-side tick is drawn only while it stays inside the right padding and its
            // value does not pass mMaxValue; a positive mMove shifts every tick left.
            if (cx + getPaddingRight() <= mWidth && mValue + index * mDividerStep <= mMaxValue) {

                // Rounding to mAccuracy decimals removes float noise from the multiply and add
                // before the value is tested and printed.
                float v = (float) round(mValue + index * mDividerStep, mAccuracy, BigDecimal.ROUND_HALF_UP);
                // A tick is long and labeled when its scaled value is a whole multiple of the
                // scaled step: with step 1 and power 10, 2.0 gives 20 % 10 = 0, while 2.3 gives 3
                // and a short tick. Multiples count from 0, not from mMinValue.
                if ((int) (v * mAccuracyPower) % (int) (mValueStep * mAccuracyPower) == 0) {
                    int cv = (int) v;
                    // Whole values print without a decimal part: 5.0 shows "5", while 2.5 stays
                    // "2.5".
                    String text = v == cv ? String.valueOf(cv) : String.valueOf(v);
                    float textX = cx - primaryTextWidth * text.length() / 2;
                    if (mRulerType == RULER_TOP) {
                        canvas.drawLine(cx, getPaddingTop(), cx, getPaddingTop() + mScaleHeight, mPrimaryLinePaint);
                        canvas.drawText(text, textX, getHeight() - getPaddingBottom() - primaryTextBottomMargin, mPrimaryTextPaint);
                    } else {
                        canvas.drawLine(cx, getHeight() - getPaddingBottom(), cx, getHeight() - getPaddingBottom() - mScaleHeight, mPrimaryLinePaint);
                        canvas.drawText(text, textX, getPaddingTop() + primaryTextBottomMargin + textTopMargin, mPrimaryTextPaint);
                    }
                } else {
                    if (mRulerType == RULER_TOP) {
                        canvas.drawLine(cx, getPaddingTop(), cx, getPaddingTop() + mDividerHeight, mPrimaryLinePaint);
                    } else {
                        canvas.drawLine(cx, getHeight() - getPaddingBottom(), cx, getHeight() - getPaddingBottom() - mDividerHeight, mPrimaryLinePaint);
                    }
                }

            }
            //中线左侧的刻度
            cx = mWidth / 2 - mMove - index * mDividerWidth;
            // Mirror of the right-side check: the tick must stay inside the left padding and its
            // value must not go below mMinValue.
            if (cx >= getPaddingLeft() && mValue - index * mDividerStep >= mMinValue) {
                //取有限位
                float v = (float) round(mValue - index * mDividerStep, mAccuracy, BigDecimal.ROUND_HALF_UP);
                //当v能被整除的时候,显示长线和文本,否则显示短线
                if ((int) (v * mAccuracyPower) % (int) (mValueStep * mAccuracyPower) == 0) {
                    int cv = (int) v;
                    String text = v == cv ? String.valueOf(cv) : String.valueOf(v);
                    float textX = cx - primaryTextWidth * text.length() / 2;

                    if (mRulerType == RULER_TOP) {
                        canvas.drawLine(cx, getPaddingTop(), cx, getPaddingTop() + mScaleHeight, mPrimaryLinePaint);
                        canvas.drawText(text, textX, getHeight() - getPaddingBottom() - primaryTextBottomMargin, mPrimaryTextPaint);
                    } else {
                        canvas.drawLine(cx, getHeight() - getPaddingBottom(), cx, getHeight() - getPaddingBottom() - mScaleHeight, mPrimaryLinePaint);
                        canvas.drawText(text, textX, getPaddingTop() + primaryTextBottomMargin + textTopMargin, mPrimaryTextPaint);
                    }


                } else {
                    if (mRulerType == RULER_TOP) {
                        canvas.drawLine(cx, getPaddingTop(), cx, getPaddingTop() + mDividerHeight, mPrimaryLinePaint);
                    } else {
                        canvas.drawLine(cx, getHeight() - getPaddingBottom(), cx, getHeight() - getPaddingBottom() - mDividerHeight, mPrimaryLinePaint);
                    }
                }

            }
        }

        canvas.restore();
    }

    /**
     * 移动的距离,像素表示
     */
    private int mMove = 0;
    /**
     * Last x used for deltas: the finger x during a drag, or the previous Scroller x during a
     * fling or snap. It is reset to 0 whenever the Scroller restarts from 0.
     */
    private int mLastX = 0;
    /**
     * Set when the value hits a bound, so dispatchTouchEvent drops the rest of that gesture; the
     * next ACTION_DOWN clears it.
     */
    private boolean mAbort = true;

    private void initVelocityTrackerIfNecessary() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    private void initAndClearVelocityTrackerIfNecessary() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mAbort = false;
        }
        // While aborted, events never reach onTouchEvent, so ACTION_UP starts no fling or snap;
        // changeMoveAndValue has already reset mMove and stopped the Scroller.
        return !mAbort && super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        int x = (int) event.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Touching stops any fling or snap and drops its leftover offset; mValue stays at
                // the last whole tick reached.
                initAndClearVelocityTrackerIfNecessary();
                mVelocityTracker.addMovement(event);
                mScroller.forceFinished(true);
                mMove = 0;
                mLastX = x;
                return true;
            case MotionEvent.ACTION_MOVE:
                initVelocityTrackerIfNecessary();
                mVelocityTracker.addMovement(event);
                // A finger moving left makes mMove grow, which moves the ticks left and raises the
                // value.
                mMove += mLastX - x;
                changeMoveAndValue();
                mLastX = x;
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                initVelocityTrackerIfNecessary();
                mVelocityTracker.addMovement(event);
                // The Scroller started from countMoveEnd begins at x = 0, so the last x has to
                // match.
                mLastX = 0;
                countMoveEnd();
            default:
                break;
        }
        return false;
    }


    /**
     * 改变刻度的偏移量,同时改变当前值
     */
    private void changeMoveAndValue() {
        int tempMove = mMove;
        // Integer division truncates toward zero, so the remainder keeps its sign: width 14 and
        // mMove 30 give 2 ticks and leave 2, while mMove -31 gives -2 ticks and leaves -3.
        int tempValue = tempMove / mDividerWidth;

        if (tempValue != 0) {
            //取有限关刻度值,不用float,float进行运算以后小数点后精度可能不确定
            mValue = (float) round(mValue + tempValue * mDividerStep, mAccuracy, BigDecimal.ROUND_HALF_UP);
            mMove -= tempValue * mDividerWidth;
            // Past a bound the value is clamped, the offset dropped, any scroll stopped and the
            // rest of the gesture ignored.
            if (mValue < mMinValue || mValue > mMaxValue) {
                mValue = (mValue < mMinValue) ? mMinValue : mMaxValue;
                mMove = 0;
                mLastX = 0;
                mScroller.forceFinished(true);
                mAbort = true;
            }
            // The listener hears every whole-tick change, including a clamped one.
            notifyValueChange();
        }
        // Redraws even without a whole tick, since the leftover offset still shifts the ticks.
        invalidate();
    }

    /**
     * 按指定的舍入方式保留double小数点后scale位
     */
    public static double round(double v, int scale, int roundType) {
        // new BigDecimal(double) keeps the exact binary value, and setScale then rounds it: a
        // float near 0.3, such as 0.30000001192, becomes 0.3 at scale 1.
        BigDecimal b = new BigDecimal(v);
        return b.setScale(scale, roundType).doubleValue();
    }

    /**
     * 通知监听者当前值已变化
     */

    private void notifyValueChange() {
        if (mListener != null) {
            mListener.onValueChange(mValue);
        }
    }

    private void countMoveEnd() {
        final VelocityTracker velocityTracker = mVelocityTracker;

        velocityTracker.computeCurrentVelocity(500); // 每500毫秒的像素数
        final float xVelocity = velocityTracker.getXVelocity();

        // Above the threshold, the Scroller flings from x = 0 with no bounds, and computeScroll
        // snaps once it stops; slower releases snap at once.
        if (Math.abs(xVelocity) > mMinVelocity) {
            mLastX = 0;
            mScroller.forceFinished(true);
            mScroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            invalidate();
        } else {
            smoothScrollEndIfNecessary();
        }
    }

    private void smoothScrollEndIfNecessary() {
        // Nearest whole-tick offset: with width 14, mMove 9 rounds to 14, and mMove 4 rounds to 0.
        int tempNeedTo = Math.round((float) mMove / mDividerWidth) * mDividerWidth;
        // Already aligned: apply any whole ticks in mMove, clamp, reset, and report the settled
        // value.
        if (tempNeedTo == mMove) {
            //值移动到正确位置了
            float c = tempNeedTo / mDividerWidth;
            mValue += c * mDividerStep;
            if (mValue <= mMinValue) {
                mValue = mMinValue;
            }
            mValue = (mValue > mMaxValue) ? mMaxValue : mValue;
            mLastX = 0;
            mMove = 0;
            mScroller.forceFinished(true);
            notifyValueChange();
            invalidate();
        } else {
            mLastX = 0;
            // Scrolls across the gap over 700 ms. The sign is negated because computeScroll
            // subtracts Scroller x: mMove 9 scrolls to x = -5 and raises mMove to 14, one full
            // tick, while mMove 4 scrolls to x = 4 and brings mMove to 0.
            mScroller.startScroll(0, 0, -(int) (tempNeedTo - mMove), 0, 700);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Runs during drawing; each invalidate in changeMoveAndValue asks for another frame while
        // the Scroller moves.
        if (mScroller.computeScrollOffset()) {
            int currX = mScroller.getCurrX();
            // Applies the Scroller's change since the last frame with the same sign as a drag in
            // onTouchEvent.
            mMove = mMove - currX + mLastX;
            changeMoveAndValue();
            mLastX = currX;
            // At the Scroller's end, a snap begins; after a snap, mMove is already aligned and the
            // value is finalized.
            if (mScroller.getCurrX() == mScroller.getFinalX()) {
                smoothScrollEndIfNecessary();
            }
        }
    }

    private OnValueChangeListener mListener;

    /**
     * Receives mValue after each whole-tick step during a drag or scroll, and again when motion
     * settles.
     */
    public interface OnValueChangeListener {
        void onValueChange(float value);
    }
}
