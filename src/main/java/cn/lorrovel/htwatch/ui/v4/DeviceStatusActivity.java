/*
 * Shows and edits the settings of the bound wearable for the logged-in user. It loads the stored
 * configs by guest id, fills the switches and time rows, and sends each change to the shared
 * device manager. Stored configs are saved only after the device callback reports a successful
 * send for the matching command id, so local storage follows the device rather than the UI. A
 * background handler thread polls the battery every 60 seconds while the screen is resumed. Device
 * version reports can rebuild the health rows and the page list while the screen is open.
 */
package cn.lorrovel.htwatch.ui.v4;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.basic.utils.ToastSingle;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;
import cn.lorrovel.htwatch.comm.impl.config.FunctionConfig;
import cn.lorrovel.htwatch.comm.impl.config.HealthyConfig;
import cn.lorrovel.htwatch.comm.impl.config.ShowConfig;
import cn.lorrovel.htwatch.comm.impl.config.TurnWristLightingConfig;
import cn.lorrovel.htwatch.db.dao.DeviceConfigDao;
import cn.lorrovel.htwatch.db.dao.UserDao;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.compat.ui.widget.SectionGroup;
import com.garmetor.wristband.app.compat.ui.widget.SectionItem;
import com.garmetor.wristband.app.dialog.OnTwoObjectSelectListener;
import com.garmetor.wristband.app.dialog.TwoValueSelectDialog;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle order: onCreate loads data and views, then starts the polling thread. onResume and
 * onPause start and stop the poll. onDestroy unregisters the device callback and quits the thread.
 */
public class DeviceStatusActivity extends AppToolbarActivity {

    /**
     * The only message type RequestBatteryHandler acts on; each one triggers a battery request and
     * reschedules itself.
     */
    private static final int MSG_BATTERY = 1;
    @BindView(R.id.section_item_device_name)
    SectionItem mSectionItemDeviceName;
    @BindView(R.id.section_item_wearing_way)
    SectionItem mSectionItemWearingWay;
    @BindView(R.id.section_item_turn_wrist)
    SectionItem mSectionItemTurnWrist;
    @BindView(R.id.section_group_turn_wrist_time)
    SectionGroup mSectionGroupTurnWristTime;
    @BindView(R.id.section_item_turn_wrist_start)
    SectionItem mSectionItemTurnWristStart;
    @BindView(R.id.section_item_turn_wrist_end)
    SectionItem mSectionItemTurnWristEnd;
    @BindView(R.id.section_item_healthy)
    SectionItem mSectionItemHealthy;
    @BindView(R.id.section_group_healthy_time)
    SectionGroup mSectionGroupHealthyTime;
    @BindView(R.id.section_item_healthy_start)
    SectionItem mSectionItemHealthyStart;
    @BindView(R.id.section_item_healthy_end)
    SectionItem mSectionItemHealthyEnd;
    @BindView(R.id.section_item_strengthen_test)
    SectionItem mSectionItemStrengthenTest;
    @BindView(R.id.section_item_show_setting)
    SectionItem mSectionItemShowSetting;
    @BindView(R.id.section_item_find_device)
    SectionItem mSectionItemFindDevice;
    @BindView(R.id.battery_status_view)
    BatteryStatusView mBatteryStatusView;
    @BindView(R.id.section_item_restart_wristband)
    SectionItem mItemRestartWristband;

    /**
     * Read once in onCreate. It supplies the guest id under which every config is loaded and
     * saved, and the feature flags used when no device version is known.
     */
    private User mUser;
    private ShowConfig mShowConfig;
    private FunctionConfig mFunctionConfig;
    private HealthyConfig mHealthyConfig;
    /**
     * Null unless the user has the new-drink-water flag. Many branches use this null check to
     * choose between this config, which has a time window, and flag 0 of mFunctionConfig.
     */
    private TurnWristLightingConfig mTurnWristLightingConfig;

