package cn.lorrovel.htwatch.ui.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.data.SleepDayData;
import cn.lorrovel.htwatch.utils.Utils;

import java.util.Date;

/**
 * Last night's sleep as a timeline: each stretch is a bar from its start to its end, scaled from
 * the first start to the last end. Deep sleep fills the full height, light sleep two thirds and
 * awake one third, all standing on the baseline. The times of the first start and the last end
 * are written under the left and right ends.
 */
public class SleepDayView extends View {
    private static final int COLOR_AWAKE = 0xFFFFB74D;

    private SleepDayData[] mDatas;

    private Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDeepColor;
    private int mLightColor;

    public SleepDayView(Context context) {
        this(context, null);
    }

    public SleepDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDeepColor = getResources().getColor(R.color.sleep_level_1_color);
        mLightColor = getResources().getColor(R.color.sleep_level_2_color);
        mTextPaint.setColor(0xFF676767);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * The stretches in time order; null or empty draws nothing.
     */
    public void setSleepDayDatas(SleepDayData[] datas) {
        mDatas = datas;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDatas == null || mDatas.length == 0) {
            return;
        }
        int startTime = mDatas[0].startTime;
        int endTime = mDatas[mDatas.length - 1].endTime;
        if (endTime <= startTime) {
            return;
        }

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom() - textHeight;
        float width = right - left;
        float height = bottom - top;
        if (width <= 0 || height <= 0) {
            return;
        }

        float scale = width / (endTime - startTime);
        for (SleepDayData data : mDatas) {
            float barHeight;
            if (data.value == 1) {
                mBarPaint.setColor(mDeepColor);
                barHeight = height;
            } else if (data.value == 2) {
                mBarPaint.setColor(mLightColor);
                barHeight = height * 2 / 3;
            } else {
                mBarPaint.setColor(COLOR_AWAKE);
                barHeight = height / 3;
            }
            float barLeft = left + (data.startTime - startTime) * scale;
            float barRight = left + (data.endTime - startTime) * scale;
            canvas.drawRect(barLeft, bottom - barHeight, barRight, bottom, mBarPaint);
        }

        float textY = bottom - fm.ascent;
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(Utils.HourFormat.format(new Date(startTime * 1000L)), left, textY, mTextPaint);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(Utils.HourFormat.format(new Date(endTime * 1000L)), right, textY, mTextPaint);
    }
}
