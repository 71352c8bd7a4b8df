/*
 * Shows the installed app version and the paired device's firmware version, asks a version server
 * for newer ones, and offers downloads. onCreate builds the views, registers a device callback and
 * calls updateHwVersionInfo, which sends the server request. The callback repeats that call
 * whenever the device reports its version. A good reply is kept in mVersionInfo, and
 * updateVersionUI compares versions and enables the matching button. App downloads go to the
 * installer. Firmware downloads, or a picked local file when debug option 2 is on, open a DFU
 * dialog. onDestroy cancels the request and unregisters the callback.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.FvErrorListener;
import cn.lorrovel.fastvolley.custom.FvGenericObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericObjectResult;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.bean.VersionInfo;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;
import cn.lorrovel.htwatch.ui.dialog.DfuDialogFragment;
import cn.lorrovel.htwatch.ui.dialog.SimpleUpdateDialog;
import cn.lorrovel.htwatch.utils.AppLifeCycle;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.DebugSp;
import cn.lorrovel.htwatch.utils.Utils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garmetor.wristband.app.compat.file.FileUtils;
import com.garmetor.wristband.app.compat.file.SimpleFileDownloader;
import com.garmetor.wristband.app.compat.util.AndPermissionHelper;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

import java.util.HashMap;
import java.util.Map;

public class VersionActivity extends AppToolbarActivity implements DfuDialogFragment.DfuSuccessListener {
    private TextView mSwCurrentTv;
    private Button mSwUpdateBtn;
    private TextView mHwCurrentTv;
    private Button mHwUpdateBtn;
    private PromptDialog mPromptDialog;
    private VersionInfo mVersionInfo;
    private SimpleUpdateDialog mUpdateDialog;
    /**
     * Each device version report, and each full config that carries a version, re-runs
     * updateHwVersionInfo and so sends a fresh server request.
     */
    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onRepDeviceVersion(DeviceVersion deviceVersion) {
            if (deviceVersion != null) updateHwVersionInfo();
        }

        @Override
        public void onRepAllConfig(DeviceAllConfig config) {
            if (config != null && config.getDeviceVersion() != null) {
                updateHwVersionInfo();
            }
        }
    };
    private String mCurrentAppVersion;
    private static final int SELECT_FILE_REQ = 1;
    /**
     * Set once a file-chooser result arrives, so that onStart clears the resume-ignore window that
     * was set before the chooser opened.
     */
    private boolean mClearIgnore = false;
    /**
     * Picked file as a URI; onResume uses it only when no file path could be resolved, then clears
     * it.
     */
    private Uri mSelectUri;

    /**
     * Path of the picked file, resolved only below Android Q; onResume prefers it over mSelectUri.
     */
    private String mSelectFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);

        initView();

        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);

        mUpdateDialog = new SimpleUpdateDialog(getSupportFragmentManager());
    }

    private void toastDownloadError(int e) {
        // 1002: storage unavailable
        if (e == 1002) {
            toast(R.string.update_failed_check_sd_card);
        } else {
            toast(R.string.download_failed);
        }
    }

    private void initView() {
        mPromptDialog = new PromptDialog(this);
        mSwCurrentTv = findViewById(R.id.sw_current_tv);
        mSwUpdateBtn = findViewById(R.id.sw_update_btn);
        mHwCurrentTv = findViewById(R.id.hw_current_tv);
        mHwUpdateBtn = findViewById(R.id.hw_update_btn);

        mCurrentAppVersion = Utils.getVersionName(this);
        mSwCurrentTv.setText(getString(R.string.sw_current_version, mCurrentAppVersion));
        // Stays disabled until updateVersionUI finds a newer app version on the server.
        mSwUpdateBtn.setEnabled(false);
        mSwUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing until the server reply has been stored.
                if (mVersionInfo == null) return;
                // The update dialog is shared by app and firmware downloads, so each click sets
                // its listener again. The completion handler then matches the download that was
                // started.
                mUpdateDialog.setListener(new SimpleFileDownloader.SimpleListener() {
                    @Override
                    public void onCompleted(String localFile) {
                        AndPermissionHelper.installAppRequest(VersionActivity.this, localFile);
                    }

                    @Override
                    public void onError(int e) {
                        toastDownloadError(e);
                    }
                });
                mUpdateDialog.show(getString(R.string.update_msg), mVersionInfo.getAppUrl());
            }
        });
        mHwUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndPermissionHelper.fileRequest(VersionActivity.this, new AndPermissionHelper.AndPermissionHelperListener1() {
                    @Override
                    public void onSuccess() {
                        // Debug option 2: pick a local firmware file instead of downloading
                        if (DebugSp.getInstance().getOption(2)) {
                            // Calls setIgnoreAppResume with 2 * 60 * 1000 = 120000 ms while the
                            // external chooser is in front.
                            AppLifeCycle.setIgnoreAppResume(2 * 60 * 1000);
                            try {
                                startActivityForResult(Intent.createChooser(FileUtils.createGetContentIntent(), "Select a File to Upload"), SELECT_FILE_REQ);
                            } catch (ActivityNotFoundException ex) {
                                toast("Please install a File Manager.");
                            }
                        } else {
                            // Without a server reply there is no firmware URL, so the click ends
                            // here.
                            if (mVersionInfo == null) return;
                            mUpdateDialog.setListener(new SimpleFileDownloader.SimpleListener() {
                                @Override
                                public void onCompleted(String localFile) {
                                    showDfuDialog(localFile);
                                }

                                @Override
                                public void onError(int e) {
                                    toastDownloadError(e);
                                }
                            });
                            mUpdateDialog.show(mVersionInfo.getNote(), mVersionInfo.getHardwareUrl());
                        }
                    }
                });
            }
        });

        // The first server request is sent here, after the views and mPromptDialog exist, because
        // requestVersionInfo uses both.
        updateHwVersionInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the ignore window early after returning from the chooser; it is also cleared on
        // later starts, since mClearIgnore is never reset.
        if (mClearIgnore) {
            AppLifeCycle.clearIgnoreAppResume();
        }
    }

    /**
     * Shows "—— ——" when there is no user, no device or empty hardware info. Disables the firmware
     * button unless debug option 2 is on; in that case the button's state is left unchanged. A
     * null hwVersion is left out of the request parameters.
     */
    private void updateHwVersionInfo() {
        User user = MyApplication.getInstance().getLoginUser();
        String hwVersion = null;
        if (user != null && user.hasDevice()) {
            hwVersion = user.getHardwareInfo();
        }

        if (TextUtils.isEmpty(hwVersion)) {
            mHwCurrentTv.setText(getString(R.string.hd_current_version, "—— ——"));
        } else {
            mHwCurrentTv.setText(getString(R.string.hd_current_version, DeviceVersion.getShowVersion(hwVersion)));
        }

        if (!DebugSp.getInstance().getOption(2)) {
            mHwUpdateBtn.setEnabled(false);
        }
        requestVersionInfo(hwVersion);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mClearIgnore is set for every chooser result, cancel included, so the ignore window is
        // always cleared on return.
        if (requestCode == SELECT_FILE_REQ) {
            mClearIgnore = true;
            //resume ignore.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    mSelectUri = data.getData();
                    if (mSelectUri == null) {
                        Toast.makeText(this, "Select failed!!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // On Q and later no path is resolved, and onResume falls back to the URI
                    // string. A failed lookup also leaves mSelectFile null, with the same
                    // fallback.
                    if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                        try {
                            mSelectFile = FileUtils.getPath(this, data.getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * The tag lets onDestroy cancel any version request still pending.
     */
    private enum RequestTag {
        Version;

        public static void cancel(RequestTag tag) {
            FastVolley.getInstance().cancelAll(tag);
        }

        public static void cancelAll() {
            FastVolley.getInstance().cancelAll(RequestTag.Version);
        }
    }

    private void requestVersionInfo(String hwVersion) {
        // The progress dialog is dismissed on every outcome: a network error, a null result, a
        // status other than 1, null data, or success.
        mPromptDialog.showProgress(R.string.global_please_wait, true);

        Map<String, String> params = new HashMap<>();
        params.put("packageName", getPackageName());
        params.put("os", "android");
        params.put("matchAppVersion", Utils.getVersionName(this));
        if (!TextUtils.isEmpty(hwVersion)) {
            params.put("hardwareInfo", hwVersion);
        }

        FvGenericObjectRequest<VersionInfo> request = new FvGenericObjectRequest<>(Request.Method.GET, "https://dl.update-server.example:8380/open/updateVersionNew.action", new FvErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPromptDialog.dismiss();
            }
        }, new FvGenericObjectRequest.FvListener<VersionInfo>() {
            @Override
            public void onResponse(GenericObjectResult<VersionInfo> result) {
                if (result != null) {
                    // Only status 1 counts as success; any other status ends quietly with no
                    // update offered.
                    if (result.getStatus() != 1) {
                        mPromptDialog.dismiss();
                        return;
                    }
                    if (result.getData() == null) {
                        mPromptDialog.dismiss();
                        return;
                    }
                    mPromptDialog.dismiss();
                    // Must be stored before updateVersionUI, which returns at once when
                    // mVersionInfo is null.
                    mVersionInfo = result.getData();
                    updateVersionUI();
                } else {
                    mPromptDialog.dismiss();
                }
            }
        }, VersionInfo.class, params);
        request.setTag(RequestTag.Version);
        FastVolley.getInstance().oneShotRequest(request);
    }

    /**
     * Firmware comes first: a newer firmware blocks the app offer, showing the current app version
     * with its button disabled. needUpdate becomes true only for an allowed firmware update or a
     * newer app, and it is saved with setHasUpdated.
     */
    private void updateVersionUI() {
        if (mVersionInfo == null) return;

        String hwVersion = null;
        User user = MyApplication.getInstance().getLoginUser();
        if (user != null && user.hasDevice()) {
            hwVersion = user.getHardwareInfo();
        }

        boolean hdNeedUpdate = false, needUpdate = false;
        if (!TextUtils.isEmpty(mVersionInfo.getHardwareInfo())
                && !TextUtils.isEmpty(hwVersion)) {
            mHwCurrentTv.setText(getString(R.string.hd_last_version, DeviceVersion.getShowVersion(mVersionInfo.getHardwareInfo())));

            if (DeviceVersion.shouldUpdated(hwVersion, mVersionInfo.getHardwareInfo())) {
                hdNeedUpdate = true;
                // When continued hardware updates are off, the firmware button stays disabled and
                // needUpdate stays false. The app offer is still blocked, because hdNeedUpdate is
                // true.
                if (DataSp.getInstance().isHardwareContinueUpdated()) {
                    mHwUpdateBtn.setEnabled(true);
                    needUpdate = true;
                } else {
                    mHwCurrentTv.setText(getString(R.string.hd_last_version, DeviceVersion.getShowVersion(hwVersion)));
                }
            }
        }

        // Example: current app "1.2" and server "1.10" give a negative result from compareVersion,
        // so the app button is enabled and "1.10" is shown.
        if (hdNeedUpdate) {
            mSwCurrentTv.setText(getString(R.string.sw_last_version, mCurrentAppVersion));
            mSwUpdateBtn.setEnabled(false);
        } else if (!TextUtils.isEmpty(mVersionInfo.getAppNum())
                && compareVersion(mCurrentAppVersion, mVersionInfo.getAppNum()) < 0) {
            needUpdate = true;
            mSwCurrentTv.setText(getString(R.string.sw_last_version, mVersionInfo.getAppNum()));
            mSwUpdateBtn.setEnabled(true);
        }

        DataSp.getInstance().setHasUpdated(this, needUpdate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Prefers the file path over the URI, then clears both so the dialog opens once per pick.
        // onActivityResult runs before onResume on return, so the dialog appears right after
        // picking.
        if (!TextUtils.isEmpty(mSelectFile)) {
            showDfuDialog(mSelectFile);
            mSelectFile = null;
            mSelectUri = null;
        } else if (mSelectUri != null) {
            showDfuDialog(mSelectUri.toString());
            mSelectUri = null;
        }
    }

    @Override
    protected void onDestroy() {
        Utils.dialogDismiss(mPromptDialog);
        super.onDestroy();
        RequestTag.cancelAll();
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
    }

    /**
     * Splits both strings on dots and compares part by part, treating missing parts as "0", so
     * "1.0" equals "1". Numeric parts compare as longs, so "1.2" is below "1.10". A part that
     * won't parse falls back to string order; for example "2a" against "10" gives a positive
     * result because '2' > '1'. Callers use only the sign of the result.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].trim() : "0";
            String q = i < y.length ? y[i].trim() : "0";
            int c;
            try {
                c = Long.valueOf(p).compareTo(Long.valueOf(q));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) return c;
        }
        return 0;
    }

    /**
     * Receives a downloaded firmware path or a picked file. On Android Q and later the picked file
     * arrives as a content URI string rather than a path.
     */
    private void showDfuDialog(String localFile) {
        DfuDialogFragment dialogFragment = DfuDialogFragment.newInstance(localFile, false);
        dialogFragment.showAllowingStateLoss(getSupportFragmentManager(), null);
    }

    /**
     * After a successful flash, the firmware button is disabled and the version is blanked until
     * updateHwVersionInfo runs again, for example from the device callback.
     */
    @Override
    public void onDfuSuccess() {
        if (mHwUpdateBtn != null) {
            mHwUpdateBtn.setEnabled(false);
            mHwCurrentTv.setText(getString(R.string.hd_current_version, "—— ——"));
        }
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.version_update;
    }
}
