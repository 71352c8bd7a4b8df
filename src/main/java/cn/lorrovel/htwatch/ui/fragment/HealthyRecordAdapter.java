/*
 * Feeds a sticky-header list from an array given to setData: getView writes a row's day and value
 * text, getHeaderView writes its month, and getHeaderId groups the rows by year and month. Every
 * time comes from the subclass's getTime in seconds and is scaled to milliseconds for Date and
 * Calendar. The array is read by position on each call, so a caller must follow setData with
 * notifyDataSetChanged.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorrovel.basic.utils.FastViewHolder;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.data.DisplayData;
import cn.lorrovel.htwatch.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Health history, one row per day: its date and value ("--" for a day without a reading), under a
 * sticky header per month. Subclasses give each record's time and value text.
 */
public abstract class HealthyRecordAdapter<T extends DisplayData> extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Protected so subclasses can load their value strings from resources in getValueText.
     */
    protected Context mContext;
    private T[] mDatas;
    private SimpleDateFormat mDateFormat;
    private SimpleDateFormat mMonthFormat;
    /**
     * One Calendar shared by every getHeaderId call and reset on each one; like the two formats,
     * it uses the default time zone.
     */
    private Calendar mCalendar = Calendar.getInstance();

    public HealthyRecordAdapter(Context context) {
        mContext = context;
        mDateFormat = Utils.get_MM_dd_date_format(context);
        // The platform picks the locale's own order for a year and full month name, so the header
        // reads naturally in each language.
        mMonthFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(
                context.getResources().getConfiguration().locale, "yyyyMMMM"),
                context.getResources().getConfiguration().locale);
    }

    /**
     * The array is held as passed, not copied; null makes the list empty because getCount returns
     * 0.
     */
    public void setData(T[] datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.length;
    }

    @Override
    public Object getItem(int position) {
        // Throws on a null array or a position outside it; the list asks only for positions below
        // getCount.
        return mDatas[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow a record across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a missing one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_healthy_record, parent, false);
        }
        TextView dateTv = FastViewHolder.get(convertView, R.id.record_date_tv);
        TextView valueTv = FastViewHolder.get(convertView, R.id.record_value_tv);
        T data = mDatas[position];
        // getTime is in seconds and the 1000L keeps the product a long, so 1700000000 becomes
        // 1700000000000 milliseconds.
        dateTv.setText(mDateFormat.format(new Date(getTime(data) * 1000L)));
        String value = getValueText(data);
        // Both branches set the text, so a recycled row never keeps the value of the day it showed
        // before.
        if (value == null) {
            valueTv.setText(R.string.healthy_no_value);
        } else {
            valueTv.setText(value);
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_healthy_record_header, parent, false);
        }
        TextView headerTv = FastViewHolder.get(convertView, R.id.record_header_tv);
        // Takes its time from the row at position, so the header always matches the month used by
        // getHeaderId.
        headerTv.setText(mMonthFormat.format(new Date(getTime(mDatas[position]) * 1000L)));
        return convertView;
    }

    /**
     * Rows of one month share a header: year * 12 + month.
     */
    @Override
    public long getHeaderId(int position) {
        mCalendar.setTimeInMillis(getTime(mDatas[position]) * 1000L);
        // MONTH is zero-based, so December of year Y gives 12Y+11 and January of Y+1 gives 12Y+12;
        // ids rise by one per month and never collide.
        return mCalendar.get(Calendar.YEAR) * 12L + mCalendar.get(Calendar.MONTH);
    }

    /**
     * The record's start, in seconds.
     */
    protected abstract long getTime(T data);

    /**
     * The value as shown, or null for a day without a reading.
     */
    protected abstract String getValueText(T data);
}
