/*
 * Adapts the run-history sections for a ListView: each section shows as a header row followed by
 * one row per run. The list is owned by the caller and read live, so the caller changes it in
 * place and then calls notifyDataSetChanged. ListViewSectionedAdapter maps each flat list position
 * to a view type, section and index within the section. getView uses these to pick a header or
 * item layout. Tapping an item opens RunDetailActivity for that run.
 */
package cn.lorrovel.htwatch.ui.run;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lorrovel.basic.utils.FastViewHolder;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.RunBean;
import cn.lorrovel.htwatch.utils.NumberUtil;

import com.garmetor.wristband.app.ui.sport.adapter.ListViewSectionedAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RunHistoryRecordAdapter extends ListViewSectionedAdapter {
    private Context mContext;
    private List<RunBeanSectionData> mDatas;
    private SimpleDateFormat mDayFormat;
    private SimpleDateFormat mTimeFormat;

    public RunHistoryRecordAdapter(Context context, List<RunBeanSectionData> datas) {
        this.mContext = context;
        this.mDatas = datas;
        // The list is kept by reference and read on every call, so a null list is rejected at
        // construction instead of failing later during layout.
        if (this.mDatas == null) {
            throw new NullPointerException("不允许数据项为NULL，否则你无法更新Adapter");
        }
        this.mDayFormat = new SimpleDateFormat(mContext.getString(R.string.run_date_day_format), Locale.getDefault());
        // Item rows show the run's clock time in 24-hour HH:mm form, next to the day from
        // run_date_day_format.
        this.mTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    @Override
    protected int getSectionCount() {
        return mDatas.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected int getItemCountInSection(int section) {
        // A section with a null item list counts as having no rows.
        List<RunBean> items = mDatas.get(section).getItems();
        return items != null ? items.size() : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, header and item, so ListView recycles header views only for headers and
        // item views only for items.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int viewType = getItemViewType(position);
        // The section is resolved for every row, while the index within the section is needed only
        // for item rows.
        final int section = positionToSection(position);
        // view type 0: section header, 1: item
        if (viewType == 0) {
            convertView = getHeaderView(position, convertView, parent, section);
        } else if (viewType == 1) {
            int index = positionToSectionIndex(position);
            convertView = getItemView(position, convertView, parent, section, index);
        }
        return convertView;
    }

    private View getHeaderView(int position, View convertView, ViewGroup parent, int section) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_run_history_record_header, parent, false);
        }
        TextView date_tv = FastViewHolder.get(convertView, R.id.date_tv);
        TextView count_tv = FastViewHolder.get(convertView, R.id.count_tv);
        TextView distance_tv = FastViewHolder.get(convertView, R.id.distance_tv);
        TextView distance_unit_tv = FastViewHolder.get(convertView, R.id.distance_unit_tv);

        RunBeanSectionData sectionData = mDatas.get(section);
        date_tv.setText(sectionData.getDate());
        // The header shows how many runs the section holds and the section's summed distance,
        // rounded to two places.
        count_tv.setText(mContext.getString(R.string.cumulative_count, sectionData.getItems().size()));
        double distance = NumberUtil.round_half_up(sectionData.getDistance(), 2);
        distance_tv.setText(String.valueOf(distance));
        return convertView;
    }

    private View getItemView(int position, View convertView, final ViewGroup parent, int section, int index) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_run_history_record_item, parent, false);
        }

        TextView date_tv = FastViewHolder.get(convertView, R.id.date_tv);
        TextView time_tv = FastViewHolder.get(convertView, R.id.time_tv);
        TextView distance_tv = FastViewHolder.get(convertView, R.id.distance_tv);
        TextView distance_unit_tv = FastViewHolder.get(convertView, R.id.distance_unit_tv);

        TextView use_time_tv = FastViewHolder.get(convertView, R.id.use_time_tv);
        TextView calories_tv = FastViewHolder.get(convertView, R.id.calories_tv);

        // Runs are read in the order they were added to the section, not re-sorted by time.
        final RunBean runBean = mDatas.get(section).getItems().get(index);
        date_tv.setText(mDayFormat.format(new Date(runBean.getDate())));
        time_tv.setText(mTimeFormat.format(new Date(runBean.getDate())));
        distance_tv.setText(String.valueOf(NumberUtil.round_half_up(runBean.getDistance(), 2)));
        int time = runBean.getTime();
        // The duration in seconds is split the same way as in the detail screen, for example 59
        // gives "00:00:59".
        String timeStr = String.format(Locale.getDefault(), "%02d:%02d:%02d", time / 3600, (time % 3600) / 60, (time % 3600) % 60);
        use_time_tv.setText(timeStr);
        double calorie = NumberUtil.round_half_up(runBean.getCalorie(), 2);
        calories_tv.setText(mContext.getString(R.string.parmas_data_unit_k_calorie, String.valueOf(calorie)));
        // A fresh click listener is set on every bind, so a recycled row always opens the run it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RunDetailActivity.startRunDetailActivity(mContext, runBean);
            }
        });
        return convertView;
    }
}
