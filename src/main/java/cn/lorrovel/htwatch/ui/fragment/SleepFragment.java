/*
 * Shows the watch's sleep figures on three tabs: day, week and month. updateUI turns the selected
 * tab into a type and fetches that period's data from DataManager. Type 0 shows last night's
 * totals with the segment view, or a monitor tip. Other types show per-night averages and a
 * stacked bar chart, and touching a bar shows that night until the finger lifts. Device callbacks
 * and data-change events call updateUI while the fragment is visible; otherwise they set
 * mNeedUpdateUI, and onFragmentVisible acts on that flag.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.data.DisplayData;
import cn.lorrovel.htwatch.data.SleepDataManagerHelper;
import cn.lorrovel.htwatch.data.SleepDayData;
import cn.lorrovel.htwatch.data.SleepWeekMonthData;
import cn.lorrovel.htwatch.data.TransformData;
import cn.lorrovel.htwatch.ui.activity.MainActivity;
import cn.lorrovel.htwatch.ui.chart.BarChartMarkerView;
import cn.lorrovel.htwatch.ui.chart.ReverseIndexXAxisRenderer;
import cn.lorrovel.htwatch.ui.chart.SleepAxisXFormatter;
import cn.lorrovel.htwatch.ui.chart.StepAxisYRenderer;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.ShareHelper;
import cn.lorrovel.htwatch.utils.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.tabs.TabLayout;
import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SleepFragment extends CompatBaseFragment {
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.tool_bar_title_tv)
    TextView mTitleTv;

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.time_total_layout)
    LinearLayout mTimeTotalLayout;
    @BindView(R.id.time_tips_tv)
    TextView mTimeTipsTv;
    @BindView(R.id.hour_tv)
    TextView mHourTv;
    @BindView(R.id.minute_tv)
    TextView mMinuteTv;
    @BindView(R.id.deep_hour_tv)
    TextView mDeepHourTv;
    @BindView(R.id.deep_minute_tv)
    TextView mDeepMinuteTv;
    @BindView(R.id.light_hour_tv)
    TextView mLightHourTv;
    @BindView(R.id.light_minute_tv)
    TextView mLightMinuteTv;
    @BindView(R.id.chart)
    BarChart mChart;

    @BindView(R.id.day_layout)
    View mDayLayout;
    @BindView(R.id.sleep_day_view)
    SleepDayView mSleepDayView;
    @BindView(R.id.sleep_icon_img)
    ImageView mSleepIconImg;
    @BindView(R.id.sleep_monitor_tv)
    TextView mSleepMonitorTv;

    @BindView(R.id.sleep_text_layout)
    LinearLayout mSleepTextLayout;

    /**
     * Set in onCreate and used by updateWithSleepData to print the date of the touched bar.
     */
    private SimpleDateFormat mSelectDateFormat;

    /**
     * The bar the user is touching in the week or month chart; null means the centre numbers show
     * the average in mSleepData.
     */
    private SleepWeekMonthData mSelectSleepData;
    /**
     * The last week or month array drawn, kept so a chart x index can be mapped back to the night
     * it came from.
     */
    private SleepWeekMonthData[] mDatas;
    /**
     * One reused holder for the averages; updateUI zeroes it on every week or month pass so no
     * earlier average survives.
     */
    private SleepWeekMonthData mSleepData;

    private SleepAxisXFormatter mSleepAxisXFormatter;

    /**
     * Starts true so the first time the fragment becomes visible it draws, even if no callback has
     * fired yet.
     */
    private boolean mNeedUpdateUI = true;

    public SleepFragment() {
        mSleepData = new SleepWeekMonthData();
    }

    @Override
    public int getSwitchType() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectDateFormat = Utils.get_MM_dd_date_format(getActivity());
        // The callback stays registered from onCreate to onDestroy, which is longer than the views
        // exist, so the methods it reaches check for unbound views first.
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
    }

    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onSyncDataStart(int progress) {
            stopRefreshIfNecessary();
        }

        // The screen only redraws after a successful sync; a failed sync just stops the spinner.
        @Override
        public void onSyncDataEnd(boolean result, boolean flag) {
            stopRefreshIfNecessary();
            if(result){
                if(isFragmentVisible()){
                    updateUI();
                }else {
                    mNeedUpdateUI = true;
                }
            }
        }

        @Override
        public void onCommandSend(boolean result, int command) {
            // 23: the watch took the exit from the tips' link, so tips 2 follow.
            if(result && command == 23){
                DataSp.getInstance().exitSleepMonitorToday();
                updateUI();
            }
        }

        @Override
        public void onUserBind(boolean result) {
            if(result){
                if(isFragmentVisible()){
                    updateUI();
                }else {
                    mNeedUpdateUI = true;
                }
            }
        }

        // Unlike the sync and bind callbacks, a config reply redraws whatever its content is.
        @Override
        public void onRepAllConfig(DeviceAllConfig allConfig) {
            if(isFragmentVisible()){
                updateUI();
            }else {
                mNeedUpdateUI = true;
            }
        }
    };

    /**
     * The null check matters because device callbacks can arrive before the views are bound or
     * after they are gone.
     */
    private void stopRefreshIfNecessary() {
        if(mSwipeLayout != null && mSwipeLayout.isRefreshing()){
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_sleep;
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        initView();
    }

    private void initView() {
        mToolbar.setNavigationIcon(null);

        mTitleTv.setText(R.string.tab_sleep);
        TextViewCompat.setTextAppearance(mTitleTv, R.style.AppTextAppearance_Widget_Toolbar_Title);
        FragmentTitleStyle.setSleepFragmentTitle(mTitleTv, getContext());

        //set share menu
        mToolbar.inflateMenu(R.menu.menu_share);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_share) {
                    View view = ((MainActivity) getActivity()).getShowView();
                    ShareHelper.showShare(SleepFragment.this, view);
                    return true;
                }
                return false;
            }
        });

        mSwipeLayout.setColorSchemeResources(R.color.tab_color_three);
        // The spinner is stopped right after the sync is requested, so pull-to-refresh only starts
        // a sync; the callbacks redraw when it ends.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MyApplication.getDeviceManager().syncData();
                stopRefreshIfNecessary();
            }
        });

        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.day));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.week));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.month));
        // Every tab change runs updateUI, which reads the selected position again instead of using
        // the tab passed in.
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

        // A measure spec of 0 is UNSPECIFIED, so the text block reports its natural height, and
        // the icon is given that height before the first layout pass.
        mSleepTextLayout.measure(0,0);
        mSleepIconImg.getLayoutParams().height = mSleepTextLayout.getMeasuredHeight();

    }

    /**
     * Sets up the week and month chart: custom x and y renderers, an x formatter that gets each
     * night's data in updateChart, a marker, and selection and touch handling that drive the
     * centre numbers.
     */
    private void initCharts() {
        mChart.setNoDataText(null);
        mChart.getDescription().setEnabled(false);
        mChart.getAxisRight().setEnabled(false);
        mChart.getLegend().setEnabled(false);
        mChart.setScaleEnabled(false);

        mChart.setXAxisRenderer(new ReverseIndexXAxisRenderer(mChart.getViewPortHandler(),
                mChart.getXAxis(), mChart.getRendererXAxis().getTransformer()));
        mChart.setRendererLeftYAxis(new StepAxisYRenderer(mChart.getViewPortHandler(),
                mChart.getAxisLeft(), mChart.getRendererLeftYAxis().getTransformer()));

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(0xFF676767);
        xAxis.setTextColor(0xFF676767);
        xAxis.setTextSize(12);
        mSleepAxisXFormatter = new SleepAxisXFormatter(getContext(), true);
        xAxis.setValueFormatter(mSleepAxisXFormatter);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        // The left axis is fixed at 0 to 18; bar heights are value/3600, so a night with value
        // 28800 reaches 8 on this axis.
        leftAxis.setAxisMinimum(0);
        leftAxis.setAxisMaximum(18);
        leftAxis.setTextColor(0xFF676767);
        leftAxis.setTextSize(12);
        leftAxis.setLabelCount(5);
        leftAxis.setSpaceTop(10);

        BarChartMarkerView mv = new BarChartMarkerView(getContext());
        mv.setChartView(mChart);
        mv.setRootBackground(R.drawable.ico_shuimian_data);
        mChart.setMarker(mv);

        // Selection only matters on the week and month tabs; tab 0 has no chart.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if(mTabLayout.getSelectedTabPosition() == 0){
                    return;
                }
                // updateChart uses the array index as each bar's x, so casting x back gives the
                // index into mDatas; the length check drops an index past the end of the current
                // array.
                int selectIndex = (int) e.getX();
                if(mDatas != null){
                    if(selectIndex < mDatas.length){
                        mSelectSleepData = mDatas[selectIndex];
                        updateWithSleepData();
                    }
                }
            }

            @Override
            public void onNothingSelected() {
                nothingSelected();
            }
        });

        // Returning false leaves the touch to the chart so highlighting still works; on UP or
        // CANCEL the selection is cleared, so a touched bar's numbers show only while the finger
        // is down.
        mChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    nothingSelected();
                }
                return false;
            }
        });
    }

    /**
     * The centre numbers are only redrawn when a bar was actually selected, so repeated touch
     * releases cost nothing.
     */
    private void nothingSelected() {
        if(mTabLayout.getSelectedTabPosition() == 0){
            return;
        }
        if(mSelectSleepData != null) {
            mSelectSleepData = null;
            updateWithSleepData();
        }
    }

    /**
     * The data listener is attached only while visible, and updateUI runs here only if a callback
     * asked for it while the fragment was hidden.
     */
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        DataManager.getInstance().addOnDataChangedListener(mOnDataChangedListener);
        if(mNeedUpdateUI){
            updateUI();
            mNeedUpdateUI = false;
        }
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        DataManager.getInstance().removeOnDataChangedListener(mOnDataChangedListener);
    }

    /**
     * Posting to the main looper keeps updateUI, which touches views, on the UI thread whatever
     * thread calls onDataChanged.
     */
    private DataManager.OnDataChangedListener mOnDataChangedListener = new DataManager.OnDataChangedListener() {
        @Override
        public void onDataChanged() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    updateUI();
                }
            });
        }
    };

    /**
     * Clears any spinner still showing when the fragment stops, even if no sync callback came.
     */
    @Override
    public void onStop() {
        super.onStop();
        mSwipeLayout.setRefreshing(false);
    }

    /**
     * Builds tips 1 with only the sleep_time_tips1_click substring made clickable;
     * LinkMovementMethod is what lets the ClickableSpan receive taps.
     */
    private void showSleepTips1(){
        String total_tips = getActivity().getString(R.string.sleep_time_tips1);
        SpannableStringBuilder spannableStringBuilder = SpannableStringBuilder.valueOf(total_tips);

        String click_tips = getActivity().getString(R.string.sleep_time_tips1_click);
        final int click_start = total_tips.indexOf(click_tips);
        final int click_end = click_start + click_tips.length();
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The connection is checked before the dialog opens and again in the dialog,
                // because it can drop while the dialog is showing.
                if(MyApplication.getDeviceManager().isConnect()){
                    showExitSleepMonitorDialog();
                }else {
                    MyApplication.getDeviceManager().showInfoDialog(R.string.device_not_connected);
                }
            }
        },click_start, click_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mSleepMonitorTv.setText(spannableStringBuilder);
        mSleepMonitorTv.setLinksClickable(true);
        mSleepMonitorTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showExitSleepMonitorDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.sleep_time_exit_tips)
                .setNegativeButton(R.string.global_cancel, null)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(MyApplication.getDeviceManager().isConnect()){
                            MyApplication.getDeviceManager().exitSleepMonitor();
                        }else {
                            MyApplication.getDeviceManager().showInfoDialog(R.string.device_not_connected);
                        }
                    }
                }).create().show();
    }

    /**
     * Tips 2 is plain text with no link.
     */
    private void showSleepTips2(){
        mSleepMonitorTv.setText(R.string.sleep_time_tips2);
    }

    /**
     * Rebuilds the whole screen for the selected tab. It returns at once if the views are not
     * bound yet, because callbacks can call it before onCreateView or after the views are gone.
     */
    private void updateUI() {
        if(mTabLayout == null){
            return;
        }
        int type = DataManager.positionToTime(mTabLayout.getSelectedTabPosition());
        User user = MyApplication.getInstance().getLoginUser();
        boolean isOpenSleepMonitor = user != null && user.isFlagSleepMonitor();
        // On type 0 with the monitor flag on, tips 2 can replace the day view before any data is
        // fetched, and the method stops there.
        if(isOpenSleepMonitor && type == 0 && SleepDataManagerHelper.shouldShowSleepTips2()){
            mTimeTipsTv.setText(R.string.sleep_time);
            mSleepIconImg.setVisibility(View.VISIBLE);
            mSleepTextLayout.setVisibility(View.GONE);
            mDayLayout.setVisibility(View.VISIBLE);
            mSleepDayView.setVisibility(View.GONE);
            mSleepMonitorTv.setVisibility(View.VISIBLE);
            mChart.setVisibility(View.GONE);
            showSleepTips2();
            return;
        }

        DisplayData[] displayDatas = DataManager.getInstance().getDatas(2, type);

        if(type == 0){
            SleepDayData[] datas = (SleepDayData[]) displayDatas;

            DataSp.TodayTotalData todayTotalData = DataSp.getInstance().getTodayTotalData();
            TransformData originTransformData = DataManager.getInstance().getTodayTotalData();
            // The cached totals are replaced only when the transformed totals are larger. For
            // example, cached deep 3 and light 4 compare as 420; transformed 300 and 180 sum to
            // 480, so deep becomes 5 and light becomes 3. Division by 60 truncates, so a deep time
            // of 150 becomes 2.
            if(originTransformData != null){
                if(todayTotalData == null){
                    todayTotalData = new DataSp.TodayTotalData();
                }
                // prefer the larger of the cached and the freshly transformed totals
                if((originTransformData.getDeepTime()+originTransformData.getLightTime() > (todayTotalData.deep_sleep+todayTotalData.light_sleep)*60)){
                    todayTotalData.deep_sleep = originTransformData.getDeepTime()/60;
                    todayTotalData.light_sleep = originTransformData.getLightTime()/60;
                }
            }
            int total_minutes = 0;
            int deep_minutes = 0;
            int light_minutes = 0;
            // Cached totals win when either part is above zero. Otherwise the day's segments are
            // summed: a value 1 segment from 100 to 160 adds 60 to deep, a value 2 segment adds to
            // light, and any other value is left out.
            if(todayTotalData != null && (todayTotalData.deep_sleep > 0 || todayTotalData.light_sleep > 0)){
                deep_minutes = todayTotalData.deep_sleep*60;
                light_minutes = todayTotalData.light_sleep*60;
                total_minutes = deep_minutes + light_minutes;
            }else if(datas != null && datas.length > 0){
                for(int i=0; i<datas.length; i++){
                    int delta = datas[i].endTime - datas[i].startTime;
                    if(datas[i].value == 1){
                        deep_minutes += delta;
                    }else if(datas[i].value == 2){
                        light_minutes += delta;
                    }
                }
                total_minutes = deep_minutes + light_minutes;
            }
            boolean hasSleepData = total_minutes > 0;

            // Tip 1 is shown only when there are no totals, the user has the monitor flag, and
            // both helper checks pass. With no data and no tip, the totals read zero and the day
            // view still gets the empty segments.
            boolean showSleepTips = hasSleepData ? false : (isOpenSleepMonitor && SleepDataManagerHelper.shouldShowSleepTips1() && SleepDataManagerHelper.noOriginalSleepData());
            if(hasSleepData){
                mHourTv.setText(String.valueOf(Utils.getHour(total_minutes)));
                mMinuteTv.setText(String.valueOf(Utils.getMinute(total_minutes)));
                mDeepHourTv.setText(getString(R.string.sleep_value_prefix, Utils.getHour(deep_minutes)));
                mDeepMinuteTv.setText(getString(R.string.sleep_value_prefix, Utils.getMinute(deep_minutes)));
                mLightHourTv.setText(getString(R.string.sleep_value_prefix, Utils.getHour(light_minutes)));
                mLightMinuteTv.setText(getString(R.string.sleep_value_prefix, Utils.getMinute(light_minutes)));
            }else if(!showSleepTips) {
                showCenterViewsZero();
            }
            if(showSleepTips){
                //show tips
                mTimeTipsTv.setText(R.string.sleep_time);
                mSleepIconImg.setVisibility(View.VISIBLE);
                mSleepTextLayout.setVisibility(View.GONE);
                mDayLayout.setVisibility(View.VISIBLE);
                mSleepDayView.setVisibility(View.GONE);
                mSleepMonitorTv.setVisibility(View.VISIBLE);
                mChart.setVisibility(View.GONE);
                showSleepTips1();
            }else {
                mTimeTipsTv.setText(R.string.last_night_sleep_time);
                mSleepIconImg.setVisibility(View.GONE);
                mSleepTextLayout.setVisibility(View.VISIBLE);
                mDayLayout.setVisibility(View.VISIBLE);
                mSleepDayView.setVisibility(View.VISIBLE);
                mSleepMonitorTv.setVisibility(View.GONE);
                mChart.setVisibility(View.GONE);
                // The segment view gets the day's raw segments even when the totals shown came
                // from the cached values.
                mSleepDayView.setSleepDayDatas(datas);
            }
        }else {
            // A selection left over from an earlier draw is cleared, so the centre returns to the
            // average.
            mSelectSleepData = null;
            mDatas = (SleepWeekMonthData[]) displayDatas;
            mSleepData.value = 0;
            mSleepData.deepValue = 0;
            mSleepData.lightValue = 0;
            if(mDatas != null){
                if(mDatas.length > 0){
                    // When cached totals exist, they overwrite the last element of the array,
                    // which is then drawn as the most recent bar. The last element's value is
                    // rebuilt as deep plus light.
                    DataSp.TodayTotalData todayTotalData = DataSp.getInstance().getTodayTotalData();
                    if(todayTotalData != null && (todayTotalData.deep_sleep > 0 || todayTotalData.light_sleep > 0)){
                        mDatas[mDatas.length-1].deepValue = todayTotalData.deep_sleep*60;
                        mDatas[mDatas.length-1].lightValue = todayTotalData.light_sleep*60;
                        mDatas[mDatas.length-1].value = mDatas[mDatas.length-1].deepValue+mDatas[mDatas.length-1].lightValue;
                    }
                    int value = 0, deepValue=0, lightValue=0;
                    int have_data_count = 0;
                    // Only nights with value above 0 count. For example, values 0, 28800 and 21600
                    // give a count of 2 and an average of 25200. Integer division truncates, and
                    // deep and light are averaged over the same nights.
                    for(int i=0; i<mDatas.length; i++){
                        if(mDatas[i].value > 0){
                            value += mDatas[i].value;
                            deepValue += mDatas[i].deepValue;
                            lightValue += mDatas[i].lightValue;
                            have_data_count++;
                        }
                    }
                    if(have_data_count > 0){
                        mSleepData.value = value/have_data_count;
                        mSleepData.deepValue = deepValue/have_data_count;
                        mSleepData.lightValue = lightValue/have_data_count;
                    }
                }
            }
            updateWithSleepData();
            mSleepIconImg.setVisibility(View.GONE);
            mSleepTextLayout.setVisibility(View.VISIBLE);
            mDayLayout.setVisibility(View.GONE);
            mChart.setVisibility(View.VISIBLE);
            updateChart(type, mDatas);
        }

    }

    /**
     * Fills the centre numbers from the touched bar if there is one, otherwise from the averages.
     * The same Utils.getHour and Utils.getMinute split is used for the total, deep and light
     * values.
     */
    private void updateWithSleepData() {
        SleepWeekMonthData sleepData;
        if(mSelectSleepData != null){
            sleepData = mSelectSleepData;
            // The stored time is multiplied by 1000 because Date takes milliseconds.
            mTimeTipsTv.setText(mSelectDateFormat.format(new Date(1000L*mSelectSleepData.time)));
        }else {
            sleepData = mSleepData;
            mTimeTipsTv.setText(R.string.avg_night_sleep_time);
        }
        mHourTv.setText(String.valueOf(Utils.getHour(sleepData.value)));
        mMinuteTv.setText(String.valueOf(Utils.getMinute(sleepData.value)));

        mDeepHourTv.setText(getString(R.string.sleep_value_prefix, Utils.getHour(sleepData.deepValue)));
        mDeepMinuteTv.setText(getString(R.string.sleep_value_prefix, Utils.getMinute(sleepData.deepValue)));

        mLightHourTv.setText(getString(R.string.sleep_value_prefix, Utils.getHour(sleepData.lightValue)));
        mLightMinuteTv.setText(getString(R.string.sleep_value_prefix, Utils.getMinute(sleepData.lightValue)));
    }
    /**
     * Used only on the day tab when there is no data and no tip.
     */
    private void showCenterViewsZero() {
        mHourTv.setText("0");
        mMinuteTv.setText("0");

        mDeepHourTv.setText(getString(R.string.sleep_value_prefix, 0));
        mDeepMinuteTv.setText(getString(R.string.sleep_value_prefix, 0));

        mLightHourTv.setText(getString(R.string.sleep_value_prefix, 0));
        mLightMinuteTv.setText(getString(R.string.sleep_value_prefix, 0));
    }

    /**
     * Clearing first means a null array leaves an empty chart; the empty-data text was set to null
     * in initCharts.
     */
    private void updateChart(int type, SleepWeekMonthData[] datas) {
        mChart.clear();

        if(datas == null){
            return;
        }
        mSleepAxisXFormatter.setFormatData(datas);
        // Type 1 gets seven x labels, every other type six.
        if(type == 1){
            mChart.getXAxis().setLabelCount(7);
        }else {
            mChart.getXAxis().setLabelCount(6);
        }

        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < datas.length; i++) {
            SleepWeekMonthData data = datas[i];
            // Each bar stacks deep on the bottom and total minus deep on top, so the stack height
            // always equals value/3600 even if lightValue differs.
            values.add(new BarEntry(i, new float[]{data.deepValue/3600f, (data.value-data.deepValue)/3600f}));
        }

        BarDataSet set = new BarDataSet(values, "DataSet");
        set.setDrawValues(false);
        // These two colours map, in order, to the deep stack and the rest of the night.
        int[] colors = new int[]{R.color.sleep_level_1_color, R.color.sleep_level_2_color};
        set.setColors(colors, getContext());

        ArrayList<IBarDataSet> sets = new ArrayList<>();
        sets.add(set);

        BarData barData = new BarData(sets);
        barData.setBarWidth(0.65f);
        mChart.setData(barData);
    }
}
