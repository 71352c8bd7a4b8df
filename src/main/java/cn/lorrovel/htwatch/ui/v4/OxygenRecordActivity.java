/*
 * Shows one blood-oxygen reading passed in the launching intent and a per-minute line chart for
 * the same time. onCreate reads the extras and closes the screen when no time is given; initView
 * fills the number and its description, prepares the chart, then loads data. loadData uses local
 * minute data for a fake user. Otherwise it runs a GET request and falls back to the same local
 * data on error or on an empty reply. Every path ends in updateCharts, which converts the samples
 * through RecordDataChartHelper and redraws the chart.
 */
package cn.lorrovel.htwatch.ui.v4;

import android.graphics.Color;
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
import cn.lorrovel.htwatch.data.net.NetDisplayData;
import cn.lorrovel.htwatch.data.net.OxygenNetData;
import cn.lorrovel.htwatch.utils.ShareHelper;
import cn.lorrovel.htwatch.utils.Utils;
import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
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

public class OxygenRecordActivity extends AppNewBaseActivity<EmptyPresenter> {
    /**
     * Intent keys, both read as ints. A missing or zero time makes onCreate finish the activity.
     */
    public static String EXTRA_TIME = "time";
    public static String EXTRA_VALUE = "value";

    private LineChart mChart;
    private TextView mNumTv;
    private TextView mResultTv;

    /**
     * Time read from the intent. It is sent as the "date" request parameter, passed to the local
     * loader and passed to RecordDataChartHelper.
     */
    private int mTime;
    private int mValue;
    private PromptDialog mPromptDialog;

    /**
     * Must be injected before initView runs, because loadData calls isFakeUser on it.
     */
    @Inject
    UserManager mUserManager;

    @Override
    protected void onCreate(Bundle savedInstanceState, int layoutResId) {
        super.onCreate(savedInstanceState, layoutResId);
        if (getIntent() != null) {
            mTime = getIntent().getIntExtra(EXTRA_TIME, 0);
            mValue = getIntent().getIntExtra(EXTRA_VALUE, 0);
        }
        // Returning before setContentView means initView never looks up views in a layout that was
        // not set.
        if (mTime == 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_oxygen_record);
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
            // Passes the window's root view to ShareHelper and consumes the event so the base
            // class does not handle it as well.
            ShareHelper.showShare(this, getWindow().getDecorView());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.tab_oxygen;
    }

    public void initView() {
        mNumTv = findViewById(R.id.num_tv);
        mResultTv = findViewById(R.id.result_tv);

        // The number shown is the intent value, not a value from the loaded data, so it stays the
        // same whatever the chart shows.
        mNumTv.setText(String.valueOf(mValue));
        mResultTv.setText(DataManagerHelper.getOxygenDes(this, mValue));
        // The chart must be set up first, because the fake-user path calls updateCharts at once
        // and that uses mChart.
        initCharts();
        loadData();
    }

    private void loadData() {
        // Fake user: the chart is filled only from local storage, with no dialog and no request.
        if (mUserManager.isFakeUser()) {
            updateCharts(DataManager.getInstance().loadLocalOxygenMinuteData(mTime));
            return;
        }
        // Created once and reused. onDestroy also dismisses it through this field.
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(this);
        }
        mPromptDialog.showProgress(R.string.global_please_wait, false);
        Map<String, String> params = new HashMap<>();
        // The guest id comes from the logged-in user and the date is mTime as a decimal string.
        params.put("guestId", String.valueOf(MyApplication.getInstance().getLoginUser().getGuestId()));
        params.put("date", String.valueOf(mTime));
        FvGenericArrayRequest<OxygenNetData> request = new FvGenericArrayRequest<>(Request.Method.GET,
                "https://api.example:8380/open/findBloodOxygen.action",
                new FvErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the progress dialog is hidden and locally stored
                        // minute data is drawn instead.
                        mPromptDialog.dismiss();
                        updateCharts(DataManager.getInstance().loadLocalOxygenMinuteData(mTime));
                    }
                }, new FvGenericArrayRequest.FvListener<OxygenNetData>() {

            @Override
            public void onResponse(GenericArrayResult<OxygenNetData> response) {
                // The dialog is dismissed here only when VolleyUtil.parserResult returns true.
                // Otherwise the outcome, including the dialog it is given, is left to that helper.
                if (VolleyUtil.parserResult(response, mPromptDialog)) {
                    mPromptDialog.dismiss();
                    // A null or empty list from the server falls back to local data, so the chart
                    // is never cleared by an empty reply.
                    if (response.getData() != null && response.getData().size() > 0) {
                        updateCharts(response.getData());
                    } else {
                        updateCharts(DataManager.getInstance().loadLocalOxygenMinuteData(mTime));
                    }
                }
            }
        }, OxygenNetData.class, params);
        // This tag must match the one onDestroy cancels. Otherwise a late reply could call
        // updateCharts after the activity is gone.
        request.setTag("GetHRMinuteData");
        // Caching is turned off, so each opening of the screen fetches fresh data.
        request.setShouldCache(false);
        FastVolley.getInstance().shortRequest(request);
    }

    @Override
    protected void onDestroy() {
        Utils.dialogDismiss(mPromptDialog);
        super.onDestroy();
        FastVolley.getInstance().cancelAll("GetHRMinuteData");
        if (mPromptDialog != null && mPromptDialog.isShowing()) {
            mPromptDialog.dismiss();
        }
    }

    private void initCharts() {
        mChart = findViewById(R.id.chart);
        // Shared chart setup from HeartRecordActivity, called here with 80 and 110. The
        // respiratory screen passes 0 and 60 instead.
        HeartRecordActivity.initHealthyChart(mChart, this, 80, 110);
    }

    private void updateCharts(List<? extends NetDisplayData> datas) {
        // Null or empty input leaves whatever the chart already shows.
        if (datas == null || datas.size() <= 0) {
            return;
        }
        final List<String> xVals = new ArrayList<>();
        List<Entry> entries = new ArrayList<>();

        // The secondary list is null, so only main values are plotted. xVals gets one label per
        // minute, including minutes without a sample.
        RecordDataChartHelper.parserData(mTime, datas, xVals, entries, null);

        mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The x value is a minute offset from the first sample. For example, 3.0 selects
                // the fourth label. An offset past the last label gives null.
                int index = (int) value;
                if (index >= xVals.size()) {
                    return null;
                }
                return xVals.get(index);
            }
        });
        //设置数据
        LineDataSet set1;
        set1 = new LineDataSet(entries, "DataSet");
        set1.setDrawCircleHole(false);
        set1.setDrawCircles(false);
        set1.setLineWidth(getResources().getDimensionPixelSize(R.dimen.chart_line_width));
        set1.setHighLightColor(Color.WHITE);
        set1.setColor(getResources().getColor(R.color.healthy_color_accent));
        set1.setDrawHorizontalHighlightIndicator(false);
        // create a data object with the datasets
        LineData data = new LineData(set1);
        data.setDrawValues(false);
        mChart.setData(data);

        // Only the Y axis animates, over 2000 ms. The X duration is 0.
        mChart.animateXY(0, 2000);
        // don't forget to refresh the drawing
        mChart.invalidate();
    }
}
