// Stand-in for MPAndroidChart's IMarker (not served by any registry): the view the chart draws at
// the selected value.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public interface IMarker {

    MPPointF getOffset();

    /**
     * The offset to use at this position, adjusted so the marker stays inside the chart.
     */
    MPPointF getOffsetForDrawingAtPoint(float posX, float posY);

    /**
     * Called before each draw with the selected entry, to update the marker's content.
     */
    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
