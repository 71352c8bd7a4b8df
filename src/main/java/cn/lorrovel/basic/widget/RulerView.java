/*
 * Draws a horizontal ruler whose current value always sits under a fixed center line, with ticks
 * spreading out to both sides, and lets the user drag or fling it to change that value. Dragging
 * adds pixels to mMove. changeMoveAndValue turns each whole tick width in mMove into one divider
 * step of mValue and keeps the remainder as a sub-tick offset that onDraw uses to shift the ticks.
 * On release, the VelocityTracker decides between a Scroller fling and a snap to the nearest tick.
 * computeScroll feeds scroller deltas back into mMove. calculateDividerValues derives tick
 * spacing, step and decimal precision, and must run again whenever the step, the divider count or
 * the scale width changes.
 */
package cn.lorrovel.basic.widget;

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
 * 刻度尺或者游标尺，带滑动缓冲功能，精准刻度
 * </br></br>
 * 注意：超过精准度后默认截取
 */
public class RulerView extends View {
    /**
     * 游标尺位于顶部
     */
    public static final int RULER_TOP = 0;
    /**
     * 游标尺位于底部
     */
    public static final int RULER_BOTTOM = 1;

    // 布局相关
    private int mDividerWidth;
    /**
     * mDividerHeight and mScaleHeight are the minor and major tick lengths in pixels; mScaleHeight
     * also sets how far the center line reaches past the padding.
     */
    private int mDividerHeight;
    private int mScaleHeight;

    // 屏幕像素密度
    private float mDensity;

    private OnValueChangeListener mListener;

    /**
     * Cached in onLayout; both stay 0 until the first layout, so nothing is drawn before then.
     */
    private int mHeight;
    private int mWidth;

    private float mMinValue = 0.0f;// 最小值
    private float mMaxValue = 100.0f;//最大值
    private float mValueStep = 1.0f;// 步长
    /**
     * Value between adjacent ticks, truncated to mAccuracy decimals by calculateDividerValues.
     */
    private float mDividerStep;// 小间距步长
    private int mDividerCount = 1;// 每个步长间距有几个小间距

    private float mValue = 50.0f;
    /**
     * Shared by touch and scroller: it holds the finger x while dragging and the scroller x while
     * animating, and it is reset to 0 before each scroll because the scroller starts at x = 0.
     */
    private int mLastX = 0;// 上次的坐标
    /**
     * Pixels not yet turned into whole ticks; positive when the ticks are dragged left, which
     * raises the value; changeMoveAndValue keeps it strictly between -mDividerWidth and
     * mDividerWidth.
     */
    private int mMove = 0;// 移动的距离
    private int mMinVelocity;// 最小滑动速度
    private VelocityTracker mVelocityTracker;
    /**
     * While true, dispatchTouchEvent drops every event until the next ACTION_DOWN; it is set when
     * a drag or fling hits a bound.
     */
    private boolean mAbort = true;// 是否中断此次事件

    private Scroller mScroller;

    /**
     * Pixel distance per mValueStep, split into mDividerCount ticks.
     */
    private int mScaleWidth;
    private int mRulerType = RULER_TOP;

    private Paint mPrimaryLinePaint;// 游标刻度画笔
    private TextPaint mPrimaryTextPaint;// 文字画笔
    private Paint mCenterLinePaint;//中心线

    public RulerView(Context context) {
        super(context);
        init();
    }

    public RulerView(Context context, AttributeSet set) {
        super(context, set);
        init();
    }

