package cn.lorrovel.htwatch.ui.chart;

import android.content.Context;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.data.StepData;
import cn.lorrovel.htwatch.utils.Utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * X labels of the step chart, whose x values are indices into the StepData array: the hour
 * ("08:00") on the day tab, the date on the week and month tabs. With showToday the last day of a
 * week or month reads "Today". Indices outside the array get no label.
 */
public class StepAxisXFormatter implements IAxisValueFormatter {
    private final Context mContext;
    private final boolean mShowToday;
    private final SimpleDateFormat mDateFormat;

    private StepData[] mDatas;
    private boolean mToday;

    public StepAxisXFormatter(Context context, boolean showToday) {
        mContext = context;
        mShowToday = showToday;
        mDateFormat = Utils.get_MM_dd_date_format(context);
    }

    /**
     * The datas are the hours of today.
     */
    public void setFormatToday(StepData[] datas) {
        mDatas = datas;
        mToday = true;
    }

    /**
     * The datas are days, the last one today.
     */
    public void setFormatWeekMonth(StepData[] datas) {
        mDatas = datas;
        mToday = false;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = (int) value;
        if (mDatas == null || index < 0 || index >= mDatas.length) {
            return null;
        }
        Date date = new Date(mDatas[index].time * 1000L);
        if (mToday) {
            return Utils.HourFormat.format(date);
        }
        if (mShowToday && index == mDatas.length - 1) {
            return mContext.getString(R.string.chart_today);
        }
        return mDateFormat.format(date);
    }
}
