package cn.lorrovel.htwatch.ui.chart;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * X axis that reserves half a label's height more below the content than the labels need, so
 * the time labels of the record charts are not pressed against the view's bottom edge.
 */
public class ExtraHeightXAxisRenderer extends XAxisRenderer {

    public ExtraHeightXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void computeSize() {
        super.computeSize();
        mXAxis.mLabelHeight += mXAxis.mLabelHeight / 2;
    }
}
