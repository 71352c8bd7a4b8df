/*
 * Fills a workout summary screen from the SportEntity held by the hosting SportDetailActivity. It
 * shows a headline value with its unit, the start date and time, and a grid of label and value
 * cells. The view is built once, right after the base class inflates the layout. A type mask
 * derived from the entity's sport type decides which cells appear and in what order. Cells are
 * collected as InnerData pairs, and InnerAdapter binds them to the grid in list order.
 */
package com.garmetor.wristband.app.ui.sport.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lorrovel.basic.utils.FastViewHolder;
import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;
import com.garmetor.wristband.app.compat.util.SystemUtils;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportHeartRate;
import com.garmetor.wristband.app.ui.sport.SportDetailActivity;
import com.garmetor.wristband.app.utils.FontsHelper;
import com.garmetor.wristband.app.utils.NumberDisplayUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SportDetailFragment extends CompatBaseFragment {

    @BindView(R.id.tv_distance)
    TextView mTvDistance;
    @BindView(R.id.tv_distance_unit)
    TextView mTvDistanceUnit;
    @BindView(R.id.grid_view)
    GridView mGridView;

    @BindView(R.id.tv_date)
    TextView mTvDate;

    @Override
    public int getSwitchType() {
        return 2;
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        initView();
    }

    /**
     * Returns without filling anything when the fragment is detached or the activity holds no
     * entity, which leaves the layout's default texts and no grid adapter. The unit system and the
     * typeface are read from the activity, not stored here.
     */
    private void initView() {
        SportDetailActivity activity = (SportDetailActivity) getActivity();
        if (activity == null) {
            return;
        }
        final boolean lengthMetric = activity.isLengthUnitMetric();
        final FontsHelper fontsHelper = activity.getFontsHelper();
        final SportEntity sportEntity = activity.getSportEntity();
        if (sportEntity == null) {
            return;
        }
        mTvDistance.setTypeface(fontsHelper.getSportTypeFace());

        // The mask chooses the headline: 21 shows the step count, 1 shows kilocalories, and every
        // other mask shows distance in kilometres or miles, following the activity's unit setting.
        final int typeMask = SportEntity.getSportMask(sportEntity.getSportType());
        if (typeMask == 21) {
            mTvDistanceUnit.setText(R.string.global_unit_step);
            mTvDistance.setText(String.valueOf(sportEntity.getStepNum()));
        } else if (typeMask == 1) {
            mTvDistanceUnit.setText(R.string.global_unit_k_calorie);
            mTvDistance.setText(NumberDisplayUtil.calorieStr((float) sportEntity.getCalorie()));
        } else {
            if (lengthMetric) {
                mTvDistanceUnit.setText(R.string.global_unit_km);
            } else {
                mTvDistanceUnit.setText(R.string.global_unit_mi);
            }
            mTvDistance.setText(NumberDisplayUtil.distanceStr((float) sportEntity.getDistance(), lengthMetric));
        }

        final Locale locale = SystemUtils.getSystemLocal(getActivity());
        // getBestDateTimePattern arranges the year, month, day and 24-hour time fields, with
        // separators, in the order the locale expects. The same locale goes to SimpleDateFormat,
        // so month names match it.
        String formatString = DateFormat.getBestDateTimePattern(locale, "yyyy MMM dd HH:mm");
        SimpleDateFormat formatEnglish = new SimpleDateFormat(formatString, locale);
        // java.util.Date takes milliseconds since the epoch, so the entity date is read on that
        // scale.
        mTvDate.setText(formatEnglish.format(new Date(sportEntity.getDate())));

        // The order of the additions sets the grid order: duration, pace, calories, speed, steps,
        // step rate, step length, climb, average heart rate. Each cell is skipped for the masks
        // its condition excludes, so for mask 1 only duration and, when samples exist, heart rate
        // remain.
        List<InnerData> listData = new ArrayList<>(10);
        InnerData temp;

        temp = new InnerData();
        temp.text = getString(R.string.run_use_time);
        temp.value = NumberDisplayUtil.second2SportDuration(sportEntity.getTime());
        listData.add(temp);

        if ((typeMask != 21) && (typeMask != 1)) {
            temp = new InnerData();
            if (lengthMetric) {
                temp.text = getString(R.string.run_unit_pace_min_per_km);
            } else {
                temp.text = getString(R.string.run_unit_pace_min_per_mi);
            }
            // Pace here and speed further down are both derived from the entity's total distance
            // and duration, in the chosen unit.
            temp.value = NumberDisplayUtil.paceStr((float) sportEntity.getDistance(), sportEntity.getTime(), lengthMetric);
            listData.add(temp);
        }

        if (typeMask != 1) {
            temp = new InnerData();
            temp.text = getString(R.string.run_unit_consumes_k_calorie);
            temp.value = NumberDisplayUtil.calorieStr((float) sportEntity.getCalorie());
            listData.add(temp);
        }

        if ((typeMask != 21) && (typeMask != 1)) {

            temp = new InnerData();
            if (lengthMetric) {
                temp.text = getString(R.string.run_unit_speed_km_per_hour);
            } else {
                temp.text = getString(R.string.run_unit_speed_mi_per_hour);
            }
            temp.value = NumberDisplayUtil.pace2SpeedStr((float) sportEntity.getDistance(), sportEntity.getTime(), lengthMetric);
            listData.add(temp);

        }

        if (typeMask != 1) {
            temp = new InnerData();
            temp.text = getString(R.string.run_step_count);
            temp.value = NumberDisplayUtil.stepStr(sportEntity.getStepNum());
            if (typeMask == 21) {
                // For mask 21 the pace cell was never added, so inserting at index 1 puts steps
                // right after duration and ahead of calories. Other masks append steps after
                // speed.
                listData.add(1, temp);
            } else {
                listData.add(temp);
            }


            temp = new InnerData();
            temp.text = getString(R.string.run_unit_step_rate_step_per_minute);

            int stepRate = 0;
            // The duration check avoids dividing by zero; with no time the rate shows 0. Example:
            // 3000 steps over 1800 gives 3000 / 1800 × 60 = 100, truncated to an int.
            if (sportEntity.getTime() > 0) {
                stepRate = (int) ((float) sportEntity.getStepNum() / sportEntity.getTime() * 60.0f);
            }
            temp.value = NumberDisplayUtil.stepStr(stepRate);
            listData.add(temp);

            temp = new InnerData();
            temp.text = getString(R.string.run_unit_step_length_cm);
            float stepLength = 0;
            // Computed as distance × 1000 × 100 / steps, for example 2.4 × 100000 / 3000 = 80.0.
            // Zero steps leave the length at 0 instead of dividing by zero.
            if (sportEntity.getStepNum() != 0) {
                stepLength = (float) (sportEntity.getDistance() * 1000.0 * 100.0 / sportEntity.getStepNum());
            }
            temp.value = NumberDisplayUtil.decimal1Str(stepLength);
            listData.add(temp);
        }

        // Climb appears only when the mask is none of 9, 21 and 1, and is cut to a whole number.
        if ((typeMask != 9) && (typeMask != 21) && (typeMask != 1)) {
            temp = new InnerData();
            temp.text = getString(R.string.run_unit_total_climb_m);
            temp.value = String.valueOf((int) sportEntity.getClimb());
            listData.add(temp);
        }


        //平均心率
        if (sportEntity.getHeartRates() != null && sportEntity.getHeartRates().size() > 0) {
            // Samples of zero or below are left out of both the sum and the count, and the average
            // uses integer division: readings 120, 0 and 131 give 251 / 2 = 125. If no sample is
            // positive, the cell still appears with 0.
            int value = 0;
            int heartRateSum = 0;
            int count = 0;
            for (SportHeartRate heartRate : sportEntity.getHeartRates()) {
                if (heartRate.getValue() > 0) {
                    heartRateSum += heartRate.getValue();
                    count++;
                }
            }
            if (count > 0) {
                value = heartRateSum / count;
            }

            temp = new InnerData();
            temp.text = getString(R.string.sport_unit_avg_heart_rate);
            temp.value = String.valueOf(value);
            listData.add(temp);
        }


        mGridView.setAdapter(new InnerAdapter(getActivity(), listData, fontsHelper.getSportTypeFace()));

    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_run_detail;
    }


    /**
     * One grid cell: a label and its already formatted value.
     */
    private static class InnerData {
        public String text;
        public String value;
    }

    /**
     * The value text takes the sport typeface, while the label keeps the font from the item
     * layout.
     */
    private static class InnerAdapter extends BaseAdapter {

        private Context context;
        private List<InnerData> datas;
        private Typeface typeface;

        public InnerAdapter(Context context, List<InnerData> datas, Typeface typeface) {
            this.context = context;
            this.datas = datas;
            this.typeface = typeface;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused as it is. Its typeface and both texts are set again
            // on every call, so no earlier cell's content carries over.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_run_detail_grid_item, parent, false);
            }
            TextView textView1 = FastViewHolder.get(convertView, R.id.tv_value);
            TextView textView2 = FastViewHolder.get(convertView, R.id.tv_text);

            textView1.setTypeface(typeface);
            textView1.setText(datas.get(position).value);
            textView2.setText(datas.get(position).text);

            return convertView;
        }
    }
}
