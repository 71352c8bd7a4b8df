/*
 * Shows the watch's UV readings for the tab chosen as day, week or month: a header with the
 * highest index and its level, and a bar chart with one bar per stored record. updateUI is the one
 * render path. It reads DataManager type 1 for the selected range, keeps the array in mDatas for
 * the axis labels and bars, and fills the header and chart. It runs on tab selection, on a
 * data-change notice while visible, and after a successful sync or bind. If the fragment is hidden
 * at that time, mNeedUpdateUI defers the render to onFragmentVisible. The device callback lives
 * from onCreate to onDestroy, which can outlast the view, so view code guards against null.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.data.NormalData;
import cn.lorrovel.htwatch.ui.activity.MainActivity;
import cn.lorrovel.htwatch.ui.chart.BarChartMarkerView;
import cn.lorrovel.htwatch.ui.chart.ReverseIndexXAxisRenderer;
import cn.lorrovel.htwatch.utils.ShareHelper;
import cn.lorrovel.htwatch.utils.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.material.tabs.TabLayout;
import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Ultraviolet tab. It shows the UV index the watch measured, per hour of today or per day of the
 * last week or month, as bars, and above them the highest index of that range with its level
 * (0-2 low, 3-5 moderate, 6-7 high, 8-10 very high, 11 and more extreme).
 */