    /**
     * Its looper runs RequestBatteryHandler, so the poll's waitSyncData and requestBattery calls
     * run off the main thread.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    /**
     * True while an unbind request to a connected device awaits its reply; the battery poll skips
     * its device calls until onUserUnBind clears it.
     */
    private boolean mUnbinging = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_status);

        mUser = MyApplication.getInstance().getLoginUser();
        // Without a logged-in user there is no guest id to load configs for, so the screen closes
        // before registering the callback or starting the thread.
        if (mUser == null) {
            finish();
            return;
        }

        // Registered before initData, which may request the device version; the reply is handled
        // by onRepDeviceVersion.
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);

        initData();



        initView();

        // The thread is started after initView, and onResume posts the first battery message to
        // its handler.
        mHandlerThread = new HandlerThread("requestBattery");
        mHandlerThread.start();
        mHandler = new RequestBatteryHandler(mHandlerThread.getLooper());
    }

    /**
     * Sets visibility of the health switch, its time group and the strengthen-test switch. With a
     * device version, the device's flags decide. With null, the logged user's stored flags decide,
     * and strengthen test is then shown only if health is shown too. Example: a user with only the
     * strengthen flag shows none of the three rows, but a device version with the same flags shows
     * the strengthen-test row.
     */
    private void showOrHideHealthyLayout(DeviceVersion deviceVersion) {
        boolean isShowHealthy = false;
        boolean isShowStrengthenTest = false;
        if (deviceVersion != null){
            isShowHealthy = deviceVersion.isFlagHR()
                    || deviceVersion.isFlagOxygen()
                    || deviceVersion.isFlagRespiratoryRate()
                    || deviceVersion.isFlagBloodPressure();

            isShowStrengthenTest = deviceVersion.isFlagStrengthenTest();
        }else {
            User user = MyApplication.getInstance().getLoginUser();
            if (user != null){
                isShowHealthy = user.isFlagHR()
                        || user.isFlagOxygen()
                        || user.isFlagRespiratoryRate()
                        || user.isFlagBloodPressure();

                isShowStrengthenTest = isShowHealthy && user.isFlagStrengthenTest();
            }
        }

        if (isShowHealthy){
            mSectionItemHealthy.setVisibility(View.VISIBLE);
            mSectionGroupHealthyTime.setVisibility(View.VISIBLE);
        }else {
            mSectionItemHealthy.setVisibility(View.GONE);
            mSectionGroupHealthyTime.setVisibility(View.GONE);
        }

        if (isShowStrengthenTest) {
            mSectionItemStrengthenTest.setVisibility(View.VISIBLE);
        }else {
            mSectionItemStrengthenTest.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any open show-setting dialog before the activity is torn down.
        Utils.dialogDismiss(mShowDialog);
        super.onDestroy();
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
        if (mHandlerThread != null) {
            // quitSafely lets messages that are already due finish; the delayed next poll is
            // dropped.
            mHandlerThread.quitSafely();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // First battery poll 1.5 seconds after resume; the handler then reschedules every 60
        // seconds.
        mHandler.sendEmptyMessageDelayed(MSG_BATTERY, 1500);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Removes every pending message so polling stops while the screen is not in front;
        // onResume starts it again.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Loads the show, function and health configs for the user's guest id. The turn-wrist config
     * is loaded only when the user has the new-drink-water flag; otherwise it stays null.
     */
    private void initData() {
        mShowConfig = DeviceConfigDao.getInstance().getShowConfig(mUser.getGuestId());
        mFunctionConfig = DeviceConfigDao.getInstance().getFunctionConfig(mUser.getGuestId());
        // Adjusted right after loading, before initView reads flags 0 and 1 from it.
        mFunctionConfig.fixFlowUserSetting();
        mHealthyConfig = DeviceConfigDao.getInstance().getHealthyConfig(mUser.getGuestId());
        if (mUser.isFlagNewDrinkWater()) {
            mTurnWristLightingConfig = DeviceConfigDao.getInstance().getTurnWristLightingConfig(mUser.getGuestId());
        }

        // isNeedRelease is true here, so an empty page list triggers a device version request.
        updatePageShow(mUser.getPageShow(), true);
    }

    /**
     * Rebuilds the dialog options from a page-show mask. Each enabled flag from 1 to 9, in
     * ascending order, gets the next row index as its key, with the flag as the value, plus a
     * matching label. Example: a mask with flags 2, 5 and 7 gives keys 0, 1 and 2 mapping to 2, 5
     * and 7, so dialog row 1 edits show flag 5. Flags 0 and 10 are never listed here.
     */
    private void updatePageShow(int pageShow, boolean isNeedRelease){
        mPageShow = new PageShowUtil(pageShow);
        mPageShowArrayPosition.clear();
        mPageShowStrings.clear();

        if (mPageShow.isFlagEnable(1)) {
            mPageShowArrayPosition.put(mPageShowArrayPosition.size(), 1);
            mPageShowStrings.add(getString(R.string.show_config_1));
        }
        if (mPageShow.isFlagEnable(2)) {
            mPageShowArrayPosition.put(mPageShowArrayPosition.size(), 2);
            mPageShowStrings.add(getString(R.string.show_config_2));
        }
        if (mPageShow.isFlagEnable(3)) {
            mPageShowArrayPosition.put(mPageShowArrayPosition.size(), 3);
            mPageShowStrings.add(getString(R.string.show_config_3));
        }
        if (mPageShow.isFlagEnable(4)) {
            mPageShowArrayPosition.put(mPageShowArrayPosition.size(), 4);
            mPageShowStrings.add(getString(R.string.show_config_4));
        }
        if (mPageShow.isFlagEnable(5)) {
            mPageShowArrayPosition.put(mPageShowArrayPosition.size(), 5);
            mPageShowStrings.add(getString(R.string.show_config_5));
        }
        if (mPageShow.isFlagEnable(6)) {
            mPageShowArrayPosition.put(mPageShowArrayPosition.size(), 6);
            mPageShowStrings.add(getString(R.string.show_config_6));
        }
        if (mPageShow.isFlagEnable(7)) {
            mPageShowArrayPosition.put(mPageShowArrayPosition.size(), 7);
            mPageShowStrings.add(getString(R.string.show_config_7));
        }
        if (mPageShow.isFlagEnable(8)) {
            mPageShowArrayPosition.put(mPageShowArrayPosition.size(), 8);
            mPageShowStrings.add(getString(R.string.show_config_8));
        }
        if (mPageShow.isFlagEnable(9)) {
            mPageShowArrayPosition.put(mPageShowArrayPosition.size(), 9);
            mPageShowStrings.add(getString(R.string.show_config_9));
        }

        // If the stored mask lists no pages, the device is asked for its version.
        // onRepDeviceVersion calls back in with isNeedRelease false, so an empty device mask does
        // not request again.
        if (isNeedRelease && mPageShowArrayPosition.size() == 0){
            MyApplication.getDeviceManager().requestDeviceVersion();
        }

        // An open dialog still holds the old option list, so it is closed and reopened with the
        // rebuilt lists.
        if (mShowDialog != null && mShowDialog.isShowing()){
            mShowDialog.dismiss();
            showSetting();
        }
    }

    /**
     * Fills every row from the loaded configs and the user, and sets enabled state from the
     * connection. It then attaches the switch listeners and hides rows this kind of device does
     * not use. The listeners are attached after the setChecked calls, so setting the initial
     * values sends nothing to the device.
     */
    private void initView() {
        if (Utils.is_de(this)){
            mSectionItemTurnWrist.getSubTitleView().setVisibility(View.GONE);
        }
        boolean isConnect = MyApplication.getDeviceManager().isConnect();
        if (isConnect) {
            mBatteryStatusView.setWaitingBattery();
        } else {
            mBatteryStatusView.setNoConnect();
        }

        // A wearLeftHand value of 0 shows left hand; any other value shows right hand.
        mSectionItemWearingWay.getTextView().setText(
                mUser.getWearLeftHand() == 0 ? R.string.left_hand : R.string.right_hand);

        // Without the dedicated config, the switch mirrors flag 0 of the function config and there
        // is no time window to show.
        if (mTurnWristLightingConfig == null) {
            mSectionGroupTurnWristTime.setVisibility(View.GONE);
            mSectionItemTurnWrist.getSwitchView().setChecked(mFunctionConfig.isFlagEnable(0));
        } else {
            mSectionItemTurnWrist.getSwitchView().setChecked(mTurnWristLightingConfig.isEnable());
            mSectionItemTurnWristStart.getTextView().setText(minute2Str(mTurnWristLightingConfig.getStart()));
            mSectionItemTurnWristEnd.getTextView().setText(minute2Str(mTurnWristLightingConfig.getEnd()));
        }

        mSectionItemStrengthenTest.getSwitchView().setChecked(mFunctionConfig.isFlagEnable(1));

        mSectionItemHealthy.getSwitchView().setChecked(mHealthyConfig.isEnable());
        mSectionItemHealthyStart.getTextView().setText(minute2Str(mHealthyConfig.getStart()));
        mSectionItemHealthyEnd.getTextView().setText(minute2Str(mHealthyConfig.getEnd()));

        // Name and address on two lines, made selectable so the address can be copied.
        mSectionItemDeviceName.getTextView().setText(mUser.getDeviceName() + "\n[ MAC " + mUser.getDeviceAddress() + " ]");
        mSectionItemDeviceName.getTextView().setTextIsSelectable(true);

        // Must run after the configs are loaded, because the enabled state of the time rows also
        // depends on the health and turn-wrist enable values.
        updateAllLayoutEnable(isConnect);

        mSectionItemTurnWrist.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Same split as in the initial fill: flag 0 of the function config when there is
                // no dedicated config, otherwise the dedicated config plus its time rows. Storage
                // is updated only once onCommandSend reports success.
                if (mTurnWristLightingConfig == null) {
                    mFunctionConfig.setFlagEnable(0, isChecked);
                    MyApplication.getDeviceManager().setFunctionConfig(mFunctionConfig);
                } else {
                    mSectionItemTurnWristStart.setEnabled(isChecked);
                    mSectionItemTurnWristEnd.setEnabled(isChecked);
                    mTurnWristLightingConfig.setEnable(isChecked);
                    MyApplication.getDeviceManager().setTurnWristLightingConfig(mTurnWristLightingConfig);
                }
            }
        });

        mSectionItemStrengthenTest.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When the dedicated config exists, flag 0 (which backs the turn-wrist switch only
                // when that config is missing) is forced off before the function config is sent.
                if (mTurnWristLightingConfig != null) {
                    mFunctionConfig.setFlagEnable(0, false);
                }
                mFunctionConfig.setFlagEnable(1, isChecked);
                MyApplication.getDeviceManager().setFunctionConfig(mFunctionConfig);
            }
        });

        mSectionItemHealthy.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The start and end rows are enabled only while the switch is on, matching the
                // rule in updateAllLayoutEnable.
                mSectionItemHealthyStart.setEnabled(isChecked);
                mSectionItemHealthyEnd.setEnabled(isChecked);
                mHealthyConfig.setEnable(isChecked);
                MyApplication.getDeviceManager().setHealthyConfig(mHealthyConfig);
            }
        });

        mItemRestartWristband.setVisibility(View.VISIBLE);
        // Null makes the health rows follow the user's stored flags until a device version
        // arrives.
        showOrHideHealthyLayout(null);

        // 颈环版无有效用处的设置项
        if (mUser.isFlagNeckHeadset()) {
            mSectionItemFindDevice.setVisibility(View.GONE);
            mSectionItemShowSetting.setVisibility(View.GONE);
            mSectionItemWearingWay.setVisibility(View.GONE);
            mSectionItemTurnWrist.setVisibility(View.GONE);
            mSectionGroupTurnWristTime.setVisibility(View.GONE);
            mSectionItemStrengthenTest.setVisibility(View.GONE);
            mSectionItemHealthy.setVisibility(View.GONE);
            mSectionGroupHealthyTime.setVisibility(View.GONE);
            mItemRestartWristband.setVisibility(View.GONE);
        }
    }

    /**
     * Routes clicks from the bound rows and the unbind button. Each start and end row pair shares
     * one dialog method, which is told which bound to edit.
     */
    @OnClick({R.id.btn_unbind, R.id.section_item_find_device, R.id.section_item_show_setting,
            R.id.section_item_wearing_way, R.id.section_item_turn_wrist_start,
            R.id.section_item_turn_wrist_end, R.id.section_item_healthy_start,
            R.id.section_item_healthy_end,R.id.section_item_restart_wristband})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_unbind:
                unbind();
                break;
            case R.id.section_item_find_device:
                MyApplication.getDeviceManager().findDevice();
                break;
            case R.id.section_item_show_setting:
                showSetting();
                break;
            case R.id.section_item_wearing_way:
                showWearWay();
                break;
            case R.id.section_item_turn_wrist_start:
                showTurnWristTime(true);
                break;
            case R.id.section_item_turn_wrist_end:
                showTurnWristTime(false);
                break;
            case R.id.section_item_healthy_start:
                showHealthyTime(true);
                break;
            case R.id.section_item_healthy_end:
                showHealthyTime(false);
                break;
            case R.id.section_item_restart_wristband:
                restartWristband();
                break;
        }
    }

    private void restartWristband() {
        MyApplication.getDeviceManager().restartWristband();
    }

    /**
     * Formats minutes since midnight as H:MM, padding only the minutes. Example: 545 gives 9:05,
     * and 0 gives 0:00.
     */
    private static String minute2Str(int minute) {
        String h = String.valueOf(minute / 60);
        String m = String.valueOf(minute % 60);
        return h + ":" + (m.length() == 1 ? "0" + m : m);
    }

    /**
     * Enables every interactive row only while connected. The time rows also need their feature
     * switch on; connected with health off leaves the health start and end rows disabled. The
     * turn-wrist time rows are left alone when that config is null, since they are hidden then.
     */
    private void updateAllLayoutEnable(boolean enable){
        mSectionItemFindDevice.setEnabled(enable);
        mSectionItemShowSetting.setEnabled(enable);
        mSectionItemWearingWay.setEnabled(enable);
        mSectionItemTurnWrist.setEnabled(enable);
        mSectionItemStrengthenTest.setEnabled(enable);
        mSectionItemHealthy.setEnabled(enable);

        boolean enableHealthyTime = enable && mHealthyConfig.isEnable();
        mSectionItemHealthyStart.setEnabled(enableHealthyTime);
        mSectionItemHealthyEnd.setEnabled(enableHealthyTime);

        if (mTurnWristLightingConfig != null) {
            boolean enableTurnWristTime = enable && mTurnWristLightingConfig.isEnable();
            mSectionItemTurnWristStart.setEnabled(enableTurnWristTime);
            mSectionItemTurnWristEnd.setEnabled(enableTurnWristTime);
        }

        mSectionItemDeviceName.setEnabled(enable);

        mItemRestartWristband.setEnabled(enable);
    }

    /**
     * Opens an hour and minute picker (0 to 23, 0 to 59) for one bound of the health window,
     * preset to its current value. The choice must keep start strictly before end; otherwise a
     * toast is shown and nothing changes. Example: with end at 1320 (22:00), picking a start of
     * 22:00 gives 1320, which is not below the end, so it is rejected.
     */
    private void showHealthyTime(boolean isStart) {
        TwoValueSelectDialog.Builder builder = new TwoValueSelectDialog.Builder(this);
        if (isStart) {
            builder.setTitle(getString(R.string.start_time));
        } else {
            builder.setTitle(getString(R.string.end_time));
        }
        TwoValueSelectDialog dialog = builder.setNegativeBtnText(getString(R.string.global_cancel))
                .setPositiveBtnText(getString(R.string.global_sure))
                .setLimit(0, 23)
                .setLimitTwo(0, 59)
                .setOnSelectListener(new OnTwoObjectSelectListener<Integer>() {
                    @Override
                    public void onSelect(Integer object, Integer object2) {
                        // Hours times 60 plus minutes; 7 and 30 give 450.
                        int i = object * 60 + object2;
                        if ((isStart && i >= mHealthyConfig.getEnd()) ||
                                (!isStart && i <= mHealthyConfig.getStart())) {
                            ToastSingle.show(DeviceStatusActivity.this, R.string.end_time_should_gt_start_time);
                            return;
                        }
                        if (isStart) {
                            mHealthyConfig.setStart(i);
                            mSectionItemHealthyStart.getTextView().setText(minute2Str(mHealthyConfig.getStart()));
                        } else {
                            mHealthyConfig.setEnd(i);
                            mSectionItemHealthyEnd.getTextView().setText(minute2Str(mHealthyConfig.getEnd()));
                        }
                        // Only the in-memory config changes here; it is persisted when
                        // onCommandSend reports success.
                        MyApplication.getDeviceManager().setHealthyConfig(mHealthyConfig);
                    }
                }).create();
        int i;
        if (isStart) {
            i = mHealthyConfig.getStart();
        } else {
            i = mHealthyConfig.getEnd();
        }
        // Splits the stored minutes back into hour and minute for the picker; 450 presets 7 and
        // 30.
        dialog.show(i / 60, i % 60);
    }

    /**
     * Same picker and start-before-end rule as showHealthyTime, applied to the dedicated
     * turn-wrist config. Does nothing when that config is absent.
     */
    private void showTurnWristTime(boolean isStart) {
        if (mTurnWristLightingConfig == null) return;
        TwoValueSelectDialog.Builder builder = new TwoValueSelectDialog.Builder(this);
        if (isStart) {
            builder.setTitle(getString(R.string.start_time));
        } else {
            builder.setTitle(getString(R.string.end_time));
        }
        TwoValueSelectDialog dialog = builder.setNegativeBtnText(getString(R.string.global_cancel))
                .setPositiveBtnText(getString(R.string.global_sure))
                .setLimit(0, 23)
                .setLimitTwo(0, 59)
                .setOnSelectListener(new OnTwoObjectSelectListener<Integer>() {
                    @Override
                    public void onSelect(Integer object, Integer object2) {
                        int i = object * 60 + object2;
                        if ((isStart && i >= mTurnWristLightingConfig.getEnd()) ||
                                (!isStart && i <= mTurnWristLightingConfig.getStart())) {
                            ToastSingle.show(DeviceStatusActivity.this, R.string.end_time_should_gt_start_time);
                            return;
                        }
                        if (isStart) {
                            mTurnWristLightingConfig.setStart(i);
                            mSectionItemTurnWristStart.getTextView().setText(minute2Str(mTurnWristLightingConfig.getStart()));
                        } else {
                            mTurnWristLightingConfig.setEnd(i);
                            mSectionItemTurnWristEnd.getTextView().setText(minute2Str(mTurnWristLightingConfig.getEnd()));
                        }
                        MyApplication.getDeviceManager().setTurnWristLightingConfig(mTurnWristLightingConfig);
                    }
                }).create();
        int i;
        if (isStart) {
            i = mTurnWristLightingConfig.getStart();
        } else {
            i = mTurnWristLightingConfig.getEnd();
        }
        dialog.show(i / 60, i % 60);
    }

    /**
     * Maps dialog row index to page-show flag. It is rebuilt by updatePageShow and read in row
     * order by showSetting and its confirm handler.
     */
    private final SparseIntArray mPageShowArrayPosition = new SparseIntArray(10);
    /**
     * Labels in the same order as the keys above, so index i in both lists describes the same row.
     */
    private final List<CharSequence> mPageShowStrings = new ArrayList<>(10);

    /**
     * Builds a multi-choice dialog from the two lists, with each check starting from mShowConfig
     * for that row's flag. The checks array is captured by the listeners and edited in place, so
     * Cancel discards the edits.
     */
    private void showSetting() {
        final boolean[] checks = new boolean[mPageShowArrayPosition.size()];
        for (int i = 0; i < mPageShowArrayPosition.size(); i++) {
            // Keys were inserted as 0, 1, 2 and so on, so keyAt(i) equals i and the value is row
            // i's flag.
            int position = mPageShowArrayPosition.keyAt(i);
            int flag = mPageShowArrayPosition.get(position);
            checks[i] = mShowConfig.isFlagEnable(flag);
        }

        CharSequence[] items = new CharSequence[mPageShowStrings.size()];
        for (int i = 0; i < mPageShowStrings.size(); i++) {
            items[i] = mPageShowStrings.get(i);
        }

        // Only one show dialog is kept; an older one is closed before the field is replaced.
        if (mShowDialog != null){
            mShowDialog.dismiss();
        }

        mShowDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.show_config_title)
                .setMultiChoiceItems(items, checks, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checks[which] = isChecked;
                    }
                })
                .setNegativeButton(R.string.global_cancel, null)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh config holds only the listed rows plus the forced pages. It
                        // becomes mShowConfig only when a send reported under command id 17
                        // succeeds.
                        mTempShowConfig = new ShowConfig();
                        for (int i = 0; i < mPageShowArrayPosition.size(); i++) {
                            int position = mPageShowArrayPosition.keyAt(i);
                            int flag = mPageShowArrayPosition.get(position);
                            mTempShowConfig.setFlagEnable(flag, checks[i]);
                        }

                        // 支持的页面0和10不在选项中，强制打开
                        if (mPageShow.isFlagEnable(0)) {
                            mTempShowConfig.setFlagEnable(0, true);
                        }
                        if (mPageShow.isFlagEnable(10)) {
                            mTempShowConfig.setFlagEnable(10, true);
                        }

                        MyApplication.getDeviceManager().setShowConfig(mTempShowConfig);
                    }
                }).create();
        mShowDialog.show();
    }

    /**
     * Single-choice dialog for the wearing hand. The pick goes to mTempWearLeftHand and is applied
     * to the user only when a send reported under command id 12 succeeds.
     */
    private void showWearWay() {
        mTempWearLeftHand = mUser.getWearLeftHand() == 0 ? 0 : 1;
        CharSequence[] items = new CharSequence[]{
                getString(R.string.left_hand),
                getString(R.string.right_hand)};
        new AlertDialog.Builder(this)
                .setTitle(R.string.wearing_way)
                .setSingleChoiceItems(items, mUser.getWearLeftHand() == 0 ? 0 : 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTempWearLeftHand = which == 0 ? 0 : 1;
                    }
                })
                .setNegativeButton(R.string.global_cancel, null)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // setWearWay receives true when row 0, the left-hand row, is chosen.
                        MyApplication.getDeviceManager().setWearWay(mTempWearLeftHand == 0);
                    }
                })
                .create().show();
    }

    /**
     * Asks for confirmation. If connected, it sends an unbind request and waits for onUserUnBind.
     * Otherwise it closes the device connection and clears the binding locally at once.
     */
    private void unbind() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.global_prompt);
        builder.setNegativeButton(R.string.global_cancel, null);

        builder.setMessage(R.string.unbind_prompt_connected);
        builder.setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (MyApplication.getDeviceManager().isConnect()) {
                    // Pauses the battery poll's device calls while the unbind reply is pending.
                    mUnbinging = true;
                    MyApplication.getDeviceManager().userUnBind();
                } else {
                    MyApplication.getDeviceManager().close();
                    clearBindInfo();
                }
            }
        });

        builder.create().show();
    }

    /**
     * Clears the device name and address on the logged-in user, saves the user, resets the update
     * flag in DataSp and closes the screen.
     */
    private void clearBindInfo() {
        User user = MyApplication.getInstance().getLoginUser();
        user.setDeviceName(null);
        user.setDeviceAddress(null);
        UserDao.getInstance().createOrUpdateUser(user);
        DataSp.getInstance().setHasUpdated(DeviceStatusActivity.this, false);
        finish();
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.device_status;
    }

    /**
     * Device events drive the screen. Connection changes toggle the rows and the battery view,
     * successful sends persist the matching config, and version reports rebuild the health rows
     * and the page list.
     */
    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onUserUnBind(boolean isSuccess) {
            if (isSuccess) {
                clearBindInfo();
            }
            // Cleared on either outcome, so the battery poll resumes after a failed unbind.
            mUnbinging = false;
        }

        @Override
        public void onConnect() {
            mBatteryStatusView.setWaitingBattery();
            updateAllLayoutEnable(true);
        }

        @Override
        public void onDisconnect(boolean isPassive) {
            mBatteryStatusView.setNoConnect();
            updateAllLayoutEnable(false);
        }

        @Override
        public void onRepBattery(int percent, int chargeState) {
            // Any positive charge state is shown as charging with the percent; zero or below shows
            // the plain level.
            if (chargeState > 0) {
                mBatteryStatusView.setRecharging(percent);
            } else {
                mBatteryStatusView.setBatteryValue(percent);
            }
        }

        @Override
        public void onCommandSend(boolean isSuccess, int commandId) {
            // Storage is written only after a successful send; a failed send saves nothing.
            if (isSuccess) {
                if (commandId == 17) {
                    // mTempShowConfig is cleared after committing, so a later success under the
                    // same id has nothing left to save.
                    if (mTempShowConfig != null) {
                        mShowConfig = mTempShowConfig;
                        DeviceConfigDao.getInstance().saveShowConfig(mUser.getGuestId(), mShowConfig);
                        mTempShowConfig=null;
                    }
                } else if (commandId == 12) {
                    // mTempWearLeftHand holds the last pick from the wear-way dialog.
                    mUser.setWearLeftHand(mTempWearLeftHand);
                    UserDao.getInstance().createOrUpdateUser(mUser);
                    mSectionItemWearingWay.getTextView().setText(mUser.getWearLeftHand() == 0 ? R.string.left_hand : R.string.right_hand);
                } else if (commandId == 18) {
                    DeviceConfigDao.getInstance().saveFunctionConfig(mUser.getGuestId(), mFunctionConfig);
                } else if (commandId == 19) {
                    DeviceConfigDao.getInstance().saveHealthyConfig(mUser.getGuestId(), mHealthyConfig);
                } else if (commandId == 28) {
                    if (mTurnWristLightingConfig != null) {
                        DeviceConfigDao.getInstance().saveTurnWristLightingConfig(mUser.getGuestId(), mTurnWristLightingConfig);
                    }
                }
            }
        }

        @Override
        public void onRepDeviceVersion(DeviceVersion deviceVersion) {
            if (deviceVersion != null){
                showOrHideHealthyLayout(deviceVersion);
                // Passes false, so an empty device mask does not loop back into
                // requestDeviceVersion.
                updatePageShow(deviceVersion.getPageShow(), false);
            }
        }

        @Override
        public void onRepAllConfig(DeviceAllConfig config) {
            // A full-config report updates only the health rows; the page list is left as it is.
            if (config != null && config.getDeviceVersion() != null){
                showOrHideHealthyLayout(config.getDeviceVersion());
            }
        }
    };

    /**
     * Pending wearing-hand pick, 0 for left or 1 for right, applied on a successful send.
     */
    private int mTempWearLeftHand;
    /**
     * Pending show config; it is non-null between a confirmed show dialog and its successful send.
     */
    private ShowConfig mTempShowConfig;

    private AlertDialog mShowDialog = null;
    /**
     * Mask last passed to updatePageShow; the show dialog's confirm handler reads flags 0 and 10
     * from it.
     */
    private PageShowUtil mPageShow = null;

    /**
     * Runs on the background looper. Each MSG_BATTERY calls waitSyncData(5000) and then
     * requestBattery, skipping both while unbinding, and schedules the next poll 60 seconds later.
     * The loop stops only when onPause clears the queue or the thread quits.
     */
    private class RequestBatteryHandler extends Handler {
        private RequestBatteryHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_BATTERY) {
                if (!mUnbinging) {
                    MyApplication.getDeviceManager().waitSyncData(5000);
                    MyApplication.getDeviceManager().requestBattery();
                }
                // Rescheduled even while unbinding, so polling picks up again on its own once
                // mUnbinging clears.
                sendEmptyMessageDelayed(MSG_BATTERY, 60000);
            }
        }
    }
}
