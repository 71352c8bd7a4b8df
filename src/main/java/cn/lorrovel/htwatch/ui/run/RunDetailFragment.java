/*
 * Fills the detail tab of RunDetailActivity: a headline distance, the run's date and time, and a
 * ten-cell grid of statistics. All of it is computed once from the record the host activity holds.
 * Each cell is an InnerData label/value pair, built in a fixed order and handed to an array-backed
 * BaseAdapter. Durations are formatted as h:m:s and paces as minutes' seconds", after converting
 * fractional minutes to whole seconds.
 */
package cn.lorrovel.htwatch.ui.run;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.lorrovel.basic.fragment.EasyFragment;
import cn.lorrovel.basic.utils.FastViewHolder;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.RunBean;
import cn.lorrovel.htwatch.bean.RunDetail;
import cn.lorrovel.htwatch.utils.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RunDetailFragment extends EasyFragment {
    private GridView mGridView;
    private TextView mDistanceTv;
    private TextView mDistanceUnitTv;
    private TextView mDateTv;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_run_detail;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean rootViewInited) {
        // Views are looked up and filled only when EasyFragment reports a freshly inflated root
        // view, so data is bound once per inflation.
        if (rootViewInited) {
            initView();
        }
    }

    private void initView() {
        mDistanceTv = (TextView) findViewById(R.id.distance_tv);
        mDistanceUnitTv = (TextView) findViewById(R.id.distance_unit_tv);
        mDateTv = (TextView) findViewById(R.id.date_tv);
        mGridView = (GridView) findViewById(R.id.grid_view);
        // The cast requires this fragment to be hosted by RunDetailActivity; a null record leaves
        // every view with its layout defaults.
        RunBean runBean = ((RunDetailActivity) getActivity()).getRunBean();
        if (runBean != null) {
            //距离
            double distance = NumberUtil.round_half_up(runBean.getDistance(), 2);
            mDistanceTv.setText(String.valueOf(distance));
            //日期时间
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    getString(R.string.run_date_time_format), Locale.getDefault());
            mDateTv.setText(simpleDateFormat.format(new Date(runBean.getDate())));
            //Grid View 数据
            InnerData[] innerDataArray = new InnerData[10];

            innerDataArray[0] = new InnerData();
            innerDataArray[0].text = getString(R.string.use_time);
            int time = runBean.getTime();
            // Time is in seconds, so 3725 gives 3725/3600 = 1 hour, 125/60 = 2 minutes and 125%60
            // = 5 seconds, shown as "01:02:05".
            innerDataArray[0].value = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                    time / 3600, (time % 3600) / 60, (time % 3600) % 60);

            innerDataArray[1] = new InnerData();
            innerDataArray[1].text = getString(R.string.avg_pace_data_unit_minute_per_km);
            // Pace is taken as fractional minutes and truncated to whole seconds, so 5.5 becomes
            // 330 seconds, shown as 05' 30".
            int avgPaceSec = (int) (runBean.getPace() * 60);
            innerDataArray[1].value = String.format(Locale.getDefault(), "%02d' %02d\"",
                    avgPaceSec / 60, avgPaceSec % 60);

            innerDataArray[2] = new InnerData();
            innerDataArray[2].text = getString(R.string.consumes_data_unit_k_calorie);
            double calorie = NumberUtil.round_half_up(runBean.getCalorie(), 2);
            innerDataArray[2].value = String.valueOf(calorie);

            innerDataArray[3] = new InnerData();
            innerDataArray[3].text = getString(R.string.speed_data_unit_km_per_hou);
            double speed = NumberUtil.round_half_up(runBean.getSpeed(), 2);
            innerDataArray[3].value = String.valueOf(speed);

            innerDataArray[4] = new InnerData();
            innerDataArray[4].text = getString(R.string.step_rate_data_unit_step_per_minute);
            // Step rate, step length and climb are truncated, not rounded, to whole numbers for
            // display.
            innerDataArray[4].value = String.valueOf((int) runBean.getStep_frequency());

            innerDataArray[5] = new InnerData();
            innerDataArray[5].text = getString(R.string.step_count);
            innerDataArray[5].value = String.valueOf(runBean.getStep_num());

            innerDataArray[6] = new InnerData();
            innerDataArray[6].text = getString(R.string.step_length_data_unit_cm);
            innerDataArray[6].value = String.valueOf((int) runBean.getStep_range());

            innerDataArray[7] = new InnerData();
            innerDataArray[7].text = getString(R.string.total_climb_data_unit_m);
            innerDataArray[7].value = String.valueOf((int) runBean.getClimb());

            // Both extremes stay 0.0 when the record has no per-segment details, so both cells
            // then read 00' 00".
            double maxPace = 0.0;
            double minPace = 0.0;
            List<RunDetail> details = runBean.getList();
            if (details != null && details.size() > 0) {
                // The minimum is seeded from the first segment rather than 0.0; otherwise no
                // positive pace could ever be below it.
                minPace = details.get(0).getPace();
                for (RunDetail runDetail : details) {
                    if (runDetail.getPace() > maxPace) {
                        maxPace = runDetail.getPace();
                    }
                    if (runDetail.getPace() < minPace) {
                        minPace = runDetail.getPace();
                    }
                }
            }

            innerDataArray[8] = new InnerData();
            innerDataArray[8].text = getString(R.string.max_pace);
            int maxPaceSec = (int) (maxPace * 60);
            innerDataArray[8].value = String.format(Locale.getDefault(), "%02d' %02d\"",
                    maxPaceSec / 60, maxPaceSec % 60);

            innerDataArray[9] = new InnerData();
            innerDataArray[9].text = getString(R.string.min_pace);
            int minPaceSec = (int) (minPace * 60);
            innerDataArray[9].value = String.format(Locale.getDefault(), "%02d' %02d\"",
                    minPaceSec / 60, minPaceSec % 60);

            mGridView.setAdapter(new InnerAdapter(getActivity(), innerDataArray));
        }
    }

    /**
     * Shows each InnerData as one grid cell, reusing recycled cells and fetching their two text
     * views through FastViewHolder.
     */
    private static class InnerAdapter extends BaseAdapter {
        private Context context;
        private InnerData[] datas;

        public InnerAdapter(Context context, InnerData[] datas) {
            this.context = context;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the InnerData, so callers of getItem get no
            // cell data back.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_run_detail_grid_item, parent, false);
            }

            TextView valueTv = FastViewHolder.get(convertView, R.id.value_tv);
            TextView textTv = FastViewHolder.get(convertView, R.id.text_tv);
            valueTv.setText(datas[position].value);
            textTv.setText(datas[position].text);
            return convertView;
        }
    }

    private static class InnerData {
        public String value;
        public String text;
    }
}
