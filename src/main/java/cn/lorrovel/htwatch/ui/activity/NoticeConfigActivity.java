/*
 * Shows and edits the watch's reminder settings for the logged-in user: call, message, device and
 * per-app notice switches, a disconnect-warning slider, and sedentary and drink-water schedules.
 * Each notice switch writes a NoticeStatus row, keyed by a package-style id, then sends the whole
 * status table to the device, and puts the row and control back when that send returns false.
 * Schedule edits change in-memory config objects and send them; DeviceConfigDao only saves them
 * once the registered device callback reports a successful command. The connection state, read at
 * start and then tracked through the callback, decides which controls are enabled, while onResume
 * reloads switch states with inResume set so the shared listener does not send them back.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.basic.utils.ToastSingle;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ancs.NLSUtil;
import cn.lorrovel.htwatch.ancs.NoticeStatus;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.impl.config.DrinkWaterConfig;
import cn.lorrovel.htwatch.comm.impl.config.DrinkWaterNewConfig;
import cn.lorrovel.htwatch.comm.impl.config.SedentaryConfig;
import cn.lorrovel.htwatch.db.dao.DeviceConfigDao;
import cn.lorrovel.htwatch.db.dao.NoticeStatusDao;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.compat.ui.widget.SectionGroup;
import com.garmetor.wristband.app.compat.ui.widget.SectionItem;
import com.garmetor.wristband.app.dialog.OnObjectSelectListener;
import com.garmetor.wristband.app.dialog.OnTwoObjectSelectListener;
import com.garmetor.wristband.app.dialog.TwoValueSelectDialog;
import com.garmetor.wristband.app.dialog.ValueSelectDialog;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

/**
 * @ClassName: NoticeConfigActivity
 * @Description: 消息提醒
 */
