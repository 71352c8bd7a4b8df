package cn.lorrovel.htwatch.ui.chart;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * X axis of the bar charts whose last bar is the current hour or today. Labels are placed from the
 * last index backwards, one every ceil(count / labelCount) bars, so the last bar always has a
 * label: 30 days with 6 labels are labelled at 29, 24, 19, 14, 9 and 4; 7 days with 7 labels at
 * every bar.
 */
public class ReverseIndexXAxisRenderer extends XAxisRenderer {

    public ReverseIndexXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void computeAxisValues(float min, float max) {
        int first = (int) Math.ceil(min);
        int last = (int) Math.floor(max);
        int labelCount = mAxis.getLabelCount();
        if (last < first || labelCount <= 0) {
            mAxis.mEntries = new float[0];
            mAxis.mEntryCount = 0;
            return;
        }
        int count = last - first + 1;
        int interval = (count + labelCount - 1) / labelCount;
        int entryCount = (count - 1) / interval + 1;
        // Ascending order, as the other renderer steps expect; the values are counted from last.
        float[] entries = new float[entryCount];
        for (int i = 0; i < entryCount; i++) {
            entries[entryCount - 1 - i] = last - i * interval;
        }
        mAxis.mEntries = entries;
        mAxis.mEntryCount = entryCount;
    }
}
