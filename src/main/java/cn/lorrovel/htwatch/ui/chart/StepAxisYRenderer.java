package cn.lorrovel.htwatch.ui.chart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Y axis whose labels split the axis into equal steps, from its minimum to its maximum, both
 * included: labelCount 5 on 0..8800 gives 0, 2200, 4400, 6600 and 8800. The values are not
 * rounded, so the axis formatter sees them as they fall.
 */
public class StepAxisYRenderer extends YAxisRenderer {

    public StepAxisYRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void computeAxisValues(float min, float max) {
        int labelCount = mAxis.getLabelCount();
        if (labelCount <= 0) {
            mAxis.mEntries = new float[0];
            mAxis.mEntryCount = 0;
            return;
        }
        if (labelCount == 1 || max <= min) {
            mAxis.mEntries = new float[]{min};
            mAxis.mEntryCount = 1;
            return;
        }
        float step = (max - min) / (labelCount - 1);
        float[] entries = new float[labelCount];
        for (int i = 0; i < labelCount; i++) {
            entries[i] = min + i * step;
        }
        // The last one exactly at the top, whatever the float steps added up to.
        entries[labelCount - 1] = max;
        mAxis.mEntries = entries;
        mAxis.mEntryCount = labelCount;
    }
}
