// Stand-in for MPAndroidChart's YAxis (not served by any registry): the vertical axis. Unless its
// top is fixed, it leaves spaceTop percent of the data range free above the highest value.
package com.github.mikephil.charting.components;

import android.graphics.Paint;

import com.github.mikephil.charting.utils.Utils;

public class YAxis extends AxisBase {
    private float mSpacePercentTop = 10f;

    /**
     * The free space above the data, in percent of the data range.
     */
    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    public float getSpaceTop() {
        return mSpacePercentTop;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        if (!mCustomAxisMax) {
            max = max + Math.abs(max - min) * mSpacePercentTop / 100f;
        }
        super.calculate(min, max);
    }

    /**
     * The width the labels need beside the content, with the x offset on both sides.
     */
    public float getRequiredWidthSpace(Paint p) {
        p.setTextSize(mTextSize);
        float width = 0;
        for (int i = 0; i < mEntryCount; i++) {
            String label = getFormattedLabel(i);
            if (label != null) {
                width = Math.max(width, Utils.calcTextWidth(p, label));
            }
        }
        return width + mXOffset * 2f;
    }
}
