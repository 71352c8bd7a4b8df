// Stand-in for MPAndroidChart's BarLineChartBase (not served by any registry): the base of the
// bar and line charts. onDraw fits the data into the content rectangle (leaving room for the axis
// labels), has the axis renderers draw grid, axis lines and labels, lets the subclass draw the
// data and draws the marker at the selected value. A touch selects the value nearest in x.
// There are no zoom or drag gestures.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected YAxis mAxisLeft = new YAxis();
    protected YAxis mAxisRight = new YAxis();

    protected Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    protected YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /**
     * The right axis part. The stand-in draws only the left axis.
     */
    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * The stand-in has no zoom gestures, so there is nothing to switch.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setXAxisRenderer(XAxisRenderer xAxisRenderer) {
        mXAxisRenderer = xAxisRenderer;
    }

    public XAxisRenderer getRendererXAxis() {
        return mXAxisRenderer;
    }

    public void setRendererLeftYAxis(YAxisRenderer rendererLeftYAxis) {
        mAxisRendererLeft = rendererLeftYAxis;
    }

    public YAxisRenderer getRendererLeftYAxis() {
        return mAxisRendererLeft;
    }

    /**
     * Extra x room on each side of the data, e.g. half a bar.
     */
    protected float getXRangePadding() {
        return 0f;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float pad = getXRangePadding();
        mXAxis.calculate(mData.getXMin() - pad, mData.getXMax() + pad);
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());

        mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        calculateOffsets();
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange,
                mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);

        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);

        int saveId = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        drawData(canvas);
        if (mHighlight != null) {
            drawHighlight(canvas, mHighlight);
        }
        canvas.restoreToCount(saveId);

        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);

        drawMarker(canvas);
    }

    /**
     * Leaves room for the left axis' labels and for the x labels at the bottom or top.
     */
    protected void calculateOffsets() {
        float minOffset = Utils.convertDpToPixel(10f);
        float left = 0;
        float top = 0;
        float bottom = 0;
        if (mAxisLeft.isEnabled()) {
            left = mAxisLeft.getRequiredWidthSpace(mAxisRendererLeft.getPaintAxisLabels());
        }
        if (mXAxis.isEnabled()) {
            float height = mXAxis.mLabelHeight + mXAxis.getYOffset() * 2f;
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom = height;
            } else {
                top = height;
            }
        }
        mViewPortHandler.restrainViewPort(Math.max(minOffset, left), Math.max(minOffset, top),
                minOffset, Math.max(minOffset, bottom));
    }

    /**
     * Draws the data sets inside the content rectangle.
     */
    protected abstract void drawData(Canvas canvas);

    /**
     * Marks the selected value inside the content rectangle.
     */
    protected abstract void drawHighlight(Canvas canvas, Highlight h);

    private void drawMarker(Canvas canvas) {
        if (mMarker == null || mHighlight == null || mHighlightEntry == null) {
            return;
        }
        float[] pos = new float[]{mHighlightEntry.getX(), mHighlightEntry.getY()};
        mLeftAxisTransformer.pointValuesToPixel(pos);
        mHighlight.setDraw(pos[0], pos[1]);
        if (!mViewPortHandler.isInBoundsX(pos[0]) || !mViewPortHandler.isInBoundsY(pos[1])) {
            return;
        }
        mMarker.refreshContent(mHighlightEntry, mHighlight);
        mMarker.draw(canvas, pos[0], pos[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || mData.getEntryCount() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            selectNearest(event.getX(), event.getY());
        }
        return true;
    }

    /**
     * Selects the entry nearest in x to the touched pixel, or nothing when the touch is outside
     * the content rectangle.
     */
    private void selectNearest(float x, float y) {
        if (!mViewPortHandler.isInBoundsX(x) || !mViewPortHandler.isInBoundsY(y)) {
            highlightValue(null, null);
            return;
        }
        float[] value = new float[]{x, y};
        mLeftAxisTransformer.pixelsToValue(value);
        Entry nearest = null;
        int nearestSet = -1;
        float distance = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float d = Math.abs(e.getX() - value[0]);
                if (d < distance) {
                    distance = d;
                    nearest = e;
                    nearestSet = s;
                }
            }
        }
        if (nearest == null) {
            highlightValue(null, null);
        } else {
            highlightValue(new Highlight(nearest.getX(), nearest.getY(), nearestSet), nearest);
        }
    }
}
