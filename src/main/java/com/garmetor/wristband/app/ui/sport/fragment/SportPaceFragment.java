/*
 * Builds a table of per-unit splits for a recorded workout and marks its fastest and slowest
 * splits. calculatePaceItem walks the entity's track points and adds up the straight-line distance
 * between neighbours in kilometres or miles. It emits a PaceItem each time a whole unit is
 * covered, and one more for any leftover distance. initView derives the average pace from total
 * distance and time and scans the full splits for the shortest and longest split times. It shows
 * those three values and hands the list and both extremes to InnerAdapter, which colours each row
 * by comparing its split time with them.
 */
package com.garmetor.wristband.app.ui.sport.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lorrovel.basic.utils.FastViewHolder;
import cn.lorrovel.htwatch.R;

import com.github.rennelio.sport.SportManager;
import com.github.rennelio.sport.SportManagerKtxKt;
import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportLatLng;
import com.garmetor.wristband.app.ui.sport.SportDetailActivity;
import com.garmetor.wristband.app.ui.sport.SportingActivity;
import com.garmetor.wristband.app.ui.view.PaceItemView;
import com.garmetor.wristband.app.utils.FontsHelper;
import com.garmetor.wristband.app.utils.NumberDisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class SportPaceFragment extends CompatBaseFragment {

    @BindView(R.id.tv_avg_pace)
    TextView mTvAvgPace;
    @BindView(R.id.tv_max_pace)
    TextView mTvMaxPace;
    @BindView(R.id.tv_min_pace)
    TextView mTvMinPace;

    @BindView(R.id.list_view)
    ListView mListView;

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
     * Exits early when detached or when the activity has no entity, which leaves the three headers
     * unset and the list without an adapter.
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

        mTvAvgPace.setTypeface(fontsHelper.getSportTypeFace());
        mTvMaxPace.setTypeface(fontsHelper.getSportTypeFace());
        mTvMinPace.setTypeface(fontsHelper.getSportTypeFace());

        //根据总距离和总时间，计算的平均配速
        float avgPaceTemp = NumberDisplayUtil.calculatePace((float) sportEntity.getDistance(), sportEntity.getTime());
        if (!lengthMetric) {
            // For imperial units the per-kilometre pace is converted with paceKm2Mi, so the
            // average is on the same per-mile basis as the splits built below.
            avgPaceTemp = NumberDisplayUtil.paceKm2Mi(avgPaceTemp);
        }

        //秒/千米(英里)
        int avgPaceValue = (int) (avgPaceTemp * 60);


        // This is null when the entity has no track points. The extremes then stay equal to the
        // average, and the adapter shows no rows.
        List<PaceItem> listData = calculatePaceItem(sportEntity, lengthMetric);

        int maxPaceValue = avgPaceValue;
        int minPaceValue = avgPaceValue;

        if (listData != null && listData.size() > 0) {
            int maxPaceTemp = 0;
            int minPaceTemp = 0;
            int startIndex = 0;
            // An item with index 0 at the head of the list is left out of the extremes.
            if (listData.get(0).index == 0) {
                startIndex = 1;
            }
            // The trailing partial split covers less than one unit, so it is left out of the
            // extremes.
            int endIndex = listData.size();
            if (listData.get(endIndex - 1).thisDistance < 1) {
                endIndex--;
            }
            // If no full split remains after trimming, the loop is skipped and both extremes keep
            // the average value. Example: split times 300, 320 and 290 give maxPaceTemp 320 and
            // minPaceTemp 290.
            if (endIndex > startIndex) {
                for (int index = startIndex; index < endIndex; index++) {
                    // A longer split time means a slower pace, so maxPaceTemp ends as the slowest
                    // split.
                    int thisUseTime = (int) (listData.get(index).thisUseTime);
                    if (index == startIndex) {
                        maxPaceTemp = thisUseTime;
                        minPaceTemp = thisUseTime;
                    } else {
                        if (maxPaceTemp < thisUseTime) {
                            maxPaceTemp = thisUseTime;
                        }
                        if (minPaceTemp > thisUseTime) {
                            minPaceTemp = thisUseTime;
                        }
                    }
                }
                maxPaceValue = maxPaceTemp;
                minPaceValue = minPaceTemp;
            }
        }

        //最快配速对应用时最短
        mTvAvgPace.setText(NumberDisplayUtil.paceStr(avgPaceValue));
        mTvMaxPace.setText(NumberDisplayUtil.paceStr(minPaceValue));
        mTvMinPace.setText(NumberDisplayUtil.paceStr(maxPaceValue));

        // The adapter receives raw split times, not display strings, because it matches each row's
        // split time against them to pick a colour.
        mListView.setAdapter(new InnerAdapter(getActivity(), listData, maxPaceValue, minPaceValue));


    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_run_pace;
    }


    /**
     * Returns null for a missing or empty point list. Otherwise it returns a list, which is empty
     * when the points cover no distance. Splits are cut only at track points, so one long gap
     * between two points can cover several units at once, and that gap's time is then shared
     * evenly among them.
     */
    private List<PaceItem> calculatePaceItem(SportEntity sportEntity, boolean lengthMetric) {
        List<SportLatLng> sportLatLngs = sportEntity.getLatLngs();
        if (sportLatLngs == null || sportLatLngs.size() <= 0) {
            return null;
        }

        List<PaceItem> listData = new ArrayList<>(10);

        SportLatLng firstPace = sportLatLngs.get(0);
        long startDate = 0;
        // The restart flag is written onto the first element of the list returned by the entity.
        // The loop below starts at index 1, so this method never reads that element's flag.
        firstPace.setIsRestart(1);
        // A first point without a positive date leaves startDate at 0.
        if (firstPace.getDate() > 0) {
            startDate = firstPace.getDate();
        }

        int coordType = SportingActivity.locationTypeToCoordType(sportEntity.getLocationType());
        int index = 1;
        double middleDistance = 0;
        for (int i = 1; i < sportLatLngs.size(); i++) {
            SportLatLng item = sportLatLngs.get(i);
            //是重新启动的配速点
            if (item.getIsRestart() == 1) {
                continue;
            }


            // Each segment is measured from the previous point, so the jump between the last point
            // before a restart and the restart point itself is never added. startDate is not reset
            // at a restart, so the paused time still falls into the running split.
            SportLatLng itemPrevious = sportLatLngs.get(i - 1);
            // The distance is divided by 1000 to give kilometres, and for imperial units it is
            // then multiplied by 0.6213712 to give miles.
            float tempDistance = SportManagerKtxKt.calculateLineDistance(SportManager.INSTANCE, coordType, item.getLat(), item.getLng(), itemPrevious.getLat(), itemPrevious.getLng()) / 1000.0f;
            if (!lengthMetric) {
                tempDistance = tempDistance * 0.6213712f;
            }
            middleDistance += tempDistance;
            if (middleDistance < 1) {
                continue;
            }

            // 不足1km/mi的距离，但时间还是算1km/mi内的
            int currentDistance = (int) middleDistance;

            // Worked example: startDate 0, a point dated 600 and middleDistance 2.4 give
            // currentDistance 2, splitUseTime 300 and thisDistance 1.2. The result is two items
            // with useTime 300 and 600 and thisUseTime 300 each. The part above a whole unit is
            // folded into these splits rather than carried forward, because middleDistance is
            // reset below.
            float splitUseTime = (item.getDate() - startDate) / currentDistance;
            double thisDistance = middleDistance / (double) currentDistance;

            for (int j = 1; j <= currentDistance; j++) {
                PaceItem tempAdapterItem = new PaceItem();
                tempAdapterItem.index = index;
                tempAdapterItem.useTime = (long) (startDate + j * splitUseTime);
                tempAdapterItem.thisDistance = thisDistance;//就算多千米，距离还是取平均值好点
                tempAdapterItem.thisUseTime = (long) splitUseTime;
                index++;

                listData.add(tempAdapterItem);
            }

            // Both the distance and the start time restart at this point, so the next split is
            // measured from here.
            middleDistance = 0;
            startDate = item.getDate();
        }

        if (middleDistance > 0) {//最后一个不足1km/mi，但也单独算一条
            SportLatLng sportLatLng = sportLatLngs.get(sportLatLngs.size() - 1);
            PaceItem tempAdapterItem = new PaceItem();
            tempAdapterItem.index = index;
            tempAdapterItem.useTime = sportLatLng.getDate();
            tempAdapterItem.thisDistance = middleDistance;
            // Its time runs from the last split boundary to the final point. Its distance stays
            // below one unit, which is what initView uses to leave it out of the extremes.
            tempAdapterItem.thisUseTime = sportLatLng.getDate() - startDate;
            listData.add(tempAdapterItem);
        }

        // If the final item ends before the entity's total time, the difference is added to that
        // item's split time, and its useTime is raised to the total.
        if (listData.size() > 0) {
            PaceItem tempAdapterItem = listData.get(listData.size() - 1);
            if (tempAdapterItem.useTime < sportEntity.getTime()) {
                long extraTime = sportEntity.getTime() - tempAdapterItem.useTime;
                tempAdapterItem.useTime = sportEntity.getTime();
                tempAdapterItem.thisUseTime += extraTime;
            }
        }
        return listData;
    }

    /**
     * One split row. index is its running number, starting at 1 in calculatePaceItem. useTime is
     * where the split ends, thisDistance is its length in the chosen unit, and thisUseTime is its
     * duration.
     */
    public static class PaceItem {
        public int index;
        public long useTime;
        public double thisDistance;
        public long thisUseTime;
    }


    /**
     * Each row is drawn by a PaceItemView, which gets the item together with the slowest split
     * time.
     */
    private static class InnerAdapter extends BaseAdapter {

        private Context context;
        private List<PaceItem> datas;
        private int maxPaceValue;
        private int minPaceValue;


        public InnerAdapter(Context context, List<PaceItem> datas, int maxPaceValue, int minPaceValue) {
            this.context = context;
            this.datas = datas;
            this.maxPaceValue = maxPaceValue;
            this.minPaceValue = minPaceValue;
        }

        @Override
        public int getCount() {
            // Handles a null list, because calculatePaceItem returns null when there are no track
            // points.
            return datas == null ? 0 : datas.size();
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
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_run_detail_pace_item, parent, false);
            }

            PaceItem paceItem = datas.get(position);
            PaceItemView paceItemView = FastViewHolder.get(convertView, R.id.pace_item_view);
            paceItemView.setPaceItem(paceItem, maxPaceValue);
            // Rows with index 0 keep the default colour. Otherwise a split equal to the slowest
            // time gets one highlight and a split equal to the fastest time gets another. The
            // slowest check comes first, so when all full splits share one time, those rows take
            // the slowest colour.
            if (paceItem.index == 0) {
                paceItemView.setPaceColor(0x9900CC99);
            } else {
                int useTime = (int) paceItem.thisUseTime;
                if (useTime == maxPaceValue) {
                    paceItemView.setPaceColor(0x99FF6600);
                } else if (useTime == minPaceValue) {
                    paceItemView.setPaceColor(0x9900FF00);
                } else {
                    paceItemView.setPaceColor(0x9900CC99);
                }
            }
            // Flags only the final row, which may be the partial trailing split.
            paceItemView.setIsLastItem(position == getCount() - 1);

            return convertView;
        }
    }

}
