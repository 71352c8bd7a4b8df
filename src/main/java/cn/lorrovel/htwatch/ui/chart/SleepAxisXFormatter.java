package cn.lorrovel.htwatch.ui.chart;

import android.content.Context;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.data.SleepWeekMonthData;
import cn.lorrovel.htwatch.utils.Utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * X labels of the week and month sleep chart, whose x values are indices into the nights: the
 * date of the day each night ends on. With showToday the last night reads "Today". Indices
 * outside the array get no label.
 */
public class SleepAxisXFormatter implements IAxisValueFormatter {
    private final Context mContext;
    private final boolean mShowToday;
    private final SimpleDateFormat mDateFormat;

    private SleepWeekMonthData[] mDatas;

    public SleepAxisXFormatter(Context context, boolean showToday) {
        mContext = context;
        mShowToday = showToday;
        mDateFormat = Utils.get_MM_dd_date_format(context);
    }

    public void setFormatData(SleepWeekMonthData[] datas) {
        mDatas = datas;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = (int) value;
        if (mDatas == null || index < 0 || index >= mDatas.length) {
            return null;
        }
        if (mShowToday && index == mDatas.length - 1) {
            return mContext.getString(R.string.chart_today);
        }
        return mDateFormat.format(new Date(mDatas[index].time * 1000L));
    }
}
