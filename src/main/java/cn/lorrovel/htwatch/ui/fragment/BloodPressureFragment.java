/*
 * Drives a blood-pressure screen that combines a live measurement streamed from the watch with a
 * history list of stored readings. The device callback is registered in onCreate and removed in
 * onDestroy, so it can fire while no view is bound, and some view-touching paths first check a
 * bound field for null. Live readings feed running sum, highest, lowest and count fields:
 * startRealTimeTesting clears them, and stopRealTimeTesting averages them and writes the results
 * to DataSp. updateUIWithLastData reads those stored values back into the summary texts. The
 * history list is reloaded from DataManager on resume or after a successful sync.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;
import cn.lorrovel.htwatch.data.BloodPressureData;
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.db.dao.DeviceConfigDao;
import cn.lorrovel.htwatch.ui.v4.BloodPressureActivity;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class BloodPressureFragment extends CompatBaseFragment {
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.rate_view)
    HeartRateView mHeartRateView;
    @BindView(R.id.level_circle_center_view)
    View mCenterView;
    @BindView(R.id.testing_state_tv)
    TextView mTestingStateTv;
    @BindView(R.id.current_value_tv)
    TextView mSBPTv;
    @BindView(R.id.current_value2_tv)
    TextView mDBPTv;
    @BindView(R.id.fastest_tv)
    TextView mFastestTv;
    @BindView(R.id.slowest_tv)
    TextView mSlowestTv;
    @BindView(R.id.level_circle_action_view)
    View mStartLayout;
    @BindView(R.id.start_tv)
    TextView mStartTv;
    @BindView(R.id.list_view)
    StickyListHeadersListView mListView;
    @BindView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @BindView(R.id.strengthen_text_tv)
    TextView mStrengthenTextTv;
    @BindView(R.id.empty_text_view)
    TextView mEmptyTextView;
    @BindView(R.id.circle_layout)
    LevelCircleLayout mLevelCircleLayout;
    @BindView(R.id.tv_private_bg_tag)
    TextView mTvPrivateTag;
    /**
     * Guest id of the logged-in user, read in onCreate; it stays 0 when no user is logged in, and
     * onResume uses it to look up the healthy config.
     */
    private int mUserId;
    private BloodPressureAdapter mAdapter;
    /**
     * Starts true so the first onResume loads the history list. A successful sync while the
     * fragment is hidden sets it again, so the reload happens on the next resume.
     */
    private boolean mNeedUpdateUI = true;

    /**
     * Device events that end a live test, feed live readings, stop the refresh spinner, reload
     * history after a sync and re-check the strengthen hint when the device version or config is
     * reported.
     */
    private final SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onDisconnect(boolean needReconnect) {
            stopRealTimeTesting();
        }

        @Override
        public void onCloseBloodPressureLiveData() {
            stopRealTimeTesting();
        }

        @Override
        public void onCommandSend(boolean success, int command) {
            // Only a failed send of command 15 ends the live test; other commands and successful
            // sends are ignored here.
            if (command == 15) {
                if (!success) {
                    stopRealTimeTesting();
                }
            }
        }

        @Override
        public void onResBloodPressureLiveData(int dbp, int sbp) {
            // The device passes diastolic first. Readings count only while a test runs, and a
            // reading with either value 0 is dropped and does not count toward the average.
            if (mRealTimeTesting && dbp != 0 && sbp != 0) {
                // The first accepted reading swaps the animation for the value display and seeds
                // highest and lowest with itself. Without this, the cleared fields would keep 0 as
                // the lowest value.
                if (mValueCount == 0) {
                    mHeartRateView.stopAnim();
                    mHeartRateView.setVisibility(View.INVISIBLE);
                    if (HealthyLevelCircleColorHelper.ENABLED) {
                        mLevelCircleLayout.setInnerColor(HealthyLevelCircleColorHelper.COLOR_NORMAL);
                    }
                    mCenterView.setVisibility(View.VISIBLE);

                    User user = MyApplication.getInstance().getLoginUser();
                    // The privacy tag is shown for users with a nonzero privacy tag;
                    // updateUIWithLastData hides it again.
                    if (user != null && user.getPrivacyTag() != 0){
                        mTvPrivateTag.setVisibility(View.VISIBLE);
                    }

                    mTestingStateTv.setText(R.string.testing);
                    mSBPHighest = sbp;
                    mSBPLowest = sbp;
                    mDBPHighest = dbp;
                    mDBPLowest = dbp;
                } else {
                    if (mSBPHighest < sbp) {
                        mSBPHighest = sbp;
                    }
                    if (mSBPLowest > sbp) {
                        mSBPLowest = sbp;
                    }
                    if (mDBPHighest < dbp) {
                        mDBPHighest = dbp;
                    }
                    if (mDBPLowest > dbp) {
                        mDBPLowest = dbp;
                    }
                }

                // Sums and count feed the averages stored when the test stops; for example,
                // systolic readings 120, 125 and 131 give sum 376 and count 3.
                mSBPSumValue += sbp;
                mDBPSumValue += dbp;
                mValueCount++;

                mSBPTv.setText(String.valueOf(sbp));
                mDBPTv.setText(String.valueOf(dbp));
                // The fastest and slowest views show highest and lowest as systolic/diastolic, for
                // example "131/84".
                mFastestTv.setText(mSBPHighest + "/" + mDBPHighest);
                mSlowestTv.setText(mSBPLowest + "/" + mDBPLowest);
            }
        }

        @Override
        public void onSyncDataStart(int switchType) {
            stopRefreshIfNecessary();
        }

        @Override
        public void onSyncDataEnd(boolean success, boolean typeChanged) {
            stopRefreshIfNecessary();
            // A failed sync leaves the list as it is. A successful one reloads at once if the
            // fragment is visible, otherwise it defers the reload to onResume through
            // mNeedUpdateUI.
            if (success) {
                if (isFragmentVisible()) {
                    updateUI();
                } else {
                    mNeedUpdateUI = true;
                }
            }
        }

        @Override
        public void onRepDeviceVersion(DeviceVersion deviceVersion) {
            showOrHideStrengthenTextTv();
        }

        @Override
        public void onRepAllConfig(DeviceAllConfig allConfig) {
            showOrHideStrengthenTextTv();
        }
    };

    private boolean mRealTimeTesting = false;
    private int mSBPSumValue = 0;
    private int mSBPHighest = 0;
    private int mSBPLowest = 0;
    private int mDBPSumValue = 0;
    private int mDBPHighest = 0;
    private int mDBPLowest = 0;
    private int mValueCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User user = MyApplication.getInstance().getLoginUser();
        if (user != null)
            mUserId = user.getGuestId();
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is shown and refreshed only when the user's healthy config is enabled;
        // otherwise the empty layout, with its enable link, replaces it.
        if (DeviceConfigDao.getInstance().getHealthyConfig(mUserId).isEnable()) {
            mListView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            if (mNeedUpdateUI) {
                updateUI();
                mNeedUpdateUI = false;
            }
        } else {
            mListView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches stored readings from DataManager and passes them through Utils.arrayReverse. It then
     * hands the array to the adapter and notifies it so the list redraws.
     */
    private void updateUI() {
        BloodPressureData[] data =
                (BloodPressureData[]) DataManager.getInstance().getDatas(5, 2);
        Utils.arrayReverse(data);
        if (data != null && data.length > 0) {
            Utils.getDateStr(data[0].time);
        }
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        // Fills the summary views from the values stored by the last finished test before any live
        // reading arrives.
        updateUIWithLastData();
        mStartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button toggles: while testing it asks the device to close the live
                // stream. Otherwise the test UI starts only if openBloodPressureLiveData reports
                // success.
                if (mRealTimeTesting) {
                    MyApplication.getDeviceManager().closeBloodPressureLiveData();
                } else {
                    if (MyApplication.getDeviceManager().openBloodPressureLiveData()) {
                        startRealTimeTesting();
                    }
                }
            }
        });
        mSwipeLayout.setColorSchemeResources(R.color.healthy_color_accent);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared right after the sync is requested, and again by
                // onSyncDataStart and onSyncDataEnd.
                MyApplication.getDeviceManager().syncData();
                stopRefreshIfNecessary();
            }
        });
        mAdapter = new BloodPressureAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BloodPressureData data = (BloodPressureData) mAdapter.getItem(position);
                // Rows with a zero high or low value do not open the detail screen; other rows
                // pass time, high and low as extras.
                if (data != null && data.high != 0 && data.low != 0) {
                    Intent intent = new Intent(getActivity(), BloodPressureActivity.class);
                    intent.putExtra(BloodPressureActivity.EXTRA_TIME, data.time);
                    intent.putExtra(BloodPressureActivity.EXTRA_VALUE, data.high);
                    intent.putExtra(BloodPressureActivity.EXTRA_VALUE2, data.low);
                    startActivity(intent);
                }
            }
        });
        initEmptyView();
        initStrengthenTextTv();
    }

    /**
     * Builds the empty-layout text and makes the clicker substring a HealthyOpenClickableSpan. The
     * clicker string must occur in the description, because indexOf returns -1 otherwise and the
     * span bounds would be invalid. LinkMovementMethod lets the span receive taps.
     */
    private void initEmptyView() {
        String desStr = getActivity().getString(R.string.history_record_not_open_des);
        SpannableStringBuilder spannableStringBuilder = SpannableStringBuilder.valueOf(desStr);
        String clickStr = getActivity().getString(R.string.history_record_not_open_des_clicker);
        int clickStartIndex = desStr.indexOf(clickStr);
        int clickEndIndex = clickStartIndex + clickStr.length();
        spannableStringBuilder.setSpan(
                new HealthyOpenClickableSpan(getActivity()),
                clickStartIndex,
                clickEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEmptyTextView.setText(spannableStringBuilder);
        mEmptyTextView.setLinksClickable(true);
        mEmptyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Uses the same span setup as initEmptyView for the strengthen hint, then sets the hint's
     * initial visibility.
     */
    private void initStrengthenTextTv() {
        String desStr = getActivity().getString(R.string.strengthen_text);
        SpannableStringBuilder spannableStringBuilder = SpannableStringBuilder.valueOf(desStr);
        String clickStr = getActivity().getString(R.string.strengthen_text_click);
        int clickStartIndex = desStr.indexOf(clickStr);
        int clickEndIndex = clickStartIndex + clickStr.length();
        spannableStringBuilder.setSpan(
                new HealthyOpenClickableSpan(getActivity()),
                clickStartIndex,
                clickEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mStrengthenTextTv.setText(spannableStringBuilder);
        mStrengthenTextTv.setLinksClickable(true);
        mStrengthenTextTv.setMovementMethod(LinkMovementMethod.getInstance());
        showOrHideStrengthenTextTv();
    }

    private void showOrHideStrengthenTextTv() {
        // Device callbacks can call this while the view is unbound and the field is null.
        if (mStrengthenTextTv == null)
            return;
        User user = MyApplication.getInstance().getLoginUser();
        // The hint is visible only for a logged-in user flagged for the strengthen test.
        // INVISIBLE, rather than GONE, keeps its space in the layout.
        if (user != null && user.isFlagStrengthenTest()) {
            mStrengthenTextTv.setVisibility(View.VISIBLE);
        } else {
            mStrengthenTextTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Restores the idle summary from DataSp: the current averages and the highest/lowest pairs,
     * with the privacy tag hidden.
     */
    private void updateUIWithLastData() {
        mTestingStateTv.setText(R.string.blood_pressure_current_test);
        mSBPTv.setText(String.valueOf(DataSp.getInstance().getSBPAverage()));
        mDBPTv.setText(String.valueOf(DataSp.getInstance().getDBPAverage()));
        mTvPrivateTag.setVisibility(View.GONE);

        mFastestTv.setText(DataSp.getInstance().getSBPHighest() + "/" +
                DataSp.getInstance().getDBPHighest());
        mSlowestTv.setText(DataSp.getInstance().getSBPLowest() + "/" +
                DataSp.getInstance().getDBPLowest());
    }

    /**
     * Disables pull-to-refresh while the test runs. Clearing every accumulator makes a count of 0
     * mark the next reading as the first.
     */
    private void startRealTimeTesting() {
        mSwipeLayout.setEnabled(false);
        mRealTimeTesting = true;
        mHeartRateView.setVisibility(View.VISIBLE);
        mHeartRateView.startAnim();
        mCenterView.setVisibility(View.INVISIBLE);
        mStartTv.setText(R.string.global_end_test);
        if (HealthyLevelCircleColorHelper.ENABLED) {
            mLevelCircleLayout.setInnerColor(HealthyLevelCircleColorHelper.COLOR_TESTING);
        }

        mSBPSumValue = 0;
        mSBPHighest = 0;
        mSBPLowest = 0;
        mDBPSumValue = 0;
        mDBPHighest = 0;
        mDBPLowest = 0;
        mValueCount = 0;
    }

    private void stopRealTimeTesting() {
        if (mSwipeLayout == null)// fragment not exists
            return;
        mSwipeLayout.setEnabled(true);
        // Results are stored only if at least one reading arrived, which also keeps the count from
        // being zero in the division. Averages use integer division, so a sum of 376 over 3
        // readings stores 125.
        if (mRealTimeTesting && mValueCount > 0) {
            int sbp = mSBPSumValue / mValueCount;

            DataSp.getInstance().setSBPAverage(sbp);
            DataSp.getInstance().setSBPHighest(mSBPHighest);
            DataSp.getInstance().setSBPLowest(mSBPLowest);

            int dbp = mDBPSumValue / mValueCount;
            DataSp.getInstance().setDBPAverage(dbp);
            DataSp.getInstance().setDBPHighest(mDBPHighest);
            DataSp.getInstance().setDBPLowest(mDBPLowest);
        }
        // Cleared after saving so that later live readings are dropped.
        mRealTimeTesting = false;

        mHeartRateView.stopAnim();
        mHeartRateView.setVisibility(View.INVISIBLE);
        mCenterView.setVisibility(View.VISIBLE);
        mStartTv.setText(R.string.global_start_test);
        if (HealthyLevelCircleColorHelper.ENABLED) {
            mLevelCircleLayout.setInnerColor(HealthyLevelCircleColorHelper.COLOR_NORMAL);
        }

        // Redraws the summary from DataSp, showing the averages just stored, or the earlier ones
        // if no reading arrived.
        updateUIWithLastData();
    }

    /**
     * Sync callbacks can call this while the view is unbound, hence the null check.
     */
    private void stopRefreshIfNecessary() {
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        showOrHideStrengthenTextTv();
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        // Leaving the page while testing closes the device stream and stops the test, which saves
        // any readings collected so far.
        if (mRealTimeTesting) {
            MyApplication.getDeviceManager().closeBloodPressureLiveData();
            stopRealTimeTesting();
        }
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_blood_pressure;
    }

    @Override
    public int getSwitchType() {
        return 2;
    }
}
