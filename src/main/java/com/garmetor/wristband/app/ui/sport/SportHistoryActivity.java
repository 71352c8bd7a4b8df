/*
 * Shows the sport history: a total distance with its unit, a count of recorded items and a list of
 * sections. initView sets the labels to zero and binds the adapter to mDatas.
 * updateWithSportEntities, part of the view contract, adds up the distances and item counts and
 * refills that shared list in place. A progress dialog can be shown and dismissed around loading.
 */
package com.garmetor.wristband.app.ui.sport;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.SportEntitySectionData;
import cn.lorrovel.htwatch.utils.DataSp;

import com.garmetor.wristband.app.mvp.contract.SportHistoryContract;
import com.garmetor.wristband.app.ui.sport.adapter.SportHistoryRecordAdapter;
import com.garmetor.wristband.app.utils.FontsHelper;
import com.garmetor.wristband.app.utils.NumberDisplayUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SportHistoryActivity extends SportBaseActivity<SportHistoryContract.Presenter>
        implements SportHistoryContract.View {

    @Inject
    FontsHelper mFontsHelper;
    @BindView(R.id.tv_sport_total_distance)
    TextView mTvSportTotalDistance;
    @BindView(R.id.tv_sport_total_distance_unit)
    TextView mTvSportTotalDistanceUnit;
    @BindView(R.id.tv_sport_cumulative)
    TextView mTvSportCumulative;
    @BindView(R.id.list_view)
    ListView mListView;

    /**
     * True when the stored unit is 1; it picks the unit label and is passed to the distance
     * formatter and the adapter.
     */
    private boolean isLengthUnitMetric;

    /**
     * The adapter reads this same list, so it is changed in place and never replaced.
     */
    private List<SportEntitySectionData> mDatas;
    private SportHistoryRecordAdapter mAdapter;

    private PromptDialog mPromptDialog;

    @Override
    protected int toolbarTitleRes() {
        return R.string.run_history_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, int action) {
        super.onCreate(savedInstanceState, action);
        setContentView(R.layout.activity_sport_history);
        initView();
    }

    private void initView() {
        // Created here, so showPromptDialog and dismissPromptDialog need initView to have run
        // first.
        mPromptDialog = new PromptDialog(this);

        mTvSportTotalDistance.setTypeface(mFontsHelper.getSportTypeFace());
        mTvSportTotalDistance.setText("0");

        isLengthUnitMetric = DataSp.getInstance().getLengthUnit() == 1;
        if (isLengthUnitMetric) {
            mTvSportTotalDistanceUnit.setText(R.string.global_unit_km);
        } else {
            mTvSportTotalDistanceUnit.setText(R.string.global_unit_mi);
        }

        // The cumulative label starts at 0 until data arrives.
        mTvSportCumulative.setText(getString(R.string.sport_cumulative, 0));

        mDatas = new ArrayList<>();
        mAdapter = new SportHistoryRecordAdapter(this, mDatas, isLengthUnitMetric);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void showPromptDialog() {
        mPromptDialog.showProgress(R.string.global_please_wait, true);
    }

    @Override
    public void dismissPromptDialog() {
        if (mPromptDialog.isShowing()) {
            mPromptDialog.dismiss();
        }
    }

    @Override
    public void updateWithSportEntities(List<SportEntitySectionData> sportEntities) {

        // An empty result leaves the total and count labels unchanged, while the list below is
        // still cleared.
        if (sportEntities.size() > 0) {
            double totalDistance = 0;
            int cumulativeNum = 0;
            for (SportEntitySectionData data : sportEntities) {
                totalDistance += data.getDistance();
                // Sections with null items add their distance but nothing to the count.
                if (data.getItems() != null) {
                    cumulativeNum += data.getItems().size();
                }
            }
            // The total is added up as a double and narrowed to float for the formatter.
            mTvSportTotalDistance.setText(NumberDisplayUtil.distanceStr((float) totalDistance, isLengthUnitMetric));
            mTvSportCumulative.setText(getString(R.string.sport_cumulative, cumulativeNum));
        }

        // Clearing and refilling the adapter's own list, then notifying it, redraws the rows.
        mDatas.clear();
        mDatas.addAll(sportEntities);
        mAdapter.notifyDataSetChanged();
    }
}