public class NoticeConfigActivity extends AppToolbarActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Made visible by checkNoticeService when the notification listener is enabled but not
     * running; its button is routed to NLSUtil.openNLS.
     */
    @BindView(R.id.rl_notice_service_error)
    RelativeLayout mNoticeServiceErrorLayout;

    /**
     * Hidden when Utils.is_ko returns true or the user has the neck-headset flag, and enabled only
     * while the device is connected.
     */
    @BindView(R.id.ll_notice_phone_warn)
    LinearLayout mllNoticePhoneWarn;
    @BindView(R.id.section_item_notice_device_warn)
    SectionItem mSectionItemNoticeDeviceWarn;
    @BindView(R.id.section_item_notice_message)
    SectionItem mSectionItemNoticeMessage;
    @BindView(R.id.section_item_notice_phone)
    SectionItem mSectionItemNoticePhone;
    /**
     * Position 0 means the disconnect warning is off; any higher position means on, with a stored
     * delay of max minus position.
     */
    @BindView(R.id.seek_bar_notice_phone_warn)
    SeekBar mSeekBarNoticePhoneWarn;
    @BindView(R.id.tv_notice_phone_warn)
    TextView mTvNoticePhoneWarn;
    @BindView(R.id.section_item_notice_qq)
    SectionItem mSectionItemNoticeQQ;
    @BindView(R.id.section_item_notice_wechat)
    SectionItem mSectionItemNoticeWeChat;
    @BindView(R.id.section_item_notice_facebook)
    SectionItem mSectionItemNoticeFacebook;
    @BindView(R.id.section_item_notice_twitter)
    SectionItem mSectionItemNoticeTwitter;
    @BindView(R.id.section_item_notice_whatsapp)
    SectionItem mSectionItemNoticeWhatsApp;
    @BindView(R.id.section_item_notice_line)
    SectionItem mSectionItemNoticeLine;
    @BindView(R.id.section_item_notice_facebook_msg)
    SectionItem mSectionItemNoticeFacebookMsg;
    @BindView(R.id.section_item_notice_kakao)
    SectionItem mSectionItemNoticeKakao;
    @BindView(R.id.section_item_notice_email)
    SectionItem mSectionItemNoticeEmail;

    /**
     * Master drink-water switch; it drives the old config when mDrinkWaterNewConfig is null and
     * the new config otherwise.
     */
    @BindView(R.id.section_item_notice_drink_water)
    SectionItem mSectionItemNoticeDrinkWater;
    @BindView(R.id.section_item_notice_drink_water_start)
    SectionItem mSectionItemDrinkWaterStart;
    @BindView(R.id.section_item_notice_drink_water_end)
    SectionItem mSectionItemDrinkWaterEnd;
    @BindView(R.id.section_item_notice_drink_water_interval)
    SectionItem mSectionItemDrinkWaterInterval;
    @BindView(R.id.section_item_notice_sedentary)
    SectionItem mSectionItemNoticeSedentary;
    @BindView(R.id.section_item_notice_sedentary_start)
    SectionItem mSectionItemNoticeSedentaryStart;
    @BindView(R.id.section_item_notice_sedentary_end)
    SectionItem mSectionItemNoticeSedentaryEnd;
    @BindView(R.id.section_item_notice_sedentary_noon_not_disturb)
    SectionItem mSectionItemNoticeSedentaryNoonNotDisturb;

    @BindView(R.id.section_group_notice_sedentary)
    SectionGroup mSectionGroupNoticeSedentary;
    /**
     * Holds the start, end and interval rows of the new drink-water config; hidden when that
     * config was not loaded or for neck-headset users.
     */
    @BindView(R.id.section_group_notice_drink_water_time)
    SectionGroup mSectionGroupDrinkWater;

    @Override
    public int toolbarTitleRes() {
        return R.string.notice_config;
    }

    /**
     * Its guest id keys every DeviceConfigDao read and save on this screen; when it is null,
     * onCreate closes the screen.
     */
    private User mUser;

    /**
     * Working copies that the controls edit and the device manager sends; DeviceConfigDao only
     * gets them back in onCommandSend after a successful send.
     */
    private SedentaryConfig mSedentaryConfig;
    private DrinkWaterConfig mDrinkWaterConfig;
    /**
     * Stays null unless the user has the new drink-water flag, and that null check picks the old
     * or new drink-water path throughout.
     */
    private DrinkWaterNewConfig mDrinkWaterNewConfig;

    /**
     * Built on first use and reused for later openings.
     */
    private ValueSelectDialog mDrinkWaterIntervalDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_config);
        // With no logged-in user nothing can be loaded, so the screen finishes before any callback
        // registration or view setup.
        if ((mUser = MyApplication.getInstance().getLoginUser()) == null) {
            finish();
            return;
        }
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
        // initData must run before initView, since initView reads every config that initData
        // loads.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops device events from reaching this screen once it is destroyed.
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
    }

    /**
     * Loads the sedentary and old drink-water configs for the user's guest id, and the new
     * drink-water config only when the user's flag is set.
     */
    private void initData() {
        mSedentaryConfig = DeviceConfigDao.getInstance().getSedentaryConfig(mUser.getGuestId());
        mDrinkWaterConfig = DeviceConfigDao.getInstance().getDrinkWaterConfig(mUser.getGuestId());
        if (mUser.isFlagNewDrinkWater()) {
            mDrinkWaterNewConfig = DeviceConfigDao.getInstance().getDrinkWaterNewConfig(mUser.getGuestId());
        }
    }

    private void initView() {

        // The disconnect-warning row is hidden when Utils.is_ko returns true.
        if (Utils.is_ko(this))
            this.mllNoticePhoneWarn.setVisibility(View.GONE);

        // Controls are filled from the configs before their listeners are attached below, so these
        // setChecked calls send nothing to the device.
        mSectionItemNoticeSedentary.getSwitchView().setChecked(mSedentaryConfig.isEnable());
        mSectionItemNoticeSedentaryStart.getTextView().setText(minute2Str(mSedentaryConfig.getStart()));
        mSectionItemNoticeSedentaryEnd.getTextView().setText(minute2Str(mSedentaryConfig.getEnd()));
        mSectionItemNoticeSedentaryNoonNotDisturb.getSwitchView().setChecked(mSedentaryConfig.isDontDisturbEnable());

        // Without the new config only the master switch remains, shown from the old config's flag.
        // With it, the rows show its values, e.g. a start of 480 shows "8:00" and an interval of
        // 60 shows "60" followed by the minute unit.
        if (mDrinkWaterNewConfig == null) {
            mSectionGroupDrinkWater.setVisibility(View.GONE);

            mSectionItemNoticeDrinkWater.getSwitchView().setChecked(mDrinkWaterConfig.isEnable());
        } else {
            mSectionItemNoticeDrinkWater.getSwitchView().setChecked(mDrinkWaterNewConfig.isEnable());
            mSectionItemDrinkWaterStart.getTextView().setText(minute2Str(mDrinkWaterNewConfig.getStart()));
            mSectionItemDrinkWaterEnd.getTextView().setText(minute2Str(mDrinkWaterNewConfig.getEnd()));
            mSectionItemDrinkWaterInterval.getTextView().setText(minuteInterval(mDrinkWaterNewConfig.getInterval()));
        }

        // Sets control enablement for the current connection before any listener is attached.
        updateAllLayoutEnable(MyApplication.getDeviceManager().isConnect());

        // These switches all share this activity's onCheckedChanged, which tells them apart by
        // comparing the button with each item's switch view.
        mSectionItemNoticeDeviceWarn.getSwitchView().setOnCheckedChangeListener(this);
        mSectionItemNoticeMessage.getSwitchView().setOnCheckedChangeListener(this);
        mSectionItemNoticePhone.getSwitchView().setOnCheckedChangeListener(this);

        mSectionItemNoticeQQ.getSwitchView().setOnCheckedChangeListener(this);
        mSectionItemNoticeWeChat.getSwitchView().setOnCheckedChangeListener(this);
        mSectionItemNoticeFacebook.getSwitchView().setOnCheckedChangeListener(this);
        mSectionItemNoticeTwitter.getSwitchView().setOnCheckedChangeListener(this);
        mSectionItemNoticeWhatsApp.getSwitchView().setOnCheckedChangeListener(this);
        mSectionItemNoticeLine.getSwitchView().setOnCheckedChangeListener(this);
        mSectionItemNoticeFacebookMsg.getSwitchView().setOnCheckedChangeListener(this);
        mSectionItemNoticeKakao.getSwitchView().setOnCheckedChangeListener(this);
        mSectionItemNoticeEmail.getSwitchView().setOnCheckedChangeListener(this);

        // Turning sedentary on or off enables its three sub-rows to match, then sends the whole
        // config; the DAO save waits for onCommandSend.
        mSectionItemNoticeSedentary.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSectionItemNoticeSedentaryStart.setEnabled(isChecked);
                mSectionItemNoticeSedentaryEnd.setEnabled(isChecked);
                mSectionItemNoticeSedentaryNoonNotDisturb.setEnabled(isChecked);
                mSedentaryConfig.setEnable(isChecked);

                MyApplication.getDeviceManager().setSedentaryConfig(mSedentaryConfig);
            }
        });

        // Only the noon flag changes, but the full sedentary config is sent each time.
        mSectionItemNoticeSedentaryNoonNotDisturb.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSedentaryConfig.setDontDisturbEnable(isChecked);

                MyApplication.getDeviceManager().setSedentaryConfig(mSedentaryConfig);
            }
        });

        // In old-config mode only the enable flag is sent. In new-config mode the start, end and
        // interval rows are also enabled or disabled to follow the switch.
        mSectionItemNoticeDrinkWater.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mDrinkWaterNewConfig == null) {
                    mDrinkWaterConfig.setEnable(isChecked);
                    MyApplication.getDeviceManager().setDrinkWaterConfig(mDrinkWaterConfig);
                } else {
                    mSectionItemDrinkWaterStart.setEnabled(isChecked);
                    mSectionItemDrinkWaterEnd.setEnabled(isChecked);
                    mSectionItemDrinkWaterInterval.setEnabled(isChecked);
                    mDrinkWaterNewConfig.setEnable(isChecked);
                    MyApplication.getDeviceManager().setDrinkWaterNewConfig(mDrinkWaterNewConfig);
                }

            }
        });

        // Dragging only updates the label; the stored state and the device are touched only when
        // the finger lifts, in onStopTrackingTouch.
        mSeekBarNoticePhoneWarn.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Position 0 shows the not-open text; any other position shows a sensitivity of
                // position minus one, e.g. position 4 shows 3.
                if (progress == 0) {
                    mTvNoticePhoneWarn.setText(getString(R.string.disconnect_warn_not_open));
                } else {
                    mTvNoticePhoneWarn.setText(getString(R.string.disconnect_warn_sensitivity, progress - 1));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The stored flag is compared with the new on/off state, so a device send happens
                // only when the switch between off and on actually changes.
                boolean isDisconnectWarnOpen = NoticeStatusDao.getInstance().isOpen("cn.lorrovel.custom.phone_waring");
                boolean newOpen = seekBar.getProgress() > 0;
                if (isDisconnectWarnOpen != newOpen) {
                    NoticeStatus status = new NoticeStatus();
                    status.setOpen(newOpen);
                    status.setId("cn.lorrovel.custom.phone_waring");
                    NoticeStatusDao.getInstance().createOrUpdate(status);
                    // The whole status table goes to the device. If the send fails, the stored
                    // flag and the bar are put back, and no delay is stored.
                    if (!MyApplication.getDeviceManager().setNoticeConfig(NoticeStatusDao.getInstance().getAll())) {
                        status.setOpen(!status.isOpen());
                        NoticeStatusDao.getInstance().createOrUpdate(status);
                        // The bar is set from the earlier stored state: with a max of 10 and a
                        // stored delay of 3 it returns to 7, and to 0 if the warning was off.
                        seekBar.setProgress(isDisconnectWarnOpen ? seekBar.getMax() - DataSp.getInstance().getDisconnectWarnDelay() : 0);
                        return;
                    }
                }
                // The delay is stored on every release above zero that reaches here, even when
                // on/off did not change. It is the inverse of the position: with a max of 10, progress 7 stores a
                // delay of 3.
                if (newOpen) {
                    DataSp.getInstance().setDisconnectWarnDelay(seekBar.getMax() - seekBar.getProgress());
                }
            }
        });

        // Runs last, so for neck-headset users it overrides the earlier visibility choices for the
        // sedentary, drink-water and disconnect-warning sections.
        if (mUser.isFlagNeckHeadset()) {
            mSectionItemNoticeSedentary.setVisibility(View.GONE);
            mSectionGroupNoticeSedentary.setVisibility(View.GONE);
            mSectionItemNoticeDrinkWater.setVisibility(View.GONE);
            mSectionGroupDrinkWater.setVisibility(View.GONE);
            mllNoticePhoneWarn.setVisibility(View.GONE);
        }
    }

    /**
     * Routes taps on the bound rows and the service button; each start or end row reuses one
     * picker method, with a flag that tells it which end to edit.
     */
    @OnClick({R.id.btn_notice_service_open, R.id.section_item_notice_sedentary_start, R.id.section_item_notice_sedentary_end, R.id.section_item_notice_drink_water_start, R.id.section_item_notice_drink_water_end, R.id.section_item_notice_drink_water_interval})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_notice_service_open:
                NLSUtil.openNLS(this);
                break;
            case R.id.section_item_notice_sedentary_start:
                showSedentaryTime(true);
                break;
            case R.id.section_item_notice_sedentary_end:
                showSedentaryTime(false);
                break;
            case R.id.section_item_notice_drink_water_start:
                showDrinkWaterTime(true);
                break;
            case R.id.section_item_notice_drink_water_end:
                showDrinkWaterTime(false);
                break;
            case R.id.section_item_notice_drink_water_interval:
                showDrinkWaterInterval();
                break;
        }
    }

    /**
     * Opens an hour (0 to 23) and minute (0 to 59) picker preset to the current start or end, and
     * sends the config only when the picked time keeps start strictly before end.
     */
    private void showSedentaryTime(final boolean isStart) {
        TwoValueSelectDialog.Builder builder = new TwoValueSelectDialog.Builder(this);
        if (isStart) {
            builder.setTitle(getString(R.string.start_time));
        } else {
            builder.setTitle(getString(R.string.end_time));
        }
        TwoValueSelectDialog dialog = builder
                .setNegativeBtnText(getString(R.string.global_cancel))
                .setPositiveBtnText(getString(R.string.global_sure))
                .setLimit(0, 23).setLimitTwo(0, 59)
                .setOnSelectListener(new OnTwoObjectSelectListener<Integer>() {
                    @Override
                    public void onSelect(Integer value1, Integer value2) {
                        // Converts to minutes since midnight, e.g. 22 and 5 give 1325.
                        int time = value1 * 60 + value2;
                        // An equal start and end is rejected as well, so a range cannot be empty
                        // or cross midnight: with an end of 510, a start of 8:30 (510) is refused.
                        if ((isStart && time >= mSedentaryConfig.getEnd()) ||
                                (!isStart && time <= mSedentaryConfig.getStart())) {
                            ToastSingle.show(NoticeConfigActivity.this, R.string.end_time_should_gt_start_time);
                            return;
                        }
                        if (isStart) {

                            mSedentaryConfig.setStart(time);
                            mSectionItemNoticeSedentaryStart.getTextView().setText(minute2Str(mSedentaryConfig.getStart()));
                        } else {
                            mSedentaryConfig.setEnd(time);
                            mSectionItemNoticeSedentaryEnd.getTextView().setText(minute2Str(mSedentaryConfig.getEnd()));
                        }

                        MyApplication.getDeviceManager().setSedentaryConfig(mSedentaryConfig);
                    }
                }).create();

        int time;
        if (isStart) {
            time = mSedentaryConfig.getStart();
        } else {
            time = mSedentaryConfig.getEnd();
        }
        // Splits stored minutes back into picker values, e.g. 510 gives 8 and 30.
        dialog.show(time / 60, time % 60);
    }

    /**
     * Does nothing without the new drink-water config. The start hour is limited to 4 to 11 and
     * the end hour to 12 to 23, so a picked start is at most 719 and a picked end at least 720.
     * The order check below still compares against the stored other end.
     */
    private void showDrinkWaterTime(final boolean isStart) {
        if (mDrinkWaterNewConfig == null) {
            return;
        }
        TwoValueSelectDialog.Builder builder = new TwoValueSelectDialog.Builder(this);
        if (isStart) {
            builder.setTitle(getString(R.string.start_time))
                    .setLimit(4, 11)
                    .setLimitTwo(0, 59);
        } else {
            builder.setTitle(getString(R.string.end_time))
                    .setLimit(12, 23)
                    .setLimitTwo(0, 59);
        }
        TwoValueSelectDialog dialog = builder
                .setNegativeBtnText(getString(R.string.global_cancel))
                .setPositiveBtnText(getString(R.string.global_sure))
                .setOnSelectListener(new OnTwoObjectSelectListener<Integer>() {
                    @Override
                    public void onSelect(Integer value1, Integer value2) {
                        int time = value1 * 60 + value2;

                        if ((isStart && time >= mDrinkWaterNewConfig.getEnd()) ||
                                (!isStart && time <= mDrinkWaterNewConfig.getStart())) {
                            ToastSingle.show(NoticeConfigActivity.this, R.string.end_time_should_gt_start_time);
                            return;
                        }

                        if (isStart) {
                            mDrinkWaterNewConfig.setStart(time);
                            mSectionItemDrinkWaterStart.getTextView().setText(minute2Str(mDrinkWaterNewConfig.getStart()));
                        } else {
                            mDrinkWaterNewConfig.setEnd(time);
                            mSectionItemDrinkWaterEnd.getTextView().setText(minute2Str(mDrinkWaterNewConfig.getEnd()));
                        }

                        MyApplication.getDeviceManager().setDrinkWaterNewConfig(mDrinkWaterNewConfig);
                    }
                }).create();

        int time;
        if (isStart) {
            time = mDrinkWaterNewConfig.getStart();
        } else {
            time = mDrinkWaterNewConfig.getEnd();
        }
        dialog.show(time / 60, time % 60);
    }

    /**
     * Interval choices 1 to 6 are steps of 30 minutes, so the stored interval ranges from 30 to
     * 180; picking 3 stores and sends 90.
     */
    private void showDrinkWaterInterval() {
        if (mDrinkWaterNewConfig == null)
            return;
        if (mDrinkWaterIntervalDialog == null) {
            mDrinkWaterIntervalDialog = new ValueSelectDialog.Builder(this)
                    .setDes(getString(R.string.global_unit_minute))
                    .setLimit(1, 6)
                    .setPositiveBtnText(getString(R.string.global_sure))
                    .setNegativeBtnText(getString(R.string.global_cancel))
                    .setValueFormatter(new ValueSelectDialog.ValueFormatter() {
                        @Override
                        public String format(int value) {
                            // Shows each choice in minutes, e.g. 4 is shown as 120.
                            return String.valueOf(value * 30);
                        }
                    })
                    .setOnSelectListener(new OnObjectSelectListener<Integer>() {
                        @Override
                        public void onSelect(Integer value) {
                            mDrinkWaterNewConfig.setInterval(value * 30);
                            mSectionItemDrinkWaterInterval.getTextView().setText(
                                    minuteInterval(mDrinkWaterNewConfig.getInterval()));
                            MyApplication.getDeviceManager().setDrinkWaterNewConfig(mDrinkWaterNewConfig);
                        }
                    }).create();
        }
        // The preset is the interval divided by 30, e.g. 90 selects 3; the isShowing check keeps a
        // second tap from reopening a dialog already on screen.
        if (!mDrinkWaterIntervalDialog.isShowing()) {
            mDrinkWaterIntervalDialog.show(mDrinkWaterNewConfig.getInterval() / 30);
        }
    }

    /**
     * True only while updateState runs in onResume, so that its programmatic setChecked calls do
     * not write to the DAO or send to the device.
     */
    private boolean inResume = false;

    /**
     * Enables controls by connection state. The sedentary and new drink-water sub-rows also need
     * their own enable flag, e.g. when connected but sedentary is off, its start, end and noon
     * rows stay disabled.
     */
    private void updateAllLayoutEnable(boolean connected) {
        mSeekBarNoticePhoneWarn.setEnabled(connected);

        boolean yes = connected && mSedentaryConfig.isEnable();

        mSectionItemNoticeSedentaryStart.setEnabled(yes);
        mSectionItemNoticeSedentaryEnd.setEnabled(yes);
        mSectionItemNoticeSedentaryNoonNotDisturb.setEnabled(yes);

        mllNoticePhoneWarn.setEnabled(connected);

        mSectionItemNoticeDeviceWarn.setEnabled(connected);
        mSectionItemNoticeMessage.setEnabled(connected);
        mSectionItemNoticePhone.setEnabled(connected);

        mSectionItemNoticeQQ.setEnabled(connected);
        mSectionItemNoticeWeChat.setEnabled(connected);
        mSectionItemNoticeFacebook.setEnabled(connected);
        mSectionItemNoticeTwitter.setEnabled(connected);
        mSectionItemNoticeWhatsApp.setEnabled(connected);
        mSectionItemNoticeLine.setEnabled(connected);
        mSectionItemNoticeFacebookMsg.setEnabled(connected);
        mSectionItemNoticeKakao.setEnabled(connected);
        mSectionItemNoticeEmail.setEnabled(connected);

        mSectionItemNoticeSedentary.setEnabled(connected);
        mSectionItemNoticeDrinkWater.setEnabled(connected);

        if (mDrinkWaterNewConfig != null) {
            boolean isEnabled = connected && mDrinkWaterNewConfig.isEnable();
            mSectionItemDrinkWaterStart.setEnabled(isEnabled);
            mSectionItemDrinkWaterEnd.setEnabled(isEnabled);
            mSectionItemDrinkWaterInterval.setEnabled(isEnabled);
        }
    }

    /**
     * Pads only the minutes: 65 gives "1:05", 5 gives "0:05" and 600 gives "10:00"; the hour is
     * not padded.
     */
    private static String minute2Str(int time) {
        String hour = String.valueOf(time / 60);
        String minute = String.valueOf(time % 60);
        return hour + ":" + (minute.length() == 1 ? ("0" + minute) : minute);
    }

    /**
     * Appends the unit text directly after the number, e.g. 90 gives "90" followed by the minute
     * unit string, with no space added.
     */
    private String minuteInterval(int time) {
        String unit = getString(R.string.global_unit_minute);
        return String.valueOf(time) + unit;
    }

    /**
     * When the listener permission is not enabled, returns without touching the error row or the
     * per-app rows. Otherwise a running listener hides the error row and enables those rows if
     * connected, and a stopped one shows it and disables them.
     */
    private void checkNoticeService() {
        if (!NLSUtil.isNLSEnabled(this)) {
            return;
        }
        boolean isRunning = MyApplication.getInstance().getNLSChecker().isNLSRunning();
        updateNoticeRelationshipLayout(isRunning);
        mNoticeServiceErrorLayout.setVisibility(isRunning ? View.GONE : View.VISIBLE);
    }

    /**
     * The per-app rows are enabled only when both the listener check passes and the device is
     * connected.
     */
    private void updateNoticeRelationshipLayout(boolean isEnabled) {
        isEnabled = isEnabled && MyApplication.getDeviceManager().isConnect();
        mSectionItemNoticeQQ.setEnabled(isEnabled);
        mSectionItemNoticeWeChat.setEnabled(isEnabled);
        mSectionItemNoticeFacebook.setEnabled(isEnabled);
        mSectionItemNoticeTwitter.setEnabled(isEnabled);
        mSectionItemNoticeWhatsApp.setEnabled(isEnabled);
        mSectionItemNoticeLine.setEnabled(isEnabled);
        mSectionItemNoticeFacebookMsg.setEnabled(isEnabled);
        mSectionItemNoticeKakao.setEnabled(isEnabled);
        mSectionItemNoticeEmail.setEnabled(isEnabled);
    }

    /**
     * checkNoticeService runs first so the per-app rows reflect the listener state; the flag is
     * set only for the duration of updateState.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkNoticeService();
        inResume = true;
        updateState();
        inResume = false;
    }

    /**
     * Reloads every notice switch and the slider from NoticeStatusDao. Without the listener
     * permission the per-app switches are shown off, whatever is stored.
     */
    private void updateState() {
        mSectionItemNoticePhone.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("cn.lorrovel.custom.phone"));
        mSectionItemNoticeMessage.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("cn.lorrovel.custom.msg"));
        if (NoticeStatusDao.getInstance().isOpen("cn.lorrovel.custom.phone_waring")) {
            int progress = DataSp.getInstance().getDisconnectWarnDelay();
            // The position is max minus the stored delay and the label shows that minus one: a max
            // of 10 with a delay of 3 gives position 7 and label 6, matching onProgressChanged.
            mSeekBarNoticePhoneWarn.setProgress(mSeekBarNoticePhoneWarn.getMax() - progress);
            mTvNoticePhoneWarn.setText(getString(R.string.disconnect_warn_sensitivity,
                    mSeekBarNoticePhoneWarn.getMax() - progress - 1));
        } else {
            mSeekBarNoticePhoneWarn.setProgress(0);
            mTvNoticePhoneWarn.setText(getString(R.string.disconnect_warn_not_open));
        }
        mSectionItemNoticeDeviceWarn.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("cn.lorrovel.custom.device_waring"));
        if (NLSUtil.isNLSEnabled(this)) {
            mSectionItemNoticeQQ.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("com.tencent.mobileqq"));
            mSectionItemNoticeWeChat.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("com.tencent.mm"));
            mSectionItemNoticeFacebook.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("com.facebook.katana"));
            mSectionItemNoticeTwitter.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("com.twitter.android"));
            mSectionItemNoticeWhatsApp.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("com.whatsapp"));
            mSectionItemNoticeLine.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("jp.naver.line.android"));
            mSectionItemNoticeFacebookMsg.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("com.facebook.orca"));
            mSectionItemNoticeKakao.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("com.kakao.talk"));
            mSectionItemNoticeEmail.getSwitchView().setChecked(NoticeStatusDao.getInstance().isOpen("cn.lorrovel.custom.email"));
        } else {
            mSectionItemNoticeQQ.getSwitchView().setChecked(false);
            mSectionItemNoticeWeChat.getSwitchView().setChecked(false);
            mSectionItemNoticeFacebook.getSwitchView().setChecked(false);
            mSectionItemNoticeTwitter.getSwitchView().setChecked(false);
            mSectionItemNoticeWhatsApp.getSwitchView().setChecked(false);
            mSectionItemNoticeLine.getSwitchView().setChecked(false);
            mSectionItemNoticeFacebookMsg.getSwitchView().setChecked(false);
            mSectionItemNoticeKakao.getSwitchView().setChecked(false);
            mSectionItemNoticeEmail.getSwitchView().setChecked(false);
        }
    }

    /**
     * Builds a NoticeStatus from the new checked state and an id chosen by which switch fired.
     * Phone, message and device-warn use fixed custom ids, and the per-app switches need the
     * listener permission first.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (inResume) {
            return;
        }
        NoticeStatus status = new NoticeStatus();
        status.setOpen(isChecked);
        if (buttonView == mSectionItemNoticePhone.getSwitchView()) {
            status.setId("cn.lorrovel.custom.phone");
        } else if (buttonView == mSectionItemNoticeMessage.getSwitchView()) {
            status.setId("cn.lorrovel.custom.msg");
        } else if (buttonView == mSectionItemNoticeDeviceWarn.getSwitchView()) {
            status.setId("cn.lorrovel.custom.device_waring");
        } else {
            // Without the listener permission, a dialog is shown, the switch is forced off, and
            // the method returns before anything is stored or sent.
            if (!NLSUtil.isNLSEnabled(this)) {
                MainActivity.showCaptureNotificationDialog(this);
                buttonView.setChecked(false);
                return;
            }
            if (buttonView == mSectionItemNoticeQQ.getSwitchView()) {
                status.setId("com.tencent.mobileqq");
            } else if (buttonView == mSectionItemNoticeWeChat.getSwitchView()) {
                status.setId("com.tencent.mm");
            } else if (buttonView == mSectionItemNoticeWeChat.getSwitchView()) {
                status.setId("com.tencent.mm");
            } else if (buttonView == mSectionItemNoticeFacebook.getSwitchView()) {
                status.setId("com.facebook.katana");
            } else if (buttonView == mSectionItemNoticeTwitter.getSwitchView()) {
                status.setId("com.twitter.android");
            } else if (buttonView == mSectionItemNoticeWhatsApp.getSwitchView()) {
                status.setId("com.whatsapp");
            } else if (buttonView == mSectionItemNoticeLine.getSwitchView()) {
                status.setId("jp.naver.line.android");
            } else if (buttonView == mSectionItemNoticeFacebookMsg.getSwitchView()) {
                status.setId("com.facebook.orca");
            } else if (buttonView == mSectionItemNoticeKakao.getSwitchView()) {
                status.setId("com.kakao.talk");
            } else if (buttonView == mSectionItemNoticeEmail.getSwitchView()) {
                status.setId("cn.lorrovel.custom.email");
            }
        }
        // The row is written before the send because the device receives the whole table read back
        // from the DAO; on a false result the switch and the row are both flipped back.
        NoticeStatusDao.getInstance().createOrUpdate(status);
        if (!MyApplication.getDeviceManager().setNoticeConfig(NoticeStatusDao.getInstance().getAll())) {
            buttonView.setChecked(!isChecked);
            status.setOpen(!status.isOpen());
            NoticeStatusDao.getInstance().createOrUpdate(status);
        }
    }

    /**
     * Keeps control enablement in step with the connection and saves configs only once the device
     * confirms them.
     */
    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onConnect() {
            // updateAllLayoutEnable runs first and enables the per-app rows; checkNoticeService
            // then narrows them to whether the listener is running.
            updateAllLayoutEnable(true);
            checkNoticeService();
        }

        @Override
        public void onDisconnect(boolean isManually) {
            updateAllLayoutEnable(false);
        }

        @Override
        public void onCommandSend(boolean success, int feature) {
            // On failure nothing is saved, so the stored config keeps its earlier values.
            if (success) {
                // 20: sedentary config, 21: drink water config, 27: new drink water config
                if (feature == 20) {
                    DeviceConfigDao.getInstance().saveSedentaryConfig(mUser.getGuestId(), mSedentaryConfig);
                } else if (feature == 21) {
                    DeviceConfigDao.getInstance().saveDrinkWaterConfig(mUser.getGuestId(), mDrinkWaterConfig);
                } else if (feature == 27) {
                    // The new drink-water config is saved only when it was loaded for this user.
                    if (mDrinkWaterNewConfig != null)
                        DeviceConfigDao.getInstance().saveDrinkWaterNewConfig(mUser.getGuestId(), mDrinkWaterNewConfig);
                }
            }
        }
    };
}
