/*
 * Draws a bar chart whose highlight markers are filtered and placed by custom rules. drawMarkers
 * walks the current highlights and resolves each one to an entry. It skips any entry whose value
 * from getShowValue is zero or less. For the rest it clamps the marker position into the content
 * area and lifts the marker by up to its own height before drawing it. getShowValue is public and
 * static, so the same number can be computed for an entry and highlight outside the chart.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MyBarChart extends BarChart {

    /**
     * Replaces the chart's marker pass; nothing is drawn without a marker view, with markers
     * turned off, or with no active highlight.
     */
    @Override
    protected void drawMarkers(Canvas canvas) {

        // if there is no marker view or drawing marker is disabled
        if (mMarkerView == null || !mDrawMarkerViews || !valuesToHighlight())
            return;

        for (int i = 0; i < mIndicesToHightlight.length; i++) {

            Highlight highlight = mIndicesToHightlight[i];

            int xIndex = highlight.getXIndex(); // get the x-position
            int dataSetIndex = highlight.getDataSetIndex();

            // Only highlights within mDeltaX and within the part already revealed by the x
            // animation phase get a marker; e.g. with mDeltaX 10 and phase 0.5, indexes above 5
            // are skipped.
            if (xIndex <= mDeltaX && xIndex <= mDeltaX * mAnimator.getPhaseX()) {

                Entry e = mData.getEntryForHighlight(mIndicesToHightlight[i]);

                // An entry that cannot be found, or that sits at another x index than the
                // highlight, is skipped rather than drawn at the wrong place.
                if (e == null || e.getXIndex() != mIndicesToHightlight[i].getXIndex())
                    continue;

                double show_value = getShowValue(e, highlight);
                // A value of zero or less skips this highlight only; later ones are still drawn.
                if (show_value <= 0) continue;
                // get the position
                float[] pos = getMarkerPosition(e,
                        highlight);

                float x = pos[0];
                float y = pos[1];

                // check bounds
                if (!mViewPortHandler.isInBoundsX(x)) {
                    // A point past the right edge snaps to the right edge of the content rect, and
                    // one past the left edge snaps to the left edge.
                    if (mViewPortHandler.isInBoundsLeft(x))
                        x = mViewPortHandler.getContentRect().right;
                    else
                        x = mViewPortHandler.getContentRect().left;
                }

                if (!mViewPortHandler.isInBoundsY(y)) {
                    // A point below the content area snaps to its bottom, and one above it snaps
                    // to its top.
                    if (mViewPortHandler.isInBoundsTop(y))
                        y = mViewPortHandler.getContentRect().bottom;
                    else
                        y = mViewPortHandler.getContentRect().top;
                }

                mMarkerView.refreshContent(e, highlight);
                // The marker is measured with unspecified specs so it takes the natural size of
                // the text refreshContent just set, then laid out at that size.
                mMarkerView.measure(MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED), MeasureSpec
                        .makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(),
                        mMarkerView.getMeasuredHeight());
                // Lifts the marker by the gap between the raw, unclamped point and the top of the
                // content area, capped at the marker height; e.g. top 20, point 100, height 40
                // gives offset 40 and y 60.
                if (y > mViewPortHandler.getContentRect().top) {
                    float offset = pos[1] - mViewPortHandler.getContentRect().top;
                    if (offset > mMarkerView.getHeight())
                        offset = mMarkerView.getHeight();
                    y = y - offset;
                }
                mMarkerView.draw(canvas, x, y);
            }
        }
    }

    /**
     * Returns a candle's high. For a bar with stack values and a stack index inside them, it
     * returns the sum from the first value through that index, e.g. vals {2, 3, 4} with index 1
     * gives 5. In every other case, including stack index -1, it returns the entry's plain value.
     */
    public static double getShowValue(Entry e, Highlight highlight) {
        double show_value = 0;
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            show_value = ce.getHigh();
        } else if (e instanceof BarEntry) {
            BarEntry be = (BarEntry) e;
            if (be.getVals() != null && be.getVals().length > 0
                    && highlight.getStackIndex() != -1 && highlight.getStackIndex() < be.getVals().length) {
                int stackIndex = highlight.getStackIndex();
                for (int i = 0; i <= stackIndex; i++) {
                    show_value += be.getVals()[i];
                }
            } else {
                show_value = e.getVal();
            }
        } else {
            show_value = e.getVal();
        }
        return show_value;
    }

    public MyBarChart(Context context) {
        super(context);
    }

    public MyBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
