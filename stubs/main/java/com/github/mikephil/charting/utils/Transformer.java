// Stand-in for MPAndroidChart's Transformer (not served by any registry): maps chart values to
// pixels in the content rectangle and back, by plain scale-and-offset arithmetic.
package com.github.mikephil.charting.utils;

public class Transformer {
    protected ViewPortHandler mViewPortHandler;

    private float mXMin;
    private float mYMin;
    private float mScaleX = 1f;
    private float mScaleY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /**
     * Fits the value range [xChartMin, xChartMin + deltaX] x [yChartMin, yChartMin + deltaY] into
     * the current content rectangle, y growing upwards.
     */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXMin = xChartMin;
        mYMin = yChartMin;
        mScaleX = deltaX != 0 ? mViewPortHandler.contentWidth() / deltaX : 1f;
        mScaleY = deltaY != 0 ? mViewPortHandler.contentHeight() / deltaY : 1f;
    }

    /**
     * Converts x,y value pairs in place to pixel pairs.
     */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mViewPortHandler.contentLeft() + (pts[i] - mXMin) * mScaleX;
            pts[i + 1] = mViewPortHandler.contentBottom() - (pts[i + 1] - mYMin) * mScaleY;
        }
    }

    /**
     * Converts x,y pixel pairs in place back to value pairs.
     */
    public void pixelsToValue(float[] pixels) {
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            pixels[i] = mXMin + (pixels[i] - mViewPortHandler.contentLeft()) / mScaleX;
            pixels[i + 1] = mYMin + (mViewPortHandler.contentBottom() - pixels[i + 1]) / mScaleY;
        }
    }
}
