/*
 * Runs the app's main screen: a five-tab radio group swaps fragments through a FragmentHelper,
 * while onCreate checks Bluetooth, starts the BLE service, registers with the device manager and
 * uploads stored run and ECG data. Device version reports arriving through mSuperDeviceCallback
 * show or hide the UV, sleep and health tabs and, at most once per activity instance, send an
 * update query whose reply may open an update dialog. A local broadcast receiver, registered in
 * onCreate and released in onDestroy, reacts to blood-pressure prompts, update-dot changes and
 * setting-guide requests. The checked tab is kept across recreation through the saved instance
 * state.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.lorrovel.basic.widget.DividerRadioGroup;
import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.custom.FvGenericObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericObjectResult;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ancs.NLSUtil;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.bean.VersionInfo;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.notice.BleService;
import cn.lorrovel.htwatch.ui.dialog.DfuDialogFragment;
import cn.lorrovel.htwatch.ui.fragment.ExerciseFragment;
import cn.lorrovel.htwatch.ui.fragment.HealthyFragment;
import cn.lorrovel.htwatch.ui.fragment.SettingFragment;
import cn.lorrovel.htwatch.ui.fragment.SleepFragment;
import cn.lorrovel.htwatch.ui.fragment.UltravioletFragment;
import cn.lorrovel.htwatch.ui.view.SettingGuideView;
import cn.lorrovel.htwatch.utils.ConfigSp;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.compat.ui.activity.FullScreenHelper;
import com.garmetor.wristband.app.compat.ui.fragment.FragmentHelper;
import com.garmetor.wristband.app.compat.util.AndPermissionHelper;
import com.garmetor.wristband.app.dagger.component.UserComponent;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.sport.TaskUploadSportData;
import com.garmetor.wristband.app.ui.base.ActorBaseActivity;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends ActorBaseActivity {

    /**
     * These tags are the keys under which FragmentHelper registers, shows and removes each tab's
     * fragment; onCreate, the tab listener and the module visibility methods must all use the same
     * strings.
     */
    private static final String TAG_HEALTHY = "Healthy";
    private static final String TAG_ULTRAVIOLET = "Ultraviolet";
    private static final String TAG_SLEEP = "Sleep";
    private static final String TAG_EXERCISE = "Exercise";
    private static final String TAG_SETTING = "Setting";

    /**
     * Local broadcast actions handled by mMainReceiver; they are public and static so other
     * classes can send them.
     */
    public static String ACTION_CHECK_BP = "com.topstep.fitcloud.action.checkBP";
    public static String ACTION_SHOW_SETTING_GUIDE = "com.topstep.fitcloud.action.show_setting_guide";
    /**
     * Bundle key under which onSaveInstanceState stores the checked tab's view id and initView
     * reads it back.
     */
    private static final String STATE_CHECK_ID = "check_id";

    /**
     * Request code handled in onActivityResult: a RESULT_OK reply for it calls recreate(), so the
     * whole activity rebuilds its views and fragments.
     */
    public static final int RC_SKIN = 1;

    private FragmentHelper mFragmentHelper;
    private DividerRadioGroup mTabRadioGroup;
    private ImageView mSettingDotImg;

    /**
     * Set true in onCreate and cleared by the first usable version report, so checkUpdate runs at
     * most once per activity instance even though both onRepDeviceVersion and onRepAllConfig can
     * deliver a version.
     */
    private boolean mFirstCheckUpdate = true;

    /**
     * Set only after registration succeeds, so onDestroy unregisters the receiver only when it was
     * actually registered.
     */
    private boolean mMainRegister = false;
    /**
     * Matches the four actions added to the filter in onCreate; any other action is ignored.
     */
    private BroadcastReceiver mMainReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_CHECK_BP.equals(intent.getAction())) {
                showCheckBp();
            } else if ("com.topstep.fitcloud.action.has_updated".equals(intent.getAction())) {
                showUpdatedDot(true);
            } else if ("com.topstep.fitcloud.action.no_updated".equals(intent.getAction())) {
                showUpdatedDot(false);
            } else if (ACTION_SHOW_SETTING_GUIDE.equals(intent.getAction())) {
                showSettingGuide();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PairActivity.sShowSettingGuide = false;
        setContentView(R.layout.activity_main);

        // Decor view and content view get different colours, so any area the content view leaves
        // free inside the decor, such as the status bar margin set below, shows the primary
        // colour.
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this,R.color.app_color_primary));
        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.setBackgroundColor(ContextCompat.getColor(this,R.color.app_window_background));
        FullScreenHelper.setFitStatusBarMargin(contentView);

        // All five fragments are registered by tag before initView runs, because initView checks a
        // tab and the resulting listener call needs these tags to be known.
        mFragmentHelper = new FragmentHelper(this, getSupportFragmentManager(), R.id.main_content);
        mFragmentHelper.manageFragment(TAG_EXERCISE, ExerciseFragment.class);
        mFragmentHelper.manageFragment(TAG_ULTRAVIOLET, UltravioletFragment.class);
        mFragmentHelper.manageFragment(TAG_SLEEP, SleepFragment.class);
        mFragmentHelper.manageFragment(TAG_HEALTHY, HealthyFragment.class);
        mFragmentHelper.manageFragment(TAG_SETTING, SettingFragment.class);

        initView(savedInstanceState);

        // checkBle returns true when it showed the unsupported dialog or asked to turn Bluetooth
        // on; in the second case the notification-access check is deferred to onActivityResult
        // with request code 1000, otherwise it runs here.
        if (!checkBle()) {
            checkCaptureNotificationEnable();
        }
        BleService.toggle(this, true);
        DataManager.getInstance().transformData(false, true);

        // Registered here and unregistered in onDestroy; the callback drives tab visibility and
        // the first update check.
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
        MyApplication.getDeviceManager().onLifeCycleAppStarted(this);

        IntentFilter filter = new IntentFilter(ACTION_CHECK_BP);
        filter.addAction("com.topstep.fitcloud.action.has_updated");
        filter.addAction("com.topstep.fitcloud.action.no_updated");
        filter.addAction(ACTION_SHOW_SETTING_GUIDE);
        // The receiver is registered only with LocalBroadcastManager, so only broadcasts sent
        // within this app's process reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMainReceiver, filter);
        mMainRegister = true;
        mFirstCheckUpdate = true;
        // When already connected the version is requested now and the reply arrives in
        // onRepDeviceVersion; when not connected, a later version or config report does the same
        // work.
        if (MyApplication.getDeviceManager().isConnect()) {
            MyApplication.getDeviceManager().requestDeviceVersion();
        }
        //之前的没上传的跑步数据
        uploadRunBeans();
        //上传本地的心电数据
        DataManager.getInstance().uploadLocalEcgDatas();
        AndPermissionHelper.mainActivityRequest(this, null);

        Utils.checkLocationEnabled(this);
    }

    /**
     * Queues an upload of stored sport data for the logged-in user's guest id; nothing happens
     * when there is no logged-in user or no user component.
     */
    private void uploadRunBeans() {
        User user = MyApplication.getInstance().getLoginUser();
        UserComponent userComponent = MyApplication.getInstance().getUserComponent();
        if (userComponent != null && user != null) {
            TaskUploadSportData taskUploadSportData = userComponent.provideTaskUploadSportData();
            TaskUploadSportData.Params params = new TaskUploadSportData.Params();
            params.userId = user.getGuestId();
            taskUploadSportData.execute(new DefaultObserver<>(), params);
        }
    }

    /**
     * Overlays a SettingGuideView on main_view, built around the rectangle the settings fragment
     * reports. It returns early when the fragment is not created, the rectangle is null, or
     * main_view already holds two or more children, so repeated broadcasts cannot stack further
     * overlays once one has been added.
     */
    private void showSettingGuide() {
        SettingFragment settingFragment = (SettingFragment) mFragmentHelper.getFragment(TAG_SETTING);
        if (settingFragment == null) {
            return;
        }
        RectF rectF = settingFragment.getPorterRect();
        if (rectF == null) {
            return;
        }
        FrameLayout mainView = findViewById(R.id.main_view);
        if (mainView.getChildCount() >= 2) {
            return;
        }
        SettingGuideView settingGuideView = new SettingGuideView(this, rectF, settingFragment.isLtr());
        User user = MyApplication.getInstance().getLoginUser();
        // Users with the neck headset flag get a different guide text; everyone else keeps the
        // view's own text.
        if (user != null && user.isFlagNeckHeadset()) {
            settingGuideView.setText(R.string.setting_guide_tips_text_neck_headset);
        }
        mainView.addView(settingGuideView);
    }

    /**
     * Offers to set blood-pressure reference values only when the user has the blood pressure
     * flag, both systolic and diastolic are 0, the activity is not finishing and the first-check
     * flag is still set. The dismiss listener clears that flag however the dialog closes, by
     * either button or by cancelling, so the prompt appears at most once.
     */
    private void showCheckBp() {
        User user = MyApplication.getInstance().getLoginUser();
        if (user == null) {
            return;
        }
        if (user.isFlagBloodPressure() && user.getSystolicNum() == 0 && user.getDiastolicNum() == 0
                && !this.isFinishing() && DataSp.getInstance().getFirstCheckBp()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.check_bp_title);
            builder.setMessage(R.string.check_bp_message);
            builder.setPositiveButton(R.string.go_to_set, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(MainActivity.this, UserInfoActivity.class));
                }
            });
            builder.setNegativeButton(R.string.current_not_set, null);
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DataSp.getInstance().setFirstCheckBp(false);
                }
            });
            builder.create().show();
        }
    }

    /**
     * When hiding, tab one is checked first if tab four was showing, so the listener switches to
     * the exercise fragment before the health fragment is removed. Showing only makes the tab
     * visible again.
     */
    private void moduleHealthyVisible(boolean isHealthyVisible) {
        if (isHealthyVisible) {
            findViewById(R.id.main_tab_four).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.main_tab_four).setVisibility(View.GONE);
            if (mTabRadioGroup.getCheckedRadioButtonId() == R.id.main_tab_four) {
                mTabRadioGroup.check(R.id.main_tab_one);
            }
            mFragmentHelper.removeFragment(TAG_HEALTHY);
        }
    }

    /**
     * Same pattern as moduleHealthyVisible for tab three and the sleep fragment.
     */
    private void moduleSleepVisible(boolean isSleepVisible) {
        if (isSleepVisible) {
            findViewById(R.id.main_tab_three).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.main_tab_three).setVisibility(View.GONE);
            if (mTabRadioGroup.getCheckedRadioButtonId() == R.id.main_tab_three) {
                mTabRadioGroup.check(R.id.main_tab_one);
            }
            mFragmentHelper.removeFragment(TAG_SLEEP);
        }
    }

    /**
     * Same pattern as moduleHealthyVisible for tab two and the ultraviolet fragment.
     */
    private void moduleUVVisible(boolean isUVVisible) {
        if (isUVVisible) {
            findViewById(R.id.main_tab_two).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.main_tab_two).setVisibility(View.GONE);
            if (mTabRadioGroup.getCheckedRadioButtonId() == R.id.main_tab_two) {
                mTabRadioGroup.check(R.id.main_tab_one);
            }
            mFragmentHelper.removeFragment(TAG_ULTRAVIOLET);
        }
    }

    //根据设备版本向服务器查询软硬件更新
    private void checkUpdate(DeviceVersion deviceVersion) {
        // The query sends the package name, platform, app version name and the device's raw
        // version string; only a reply with status 1 and non-null data reaches showUpdateDialog,
        // so any other reply leaves the dialog unshown.
        Map<String, String> params = new HashMap<>();
        params.put("packageName", getPackageName());
        params.put("os", "android");
        params.put("matchAppVersion", Utils.getVersionName(this));
        params.put("hardwareInfo", deviceVersion.getRawVersion());

        FvGenericObjectRequest<VersionInfo> versionInfoFvGenericObjectRequest
                = new FvGenericObjectRequest<>(0,
                "https://dl.vendor.example:8380/open/updateVersionNew.action", null, new FvGenericObjectRequest.FvListener<VersionInfo>() {
            @Override
            public void onResponse(GenericObjectResult<VersionInfo> response) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    showUpdateDialog(response.getData());
                }
            }
        }, VersionInfo.class, params);

        // Tagging with RequestTag.Version lets onDestroy cancel a query still in flight, so its
        // response is not delivered to a destroyed activity.
        versionInfoFvGenericObjectRequest.setTag(RequestTag.Version);
        FastVolley.getInstance().oneShotRequest(versionInfoFvGenericObjectRequest);
    }

    /**
     * Hardware is compared only when both the server's and the user's stored hardware info are
     * non-empty. If the hardware is newer but isHardwareContinueUpdated is false, the update flag
     * is cleared and no dialog shows. The app version is checked only when there is no hardware
     * line, so at most one line is shown. Example: local app 1.2.9 and server 1.3.0 give
     * compareVersion -1, so the software line is added.
     */
    private void showUpdateDialog(VersionInfo versionInfo) {
        User user = MyApplication.getInstance().getLoginUser();
        String lastVersion = null;
        if (user != null) {
            lastVersion = user.getHardwareInfo();
        }
        String updateInfo = "";
        //硬件升级
        boolean shouldForceDfu = false;
        if (!TextUtils.isEmpty(versionInfo.getHardwareInfo()) && !TextUtils.isEmpty(lastVersion)) {
            if (DeviceVersion.shouldUpdated(lastVersion, versionInfo.getHardwareInfo())) {
                updateInfo += getString(R.string.hd_last_version_line, DeviceVersion.getShowVersion(versionInfo.getHardwareInfo()));
            }
            if (!TextUtils.isEmpty(updateInfo)) {
                if (!DataSp.getInstance().isHardwareContinueUpdated()) {
                    DataSp.getInstance().setHasUpdated(this, false);
                    return;
                }
                //强制升级，为true时强制升级
                shouldForceDfu = versionInfo.getCompulsion_tag() == 1 && DfuDialogFragment.canForceDfu(versionInfo.getHardwareUrl());
            }
        }
        //没有硬件更新时才检查app更新
        if (TextUtils.isEmpty(updateInfo) && !TextUtils.isEmpty(versionInfo.getAppNum())
                && compareVersion(Utils.getVersionName(this), versionInfo.getAppNum()) < 0) {
            updateInfo += getString(R.string.sw_last_version_line, versionInfo.getAppNum());
        }
        // Persisted so initView can restore the settings dot on the next start; it is false
        // whenever no line was added.
        DataSp.getInstance().setHasUpdated(this, !TextUtils.isEmpty(updateInfo));
        if (TextUtils.isEmpty(updateInfo)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.update_prompt));
        builder.setMessage(updateInfo);
        // A forced update cannot be cancelled and its only button starts the DFU dialog; otherwise
        // the button opens VersionActivity and the dialog stays cancellable. Neither branch adds a
        // negative button.
        if (shouldForceDfu) {
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.global_sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DfuDialogFragment.newInstance(versionInfo.getHardwareUrl(), true)
                            .show(getSupportFragmentManager(), null);
                }
            });
        } else {
            builder.setPositiveButton(getString(R.string.lookat_detail), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(MainActivity.this, VersionActivity.class));
                }
            });
        }
        builder.create().show();
    }


    /**
     * Compares versions numerically by splitting on runs of non-digits, so any separator works and
     * missing or empty pieces count as 0. Example: "1.10.2" against "1.9" compares 1=1, then 10>9,
     * returning 1; "1.2" against "1.2.0" returns 0. A digit run too long for a long makes
     * Long.parseLong throw NumberFormatException.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\D+");
        String[] pb = b.split("\\D+");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long x = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0;
            long y = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Undoes the onCreate registrations: pending version requests, the device callback and, if
     * registered, the local receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestTag.cancelAll();
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
        if (mMainRegister) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMainReceiver);
        }
    }

    /**
     * Returns true when normal startup was interrupted. Without BLE support a non-cancellable
     * dialog finishes the activity on confirm; with Bluetooth off the user is asked to turn it on
     * under request code 1000. Returns false when Bluetooth is supported and on.
     */
    private boolean checkBle() {
        if (!BluetoothLeApp.isBluetoothLeSupported()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.global_prompt);
            builder.setMessage(R.string.ble_not_support);
            builder.setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            return true;
        }

        if (!BluetoothLeApp.isBluetoothOn()) {
            BluetoothLeApp.askUserToEnableBluetoothIfNeeded(this, 1000);
            return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 matches the code used in checkBle; the notification check runs without looking at
        // resultCode, so it runs whether or not the user turned Bluetooth on.
        if (requestCode == 1000) {//蓝牙
            checkCaptureNotificationEnable();
        } else if (requestCode == RC_SKIN) {//颜色
            if (resultCode == RESULT_OK) {
                recreate();
            }
        }
    }

    private void checkCaptureNotificationEnable() {
        // Runs only on first use while notification listener access is off. The first-use flag is
        // cleared inside the delayed task, three seconds later, just before the prompt is shown.
        if (ConfigSp.getInstance().getFirstUse() && !NLSUtil.isNLSEnabled(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConfigSp.getInstance().setFirstUse(false);
                    showCaptureNotificationDialog(MainActivity.this);
                }
            }, 3000);
        }
    }

    /**
     * Static so other screens can show the same prompt; it returns without a dialog for a null
     * context or a finishing activity, and the confirm button opens the notification listener
     * settings through NLSUtil.
     */
    public static void showCaptureNotificationDialog(final Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.global_prompt);
        builder.setMessage(R.string.capture_notice_prompt);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.global_cancel, null);
        builder.setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NLSUtil.openNLS(context);
            }
        });
        builder.create().show();
    }

    /**
     * The tab is checked before module visibility is applied: checking fires the listener and
     * shows that fragment, then a module method may move back to tab one if the restored tab is
     * now hidden.
     */
    private void initView(Bundle savedInstanceState) {
        mTabRadioGroup = findViewById(R.id.main_tab_radio_group);
        mTabRadioGroup.setOnCheckedChangeListener(mTabRadioGroupChangeListener);

        // A missing bundle or stored value yields 0, which falls back to tab one; Android resource
        // ids are positive, so 0 never names a tab.
        int checkViewId = savedInstanceState != null ? savedInstanceState.getInt(STATE_CHECK_ID, 0) : 0;
        checkViewId = checkViewId > 0 ? checkViewId : R.id.main_tab_one;

        //会回调
        mTabRadioGroup.check(checkViewId);
        User user = MyApplication.getInstance().getLoginUser();
        if (user != null) {
            moduleUVVisible(user.isFlagUV());
            // The health tab appears when any of heart rate, oxygen, blood pressure or respiratory
            // rate is flagged; these user flags are later replaced by the device's own flags when
            // a version report arrives.
            moduleHealthyVisible(user.isFlagHR() || user.isFlagOxygen() || user.isFlagBloodPressure() || user.isFlagRespiratoryRate());
            moduleSleepVisible(!user.isFlagNeckHeadset());//颈部耳机没有睡眠
        }

        mSettingDotImg = findViewById(R.id.setting_dot_img);
        // Restores the dot from the flag showUpdateDialog persisted; the receiver later toggles it
        // live.
        showUpdatedDot(DataSp.getInstance().hasUpdated());
    }

    private void showUpdatedDot(boolean visible) {
        mSettingDotImg.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by initView after recreation, including the recreate() triggered by RC_SKIN.
        outState.putInt(STATE_CHECK_ID, mTabRadioGroup.getCheckedRadioButtonId());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the home screen instead of finishing this activity, so the app goes to the
        // background with the main screen kept; if starting home throws, default back handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // 模拟Home键
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
                return true;
            } catch (Exception ex) {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean fitContentView() {
        return false;
    }

    /**
     * Returns the fragment container view, or null if the lookup throws.
     */
    public View getShowView() {
        try {
            return findViewById(R.id.main_content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps each tab's view id to its fragment tag; any other id is ignored and the current
     * fragment stays shown.
     */
    private DividerRadioGroup.OnCheckedChangeListener mTabRadioGroupChangeListener = new DividerRadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(DividerRadioGroup dividerRadioGroup, int viewId) {
            switch (viewId) {
                case R.id.main_tab_one:
                    mFragmentHelper.showFragment(TAG_EXERCISE, true);
                    break;
                case R.id.main_tab_two:
                    mFragmentHelper.showFragment(TAG_ULTRAVIOLET, true);
                    break;
                case R.id.main_tab_three:
                    mFragmentHelper.showFragment(TAG_SLEEP, true);
                    break;
                case R.id.main_tab_four:
                    mFragmentHelper.showFragment(TAG_HEALTHY, true);
                    break;
                case R.id.main_tab_five:
                    mFragmentHelper.showFragment(TAG_SETTING, true);
                    break;
            }
        }
    };

    /**
     * Both overrides apply the same device flags, replacing the user flags used in initView, and
     * start the update check on the first usable report; onRepAllConfig also needs a non-null
     * config with a version.
     */
    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onRepDeviceVersion(DeviceVersion deviceVersion) {

            if (deviceVersion != null) {
                moduleHealthyVisible(deviceVersion.isFlagHR() || deviceVersion.isFlagOxygen() || deviceVersion.isFlagBloodPressure() || deviceVersion.isFlagRespiratoryRate());
                moduleUVVisible(deviceVersion.isFlagUV());
                moduleSleepVisible(!deviceVersion.isFlagNeckHeadset());//颈部耳机没有睡眠
                if (mFirstCheckUpdate) {
                    mFirstCheckUpdate = false;
                    checkUpdate(deviceVersion);
                }
            }
        }

        @Override
        public void onRepAllConfig(DeviceAllConfig deviceAllConfig) {
            if (deviceAllConfig != null && deviceAllConfig.getDeviceVersion() != null) {
                DeviceVersion deviceVersion = deviceAllConfig.getDeviceVersion();
                moduleHealthyVisible(deviceVersion.isFlagHR() || deviceVersion.isFlagOxygen() || deviceVersion.isFlagBloodPressure() || deviceVersion.isFlagRespiratoryRate());
                moduleUVVisible(deviceVersion.isFlagUV());
                moduleSleepVisible(!deviceVersion.isFlagNeckHeadset());//颈部耳机没有睡眠
                if (mFirstCheckUpdate) {
                    mFirstCheckUpdate = false;
                    checkUpdate(deviceVersion);
                }
            }
        }
    };

    /**
     * Single tag for the version query; cancelAll cancels every request carrying it and is called
     * from onDestroy.
     */
    private enum RequestTag {
        Version;

        public static void cancel(RequestTag tag) {
            FastVolley.getInstance().cancelAll(tag);
        }

        public static void cancelAll() {
            FastVolley.getInstance().cancelAll(Version);
        }
    }
}
