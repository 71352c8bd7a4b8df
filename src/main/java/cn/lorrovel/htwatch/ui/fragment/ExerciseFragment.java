/*
 * Shows step, distance and calorie activity for the selected day, week or month tab as a bar
 * chart, plus a center summary with a goal-completion ring. updateUI reads step records and
 * today's totals, fills the shared mCenterInfo, then calls updateCenterInfo and updateChart. A
 * tapped bar swaps in mSelectCenterInfo until the touch ends. Tab changes, data-change events
 * while visible, and device sync or bind callbacks trigger redraws; when the fragment is hidden,
 * the callbacks set mNeedUpdateUI so onFragmentVisible redraws later. The device callback lives
 * from onCreate to onDestroy, while the data listener lives only between onFragmentVisible and
 * onFragmentInvisible.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.data.StepData;
import cn.lorrovel.htwatch.data.TransformData;
import cn.lorrovel.htwatch.ui.activity.MainActivity;
import cn.lorrovel.htwatch.ui.chart.BarChartMarkerView;
import cn.lorrovel.htwatch.ui.chart.ReverseIndexXAxisRenderer;
import cn.lorrovel.htwatch.ui.chart.StepAxisXFormatter;
import cn.lorrovel.htwatch.ui.chart.StepAxisYRenderer;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.ShareHelper;
import cn.lorrovel.htwatch.utils.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.tabs.TabLayout;
import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;
import com.garmetor.wristband.app.compat.util.AndPermissionHelper;
import com.garmetor.wristband.app.compat.util.NumberUtil;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.utils.NavHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ExerciseFragment extends CompatBaseFragment {
    @BindView(R.id.tool_bar_title_tv)
    TextView mTitleTv;
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.chart)
    BarChart mChart;
    @BindView(R.id.calories_tv)
    TextView mCaloriesTv;
    @BindView(R.id.step_tv)
    TextView mStepTv;
    @BindView(R.id.km_tv)
    TextView mKmTv;
    @BindView(R.id.km_unit)
    TextView mKmUnitTv;
    @BindView(R.id.target_tv)
    TextView mTargetTv;
    @BindView(R.id.circle_layout)
    LevelCircleLayout mCircleLayout;
    @BindView(R.id.center_title_tv)
    TextView mCenterTitleTv;

    /**
     * Kept so updateChart can switch its label mode between the day view and the week/month views.
     */
    private StepAxisXFormatter mStepAxisXFormatter;
    private SimpleDateFormat mSelectDateFormat;
    /**
     * Records last passed to the chart; bar x positions index into this array when a bar is
     * selected.
     */
    private StepData[] mDatas;

    private UserDataCache mUserDataCache;
    private int mExerciseTarget;
    private int mLengthUnit;

    /**
     * Starts true so the first onFragmentVisible draws; set again when a sync or bind finishes
     * while hidden, or when the goal or unit changed.
     */
    private boolean mNeedUpdateUI = true;

    /**
     * Summary for the whole selected period, rebuilt by updateUI.
     */
    private CenterInfo mCenterInfo;
    /**
     * Non-null only while a bar is highlighted on the week or month tab; updateCenterInfo and
     * updateProgress prefer it over mCenterInfo.
     */
    private CenterInfo mSelectCenterInfo;

    /**
     * Values shown in the center panel; targetStep is the step count measured against the exercise
     * goal, not the goal itself.
     */
    private static class CenterInfo {
        private String title;
        private float calorie;
        private int step;
        private int targetStep;
        private float km;
    }

    public ExerciseFragment() {
        mCenterInfo = new CenterInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Goal and length unit are cached so onFragmentVisible can detect changes made elsewhere
        // and force a redraw.
        mUserDataCache = MyApplication.getInstance().getUserComponent().provideUserDataCache();
        mExerciseTarget = mUserDataCache.getExerciseTarget();
        mLengthUnit = DataSp.getInstance().getLengthUnit();

        mSelectDateFormat = Utils.get_MM_dd_date_format(getActivity());

        // Registered for the whole fragment lifetime rather than just visibility, so sync results
        // arriving while hidden can still set mNeedUpdateUI.
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
    }

    /**
     * The null check covers callbacks that arrive before views are bound or after they are
     * cleared.
     */
    private void stopRefreshIfNecessary() {
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_exercise;
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);


        initView();
    }

    /**
     * Shows a run icon that opens the sport home page after a location permission request; false
     * removes the icon. Returns early when views are not bound, since device callbacks can arrive
     * at any time.
     */
    private void moduleSportVisible(boolean flag) {
        if (mToolbar == null) {
            return;
        }
        if (flag) {
            mToolbar.setNavigationIcon(R.drawable.ico_run);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndPermissionHelper.locationRequest((AppCompatActivity) requireActivity(), () -> NavHelper.toSportHomePage(requireActivity()));
                }
            });
        } else {
            mToolbar.setNavigationIcon(null);
        }
    }

    private void initView() {
        User user = MyApplication.getInstance().getLoginUser();
        // With no logged-in user the icon stays hidden; device version callbacks can show it
        // later.
        moduleSportVisible(user != null && !user.isFlagNeckHeadset());

        mTitleTv.setText(R.string.tab_exercise);
        TextViewCompat.setTextAppearance(mTitleTv, R.style.AppTextAppearance_Widget_Toolbar_Title);
        FragmentTitleStyle.setExerciseFragmentTitle(mTitleTv, getContext());
        mToolbar.inflateMenu(R.menu.menu_share);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_share) {
                    // Shares the view supplied by the hosting MainActivity, so the cast throws if
                    // another activity hosts this fragment.
                    View shareView = ((MainActivity) getActivity()).getShowView();
                    ShareHelper.showShare(ExerciseFragment.this, shareView);
                    return true;
                }
                return false;
            }
        });

        mSwipeLayout.setColorSchemeResources(R.color.tab_color_one);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once; new data arrives later through
                // mSuperDeviceCallback.
                MyApplication.getDeviceManager().syncData();
                stopRefreshIfNecessary();
            }
        });

        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.day));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.week));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.month));
        // Every tab change rebuilds the summary and chart for the new period.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateUI();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        initCharts();
    }

    private void initCharts() {
        mChart.setNoDataText(null);
        mChart.getDescription().setEnabled(false);
        mChart.getAxisRight().setEnabled(false);
        mChart.getLegend().setEnabled(false);
        mChart.setScaleEnabled(false);

        mChart.setXAxisRenderer(new ReverseIndexXAxisRenderer(mChart.getViewPortHandler(), mChart.getXAxis(), mChart.getRendererXAxis().getTransformer()));
        mChart.setRendererLeftYAxis(new StepAxisYRenderer(mChart.getViewPortHandler(), mChart.getAxisLeft(), mChart.getRendererLeftYAxis().getTransformer()));

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(0xff676767);
        xAxis.setTextColor(0xff676767);
        xAxis.setTextSize(12);
        mStepAxisXFormatter = new StepAxisXFormatter(getContext(), true);
        xAxis.setValueFormatter(mStepAxisXFormatter);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0);
        leftAxis.setTextColor(0xff676767);
        leftAxis.setTextSize(12);
        // Values under 1000 print as integers. Larger values are truncated to an int, divided by
        // 1000 and suffixed with k, with the decimal dropped when whole: 999 gives "999", 2000
        // gives "2k", 1500 gives "1.5k".
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value < 1000) {
                    return String.valueOf((int) value);
                } else {
                    float v = (int) value / 1000f;
                    int iv = (int) v;
                    if (v == iv) {
                        return iv + "k";
                    }
                    return v + "k";
                }
            }
        });
        leftAxis.setLabelCount(5);
        leftAxis.setSpaceTop(10);

        BarChartMarkerView markerView = new BarChartMarkerView(getContext());
        markerView.setChartView(mChart);
        mChart.setMarker(markerView);
        // A tapped bar replaces the center panel with that bar's record; the day tab (position 0)
        // ignores selection and keeps the period totals.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (mTabLayout.getSelectedTabPosition() == 0) {
                    return;
                }
                int xIndex = (int) e.getX();
                // Ignores a selection when no records are loaded or the index lies past the array.
                if (mDatas == null || xIndex >= mDatas.length) {
                    return;
                }
                StepData data = mDatas[xIndex];
                mSelectCenterInfo = new CenterInfo();
                // Record time is in seconds, so it is multiplied by 1000 for Date.
                mSelectCenterInfo.title = mSelectDateFormat.format(new Date(data.time * 1000L));
                mSelectCenterInfo.calorie = data.calorie;
                mSelectCenterInfo.step = data.step;
                mSelectCenterInfo.km = data.km;
                // For a single bar, the completion ring compares that bar's own steps with the
                // goal.
                mSelectCenterInfo.targetStep = (int) (data.step);
                updateCenterInfo();
            }

            @Override
            public void onNothingSelected() {
                nothingSelected();
            }
        });

        //Clear the selection when the touch ends
        mChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    nothingSelected();
                }
                // Returning false leaves the touch to the chart, so highlighting still works.
                return false;
            }
        });
    }

    /**
     * Restores the period summary; skipped on the day tab and when nothing was selected, which
     * avoids needless redraws.
     */
    private void nothingSelected() {
        if (mTabLayout.getSelectedTabPosition() != 0 && mSelectCenterInfo != null) {
            mSelectCenterInfo = null;
            updateCenterInfo();
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        DataManager.getInstance().addOnDataChangedListener(mOnDataChangedListener);

        // If the goal or length unit changed while hidden, the summary must be redrawn even
        // without new data.
        int currExerciseTarget = mUserDataCache.getExerciseTarget();
        int currLengthUnit = DataSp.getInstance().getLengthUnit();
        if (mExerciseTarget != currExerciseTarget
                || mLengthUnit != currLengthUnit) {
            mExerciseTarget = currExerciseTarget;
            mLengthUnit = currLengthUnit;
            mNeedUpdateUI = true;
        }


        if (mNeedUpdateUI) {
            updateUI();
            mNeedUpdateUI = false;
        }
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();

        // Stops data-change redraws while hidden; sync callbacks still mark mNeedUpdateUI.
        DataManager.getInstance().removeOnDataChangedListener(mOnDataChangedListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // stop swipe refresh when the fragment stops
        mSwipeLayout.setRefreshing(false);
    }

    /**
     * Draws whichever summary is active. Distance is stored in km; any unit setting other than 1
     * converts it to miles, so 10 km times 0.6213712 gives 6.213712 before rounding to one
     * decimal.
     */
    private void updateCenterInfo() {
        updateProgress();

        CenterInfo info = mSelectCenterInfo == null ? mCenterInfo : mSelectCenterInfo;
        mCenterTitleTv.setText(info.title);
        mCaloriesTv.setText(String.valueOf(NumberUtil.roundDownFloat(info.calorie, 1)));
        mStepTv.setText(String.valueOf(info.step));
        if (mLengthUnit == 1) {
            float kmNum = NumberUtil.roundDownFloat(info.km, 1);
            mKmTv.setText(String.valueOf(kmNum));
            mKmUnitTv.setText(R.string.global_unit_km);
        } else {
            float mileNum = NumberUtil.roundDownFloat(info.km * 0.6213712f, 1);
            mKmTv.setText(String.valueOf(mileNum));
            mKmUnitTv.setText(R.string.global_unit_mi);
        }
    }

    private void updateProgress() {
        CenterInfo info = mSelectCenterInfo == null ? mCenterInfo : mSelectCenterInfo;

        // Ratio of targetStep to the goal as a rounded percent, capped at 100: 4500 steps against
        // a 6000 goal gives 75.
        float progress = (info.targetStep / (float) mExerciseTarget);
        progress = NumberUtil.roundHalfUpFloat(progress * 100, 0);
        if (progress > 100) {
            progress = 100;
        }
        if (mTargetTv != null) {
            mTargetTv.setText(getString(R.string.has_completed_percentage, String.valueOf((int) progress)));
        }
        mCircleLayout.setCurrentLevel((int) progress);
    }

    private DataManager.OnDataChangedListener mOnDataChangedListener = new DataManager.OnDataChangedListener() {
        @Override
        public void onDataChanged() {
            // The listener may be called off the main thread, so the redraw is posted to the main
            // looper.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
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
            // The pull-to-refresh spinner is stopped as soon as any sync starts, not kept for the
            // length of the sync.
            stopRefreshIfNecessary();
        }

        @Override
        public void onSyncDataEnd(boolean success, boolean hasNewData) {
            stopRefreshIfNecessary();

            // A failed sync leaves the display unchanged.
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

        @Override
        public void onRepDeviceVersion(DeviceVersion deviceVersion) {
            if (deviceVersion != null) {
                // 跑步模块只对颈环关闭
                moduleSportVisible(!deviceVersion.isFlagNeckHeadset());
            }
        }

        @Override
        public void onRepAllConfig(DeviceAllConfig config) {
            if (config != null && config.getDeviceVersion() != null) {
                // 跑步模块只对颈环关闭
                moduleSportVisible(!config.getDeviceVersion().isFlagNeckHeadset());
            }
        }
    };

    /**
     * Rebuilds the summary and chart for the selected tab and clears any bar selection.
     */
    private void updateUI() {
        int typeDay = mTabLayout.getSelectedTabPosition();
        // The tab position is mapped to a period code; the code below treats 0, 1 and 2 as day,
        // week and month.
        int dayNum = DataManager.positionToTime(typeDay);
        StepData[] datas = (StepData[]) DataManager.getInstance().getDatas(0, dayNum);

        DataSp.TodayTotalData todayData = DataSp.getInstance().getTodayTotalData();
        TransformData allData = DataManager.getInstance().getTodayTotalData();
        // Live totals from DataManager replace the stored today totals only when their step count
        // is higher. Distance and calories are kept in thousandths, so 2.345 km is stored as 2345
        // and divided back by 1000 below.
        if (allData != null) {
            if (todayData == null) {
                todayData = new DataSp.TodayTotalData();
            }
            //Take the live totals when they are ahead of the cached ones
            if (allData.getStep() > todayData.step) {
                todayData.step = allData.getStep();
                todayData.distance = (int) (allData.getKmNum() * 1000);
                todayData.calory = (int) (allData.getCalorieNum() * 1000);
            }
        }
        int totalStep = 0;
        float totalKm = 0;
        float totalCalorie = 0;
        boolean sameTimeAll = false;
        // On the day view the totals come straight from today's figures. On week and month views,
        // today's figures overwrite the last record, and all records are then summed.
        if (todayData != null && (todayData.step > 0 || todayData.distance > 0 || todayData.calory > 0)) {
            if (dayNum == 0) {
                totalStep = todayData.step;
                totalKm = todayData.distance / 1000f;
                totalCalorie = todayData.calory / 1000f;
            } else {
                if (datas != null && datas.length > 0) {
                    StepData todayStepData = datas[datas.length - 1];
                    todayStepData.step = todayData.step;
                    todayStepData.km = todayData.distance / 1000f;
                    todayStepData.calorie = todayData.calory / 1000f;
                }
                sameTimeAll = true;
            }
        } else {
            // With no usable today totals, the records alone are summed.
            sameTimeAll = true;
        }
        if (sameTimeAll && datas != null) {
            for (StepData data : datas) {
                totalStep += data.step;
                totalKm += data.km;
                totalCalorie += data.calorie;
            }
        }
        mCenterInfo.step = totalStep;
        mCenterInfo.calorie = totalCalorie;
        mCenterInfo.km = totalKm;
        // For longer periods targetStep becomes a daily average, so the ring compares one day with
        // the goal: 42000 steps in a week gives 6000.
        if (dayNum == 0) {
            mCenterInfo.title = getString(R.string.current_consume_day);
            mCenterInfo.targetStep = totalStep;
        } else if (dayNum == 1) {
            mCenterInfo.title = getString(R.string.current_consume_week);
            mCenterInfo.targetStep = totalStep / 7;
        } else if (dayNum == 2) {
            mCenterInfo.title = getString(R.string.current_consume_month);
            mCenterInfo.targetStep = totalStep / 30;
        }

        // Any selection is dropped, since mDatas is about to be replaced.
        mSelectCenterInfo = null;
        updateCenterInfo();

        updateChart(dayNum, datas);
    }

    /**
     * Builds one bar per record at x index i. Clearing first means a null array leaves an empty
     * chart.
     */
    private void updateChart(int type, StepData[] stepData) {
        mDatas = stepData;

        mChart.clear();
        if (mDatas == null) {
            return;
        }
        // The day view uses the today label format with 5 labels; week uses 7 labels and month 6,
        // both with the week/month format.
        if (type == 0) {
            mStepAxisXFormatter.setFormatToday(stepData);
            mChart.getXAxis().setLabelCount(5);
        } else if (type == 1) {
            mStepAxisXFormatter.setFormatWeekMonth(stepData);
            mChart.getXAxis().setLabelCount(7);
        } else {
            mStepAxisXFormatter.setFormatWeekMonth(stepData);
            mChart.getXAxis().setLabelCount(6);
        }

        ArrayList<BarEntry> entries = new ArrayList<>();
        float max = Float.MIN_VALUE;
        for (int i = 0; i < stepData.length; i++) {
            StepData data = stepData[i];
            float step = data.step;
            if (step > max) {
                max = step;
            }
            entries.add(new BarEntry(i, step));
        }

        BarDataSet set;
        set = new BarDataSet(entries, "DataSet");
        set.setDrawValues(false);
        set.setColor(getResources().getColor(R.color.tab_color_one_end));

        // The axis top is 10% above the highest bar, with a floor of 100 steps: a peak of 3000
        // gives 3300, and a peak of 40 gives 110.
        if (max <= 100) {
            max = 100;
        }
        mChart.getAxisLeft().setAxisMaximum((1.1f * max));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.65f);
        mChart.setData(data);
    }

    @Override
    public int getSwitchType() {
        return 1;
    }

}
