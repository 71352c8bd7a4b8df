package cn.lorrovel.htwatch.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;

import com.garmetor.wristband.app.compat.dfu.DfuFileUriChecker;
import com.garmetor.wristband.app.compat.dfu.IDfuFileChecker;
import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;
import com.realsil.android.blehub.dfu.GlobalGatt;

/**
 * Firmware update of the bound watch. Three steps, each shown in the dialog: the firmware source
 * (url, content Uri or path) becomes a local .bin/.zip file, the watch is asked to enter OTA mode,
 * then the file is sent through Realsil's DFU. On success the host, when it is a
 * DfuSuccessListener, is told. A forced update cannot be cancelled.
 */
public class DfuDialogFragment extends PreventRestoreDialogFragment {

    private static final String EXTRA_FILE = "file";
    private static final String EXTRA_FORCE = "force";

    /**
     * Error shown when the watch is not connected or refused OTA mode.
     */
    private static final int ERROR_ENTER_OTA = 1000;

    public interface DfuSuccessListener {
        void onDfuSuccess();
    }

    /**
     * @param file  a http(s) url, a content/file Uri or a local path of the firmware
     * @param force true for an update the user may not cancel
     */
    public static DfuDialogFragment newInstance(String file, boolean force) {
        DfuDialogFragment fragment = new DfuDialogFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_FILE, file);
        args.putBoolean(EXTRA_FORCE, force);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A forced update is offered only for a firmware file this dialog can send (.bin or .zip).
     */
    public static boolean canForceDfu(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String lower = url.toLowerCase();
        return lower.endsWith(".bin") || lower.endsWith(".zip");
    }

    private String mFile;
    private boolean mForce;
    private AlertDialog mDialog;
    private DfuFileUriChecker mFileChecker;
    private String mFilePath;
    private boolean mStarted;
    /**
     * Set while waiting for the watch's answer to enterOTA.
     */
    private boolean mWaitingOta;
    /**
     * Set once the watch is in OTA mode: it may then drop the link, which is not a failure.
     */
    private boolean mInOta;

    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onEnterOTA(boolean success, int mode) {
            if (!mWaitingOta) return;
            mWaitingOta = false;
            if (success) {
                mInOta = true;
                startDfu();
            } else {
                onDfuFailed(ERROR_ENTER_OTA);
            }
        }

        @Override
        public void onDisconnect(boolean active) {
            if (mWaitingOta && !mInOta) {
                mWaitingOta = false;
                onDfuFailed(ERROR_ENTER_OTA);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState, Object lock) {
        mFile = getArguments().getString(EXTRA_FILE);
        mForce = getArguments().getBoolean(EXTRA_FORCE);
        setCancelable(!mForce);
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
        mFileChecker = new DfuFileUriChecker(requireContext());
        mFileChecker.setListener(new IDfuFileChecker.Listener() {
            @Override
            public void onPrepared(String filePath) {
                mFilePath = filePath;
                enterOta();
            }

            @Override
            public void onError(int error) {
                onDfuFailed(error);
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState, Object lock) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.dfu_title)
                .setMessage(R.string.dfu_preparing);
        if (!mForce) {
            builder.setNegativeButton(R.string.global_cancel, null);
        }
        mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    @Override
    public void onResume(Object lock) {
        if (!mStarted) {
            mStarted = true;
            mFileChecker.prepare(mFile);
        }
    }

    private void setMessage(String message) {
        if (mDialog != null) {
            mDialog.setMessage(message);
        }
    }

    private void enterOta() {
        setMessage(getString(R.string.dfu_entering));
        mWaitingOta = true;
        if (!MyApplication.getDeviceManager().enterOTA()) {
            mWaitingOta = false;
            onDfuFailed(ERROR_ENTER_OTA);
        }
    }

    private void startDfu() {
        User user = MyApplication.getInstance().getLoginUser();
        String address = user != null ? user.getDeviceAddress() : null;
        setMessage(getString(R.string.dfu_progress, 0));
        GlobalGatt.startDfu(address, mFilePath, new GlobalGatt.DfuListener() {
            @Override
            public void onProgress(int percent) {
                if (getActivity() == null) return;
                setMessage(getString(R.string.dfu_progress, percent));
            }

            @Override
            public void onSuccess() {
                onDfuSuccess();
            }

            @Override
            public void onError(int error) {
                onDfuFailed(error);
            }
        });
    }

    private void onDfuSuccess() {
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), R.string.dfu_success, Toast.LENGTH_SHORT).show();
        if (getActivity() instanceof DfuSuccessListener) {
            ((DfuSuccessListener) getActivity()).onDfuSuccess();
        }
        dismissAllowingStateLoss();
    }

    private void onDfuFailed(int error) {
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), getString(R.string.dfu_failed, error), Toast.LENGTH_SHORT).show();
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFileChecker != null) {
            mFileChecker.release();
            MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
        }
    }
}