public class UltravioletFragment extends CompatBaseFragment {
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.tool_bar_title_tv)
    TextView mTitleTv;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.uv_title_tv)
    TextView mUvTitleTv;
    @BindView(R.id.uv_value_tv)
    TextView mUvValueTv;
    @BindView(R.id.uv_level_tv)
    TextView mUvLevelTv;
    @BindView(R.id.chart)
    BarChart mChart;

    /**
     * Month-day formatter used for x labels on the week and month tabs; the day tab uses the hour
     * format instead.
     */
    private SimpleDateFormat mDateFormat;
    /**
     * Last array loaded by updateUI. Bar x values are indexes into it, and the x-axis formatter
     * reads it to turn an index back into a time.
     */
    private NormalData[] mDatas;
    /**
     * Range code from DataManager.positionToTime for the selected tab; 0 selects hour labels and
     * the day title, 1 the week title, anything else the month title.
     */
    private int mRange;

    /**
     * Starts true so the first onFragmentVisible renders; set again by a sync or bind while the
     * fragment is hidden.
     */
    private boolean mNeedUpdateUI = true;

    @Override
    public int getSwitchType() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The formatter depends on the activity, so it is built once the fragment has one.
        mDateFormat = Utils.get_MM_dd_date_format(getActivity());
        // Registered here rather than with the view so sync and bind results reach the fragment
        // even while it has no view; unregistered in onDestroy.
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_ultraviolet;
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        initView();
    }

    private void initView() {
        mToolbar.setNavigationIcon(null);
        mTitleTv.setText(R.string.tab_ultraviolet);
        TextViewCompat.setTextAppearance(mTitleTv, R.style.AppTextAppearance_Widget_Toolbar_Title);
        mToolbar.inflateMenu(R.menu.menu_share);
        // Share sends the view returned by the host activity; the cast throws a ClassCastException
        // if the fragment is hosted by anything other than MainActivity.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_share) {
                    View shareView = ((MainActivity) getActivity()).getShowView();
                    ShareHelper.showShare(UltravioletFragment.this, shareView);
                    return true;
                }
                return false;
            }
        });

        mSwipeLayout.setColorSchemeResources(R.color.tab_color_one);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is dropped right after the sync request; new data comes back through
                // onSyncDataEnd, not through this listener.
                MyApplication.getDeviceManager().syncData();
                stopRefreshIfNecessary();
            }
        });

        // The tab position, not the label, is what positionToTime maps to a range, so the order
        // day, week, month matters.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.day));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.week));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.month));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab re-reads the data for the new range; reselecting the current tab
                // does nothing.
                updateUI();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        initChart();
    }

    private void initChart() {
        mChart.setNoDataText(null);
        mChart.getDescription().setEnabled(false);
        mChart.getAxisRight().setEnabled(false);
        mChart.getLegend().setEnabled(false);
        mChart.setScaleEnabled(false);
        // The default x-axis renderer is replaced with a custom one built on this chart's view
        // port and transformer.
        mChart.setXAxisRenderer(new ReverseIndexXAxisRenderer(mChart.getViewPortHandler(), mChart.getXAxis(), mChart.getRendererXAxis().getTransformer()));

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(0xff676767);
        xAxis.setTextColor(0xff676767);
        xAxis.setTextSize(12);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // x is the index into mDatas: the hour on the day tab, the date otherwise.
                int index = (int) value;
                // Returns no label before the first load and for indexes outside the array, e.g.
                // index 24 on a 24-entry day array.
                if (mDatas == null || index < 0 || index >= mDatas.length) {
                    return null;
                }
                // The stored time is in seconds; 1000L makes the multiplication long arithmetic
                // before it becomes milliseconds.
                Date date = new Date(mDatas[index].time * 1000L);
                return mRange == 0 ? Utils.HourFormat.format(date) : mDateFormat.format(date);
            }
        });

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        // The y axis starts at 0 so bar heights compare from a common base; its maximum is set per
        // load in updateChart.
        leftAxis.setAxisMinimum(0);
        leftAxis.setTextColor(0xff676767);
        leftAxis.setTextSize(12);
        leftAxis.setLabelCount(4);

        // The marker is attached to the chart, which draws it over a highlighted bar.
        BarChartMarkerView markerView = new BarChartMarkerView(getContext());
        markerView.setChartView(mChart);
        mChart.setMarker(markerView);
    }

    /**
     * Called from device callbacks and onStop, when the view, and so mSwipeLayout, may already be
     * gone.
     */
    private void stopRefreshIfNecessary() {
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // The data-change listener only exists while the fragment is visible. Changes that arrive
        // while it is hidden do not set mNeedUpdateUI; only a sync end or a bind does.
        DataManager.getInstance().addOnDataChangedListener(mOnDataChangedListener);
        if (mNeedUpdateUI) {
            updateUI();
            // Cleared after rendering, so later visibility changes do not re-render unless a sync
            // or bind sets the flag again.
            mNeedUpdateUI = false;
        }
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        DataManager.getInstance().removeOnDataChangedListener(mOnDataChangedListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopRefreshIfNecessary();
    }

    private DataManager.OnDataChangedListener mOnDataChangedListener = new DataManager.OnDataChangedListener() {
        @Override
        public void onDataChanged() {
            // Posted to the main looper so updateUI touches views on the UI thread, whatever
            // thread reports the change.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    updateUI();
                }
            });
        }
    };

    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onSyncDataStart(int type) {
            // The spinner is also dropped when any sync starts, not only after a pull to refresh.
            stopRefreshIfNecessary();
        }

        @Override
        public void onSyncDataEnd(boolean success, boolean hasNewData) {
            stopRefreshIfNecessary();
            // A failed sync leaves the current UI and the flag unchanged.
            if (success) {
                if (isFragmentVisible()) {
                    updateUI();
                } else {
                    mNeedUpdateUI = true;
                }
            }
        }

        @Override
        public void onUserBind(boolean success) {
            if (success) {
                if (isFragmentVisible()) {
                    updateUI();
                } else {
                    mNeedUpdateUI = true;
                }
            }
        }
    };

    private void updateUI() {
        // The view may be gone when a posted data change arrives.
        if (mTabLayout == null) {
            return;
        }
        // Re-read on every render, so mRange always matches the selected tab before the labels and
        // chart use it.
        mRange = DataManager.positionToTime(mTabLayout.getSelectedTabPosition());
        // Type 1 is UV: an average index per hour of today, or per day of the week or month.
        mDatas = (NormalData[]) DataManager.getInstance().getDatas(1, mRange);

        // max starts at 0, so an empty or missing array, or all-zero values, leave max at 0 and
        // show the "no value" text with no level. For values {0, 3, 7}, max is 7 and the level is
        // high.
        int max = 0;
        if (mDatas != null) {
            for (NormalData data : mDatas) {
                if (data.value > max) {
                    max = data.value;
                }
            }
        }
        if (mRange == 0) {
            mUvTitleTv.setText(R.string.uv_highest_day);
        } else if (mRange == 1) {
            mUvTitleTv.setText(R.string.uv_highest_week);
        } else {
            mUvTitleTv.setText(R.string.uv_highest_month);
        }
        if (max > 0) {
            mUvValueTv.setText(String.valueOf(max));
            // getLevelDes returns a string resource id, which setText(int) resolves. It is only
            // reached with max at least 1.
            mUvLevelTv.setText(getLevelDes(max));
        } else {
            mUvValueTv.setText(R.string.healthy_no_value);
            mUvLevelTv.setText(null);
        }

        updateChart(max);
    }

    private int getLevelDes(int uv) {
        if (uv <= 2) {
            return R.string.uv_level_low;
        } else if (uv <= 5) {
            return R.string.uv_level_moderate;
        } else if (uv <= 7) {
            return R.string.uv_level_high;
        } else if (uv <= 10) {
            return R.string.uv_level_very_high;
        }
        return R.string.uv_level_extreme;
    }

    private void updateChart(int max) {
        // Cleared first, so a null array leaves an empty chart instead of the previous range's
        // bars.
        mChart.clear();
        if (mDatas == null) {
            return;
        }
        // The label count follows the range: 5 on the day tab, 7 on the week tab, 6 on the month
        // tab.
        mChart.getXAxis().setLabelCount(mRange == 0 ? 5 : (mRange == 1 ? 7 : 6));
        // At least the scale's usual 0..12, more when a reading goes beyond it.
        mChart.getAxisLeft().setAxisMaximum(Math.max(12, max + 1));

        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < mDatas.length; i++) {
            // The x value is the array index, the same index the axis formatter uses to look up
            // the time.
            entries.add(new BarEntry(i, mDatas[i].value));
        }
        BarDataSet set = new BarDataSet(entries, "DataSet");
        set.setDrawValues(false);
        set.setColor(getResources().getColor(R.color.tab_color_one));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        BarData data = new BarData(dataSets);
        // Each bar takes 0.65 of one x unit, leaving a gap between neighbouring bars.
        data.setBarWidth(0.65f);
        mChart.setData(data);
    }
}
