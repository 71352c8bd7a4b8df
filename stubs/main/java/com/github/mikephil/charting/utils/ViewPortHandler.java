// Stand-in for MPAndroidChart's ViewPortHandler (not served by any registry): holds the chart's
// size and the content rectangle left after the axis labels take their room. No zoom or drag.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();
    protected float mChartWidth;
    protected float mChartHeight;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    /**
     * Shrinks the content rectangle by the given offsets from each edge of the chart.
     */
    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public float getChartHeight() {
        return mChartHeight;
    }

    public boolean isInBoundsX(float x) {
        // Half a pixel of slack keeps labels and bars that sit exactly on an edge.
        return x >= mContentRect.left - 0.5f && x <= mContentRect.right + 0.5f;
    }

    public boolean isInBoundsY(float y) {
        return y >= mContentRect.top - 0.5f && y <= mContentRect.bottom + 0.5f;
    }
}
