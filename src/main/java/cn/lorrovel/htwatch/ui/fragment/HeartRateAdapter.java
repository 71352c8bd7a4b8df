package cn.lorrovel.htwatch.ui.fragment;

import android.content.Context;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.data.NormalData;

/**
 * Heart rate history, one row per day: its date and average rate ("--" for a day without a
 * reading), under a sticky header per month.
 */
public class HeartRateAdapter extends HealthyRecordAdapter<NormalData> {

    public HeartRateAdapter(Context context) {
        super(context);
    }

    @Override
    protected long getTime(NormalData data) {
        return data.time;
    }

    @Override
    protected String getValueText(NormalData data) {
        return data.value == 0 ? null : mContext.getString(R.string.healthy_value_bpm, data.value);
    }
}
