/*
 * Runs the heart-rate screen, which has a live measurement panel fed by device callbacks and a
 * list of history records loaded from DataManager. The device callback is registered in onCreate
 * and unregistered in onDestroy. After a sync or a user bind, the list refreshes right away if the
 * fragment is visible; otherwise mNeedUpdateUI is set and onResume applies the update. A live test
 * starts from the start button only when openHRLiveData returns true. It ends on disconnect, a
 * close notice, a failed command 1 or the fragment going invisible. When it ends, it saves the
 * average, fastest and slowest values to DataSp, and updateUIWithLastData reads them back for
 * display.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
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
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.data.NormalData;
import cn.lorrovel.htwatch.db.dao.DeviceConfigDao;
import cn.lorrovel.htwatch.ui.v4.HeartRecordActivity;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HeartRateFragment extends CompatBaseFragment {
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.rate_view)
    HeartRateView mHeartRateView;
    @BindView(R.id.circle_layout)
    LevelCircleLayout mLevelCircleLayout;
    @BindView(R.id.level_circle_center_view)
    View mCenterView;
    @BindView(R.id.testing_state_tv)
    TextView mTestingStateTv;
    @BindView(R.id.current_value_tv)
    TextView mCurrentValueTv;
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

    //====adapter
    private HeartRateAdapter mAdapter;

    /**
     * Guest id of the logged-in user, set in onCreate; it stays 0 when no user is logged in, and
     * onResume uses it to look up the healthy config.
     */
    private int mUserId;

    //=======temp data
    private boolean mNeedUpdateUI = true;

    /**
     * Lives from onCreate to onDestroy, so it can fire before views are bound; the methods it
     * calls check for null views where that matters.
     */
    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onDisconnect(boolean requested) {
            stopRealTimeTesting();
        }

        @Override
        public void onCloseHRLiveData() {
            stopRealTimeTesting();
        }

        @Override
        public void onCommandSend(boolean isSuccess, int cmd) {
            // Only a failed send of command 1 ends the live test; successful sends and other
            // commands are ignored.
            if (cmd == 1 &&
                    !isSuccess) {
                stopRealTimeTesting();
            }
        }

        @Override
        public void onResHeartRateLiveData(int rate) {
            // Zero readings are dropped, and so is anything that arrives when no test is running,
            // because mRealTimeTesting is false then.
            if (mRealTimeTesting && rate != 0) {
                // The first accepted reading hides the wave, shows the centre values and seeds
                // both extremes; for readings 72, 80, 65 the fastest ends at 80, the slowest at
                // 65, the sum at 217 and the count at 3.
                if (mValueCount == 0) {
                    mHeartRateView.stopAnim();
                    mHeartRateView.setVisibility(View.INVISIBLE);

                    if(HealthyLevelCircleColorHelper.ENABLED) {
                        mLevelCircleLayout.setInnerColor(HealthyLevelCircleColorHelper.COLOR_NORMAL);
                    }
                    mCenterView.setVisibility(View.VISIBLE);
                    mTestingStateTv.setText(R.string.testing);

                    mFastestValue = rate;
                    mSlowestValue = rate;
                } else {
                    if (mFastestValue < rate) {
                        mFastestValue = rate;
                    }
                    if (mSlowestValue > rate) {
                        mSlowestValue = rate;
                    }
                }

                // Sum and count are kept only so stopRealTimeTesting can compute the average.
                mSumValue += rate;
                mValueCount++;

                mCurrentValueTv.setText(String.valueOf(rate));
                mFastestTv.setText(String.valueOf(mFastestValue));
                mSlowestTv.setText(String.valueOf(mSlowestValue));
            }
        }

        @Override
        public void onSyncDataStart(int syncFlag) {
            // The pull-to-refresh spinner is stopped once a sync starts, and again when it ends.
            stopRefreshIfNecessary();
        }

        @Override
        public void onSyncDataEnd(boolean isUpdated, boolean record) {
            stopRefreshIfNecessary();
            // List changes are applied only when data was updated; if the fragment is hidden, the
            // work is deferred to the next onResume.
            if (isUpdated) {
                if (isFragmentVisible()) {
                    updateUI();
                } else {
                    mNeedUpdateUI = true;
                }
            }
        }

        @Override
        public void onRepDeviceVersion(DeviceVersion version) {
            // Strengthen-text visibility is re-evaluated from the login user's flag whenever the
            // device reports its version or config.
            showOrHideStrengthenTextTv();
        }

        @Override
        public void onRepAllConfig(DeviceAllConfig config) {
            showOrHideStrengthenTextTv();
        }

        @Override
        public void onUserBind(boolean isBound) {
            if (isBound) {
                if (isFragmentVisible()) {
                    updateUI();
                } else {
                    mNeedUpdateUI = true;
                }
            }
        }
    };

    @Override
    public int getSwitchType() {
        return 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User user = MyApplication.getInstance().getLoginUser();
        if (user != null) {
            mUserId = user.getGuestId();
        }

        // Paired with the unregister in onDestroy so the device manager drops this callback when
        // the fragment is destroyed.
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_heartrate;
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the healthy config is off, the list is swapped for the empty layout, and any
        // pending mNeedUpdateUI is kept for a later resume.
        if (DeviceConfigDao.getInstance().getHealthyConfig(mUserId).isEnable()) {

            mListView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);

            // The flag starts true, so the first resume with the config enabled loads the list
            // once.
            if (mNeedUpdateUI) {
                updateUI();
                mNeedUpdateUI = false;
            }
        } else {

            mListView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);

        }
    }

    private void updateUI() {
        // Loads the history array, reverses it so index 0 is treated as the newest record, and
        // hands it to the adapter.
        NormalData[] datas = (NormalData[]) DataManager.getInstance().getDatas(3,
                2);
        Utils.arrayReverse(datas);

        if (datas != null && datas.length > 0) {
            NormalData latestData = datas[0];

            String latestTimeDateStr = Utils.getDateStr(latestData.time);
            String todayDateStr = Utils.getTodayDateStr();
            // Only the calendar date is compared; when the newest record falls on today and
            // today's total hr is nonzero, that record's value is overwritten in place.
            if (latestTimeDateStr.equals(todayDateStr)) {
                DataSp.TodayTotalData todayTotalData = DataSp.getInstance().getTodayTotalData();
                if (todayTotalData != null && todayTotalData.hr != 0) {
                    latestData.value = todayTotalData.hr;
                }
            }

        }

        // The adapter receives the array as is, whether it is empty or not.
        mAdapter.setData(datas);
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        // Runs once from onCreateView after binding, so the panel first shows the results saved by
        // the last finished test.
        updateUIWithLastData();

        mStartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While testing, the button only sends the close request; the UI stop comes
                // through onCloseHRLiveData. Starting switches the UI only when the open call
                // returns true.
                if (mRealTimeTesting) {
                    MyApplication.getDeviceManager().closeHRLiveData();
                } else {
                    if (MyApplication.getDeviceManager().openHRLiveData()) {
                        startRealTimeTesting();
                    }
                }
            }
        });

        mSwipeLayout.setColorSchemeResources(R.color.healthy_color_accent);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped right after syncData is called, so it does not wait for
                // the sync callbacks.
                MyApplication.getDeviceManager().syncData();

                stopRefreshIfNecessary();
            }
        });

        mAdapter = new HeartRateAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NormalData item = (NormalData) mAdapter.getItem(position);
                // Records with a value of 0 do not open the detail screen; the others pass their
                // time and value to it.
                if (item != null && item.value != 0) {
                    Intent intent = new Intent(getActivity(), HeartRecordActivity.class);
                    intent.putExtra(HeartRecordActivity.EXTRA_TIME, item.time);
                    intent.putExtra(HeartRecordActivity.EXTRA_VALUE, item.value);
                    startActivity(intent);
                }
            }
        });

        initEmptyView();
        initStrengthenTextTv();
    }

    private void initEmptyView() {
        // Makes the clickText substring of the description clickable with a
        // HealthyOpenClickableSpan; LinkMovementMethod is needed so touches reach the span.
        String text = getActivity().getString(R.string.history_record_not_open_des);
        SpannableStringBuilder spannableStringBuilder = SpannableStringBuilder.valueOf(text);

        String clickText = getActivity().getString(R.string.history_record_not_open_des_clicker);
        int start = text.indexOf(clickText);
        int end = start + clickText.length();
        HealthyOpenClickableSpan clickableSpan = new HealthyOpenClickableSpan(getActivity());
        spannableStringBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mEmptyTextView.setText(spannableStringBuilder);
        mEmptyTextView.setLinksClickable(true);
        mEmptyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initStrengthenTextTv() {
        // Built the same way as the empty view's text, then shown or hidden at once from the
        // current user's flag.
        String text = getActivity().getString(R.string.strengthen_text);
        SpannableStringBuilder spannableStringBuilder = SpannableStringBuilder.valueOf(text);

        String clickText = getActivity().getString(R.string.strengthen_text_click);
        int start = text.indexOf(clickText);
        int end = start + clickText.length();
        HealthyOpenClickableSpan clickableSpan = new HealthyOpenClickableSpan(getActivity());
        spannableStringBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mStrengthenTextTv.setText(spannableStringBuilder);
        mStrengthenTextTv.setLinksClickable(true);
        mStrengthenTextTv.setMovementMethod(LinkMovementMethod.getInstance());

        showOrHideStrengthenTextTv();
    }

    private void showOrHideStrengthenTextTv() {
        // Device callbacks can call this before onCreateView has bound the views.
        if(mStrengthenTextTv == null){
            return;
        }

        User user = MyApplication.getInstance().getLoginUser();
        if (user != null && user.isFlagStrengthenTest()) {
            mStrengthenTextTv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the text's space in the layout, so the surrounding views do not
            // shift.
            mStrengthenTextTv.setVisibility(View.INVISIBLE);
        }
    }

    private void updateUIWithLastData() {
        // Shows the values saved in DataSp, either from the last finished test or from whatever
        // DataSp returns before any test has been saved.
        mTestingStateTv.setText(R.string.heart_current_test);
        mCurrentValueTv.setText(String.valueOf(DataSp.getInstance().getHrAverage()));
        mFastestTv.setText(String.valueOf(DataSp.getInstance().getHrFastest()));
        mSlowestTv.setText(String.valueOf(DataSp.getInstance().getHrSlowest()));
    }

    //=========real time testing part===========
    private boolean mRealTimeTesting = false;
    private int mFastestValue = 0;//最快值
    private int mSlowestValue = 0;//最慢值
    /**
     * Sum of the nonzero readings in the current test; reset to 0 at every start.
     */
    private int mSumValue;
    /**
     * Number of readings in mSumValue; 0 means none has arrived since the start.
     */
    private int mValueCount;

    private void startRealTimeTesting() {
        // Pull-to-refresh is disabled for the whole test and re-enabled in stopRealTimeTesting.
        mSwipeLayout.setEnabled(false);

        mRealTimeTesting = true;
        mHeartRateView.setVisibility(View.VISIBLE);
        mHeartRateView.startAnim();
        mCenterView.setVisibility(View.INVISIBLE);
        mStartTv.setText(R.string.global_end_test);
        if(HealthyLevelCircleColorHelper.ENABLED) {
            mLevelCircleLayout.setInnerColor(HealthyLevelCircleColorHelper.COLOR_TESTING);
        }

        // Accumulators are reset so each test's results cover only its own readings.
        mFastestValue = 0;
        mSlowestValue = 0;
        mSumValue = 0;
        mValueCount = 0;
    }

    private void stopRealTimeTesting() {
        // Can be reached from device callbacks before views are bound.
        if(mSwipeLayout == null){
            return;
        }

        mSwipeLayout.setEnabled(true);

        if (mRealTimeTesting) {
            // Results are saved only if at least one reading arrived; integer division truncates,
            // so a sum of 217 over 3 readings stores 72.
            if (mValueCount > 0) {
                //结束，保存平均、最快和最慢
                int average = mSumValue / mValueCount;
                DataSp.getInstance().setHrAverage(average);
                DataSp.getInstance().setHrFastest(mFastestValue);
                DataSp.getInstance().setHrSlowest(mSlowestValue);
            }
        }

        // The UI reset below runs even when no test was running, so the panel always ends in its
        // idle state.
        mRealTimeTesting = false;

        mHeartRateView.stopAnim();
        mHeartRateView.setVisibility(View.INVISIBLE);
        mCenterView.setVisibility(View.VISIBLE);
        mStartTv.setText(R.string.global_start_test);
        if(HealthyLevelCircleColorHelper.ENABLED) {
            mLevelCircleLayout.setInnerColor(HealthyLevelCircleColorHelper.COLOR_NORMAL);
        }

        // Reloads the panel from DataSp, showing the values just saved, or the earlier ones if
        // this test got no reading.
        updateUIWithLastData();
    }

    //正在刷新时停止刷新动画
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
        // Leaving the screen ends any test, sending the close request and stopping the UI
        // immediately rather than waiting for the callback.
        if (mRealTimeTesting) {
            MyApplication.getDeviceManager().closeHRLiveData();
            stopRealTimeTesting();
        }

        mSwipeLayout.setRefreshing(false);
    }
}
