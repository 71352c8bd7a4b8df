package cn.lorrovel.htwatch.ui.chart;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.utils.NumberUtil;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Bubble shown above the selected bar or point with its value: a stacked bar shows its total.
 * Whole values drop the decimal part, others keep one decimal rounded down (7.56 shows 7.5).
 */
public class BarChartMarkerView extends MarkerView {
    private View mRootView;
    private TextView mValueTv;

    public BarChartMarkerView(Context context) {
        super(context, R.layout.view_bar_chart_marker);
        mRootView = findViewById(R.id.marker_root_view);
        mValueTv = findViewById(R.id.marker_value_tv);
    }

    /**
     * Replaces the bubble's default background with the drawable resId.
     */
    public void setRootBackground(int resId) {
        mRootView.setBackgroundResource(resId);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        float value = NumberUtil.round_down_scale1(e.getY());
        mValueTv.setText(value == (int) value ? String.valueOf((int) value) : String.valueOf(value));
        super.refreshContent(e, highlight);
    }

    /**
     * Centred horizontally over the value, with its bottom edge on it.
     */
    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