    public RulerView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init();
    }

    public RulerView(Context context, AttributeSet set, int defStyle, int otherStyle) {
        super(context, set, defStyle, otherStyle);
        init();
    }

    private void init() {
        mDensity = getContext().getResources().getDisplayMetrics().density;
        mScroller = new Scroller(getContext());
        mMinVelocity = ViewConfiguration.get(getContext())
                .getScaledMinimumFlingVelocity();

        mPrimaryLinePaint = new Paint();
        mPrimaryLinePaint.setStrokeWidth(dip2px(1.5f));
        mPrimaryLinePaint.setColor(Color.BLACK);
        mPrimaryTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Paint text sizes are in pixels, so this value is not scaled by density.
        mPrimaryTextPaint.setTextSize(30);

        mScaleWidth = dip2px(70);
        mDividerHeight = dip2px(7);
        mScaleHeight = dip2px(12);

        mCenterLinePaint = new Paint();
        mCenterLinePaint.setStrokeWidth(dip2px(2));
        mCenterLinePaint.setColor(Color.BLACK);

        // With the defaults (step 1, count 1) this gives a divider step of 1, accuracy 0 and power
        // 1.
        calculateDividerValues();
    }

    /**
     * mAccuracy is the number of decimals kept; mAccuracyPower is 10^mAccuracy and scales values
     * into integers for the major-tick test in drawRuler.
     */
    private int mAccuracyPower;//精度幂次
    private int mAccuracy;//精度

    // 计算小刻度间距步长
    private void calculateDividerValues() {
        // The floor of 1 keeps later divisions by mDividerWidth from dividing by zero, e.g. 140 px
        // / 1000 dividers would otherwise give 0.
        mDividerWidth = Math.max(1, mScaleWidth / mDividerCount);
        mDividerStep = mValueStep / mDividerCount;
        // 精度(看余数小数位数)
        String dividerStepStr = new BigDecimal(String.valueOf(mDividerStep)).toPlainString();
        int power = 0;
        int accuracy = 0;
        // Counts every '0' before the first nonzero digit, skipping the point and including a
        // leading integer zero: "0.01" gives 2, "0.5" gives 1, "1.0" and "10.0" give 0.
        for (int i = 0; i < dividerStepStr.length(); i++) {
            if (dividerStepStr.charAt(i) == '0') {//余数中0的个数
                accuracy++;
            } else if (dividerStepStr.charAt(i) != '.') {
                break;
            }
        }
        power = (int) Math.pow(10, accuracy);
        //转换对应的10的次方幂
        mAccuracyPower = power;
        // Truncates to mAccuracy decimals: step 1 with count 4 gives 0.25, accuracy 1, and so a
        // stored step of 0.2.
        mDividerStep = (int) (mDividerStep * mAccuracyPower) / (float) mAccuracyPower;
        mAccuracy = accuracy;
    }

    public int dip2px(float dipValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel.
        return (int) (0.5f + dipValue * mDensity);
    }

    /**
     * 设置标准背景
     */
    public void setStandardBackground() {
        float pad = dip2px(2);
        float radius = dip2px(3);
        int borderColor = Color.parseColor("#FF666666");
        // Bottom padding is left at 0 while the other sides get the border width.
        setPadding((int) pad, (int) pad, (int) pad, 0);
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF999999,
                0xFFFFFFFF, 0xFF999999});
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setStroke((int) pad, borderColor);
        setBackgroundDrawable(gradientDrawable);
    }

    /**
     * 设置刻度
     * <pre>
     *    setRuler(0,100,1.0f,1)  则 最小数刻度是1的大刻度本身
     *    setRuler(0,100,1.0f,2)  则 最小数刻度是0.5的小刻度
     *    setRuler(0,100,1.0f,5)  则 最小数刻度是0.2的小刻度
     *    setRuler(0,100,1.0f,10)  则 最小数刻度是0.1的小刻度
     *    setRuler(0,100,1.0f,100)  则 最小数刻度是0.01的小刻度
     *    setRuler(0,100,1.0f,1000)  则 最小数刻度是0.001的小刻度
     *    如果dividerCount无法被整除，也就是说  无法得到准确的步进值，则默认截取精度，舍弃超精度位数
     * </pre>
     *
     * @param minValue     最小值  必须小于maxValue
     * @param maxValue     最大值 必须大于minValue
     * @param valueStep    步长 步长需小于maxValue-minValue
     * @param dividerCount 初始步长中含有的小刻度数量，每个大刻度必须有至少1个小刻度，也就是说=1的时候  步长=大刻度
     */
    public void setRuler(float minValue, float maxValue, float valueStep, int dividerCount) {
        // A step equal to the whole range passes this check; only a larger one is rejected.
        if (minValue >= maxValue || valueStep > maxValue - minValue || dividerCount <= 0) {
            throw new IllegalArgumentException("刻度设置规则：1.minValue需小于maxValue\n2.步长需小于maxValue-minValue\n3.小刻度至少也是1，代表大刻度本身");
        }
        mMinValue = minValue;
        mMaxValue = maxValue;
        mValueStep = valueStep;
        mDividerCount = dividerCount;
        calculateDividerValues();
        // Re-clamps the current value into the new range; setValue does not notify the listener.
        setValue(mValue);
        invalidate();
    }

    /**
     * 设置游标尺类型
     *
     * @param rulerType 位于上方或者下方
     */
    public void setRulerType(int rulerType) {
        if (rulerType != RULER_BOTTOM && rulerType != RULER_TOP) {
            throw new IllegalArgumentException("类型必须是RULER_BOTTOM或者RULER_TOP或者RULER_SEPARATED");
        }
        if (mRulerType == rulerType) return;
        mRulerType = rulerType;
        invalidate();
    }

    /**
     * 设置当前值，超出范围时取最小值或最大值
     */
    public void setValue(float value) {
        // Only clamps; the value is neither snapped to the tick grid nor reported to the listener.
        value = value < mMinValue ? mMinValue : value;
        value = value > mMaxValue ? mMaxValue : value;
        mValue = value;
        invalidate();
    }

    public float getValue() {
        return mValue;
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        mListener = onValueChangeListener;
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        mWidth = getWidth();
        mHeight = getHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 设置文字大小
     */
    public void setTextSize(float textSize) {
        mPrimaryTextPaint.setTextSize(textSize);
        invalidate();
    }

    /**
     * 设置大刻度间距(dp)
     */
    public void setScaleWidth(int dpLen) {
        // Truncated here, unlike dip2px, which rounds; the divider width is then recomputed from
        // it.
        mScaleWidth = (int) (dpLen * mDensity);
        calculateDividerValues();
        invalidate();
    }

    /**
     * 设置刻度颜色
     */
    public void setPrimaryColor(int color) {
        mPrimaryLinePaint.setColor(color);
        mPrimaryTextPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置中心线颜色
     */
    public void setCenterLineColor(int color) {
        mCenterLinePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRuler(canvas);
        if (mRulerType == RULER_TOP) {
            // The center line marks the current value; for RULER_TOP it runs from the top edge to
            // the end of a major tick.
            canvas.drawLine(mWidth / 2, 0, mWidth / 2, getPaddingTop() + mScaleHeight, mCenterLinePaint);
        } else {
            canvas.drawLine(mWidth / 2, getHeight(), mWidth / 2, getHeight() - getPaddingBottom() - mScaleHeight, mCenterLinePaint);
        }
    }

    /**
     * 画每个刻度线和文字
     */
    private void drawRuler(Canvas canvas) {
        // Tick j on each side of the center shows mValue ± j·mDividerStep, and every tick is
        // shifted left by the sub-tick offset mMove.
        float txtPadding = dip2px(5f);
        // 单个字符宽度
        float widthOfText = Layout.getDesiredWidth("0", mPrimaryTextPaint);
        // Ascent is negative, so negating it gives the glyph height above the baseline, used to
        // place bottom-type labels below the top padding.
        float heightOfText = -mPrimaryTextPaint.getFontMetrics().ascent;
        canvas.save();
        // 累加的当前值
        float currentValue;
        float coordinate;// 坐标
        // j runs from 0 to floor(2·mWidth/mDividerWidth), which reaches 2·mWidth pixels each side:
        // width 1000 with 14 px ticks gives j up to 142, far beyond the 500 px visible half.
        for (int i = 0, j = 0; i <= mWidth * 4; i += mDividerWidth * 2, j++) {
            // 刻度线坐标

            coordinate = mWidth / 2 - mMove + mDividerWidth * j;
            // Right half: skip ticks beyond the right padding or above mMaxValue.
            if (coordinate + getPaddingRight() > mWidth) {
                // 超出右边界，不绘制
            } else if (mValue + (float) j * mDividerStep > mMaxValue) {
            } else {
                // Rounding removes float drift from the sum, e.g. 50 + 3·0.1 becomes 50.3.
                currentValue = (float) round(mValue + (float) j * mDividerStep, mAccuracy, BigDecimal.ROUND_HALF_UP);
                // Major-tick test in integer units: with step 0.5, count 5 and power 10,
                // primaryWidth is 5, so 2.5 (25) is major and 2.6 (26) is minor; major ticks
                // therefore fall on multiples of mValueStep counted from zero, not from mMinValue.
                int value = (int) (currentValue * mAccuracyPower);//单元化，按精度转换为整数判断
                int primaryWidth = (int) (mValueStep * mAccuracyPower);//与小精度对齐
                if (value % primaryWidth == 0) {
                    // 画长线
                    int currentVal = (int) currentValue;
                    // Whole values are printed without ".0", others as the float string, e.g.
                    // "2.5".
                    String text = currentValue == currentVal ? String.valueOf(currentVal) : String.valueOf(currentValue);
                    // Centers the label using the width of "0" times the character count.
                    float startX = coordinate - (float) (text.length()) * widthOfText / 2;
                    if (mRulerType == RULER_TOP) {
                        canvas.drawLine(coordinate,
                                getPaddingTop(),
                                coordinate,
                                getPaddingTop() + mScaleHeight,
                                mPrimaryLinePaint);
                        // Labels sit on the edge opposite the ticks.
                        canvas.drawText(text, startX, getHeight() - getPaddingBottom()
                                - txtPadding, mPrimaryTextPaint);
                    } else {
                        canvas.drawLine(coordinate, getHeight() - getPaddingBottom(), coordinate,
                                getHeight() - getPaddingBottom() - mScaleHeight, mPrimaryLinePaint);
                        canvas.drawText(text, startX, getPaddingTop()
                                + txtPadding + heightOfText, mPrimaryTextPaint);
                    }
                } else {
                    // 画短线
                    if (mRulerType == RULER_TOP) {
                        canvas.drawLine(coordinate, getPaddingTop(), coordinate,
                                getPaddingTop() + mDividerHeight, mPrimaryLinePaint);
                    } else {
                        canvas.drawLine(coordinate, getHeight() - getPaddingBottom(), coordinate,
                                getHeight() - getPaddingBottom() - mDividerHeight, mPrimaryLinePaint);
                    }
                }
            }

            // 刻度线坐标

            coordinate = mWidth / 2 - mMove - mDividerWidth * j;

            // Left half mirrors the right: skip ticks left of the padding or below mMinValue.
            if (coordinate < getPaddingLeft()) {
                // 超出左边界，不绘制
            } else if (mValue - (float) j * mDividerStep < mMinValue) {
            } else {
                currentValue = (float) round(mValue - (float) j * mDividerStep, mAccuracy, BigDecimal.ROUND_HALF_UP);
                int value = (int) (currentValue * mAccuracyPower);//单元化，按精度转换为整数判断
                int primaryWidth = (int) (mValueStep * mAccuracyPower);//与小精度对齐
                if (value % primaryWidth == 0) {
                    // 画长线
                    int currentVal = (int) currentValue;
                    String text = currentValue == currentVal ? String.valueOf(currentVal) : String.valueOf(currentValue);
                    float startX = coordinate - (float) (text.length()) * widthOfText / 2;
                    if (mRulerType == RULER_TOP) {
                        canvas.drawLine(coordinate, getPaddingTop(), coordinate,
                                getPaddingTop() + mScaleHeight, mPrimaryLinePaint);
                        canvas.drawText(text, startX, getHeight() - getPaddingBottom()
                                - txtPadding, mPrimaryTextPaint);
                    } else {
                        canvas.drawLine(coordinate, getHeight() - getPaddingBottom(), coordinate,
                                getHeight() - getPaddingBottom() - mScaleHeight, mPrimaryLinePaint);
                        canvas.drawText(text, startX, getPaddingTop()
                                + txtPadding + heightOfText, mPrimaryTextPaint);
                    }
                } else {
                    // 画短线
                    if (mRulerType == RULER_TOP) {
                        canvas.drawLine(coordinate, getPaddingTop(), coordinate,
                                getPaddingTop() + mDividerHeight, mPrimaryLinePaint);
                    } else {
                        canvas.drawLine(coordinate, getHeight() - getPaddingBottom(), coordinate,
                                getHeight() - getPaddingBottom() - mDividerHeight, mPrimaryLinePaint);
                    }
                }
            }
        }

        canvas.restore();
    }

    /**
     * 速度计算 滑动识别
     */
    private void initVelocityTrackerIfNecessary() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * ACTION_DOWN starts a new gesture, so earlier samples are cleared.
     */
    private void initAndClearVelocityTrackerIfNecessary() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mAbort = false;
        }

        if (!mAbort) {
            return super.dispatchTouchEvent(event);
        }

        // After an abort the rest of the gesture, including ACTION_UP, never reaches onTouchEvent,
        // so no fling or snap starts.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int eventX = (int) event.getX();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                initVelocityTrackerIfNecessary();
                mVelocityTracker.addMovement(event);
                // Moving the finger 10 px left adds 10 to mMove, which moves the ruler toward
                // larger values.
                mMove += mLastX - eventX;
                changeMoveAndValue();
                mLastX = eventX;
                return true;
            case MotionEvent.ACTION_DOWN:
                initAndClearVelocityTrackerIfNecessary();
                mVelocityTracker.addMovement(event);
                // Stops any running fling or snap so the touch takes over; resetting mMove drops a
                // pending sub-tick remainder.
                mScroller.forceFinished(true);
                mMove = 0;
                mLastX = eventX;
                return true;
            case MotionEvent.ACTION_CANCEL:
                initVelocityTrackerIfNecessary();
                mVelocityTracker.addMovement(event);
                mLastX = 0;
                countMoveEnd();
                return false;
            case MotionEvent.ACTION_UP:
                initVelocityTrackerIfNecessary();
                mVelocityTracker.addMovement(event);
                mLastX = 0;
                countMoveEnd();
                return false;
        }
        return false;
    }

    private void changeMoveAndValue() {
        // Integer division truncates toward zero: with 14 px ticks, mMove 31 gives 2 steps and a
        // remainder of 3, and -31 gives -2 steps and -3.
        int tempValue = mMove / mDividerWidth;
        if (tempValue != 0) {
            mValue += (float) tempValue * mDividerStep;
            // Rounding to mAccuracy stops float error from building up over many steps.
            mValue = (float) round(mValue, mAccuracy, BigDecimal.ROUND_HALF_UP);
            mMove -= tempValue * mDividerWidth;
            // At a bound, clamp, clear both offsets, stop the scroller and set mAbort so the
            // remaining touch events are dropped.
            if (mValue < mMinValue || mValue > mMaxValue) {
                mValue = mValue < mMinValue ? mMinValue : mMaxValue;
                mMove = 0;
                mLastX = 0;
                mScroller.forceFinished(true);
                mAbort = true;
            }
            // Called once for each call that crosses at least one tick, including a clamped one.
            notifyValueChange();
        }
        // Redraws even without a whole step, because the sub-tick offset changed.
        invalidate();
    }

    public static double round(double value, int scale,
                               int roundingMode) {
        // new BigDecimal(double) keeps the exact binary value; setScale then rounds it, e.g.
        // 2.2999999523 at scale 1 with HALF_UP gives 2.3.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(scale, roundingMode);
        return bd.doubleValue();
    }

    private void notifyValueChange() {
        if (mListener != null)
            mListener.onValueChange(mValue);
    }

    // 初始滑动惯力
    private void countMoveEnd() {
        // Velocity comes out in pixels per 500 ms; every caller creates the tracker first.
        mVelocityTracker.computeCurrentVelocity(500);
        float xVelocity = mVelocityTracker.getXVelocity();
        int velocityX = 0;
        if (Math.abs(xVelocity) > mMinVelocity) {
            velocityX = (int) xVelocity;
            mLastX = 0;
            mScroller.forceFinished(true);
            // Flings from x = 0 with no bounds: positive velocity (finger moving right) raises
            // currX, and computeScroll then lowers mMove and the value, matching a drag.
            mScroller.fling(0, 0, velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            invalidate();
        } else {
            smoothScrollEndIfNecessary();
        }
    }

    private void smoothScrollEndIfNecessary() {
        // Rounds to the nearest tick: with 10 px ticks, mMove 7 gives middle 10, and mMove 3 gives
        // middle 0.
        int overScrolledLength = Math.round(mMove / (float) mDividerWidth);
        int middle = mDividerWidth * overScrolledLength;
        // Already aligned (in practice mMove is 0 here): apply any whole ticks, clamp, reset and
        // notify.
        if (middle == mMove) {
            mValue += (float) middle / mDividerWidth * mDividerStep;
            mValue = mValue < mMinValue ? mMinValue : mValue;
            mValue = mValue > mMaxValue ? mMaxValue : mValue;
            mLastX = 0;
            mMove = 0;
            mScroller.forceFinished(true);
            notifyValueChange();
            invalidate();
            return;
        }
        mLastX = 0;
        // dx is mMove - middle: 7 gives -3, so over 700 ms mMove rises to 10 and becomes one step;
        // 3 gives +3, so mMove falls to 0.
        mScroller.startScroll(0, 0, -1 * (int) (middle - mMove), 0, 700);
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the scroller runs, the x change since the last frame is removed from mMove, and
        // changeMoveAndValue's invalidate requests the next frame.
        if (mScroller.computeScrollOffset()) {
            int currentXX = mScroller.getCurrX();
            mMove = mMove - currentXX + mLastX;
            changeMoveAndValue();
            mLastX = currentXX;
            // When the scroll ends, snap: after a fling this starts a snap scroll, and after a
            // snap scroll the aligned branch finishes it.
            if (mScroller.getCurrX() == mScroller.getFinalX()) { // over
                smoothScrollEndIfNecessary();
            }
        }
    }
}
