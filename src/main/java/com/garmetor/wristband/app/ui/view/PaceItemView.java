package com.garmetor.wristband.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garmetor.wristband.app.ui.sport.fragment.SportPaceFragment;
import com.garmetor.wristband.app.utils.NumberDisplayUtil;

/**
 * One split of the pace tab: its number, a bar as long as its time against the slowest split, and
 * its pace. The last split may cover less than a whole km/mi; it shows its distance instead of its
 * number, and its pace is scaled up to a whole unit.
 */
public class PaceItemView extends View {

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;

    private SportPaceFragment.PaceItem mPaceItem;
    private int mMaxPaceValue;
    private boolean mIsLastItem;

    public PaceItemView(Context context) {
        this(context, null);
    }

    public PaceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mBarPaint.setColor(0x9900CC99);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(12 * mDensity);
    }

    /**
     * @param maxPaceValue the slowest split's time, which fills the whole width
     */
    public void setPaceItem(SportPaceFragment.PaceItem paceItem, int maxPaceValue) {
        mPaceItem = paceItem;
        mMaxPaceValue = maxPaceValue;
        invalidate();
    }

    public void setPaceColor(int color) {
        mBarPaint.setColor(color);
        invalidate();
    }

    public void setIsLastItem(boolean isLastItem) {
        mIsLastItem = isLastItem;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPaceItem == null) {
            return;
        }
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + 2 * mDensity;
        float bottom = getHeight() - getPaddingBottom() - 2 * mDensity;

        boolean partial = mIsLastItem && mPaceItem.thisDistance > 0 && mPaceItem.thisDistance < 1;
        int paceSeconds = partial ? (int) (mPaceItem.thisUseTime / mPaceItem.thisDistance) : (int) mPaceItem.thisUseTime;

        float ratio = mMaxPaceValue > 0 ? Math.min(1f, mPaceItem.thisUseTime / (float) mMaxPaceValue) : 1f;
        mRect.set(left, top, left + (right - left) * ratio, bottom);
        float radius = (bottom - top) / 2;
        canvas.drawRoundRect(mRect, radius, radius, mBarPaint);

        String label = partial ? NumberDisplayUtil.decimal1Str((float) mPaceItem.thisDistance)
                : String.valueOf(mPaceItem.index);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float baseline = (top + bottom - metrics.ascent - metrics.descent) / 2;
        canvas.drawText(label, left + 8 * mDensity, baseline, mTextPaint);
        String pace = NumberDisplayUtil.paceStr(paceSeconds);
        canvas.drawText(pace, right - mTextPaint.measureText(pace) - 8 * mDensity, baseline, mTextPaint);
    }
}
