/*
 * Runs the settings screen: it shows the logged-in user's profile and bound-device state, and
 * sends each settings entry to its screen or action. onCreate registers a device-manager callback
 * and a local broadcast receiver, and onDestroy removes them. Those callbacks refresh the bind
 * area, the guide entry and the mWeChatLayout entry as the device unbinds, logs in, disconnects or
 * reports its version. Views are bound only after inflation, and initView runs in onCreateView, so
 * callbacks that arrive earlier guard against null views. Google Fit shows as connected only when
 * the UserDataCache flag is set and the write permissions are still granted. More than five quick
 * taps on the avatar toggle the debug entry.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.basic.utils.ToastSingle;
import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.FvErrorListener;
import cn.lorrovel.fastvolley.FvObjectRequest;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.GetQrCodeResult;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;
import cn.lorrovel.htwatch.db.dao.UserDao;
import cn.lorrovel.htwatch.notice.BleService;
import cn.lorrovel.htwatch.ui.activity.AlarmListActivity;
import cn.lorrovel.htwatch.ui.activity.DebugActivity;
import cn.lorrovel.htwatch.ui.activity.MainActivity;
import cn.lorrovel.htwatch.ui.activity.NoticeConfigActivity;
import cn.lorrovel.htwatch.ui.activity.PairActivity;
import cn.lorrovel.htwatch.ui.activity.SeekHelpActivity;
import cn.lorrovel.htwatch.ui.activity.UseTutorialHtmlActivity;
import cn.lorrovel.htwatch.ui.activity.UserInfoActivity;
import cn.lorrovel.htwatch.ui.activity.UsualUnitActivity;
import cn.lorrovel.htwatch.ui.activity.VersionActivity;
import cn.lorrovel.htwatch.ui.v4.DeviceStatusActivity;
import cn.lorrovel.htwatch.ui.v4.WeChatSportsGuideActivity;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.DebugSp;
import cn.lorrovel.htwatch.utils.Utils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;
import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;
import com.garmetor.wristband.app.compat.ui.widget.SectionItem;
import com.garmetor.wristband.app.compat.util.AndPermissionHelper;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.sport.SportService;
import com.garmetor.wristband.app.ui.settings.AboutActivity;
import com.garmetor.wristband.app.ui.settings.CameraActivity;
import com.garmetor.wristband.app.ui.settings.ExerciseTargetActivity;
import com.garmetor.wristband.app.ui.settings.FeedbackActivity;
import com.garmetor.wristband.app.utils.NavHelper;

import java.util.HashMap;
import java.util.Map;

public class SettingFragment extends CompatBaseFragment {
    /**
     * Request code for UserInfoActivity; only a RESULT_OK reply with this code refreshes the
     * nickname and avatar in onActivityResult.
     */
    private static final int REQUEST_CODE_EDIT = 1;
    /**
     * Request code passed to GoogleSignIn.requestPermissions; onActivityResult matches on it and
     * sets the connected flag only on RESULT_OK.
     */
    private static final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 105;

    @BindView(R.id.tool_bar_title_tv)
    TextView mTitleTv;
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.section_item_setting_feedback)
    SectionItem mSectionItemFeedback;
    @BindView(R.id.section_item_setting_guide)
    SectionItem mSectionItemGuide;
    @BindView(R.id.section_item_setting_update)
    SectionItem mSectionItemUpdate;
    @BindView(R.id.section_item_setting_google_fit)
    SectionItem mSectionItemGoogleFit;
    @BindView(R.id.section_item_setting_exit)
    SectionItem mSectionItemExit;
    @BindView(R.id.section_item_setting_other)
    SectionItem mSectionItemOther;

    @BindView(R.id.nick_name_tv)
    TextView mNickNameTv;
    @BindView(R.id.avatar_img)
    ImageView mAvatarImg;
    @BindView(R.id.bind_tips_tv)
    TextView mBindTipsTv;
    @BindView(R.id.bind_icon_img)
    ImageView mBindIconImg;
    @BindView(R.id.bind_tv)
    TextView mBindTv;
    /**
     * Shown only while the DebugSp debug flag is set; updateDebugLayout keeps the two in step.
     */
    @BindView(R.id.section_item_setting_debug)
    RelativeLayout mRlSettingDebug;

    @BindView(R.id.section_item_setting_wechat)
    View mWeChatLayout;

    /**
     * Used only by getPorterRect, where its position sets how far the highlight rectangle reaches
     * beyond the bind icon.
     */
    @BindView(R.id.bind_arrow_img)
    View mBindArrowImg;
    /**
     * Created in initView because it needs the activity; gotoWechatSports uses it for progress and
     * failure messages, and onDestroy dismisses it.
     */
    private PromptDialog mPromptDialog;

    /**
     * Set in onCreate, before onCreateView runs initView, which reads the Google Fit flag through
     * updateGoogleFitConnectedStatus.
     */
    private UserDataCache mUserDataCache;

    /**
     * Becomes true once onCreate registers mUpdateReceiver; onDestroy unregisters the receiver
     * only when this is set.
     */
    private boolean mUpdateRegister = false;
    /**
     * Toggles the update indicator for the two update actions registered in onCreate; any other
     * action is ignored.
     */
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.topstep.fitcloud.action.has_updated".equals(intent.getAction())) {
                showUpdatedDot(true);
            } else if ("com.topstep.fitcloud.action.no_updated".equals(intent.getAction())) {
                showUpdatedDot(false);
            }
        }
    };

    /**
     * Device-manager events can arrive while no view is bound, so each handler either checks a
     * view for null or calls a method that does.
     */
    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onUserUnBind(boolean done) {
            if (done) {
                // Clears the stored device name and address; the WeChat entry is then recomputed
                // from the stored user, whose hasDevice decides visibility.
                clearBindInfo();
                // Before the view exists there is no entry to update; onCreateView sets it.
                if (mWeChatLayout != null) {
                    updateWeChatSportStatus(null);
                }
            }
        }

        @Override
        public void onUserLogin(boolean done) {
            // A login is treated as connected; updateDeviceState ignores it unless the fragment is
            // resumed, and onResume refreshes again.
            updateDeviceState(true);
        }

        @Override
        public void onDisconnect(boolean active) {
            updateDeviceState(false);
        }

        @Override
        public void onRepAllConfig(DeviceAllConfig config) {
            // Both version reports hide the guide entry for neck-headset devices and recompute
            // mWeChatLayout from the device's own flag instead of the stored user flag.
            if (config != null && config.getDeviceVersion() != null && mSectionItemGuide != null) {
                updateWeChatSportStatus(config.getDeviceVersion());
                mSectionItemGuide.setVisibility(config.getDeviceVersion().isFlagNeckHeadset() ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public void onRepDeviceVersion(DeviceVersion deviceVersion) {
            if (deviceVersion != null && mSectionItemGuide != null) {
                updateWeChatSportStatus(deviceVersion);
                mSectionItemGuide.setVisibility(deviceVersion.isFlagNeckHeadset() ? View.GONE : View.VISIBLE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime rather than the view lifetime, which is why
        // the handlers above check views for null.
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.topstep.fitcloud.action.has_updated");
        filter.addAction("com.topstep.fitcloud.action.no_updated");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mUpdateReceiver, filter);
        mUpdateRegister = true;
        mUserDataCache = MyApplication.getInstance().getUserComponent().provideUserDataCache();
    }

    /**
     * The update entry's text view is the indicator; the null check covers broadcasts that arrive
     * before the view is bound.
     */
    private void showUpdatedDot(boolean show) {
        if (mSectionItemUpdate != null) {
            mSectionItemUpdate.getTextView().setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the fragment goes, so it is not left showing after the
        // fragment is destroyed.
        Utils.dialogDismiss(mPromptDialog);
        super.onDestroy();
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
        if (mUpdateRegister) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUpdateReceiver);
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        initView();
    }

    @Override
    public int getSwitchType() {
        return 1;
    }


    /**
     * Tap counter for the hidden debug toggle on the avatar: the time of the last tap and the
     * number of quick taps so far.
     */
    private long mDebugStepTime = 0;
    private int mDebugStep = 0;

    private void initView() {
        mToolbar.setNavigationIcon(null);
        mTitleTv.setText(R.string.global_setting);
        TextViewCompat.setTextAppearance(mTitleTv, R.style.AppTextAppearance_Widget_Toolbar_Title);
        FragmentTitleStyle.setSettingFragmentTitle(mTitleTv, getContext());
        mAvatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: six taps, each within 300 ms of the one before, count 1 to 6; the sixth
                // makes the count exceed 5, so the count resets and debug flips. A gap over 300 ms
                // restarts the count at 1.
                long now = System.currentTimeMillis();
                if (now - mDebugStepTime > 300) {
                    mDebugStep = 0;
                }
                mDebugStepTime = now;
                mDebugStep++;
                if (mDebugStep > 5) {
                    mDebugStep = 0;

                    // The flag is flipped, not set, so the same gesture hides the debug entry
                    // again.
                    boolean debug = !DebugSp.getInstance().getDebug();
                    DebugSp.getInstance().setDebug(debug);
                    updateDebugLayout();
                }
            }
        });

        mPromptDialog = new PromptDialog(getActivity());

        updateDebugLayout();

        updateUserInfo();

        showUpdatedDot(DataSp.getInstance().hasUpdated());

        mSectionItemOther.getTitleView().setText(R.string.other_setting_remote_camera);
        // Null makes the method fall back to the stored user's flag until the device reports its
        // version.
        updateWeChatSportStatus(null);
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) != ConnectionResult.SUCCESS) {
            mSectionItemGoogleFit.setVisibility(View.GONE); // 不支持GooglePlay, 所以直接不显示该入口
        }
        // Runs even when the entry is hidden; the label then just stays unseen.
        updateGoogleFitConnectedStatus();
        // The initial guide visibility comes from the stored user; a later device report replaces
        // it through the callback.
        User user = MyApplication.getInstance().getLoginUser();
        if (user != null) {
            mSectionItemGuide.setVisibility(user.isFlagNeckHeadset() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The connected label needs both the cached flag and a live permission check; if the account
     * no longer holds the write permissions, the label is cleared while the cached flag stays set.
     */
    private void updateGoogleFitConnectedStatus() {
        boolean connect = mUserDataCache.isGoogleFitConnected();
        if (connect) {
            connect = isGoogleFitHasPermission();
        }
        if (connect) {
            mSectionItemGoogleFit.getTextView().setText(R.string.google_fit_connected);
        } else {
            mSectionItemGoogleFit.getTextView().setText(null);
        }
    }

    private void updateDebugLayout() {
        if (DebugSp.getInstance().getDebug()) {
            mRlSettingDebug.setVisibility(View.VISIBLE);
        } else {
            mRlSettingDebug.setVisibility(View.GONE);
        }
    }

    /**
     * ButterKnife routes a click on any listed id to this one method, which branches on the view
     * id.
     */
    @OnClick({
            R.id.rl_setting_bind,
            R.id.rl_setting_avatar,
            R.id.section_item_setting_clock,
            R.id.section_item_setting_exit,
            R.id.section_item_setting_about,
            R.id.section_item_setting_debug,
            R.id.section_item_setting_wechat,
            R.id.section_item_setting_other,
            R.id.section_item_setting_feedback,
            R.id.section_item_setting_notice,
            R.id.section_item_setting_exercise_target,
            R.id.section_item_setting_help,
            R.id.section_item_setting_guide,
            R.id.section_item_setting_update,
            R.id.section_item_setting_google_fit,
            R.id.section_item_setting_usual_unit
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_setting_bind:
                bindLayoutAction();
                break;
            case R.id.rl_setting_avatar:
                // The result arrives in onActivityResult under REQUEST_CODE_EDIT.
                startActivityForResult(new Intent(getActivity(), UserInfoActivity.class), REQUEST_CODE_EDIT);
                break;
            case R.id.section_item_setting_clock:
                startActivity(new Intent(getActivity(), AlarmListActivity.class));
                break;
            case R.id.section_item_setting_help:
                startActivity(new Intent(getActivity(), SeekHelpActivity.class));
                break;
            case R.id.section_item_setting_notice:
                startActivity(new Intent(getActivity(), NoticeConfigActivity.class));
                break;
            case R.id.section_item_setting_exercise_target:
                startActivity(new Intent(getActivity(), ExerciseTargetActivity.class));
                break;
            case R.id.section_item_setting_feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.section_item_setting_guide:
                startActivity(new Intent(getActivity(), UseTutorialHtmlActivity.class));
                break;
            case R.id.section_item_setting_update:
                startActivity(new Intent(getActivity(), VersionActivity.class));
                break;
            case R.id.section_item_setting_google_fit:
                accessGoogleFit();
                break;
            case R.id.section_item_setting_usual_unit:
                startActivity(new Intent(getActivity(), UsualUnitActivity.class));
                break;
            case R.id.section_item_setting_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.section_item_setting_exit:
                // Asks for confirmation before logout; the cancel button has no listener, so it
                // only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.global_prompt);
                builder.setMessage(R.string.exit_prompt);
                builder.setNegativeButton(R.string.global_cancel, null);
                builder.setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Teardown runs in this order: stop the sport service, close the device
                        // connection, log the user out, stop the reminder service, then go to the
                        // splash screen.
                        getActivity().stopService(new Intent(getActivity(), SportService.class));
                        //断开ble连接
                        MyApplication.getDeviceManager().close();

                        //退出当前用户
                        MyApplication.getInstance().exitUser();
                        //取消提醒service
                        BleService.toggle(getActivity(), false);
                        //跳回欢迎页主界面
                        NavHelper.toSplash(getActivity());
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                // getButton is called after show(), because the dialog's buttons exist only once
                // it has been shown.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.red_text_color));
                break;
            case R.id.section_item_setting_debug:
                startActivity(new Intent(getActivity(), DebugActivity.class));
                break;
            case R.id.section_item_setting_other:
                // The camera permission is requested first; CameraActivity opens only from the
                // success callback.
                AndPermissionHelper.cameraRequest((AppCompatActivity) this.getActivity(), new AndPermissionHelper.AndPermissionHelperListener1() {
                    @Override
                    public void onSuccess() {
                        startActivity(new Intent(getActivity(), CameraActivity.class));
                    }
                });
                break;
            case R.id.section_item_setting_wechat:
                gotoWechatSports();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // updateDeviceState does nothing while the fragment is not resumed, so events missed
        // during that time are caught up here from the live connection state.
        updateDeviceState(MyApplication.getDeviceManager().isConnect());

        // A one-shot static flag: it is cleared before the broadcast so the setting guide is
        // requested only once per set.
        if (PairActivity.sShowSettingGuide) {
            PairActivity.sShowSettingGuide = false;
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(MainActivity.ACTION_SHOW_SETTING_GUIDE));
        }
    }

    /**
     * The entry needs a logged-in user with a device; the device-reported flag is then used when
     * given, else the stored user flag, and either way Utils.isSupportWeChatSport must also pass.
     * Example: user has a device, deviceVersion is null, user flag true, support false, so the
     * entry is GONE.
     */
    private void updateWeChatSportStatus(DeviceVersion deviceVersion) {
        User user = MyApplication.getInstance().getLoginUser();
        boolean weChatSportShow = user != null && user.hasDevice();
        if (weChatSportShow) {
            if (deviceVersion != null) {
                weChatSportShow = deviceVersion.isFlagWeChatSport() && Utils.isSupportWeChatSport(getActivity());
            } else {
                weChatSportShow = user.isFlagWeChatSport() && Utils.isSupportWeChatSport(getActivity());
            }
        }
        // Assumes mWeChatLayout is bound; the callback checks this before calling, and initView
        // runs after binding.
        mWeChatLayout.setVisibility(weChatSportShow ? View.VISIBLE : View.GONE);

    }

    /**
     * True only when the bind icon exists, is visible and is laid out left-to-right; false when it
     * is missing or hidden.
     */
    public boolean isLtr() {
        return mBindIconImg != null &&
                mBindIconImg.getVisibility() == View.VISIBLE &&
                mBindIconImg.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
    }

    /**
     * Returns a rectangle around the bind icon in window coordinates, moved up by the status-bar
     * height and padded equally on every side; returns null when the icon is missing or hidden.
     */
    public RectF getPorterRect() {
        if (mBindIconImg != null && mBindIconImg.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            mBindIconImg.getLocationInWindow(location);
            float iconLeft = location[0];
            float iconTop = location[1];

            int statusBarHeight = 0;
            // The status-bar height is looked up from the platform dimension; if the lookup fails,
            // no offset is applied.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            iconTop -= statusBarHeight;

            mBindArrowImg.getLocationInWindow(location);
            float arrowLeft = location[0];

            float overlyPadding;
            // LTR example: icon left 40 and width 60, arrow left 300 and width 20, so padding is
            // 300-(40+60)+20 = 220 and the right edge 40+60+220 = 320 meets the arrow's right
            // edge. RTL: padding = iconLeft-arrowLeft, so the left edge lands on the arrow's left.
            if (mBindArrowImg.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                overlyPadding = arrowLeft - (iconLeft + mBindIconImg.getWidth()) + mBindArrowImg.getWidth();
            } else {
                overlyPadding = iconLeft - arrowLeft;
            }

            float left = iconLeft - overlyPadding;
            // The same padding is applied vertically, so the rectangle is 2×padding taller than
            // the icon as well as wider.
            float top = iconTop - overlyPadding;
            float right = iconLeft + mBindIconImg.getWidth() + overlyPadding;
            float bottom = iconTop + mBindIconImg.getHeight() + overlyPadding;

            return new RectF(left, top, right, bottom);

        }
        return null;
    }

    private void updateDeviceState(boolean connected) {
        // Skipped while not resumed; onResume calls this again with the current connection state.
        if (!isResumed()) {
            return;
        }
        User user = MyApplication.getInstance().getLoginUser();
        // Only a valid user with a device shows the device name and a connect or disconnect icon;
        // otherwise the bind prompt and "not bound" text show and the icon is hidden.
        if (user != null && user.isValid() && user.hasDevice()) {
            mBindTipsTv.setText(user.getDeviceName());
            mBindTv.setVisibility(View.GONE);
            mBindIconImg.setVisibility(View.VISIBLE);
            if (connected) {
                mBindIconImg.setImageResource(R.drawable.bind_icon_connect);
            } else {
                mBindIconImg.setImageResource(R.drawable.bind_icon_disconnect);
            }
            user.getDeviceName();
        } else {
            mBindTipsTv.setText(R.string.bind_device);
            mBindTv.setVisibility(View.VISIBLE);
            mBindTv.setText(R.string.no_bind);
            mBindIconImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edit result other than RESULT_OK is ignored, leaving the shown profile as it was.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == Activity.RESULT_OK) {
            updateUserInfo();
        } else if (requestCode == GOOGLE_FIT_PERMISSIONS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Log.e("Rennelio", "请求授权成功");
                // The flag is set only on RESULT_OK; a refusal leaves the cached state unchanged.
                mUserDataCache.setGoogleFitConnected(true);
                updateGoogleFitConnectedStatus();
            } else {
                Log.e("Rennelio", "请求授权失败");
            }
        }
    }

    private void updateUserInfo() {
        User user = MyApplication.getInstance().getLoginUser();
        // The nickname view check keeps this from running without a bound view.
        if (user != null && mNickNameTv != null) {
            mNickNameTv.setText(user.getNickName());
            Utils.showAvatar(mAvatarImg, user.getHeadImg(), user.getSex());
        }
    }

    private void bindLayoutAction() {
        User user = MyApplication.getInstance().getLoginUser();
        // Does nothing without a valid user. With no device, it requests permissions and then
        // checks location before pairing; with a device, it opens the status screen.
        if (user != null && user.isValid()) {
            if (!user.hasDevice()) {
                AndPermissionHelper.settingFragmentRequest(this, new AndPermissionHelper.AndPermissionHelperListener1() {
                    @Override
                    public void onSuccess() {
                        // If the location check fails, nothing is started here.
                        if (Utils.checkLocationEnabled(getActivity())) {
                            startActivity(new Intent(getActivity(), PairActivity.class));
                        }
                    }
                });
            } else {
                startActivity(new Intent(getActivity(), DeviceStatusActivity.class));
            }
        }
    }

    private void clearBindInfo() {
        User user = MyApplication.getInstance().getLoginUser();
        // Runs only when mBindTv is bound; otherwise the stored user record is left as it is.
        if (user != null && mBindTv != null) {
            user.setDeviceName(null);
            user.setDeviceAddress(null);
            // The cleared name and address are saved through UserDao, so later reads of the login
            // user see no device.
            UserDao.getInstance().createOrUpdateUser(user);
            mBindTv.setText(R.string.no_bind);
        }
    }

    private void gotoWechatSports() {
        User user = MyApplication.getInstance().getLoginUser();
        if (user == null) {
            return;
        }
        final String macAddress = user.getDeviceAddress();
        // With no stored device address, only a toast is shown and no request is made.
        if (TextUtils.isEmpty(macAddress)) {
            ToastSingle.show(getActivity(), R.string.no_bind_device);
            return;
        }

        // A MAC recorded in DataSp after an earlier successful request skips the network call and
        // opens the guide directly.
        if (DataSp.getInstance().hasBondMac(macAddress)) {
            //已经评判成功一次，直接进入指导页面
            startActivity(new Intent(getActivity(), WeChatSportsGuideActivity.class));
        } else {
            //获取二维码
            mPromptDialog.showProgress(R.string.global_please_wait, true);
            // Colons are removed for the request only, e.g. "AA:BB:CC:DD:EE:FF" becomes
            // "AABBCCDDEEFF"; DataSp stores the original address with colons.
            String mac = macAddress.replaceAll(":", "");
            Map<String, String> params = new HashMap<>();
            params.put("guestId", String.valueOf(user.getGuestId()));
            params.put("macAddress", mac);
            FvObjectRequest<GetQrCodeResult> request = new FvObjectRequest<>(Request.Method.GET, "https://dl.vendor.example:8380/open/getQrCode.action", new FvErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The response can arrive after the fragment is detached, so both listeners
                    // return early when it is no longer added.
                    if (!isAdded()) return;
                    mPromptDialog.showFailed(R.string.err_network);
                }
            }, new FvObjectRequest.FvListener<GetQrCodeResult>() {
                @Override
                public void onResponse(GetQrCodeResult result) {
                    if (!isAdded()) return;
                    // Only a non-null result with status 1 counts as success; anything else shows
                    // the data-error message.
                    if (result == null || result.getStatus() != 1) {
                        mPromptDialog.showFailed(R.string.err_data);
                        return;
                    }
                    // The MAC is recorded before navigating, so the next tap goes straight to the
                    // guide.
                    DataSp.getInstance().addBondMac(macAddress);
                    startActivity(new Intent(getActivity(), WeChatSportsGuideActivity.class));
                    mPromptDialog.dismiss();
                }
            }, GetQrCodeResult.class, params);
            FastVolley.getInstance().oneShotRequest(request);
        }
    }

    private void accessGoogleFit() {
        // Uses the same flag-then-permission check as updateGoogleFitConnectedStatus to choose
        // between the connect and disconnect dialogs.
        boolean connected = mUserDataCache.isGoogleFitConnected();
        if (connected) {
            connected = isGoogleFitHasPermission();
        }
        if (connected) {
            showGoogleFitDisconnect();
        } else {
            showGoogleFitConnect();
        }
    }

    private void showGoogleFitConnect() {
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.layout_google_fit_dialog_custom_title, null);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_google_fit_dialog_custom_content, null);
        Button btnAction = contentView.findViewById(R.id.btn_action);
        btnAction.setText(R.string.google_fit_connect);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog alertDialog = builder.setCustomTitle(titleView)
                .setView(contentView)
                .create();
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This data-type set must match the one in isGoogleFitHasPermission, or the check
                // after granting would still report not connected.
                FitnessOptions fitnessOptions =
                        FitnessOptions.builder()
                                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
                                .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                                .addDataType(DataType.AGGREGATE_HEART_RATE_SUMMARY, FitnessOptions.ACCESS_WRITE)
                                .build();
                // The request uses the last signed-in account; the outcome comes back to
                // onActivityResult under GOOGLE_FIT_PERMISSIONS_REQUEST_CODE.
                GoogleSignIn.requestPermissions(
                        SettingFragment.this,
                        GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
                        GoogleSignIn.getLastSignedInAccount(getActivity()),
                        fitnessOptions);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void showGoogleFitDisconnect() {
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.layout_google_fit_dialog_custom_title, null);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_google_fit_dialog_custom_content, null);
        View tips2TV = contentView.findViewById(R.id.tv_tips2);
        // The second tip is hidden in the disconnect dialog, which shares its layout with the
        // connect dialog.
        tips2TV.setVisibility(View.GONE);
        Button btnAction = contentView.findViewById(R.id.btn_action);
        btnAction.setText(R.string.google_fit_disconnect);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog alertDialog = builder.setCustomTitle(titleView)
                .setView(contentView)
                .create();
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the cached flag and saved info are cleared here; the Fit permissions
                // granted to the account are not touched.
                mUserDataCache.setGoogleFitConnected(false);
                mUserDataCache.setGoogleFitSavedInfo(null);
                updateGoogleFitConnectedStatus();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Builds the same five write permissions used when requesting, and asks whether the last
     * signed-in account holds all of them.
     */
    private boolean isGoogleFitHasPermission() {
        FitnessOptions fitnessOptions =
                FitnessOptions.builder()
                        .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
                        .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                        .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                        .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                        .addDataType(DataType.AGGREGATE_HEART_RATE_SUMMARY, FitnessOptions.ACCESS_WRITE)
                        .build();
        return GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(getActivity()), fitnessOptions);
    }
}
