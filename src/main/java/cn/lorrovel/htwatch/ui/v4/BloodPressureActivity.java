/*
 * Shows one blood-pressure record passed in the starting intent: its two values joined by a slash,
 * a text description of them, and a two-line chart for the same time. onCreate reads the extras
 * and closes the screen if no time was given. Otherwise it inflates the layout and calls initView,
 * which fills the text, prepares the chart and starts loadData. loadData takes points either from
 * local storage or from a server request, falling back to local points when the request fails or
 * returns nothing, and every path ends in updateCharts.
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
import cn.lorrovel.htwatch.data.net.BloodPressureNetData;
import cn.lorrovel.htwatch.data.net.NetDisplayData;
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

public class BloodPressureActivity extends AppNewBaseActivity<EmptyPresenter> {

    /**
     * Intent keys for the record's time and its two values. A missing int extra reads as 0.
     */
    public static String EXTRA_TIME = "time";
    public static String EXTRA_VALUE = "value";
    public static String EXTRA_VALUE2 = "value2";

    private int mTime;
    private int mValue;
    private int mValue2;

    private PromptDialog mPromptDialog;
    private LineChart mChart;
    private TextView mNumTv,mResultTv;

    @Inject
    UserManager mUserManager;

    @Override
    protected void onCreate(Bundle savedInstanceState, int persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        if(getIntent()!=null){
            mTime = getIntent().getIntExtra(EXTRA_TIME,0);
            mValue = getIntent().getIntExtra(EXTRA_VALUE,0);
            mValue2 = getIntent().getIntExtra(EXTRA_VALUE2,0);
        }
        // A time of 0, from a missing intent or a missing extra, means there is nothing to show.
        // The activity finishes before any layout is set, and initView never runs.
        if(mTime==0){
            finish();
            return;
        }
        setContentView(R.layout.activity_blood_pressure);
        initView();
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.tab_blood_pressure;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            ShareHelper.showShare(this,getWindow().getDecorView());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initView(){
        mNumTv = findViewById(R.id.num_tv);
        mResultTv = findViewById(R.id.result_tv);
        // For example, values 120 and 80 show as "120/80".
        mNumTv.setText(String.valueOf(mValue)+"/"+String.valueOf(mValue2));
        mResultTv.setText(DataManagerHelper.getBloodPressureDes(this,mValue,mValue2));
        initCharts();
        loadData();
    }



    /**
     * Users flagged as fake by UserManager never reach the network. Everyone else sends a GET with
     * the login user's guestId and the record time as date, while a progress dialog is shown.
     */
    private void loadData(){
        if(mUserManager.isFakeUser()){
            updateCharts(DataManager.getInstance().loadLocalBloodPressureData(mTime));
        }else{
            // The dialog is created once and reused, so repeated loads share one dialog that
            // onDestroy can close.
            if(mPromptDialog==null)
                mPromptDialog=new PromptDialog(this);
            mPromptDialog.showProgress(R.string.global_please_wait,  false);
            Map<String, String> params = new HashMap<>();
            params.put("guestId", String.valueOf(MyApplication.getInstance().getLoginUser().getGuestId()));
            params.put("date", String.valueOf(mTime));
            FvGenericArrayRequest<BloodPressureNetData> request = new FvGenericArrayRequest<BloodPressureNetData>(
                    Request.Method.GET, "https://dl.watchserver.example:8380/open/findBloodPressure.action"
                    , new FvErrorListener(){
                // On any network error the dialog closes and the locally stored points are drawn
                // instead.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    mPromptDialog.dismiss();
                    updateCharts(DataManager.getInstance().loadLocalBloodPressureData(mTime));
                }
            }, new FvGenericArrayRequest.FvListener<BloodPressureNetData>() {
                @Override
                public void onResponse(GenericArrayResult<BloodPressureNetData> response) {
                    // The dialog is dismissed and the chart drawn only when parserResult accepts
                    // the response. A null or empty list also falls back to local data.
                    if(VolleyUtil.parserResult(response,mPromptDialog)){
                        mPromptDialog.dismiss();
                        if(response.getData()!=null && response.getData().size()>0){
                            updateCharts(response.getData());
                        }else{
                            updateCharts(DataManager.getInstance().loadLocalBloodPressureData(mTime));
                        }
                    }
                }
            }, BloodPressureNetData.class, params);
            // onDestroy passes this same tag to cancelAll, so the two strings must stay identical.
            request.setTag("GetHRMinuteData");
            // Caching is off, so each opening of the screen asks the server again.
            request.setShouldCache(false);
            FastVolley.getInstance().shortRequest(request);
        }
    }

    @Override
    protected void onDestroy() {
        Utils.dialogDismiss(mPromptDialog);
        super.onDestroy();
        // Cancelling by tag stops Volley from delivering a late response to callbacks that touch
        // this activity's chart and dialog.
        FastVolley.getInstance().cancelAll("GetHRMinuteData");
        if (mPromptDialog != null && mPromptDialog.isShowing()) {
            mPromptDialog.dismiss();
        }
    }

    private void initCharts(){
        mChart = findViewById(R.id.chart);
        HeartRecordActivity.initHealthyChart(mChart,this,30,210);
    }


    /**
     * Returns at once on a null or empty list, leaving the chart as initCharts set it. Otherwise
     * the three empty lists are handed to parserData along with mTime, and the labels and two
     * series it leaves are drawn in one LineData with identical styling.
     */
    private void updateCharts(List<? extends NetDisplayData> netDisplayDatas){
        if(netDisplayDatas==null || netDisplayDatas.size()<=0)
            return;
        List<String> xValues  = new ArrayList<>();
        ArrayList<Entry> yValues1 = new ArrayList<>();
        ArrayList<Entry> yValues2 = new ArrayList<>();
        RecordDataChartHelper.parserData(mTime,netDisplayDatas, xValues, yValues1,yValues2);

        mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis value is cast down to an index into xValues, and an index past the end
                // gets a null label. For example, with 24 labels the value 24.0 returns null.
                int index = (int)value;
                if(index>=xValues.size())
                    return null;
                return xValues.get(index);
            }
        });

        LineDataSet lineDataSet1 = new LineDataSet(yValues1, "DataSet");
        lineDataSet1.setDrawCircleHole(false);
        lineDataSet1.setDrawCircles(false);
        lineDataSet1.setLineWidth(getResources().getDimensionPixelSize(R.dimen.chart_line_width));
        lineDataSet1.setHighLightColor(Color.WHITE);
        lineDataSet1.setColor(getResources().getColor(R.color.healthy_color_accent));
        lineDataSet1.setDrawHorizontalHighlightIndicator(false);

        LineDataSet lineDataSet2 = new LineDataSet(yValues2, "DataSet");
        lineDataSet2.setDrawCircleHole(false);
        lineDataSet2.setDrawCircles(false);
        lineDataSet2.setLineWidth(getResources().getDimensionPixelSize(R.dimen.chart_line_width));
        lineDataSet2.setHighLightColor(Color.WHITE);
        lineDataSet2.setColor(getResources().getColor(R.color.healthy_color_accent));
        lineDataSet2.setDrawHorizontalHighlightIndicator(false);

        LineData lineData = new LineData(lineDataSet1,lineDataSet2);
        lineData.setDrawValues(false);
        mChart.setData(lineData);
        // The X animation takes 0 ms and the Y animation 2000 ms, so the lines rise into place.
        // invalidate forces the redraw.
        mChart.animateXY(0, 2000);
        mChart.invalidate();
    }
}
