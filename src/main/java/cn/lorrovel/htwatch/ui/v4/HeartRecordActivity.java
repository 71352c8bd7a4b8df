/*
 * Shows one heart-rate record: the value passed in the intent, its text description, and a line
 * chart of the readings for the passed time. onCreate reads the two extras and finishes at once if
 * no time was given; otherwise it builds the views, configures the chart and loads data. For a
 * fake user the readings come from local storage. Otherwise a GET request for that guest and date
 * runs behind a progress dialog, falling back to local data on an error or an empty result. The
 * chart's left-axis maximum is raised from 150 to 250 when any reading exceeds 150, and the menu
 * offers sharing the window's contents.
 */
package cn.lorrovel.htwatch.ui.v4;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.FvErrorListener;
import cn.lorrovel.fastvolley.custom.FvGenericArrayRequest;
import cn.lorrovel.fastvolley.custom.GenericArrayResult;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.data.DataManagerHelper;
import cn.lorrovel.htwatch.data.net.HeartRateNetData;
import cn.lorrovel.htwatch.data.net.NetDisplayData;
import cn.lorrovel.htwatch.ui.chart.BarChartMarkerView;
import cn.lorrovel.htwatch.ui.chart.ExtraHeightXAxisRenderer;
import cn.lorrovel.htwatch.utils.ShareHelper;
import cn.lorrovel.htwatch.utils.Utils;
import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.compat.mvp.EmptyPresenter;
import com.garmetor.wristband.app.ui.base.AppNewBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class HeartRecordActivity extends AppNewBaseActivity<EmptyPresenter> {

    /**
     * Both extras are read with getIntExtra, so callers must put int values; otherwise the default
     * 0 is read.
     */
    public static String EXTRA_TIME = "time";
    public static String EXTRA_VALUE = "value";

    /**
     * mTime is sent as the request's date parameter and passed to the local loader and the chart
     * parser; 0 means no record.
     */
    private int mTime;
    private int mValue;

    /**
     * Read in loadData to choose between local and remote data.
     */
    @Inject
    UserManager mUserManager;

    private TextView mNumTv;
    private TextView mResultTv;
    private LineChart mChart;
    private PromptDialog mPromptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState, int layoutResID) {
        super.onCreate(savedInstanceState, layoutResID);
        if (getIntent() != null) {
            mTime = getIntent().getIntExtra(EXTRA_TIME, 0);
            mValue = getIntent().getIntExtra(EXTRA_VALUE, 0);
        }
        // A missing intent and a missing extra both leave mTime at 0. The screen then closes
        // before setContentView, so initView never runs without its layout.
        if (mTime == 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_heart_record);
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            ShareHelper.showShare(HeartRecordActivity.this, getWindow().getDecorView());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initView() {
        mNumTv = findViewById(R.id.num_tv);
        mResultTv = findViewById(R.id.result_tv);
        mNumTv.setText(String.valueOf(mValue));
        mResultTv.setText(DataManagerHelper.getHRDes(this, mValue));
        initCharts();
        loadData();
    }

    private void loadData() {
        if (mUserManager.isFakeUser()) {
            updateCharts(DataManager.getInstance().loadLocalHRMinuteData(mTime));
        } else {
            // The dialog is created on first use and reused on later loads.
            if (mPromptDialog == null) {
                mPromptDialog = new PromptDialog(this);
            }
            mPromptDialog.showProgress(R.string.global_please_wait, false);

            Map<String, String> params = new HashMap<String, String>();
            params.put("guestId", String.valueOf(MyApplication.getInstance().getLoginUser().getGuestId()));
            params.put("date", String.valueOf(mTime));

            FvGenericArrayRequest<HeartRateNetData> request = new FvGenericArrayRequest<HeartRateNetData>(Request.Method.GET, "https://api.example:8380/open/findHeartRate.action", new FvErrorListener() {
                // On any network error the dialog is dismissed and local data is charted instead.
                @Override
                public void onErrorResponse(VolleyError error) {
                    mPromptDialog.dismiss();
                    updateCharts(DataManager.getInstance().loadLocalHRMinuteData(mTime));
                }
            }, new FvGenericArrayRequest.FvListener<HeartRateNetData>() {
                @Override
                public void onResponse(GenericArrayResult<HeartRateNetData> netResult) {
                    // VolleyUtil.parserResult decides whether the result counts as success and
                    // also receives the dialog. When it returns false, this listener neither
                    // dismisses the dialog nor loads local data.
                    if (VolleyUtil.parserResult(netResult, mPromptDialog)) {
                        mPromptDialog.dismiss();
                        // A successful but empty or null result also falls back to the local
                        // readings.
                        if (netResult.getData() != null && netResult.getData().size() > 0) {
                            updateCharts(netResult.getData());
                        } else {
                            updateCharts(DataManager.getInstance().loadLocalHRMinuteData(mTime));
                        }
                    }
                }
            }, HeartRateNetData.class, params);

            // The tag lets onDestroy cancel this request by name.
            request.setTag("GetHRMinuteData");
            // Caching is off, so each visit fetches the readings again.
            request.setShouldCache(false);
            FastVolley.getInstance().shortRequest(request);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down so it is not left on the
        // closing window.
        Utils.dialogDismiss(mPromptDialog);
        super.onDestroy();
        FastVolley.getInstance().cancelAll("GetHRMinuteData");
    }

    /**
     * Static, so it uses only the chart and context passed in. It fixes the left axis to min..max,
     * hides the description, legend and right axis, disables scaling, and attaches a marker view.
     * The x-axis renderer is replaced with one built from the chart's own viewport handler and
     * transformer.
     */
    public static void initHealthyChart(LineChart chart, Context mContext, int min, int max) {
        chart.setXAxisRenderer(new ExtraHeightXAxisRenderer(
                chart.getViewPortHandler(), chart.getXAxis(), chart.getRendererXAxis().getTransformer()));

        chart.setNoDataText(null);
        Description description = chart.getDescription();
        description.setEnabled(false);
        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.setEnabled(false);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        chart.setScaleEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(0xff676767);
        xAxis.setTextColor(0xff676767);
        xAxis.setTextSize(12);

        YAxis yAxisLeft = chart.getAxisLeft();
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setDrawGridLines(false);
        yAxisLeft.setAxisMinimum(min);
        yAxisLeft.setAxisMaximum(max);
        yAxisLeft.setTextColor(0xff676767);
        yAxisLeft.setTextSize(12);
        // In this screen, five labels spread across 0..150.
        yAxisLeft.setLabelCount(5);
        yAxisLeft.setSpaceTop(10f);

        BarChartMarkerView markerView = new BarChartMarkerView(mContext);
        markerView.setChartView(chart);
        markerView.setRootBackground(R.drawable.ico_xinlv_data);
        chart.setMarker(markerView);
    }

    private void initCharts() {
        mChart = findViewById(R.id.chart);
        // The chart starts at 0..150; updateCharts may raise the maximum to 250.
        initHealthyChart(mChart, this, 0, 150);
    }

    private void updateCharts(List<? extends NetDisplayData> list) {
        // A null or empty list returns early and leaves the chart unchanged, with no no-data text.
        if (list == null || list.size() <= 0) {
            return;
        }
        List<String> xVals = new ArrayList<>();
        List<Entry> lineEntries = new ArrayList<>();

        // parserData fills xVals and lineEntries from the list and mTime. The formatter below uses
        // entry x values as indexes into xVals.
        RecordDataChartHelper.parserData(mTime, list, xVals, lineEntries, null);

        final List<String> finalXVals = xVals;
        mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The x value is truncated to an index, so 3.0 gives xVals.get(3). An index past
                // the end returns null, which shows no label.
                int index = (int) value;
                if (index >= finalXVals.size()) {
                    return null;
                }
                return finalXVals.get(index);
            }
        });

        //是否有大于默认yMax的condition值
        boolean overDefaultYMax = false;
        int defaultYMax = 150;
        // The scan stops at the first reading above 150. For example, readings 80, 160 and 90
        // raise the maximum to 250; if no reading exceeds 150 the maximum stays at 150.
        for (Entry entry : lineEntries) {
            if (entry.getY() > defaultYMax) {
                overDefaultYMax = true;
                break;
            }
        }

        mChart.getAxisLeft().setAxisMaximum(overDefaultYMax ? 250 : 150);

        LineDataSet set = new LineDataSet(lineEntries, "DataSet");
        set.setDrawCircleHole(false);
        set.setDrawCircles(false);
        set.setLineWidth(getResources().getDimensionPixelSize(R.dimen.chart_line_width));
        set.setHighLightColor(0xffffffff);
        set.setColor(getResources().getColor(R.color.healthy_color_accent));
        set.setDrawHorizontalHighlightIndicator(false);

        LineData data = new LineData(set);
        data.setDrawValues(false);

        mChart.setData(data);
        // The x animation is instant, and the y values rise over 2 s.
        mChart.animateXY(0, 2000);
        mChart.invalidate();
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.tab_heartrate;
    }
}
