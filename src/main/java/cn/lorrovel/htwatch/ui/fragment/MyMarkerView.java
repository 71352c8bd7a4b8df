package cn.lorrovel.htwatch.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.utils.NumberUtil;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MyMarkerView extends MarkerView {

	private TextView tvContent;
	private View rootView;
	private boolean mNeedOffSet;

	public MyMarkerView(Context context, int layoutResource, boolean needOffSet) {
		super(context, layoutResource);
		rootView = findViewById(R.id.root_view);
		tvContent = (TextView) findViewById(R.id.tvContent);
		mNeedOffSet = needOffSet;
	}

	public void setRootBackground(int resId) {
		rootView.setBackgroundResource(resId);
	}

	// callbacks every time the MarkerView is redrawn, can be used to update the
	// content (user-interface)
	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		// This is the same value MyBarChart uses to decide whether to draw, so the text always
		// matches that check.
		double show_value = MyBarChart.getShowValue(e, highlight);
		tvContent.setText(formatNumber(show_value));
	}

	/**
	 * Whole results drop the decimal part, e.g. 12.0 prints as 12.
	 */
	private String formatNumber(double value) {
		float resultValue = NumberUtil.round_down_scale1(value);
		return resultValue == (int) resultValue ? String.valueOf((int) resultValue)
				: String.valueOf(resultValue);
	}

	public void setTextColor(int color) {
		tvContent.setTextColor(color);
	}

	@Override
	public int getXOffset() {
		// this will center the marker-view horizontally
		return -(getWidth() / 2);
	}

	/**
	 * With needOffSet the marker is shifted up by its full height; otherwise it is not shifted
	 * vertically.
	 */
	@Override
	public int getYOffset() {
		// this will cause the marker-view to be above the selected value
		if (mNeedOffSet)
			return -getHeight();
		else
			return 0;
	}
}
