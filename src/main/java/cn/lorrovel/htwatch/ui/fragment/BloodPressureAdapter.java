package cn.lorrovel.htwatch.ui.fragment;

import android.content.Context;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.data.BloodPressureData;

/**
 * Blood pressure history, one row per day: its date and average systolic/diastolic pressure
 * ("--" for a day without a reading), under a sticky header per month.
 */
public class BloodPressureAdapter extends HealthyRecordAdapter<BloodPressureData> {

    public BloodPressureAdapter(Context context) {
        super(context);
    }

    @Override
    protected long getTime(BloodPressureData data) {
        return data.time;
    }

    @Override
    protected String getValueText(BloodPressureData data) {
        return data.high == 0 && data.low == 0 ? null
                : mContext.getString(R.string.healthy_value_mmhg, data.high, data.low);
    }
}
