/*
 * Shows the pace tab of a run's details. It takes the RunBean held by the hosting
 * RunDetailActivity and writes the run's overall pace, elapsed time and date into three text
 * views. It also lists the per-segment RunDetail records through an inner adapter. All of this
 * happens once, when the view is first created, and nothing is refreshed afterwards.
 */
package cn.lorrovel.htwatch.ui.run;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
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

/**
 * 运动详情的配速界面
 */

public class RunPaceFragment extends EasyFragment{
    private TextView mPaceTv;
    private TextView mUseTimeTv;
    private TextView mDateTv;
    private ListView mListView;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_run_pace;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
        // Views are looked up and filled only when createView is true; with false this method does
        // nothing.
        if(createView){
            initView();
        }
    }

    private void initView(){
        mPaceTv = (TextView) findViewById(R.id.pace_tv);
        mUseTimeTv = (TextView) findViewById(R.id.use_time_tv);
        mDateTv = (TextView) findViewById(R.id.date_tv);
        mListView = (ListView) findViewById(R.id.list_view);
        // The host must be a RunDetailActivity or the cast throws. A null RunBean leaves the
        // layout's default texts and sets no list adapter.
        RunBean runBean = ((RunDetailActivity)getActivity()).getRunBean();
        if(runBean!=null){
            // The pace is treated as minutes and turned into whole seconds, truncating; e.g. 5.5
            // becomes 330, shown as 05' 30".
            int pace = (int) (runBean.getPace()*60);
            String paceX = String.format(Locale.getDefault(),"%02d' %02d\"",pace/60,pace%60);
            mPaceTv.setText(paceX);
            int time = runBean.getTime();
            // Elapsed time is treated as seconds and split into hours, minutes and seconds; e.g.
            // 3725 gives 01:02:05, and hours past 99 just widen the first field.
            String timeStr = String.format(Locale.getDefault(),"%02d:%02d:%02d",time/3600,time%3600/60,time%3600%60);
            mUseTimeTv.setText(timeStr);

            // The pattern comes from a string resource, so each locale can supply its own; Date
            // reads the value as epoch milliseconds.
            SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.run_date_time_format),Locale.getDefault());
            mDateTv.setText(sdf.format(new Date(runBean.getDate())));

            mListView.setAdapter(new InnerAdapter(getActivity(),runBean.getList()));
        }
    }

    /**
     * Adapter over the run's RunDetail list, with one row per record showing distance, time, pace
     * and speed; a null list counts as empty.
     */
    private static class InnerAdapter extends BaseAdapter{
        private Context context;
        private List<RunDetail> datas;
        public InnerAdapter(Context context,List<RunDetail> datas){
            this.context = context;
            this.datas = datas;
        }
        @Override
        public int getCount() {
            return datas==null?0:datas.size();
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
            // A row is inflated only when no recycled view is passed in; a recycled row is simply
            // refilled below.
            if(convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_run_detail_pace_item,parent,false);
            }
            TextView text_tv1 = FastViewHolder.get(convertView,R.id.text_tv1);
            TextView text_tv2 = FastViewHolder.get(convertView,R.id.text_tv2);
            TextView text_tv3 = FastViewHolder.get(convertView,R.id.text_tv3);
            TextView text_tv4 = FastViewHolder.get(convertView,R.id.text_tv4);
            RunDetail detail = datas.get(position);
            // String.valueOf prints the double as it is, so a value such as 3.5 shows without a
            // trailing zero.
            double dis = NumberUtil.round_half_up(detail.getDistance(),2);
            text_tv1.setText(String.valueOf(dis));
            int time = detail.getTime();
            String timeStr = String.format(Locale.getDefault(),"%02d:%02d:%02d",time/3600,time%3600/60,time%3600%60);
            text_tv2.setText(timeStr);
            int pace = (int) (detail.getPace()*60);
            String paceStr = String.format(Locale.getDefault(),"%02d' %02d\"",pace/60,pace%60);
            text_tv3.setText(paceStr);
            double speed = NumberUtil.round_half_up(detail.getSpeed(),2);
            text_tv4.setText(String.valueOf(speed));
            return convertView;
        }
    }
}
