// Stand-in for MPAndroidChart's BarChart (not served by any registry): draws each bar entry as a
// rectangle of the data's bar width from 0 to its value (stacked entries as segments in the set's
// colours), optional value labels above, and darkens the selected bar.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;

public class BarChart extends BarLineChartBase<BarData> {
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBarRect = new RectF();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float getXRangePadding() {
        return mData.getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(Utils.convertDpToPixel(9f));
        mValuePaint.setColor(Color.BLACK);
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] vals = e.getYVals();
                if (vals == null) {
                    mBarPaint.setColor(set.getColor(i));
                    drawBar(canvas, e.getX(), 0f, e.getY(), mBarPaint);
                } else {
                    float base = 0f;
                    for (int k = 0; k < vals.length; k++) {
                        mBarPaint.setColor(set.getColor(k));
                        drawBar(canvas, e.getX(), base, base + vals[k], mBarPaint);
                        base += vals[k];
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    float[] pos = new float[]{e.getX(), e.getY()};
                    mLeftAxisTransformer.pointValuesToPixel(pos);
                    // Labels use the left axis's value formatter, black 9 dp text. MPAndroidChart
                    // draws them with the data set's value formatter, text colour and text size.
                    canvas.drawText(mAxisLeft.getValueFormatter().getFormattedValue(e.getY(), mAxisLeft),
                            pos[0], pos[1] - Utils.convertDpToPixel(4f), mValuePaint);
                }
            }
        }
    }

    private void drawBar(Canvas canvas, float x, float from, float to, Paint paint) {
        float half = mData.getBarWidth() / 2f;
        float[] pts = new float[]{x - half, to, x + half, from};
        mLeftAxisTransformer.pointValuesToPixel(pts);
        mBarRect.set(pts[0], Math.min(pts[1], pts[3]), pts[2], Math.max(pts[1], pts[3]));
        canvas.drawRect(mBarRect, paint);
    }

    @Override
    protected void drawHighlight(Canvas canvas, Highlight h) {
        if (h.getDataSetIndex() >= mData.getDataSetCount()) {
            return;
        }
        IBarDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
        mBarPaint.setColor(set.getHighLightColor());
        // The alpha is fixed at 120 here. MPAndroidChart takes the highlight alpha from the data
        // set.
        mBarPaint.setAlpha(120);
        drawBar(canvas, h.getX(), 0f, h.getY(), mBarPaint);
        mBarPaint.setAlpha(255);
    }
}
