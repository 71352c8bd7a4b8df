/*
 * Runs the watch pairing screen. Half a second after creation it starts a Bluetooth LE scan and
 * filters what it finds by name, by a debug filter, or by a fixed address passed in the intent.
 * Matching devices are listed in a dialog. Picking one stops the scan and asks the device manager
 * to connect, after which mSuperDeviceCallback reacts to the connect, login, bind and config
 * events. A bind stores the device on the logged-in user, and a full config leaves the screen. The
 * flag mTrying links the scanning or connecting UI to stopTrying, which tears down the scan and
 * connection, and mReceiver restarts or halts the flow when the adapter turns on or off.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.scanner.DeviceScanner;
import cn.lorrovel.bluetoothle.scanner.ScanDeviceWrapper;
import cn.lorrovel.bluetoothle.scanner.ScannerListener;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.impl.GlobalCallback;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;
import cn.lorrovel.htwatch.db.dao.UserDao;
import cn.lorrovel.htwatch.utils.DebugSp;
import cn.lorrovel.htwatch.utils.Utils;

import com.google.android.material.snackbar.Snackbar;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

import java.util.ArrayList;
import java.util.List;

public class PairActivity extends AppToolbarActivity {

    /**
     * True only between onStart and onStop of this activity; it is public and static so code
     * outside this class can read it.
     */
    public static boolean sInScanPage = false;
    /**
     * Set to true after a successful bind; nothing in this class sets it back to false.
     */
    public static boolean sShowSettingGuide = false;

    @BindView(R.id.tv_pair_title)
    TextView mTvPairTitle;

    @BindView(R.id.img_pair_progress)
    ImageView mImgPairProgress;

    @BindView(R.id.tv_pair_status)
    TextView mTvPairStatus;

    @BindView(R.id.img_pair_status)
    ImageView mImgPairStatus;

    @BindView(R.id.ll_pair_static)
    LinearLayout mLlPairStatic;

    @BindView(R.id.tv_pair_guide)
    TextView mTvPairGuide;

    @BindView(R.id.btn_pair_cancel)
    Button mBtnPairCancel;

    private AlertDialog mListDialog;

    private InnerAdapter mAdapter;

    /**
     * True while a scan or connection attempt is active. stopTrying tears down only when it is
     * set, and clears it afterwards.
     */
    private boolean mTrying = false;
    private BluetoothDevice mDevice;
    private DeviceScanner mScanner;
    /**
     * Taken from the "address" intent extra. When it is non-empty, the scan accepts only a device
     * with exactly this address.
     */
    private String mAddress;

    /**
     * Taken from the "from_setting" extra, defaulting to true. It decides whether a received full
     * config just finishes this screen or restarts MainActivity as a fresh task.
     */
    private boolean mFromSetting = true;

    /**
     * Created while the activity is being built, so posted runnables run on the UI thread;
     * onDestroy removes everything still pending.
     */
    private final Handler mHandler = new Handler();

    /**
     * Registered with the device manager in onCreate and unregistered in onDestroy. Each result
     * moves the UI to a new state, and failures fall back to the idle state through updateUI_None.
     */
    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onConnect() {
            mTvPairStatus.setText(R.string.state_connected);
        }

        @Override
        public void onDisconnect(boolean manual) {
            mTvPairStatus.setText(R.string.state_failed);
        }

        @Override
        public void onConnectFailed() {
            updateUI_None();
            mTvPairStatus.setText(R.string.state_failed);
        }

        @Override
        public void onUserLogin(boolean success) {
            if (!success) {
                updateUI_None();
            }
        }

        @Override
        public void onUserBind(boolean success) {
            // On a successful bind, save the chosen device's address and its name (with the
            // leading H stripped by handleDeviceName) on the login user, and persist the user.
            if (success) {
                User user = MyApplication.getInstance().getLoginUser();
                if (user != null && mDevice != null) {
                    user.setDeviceAddress(mDevice.getAddress());
                    user.setDeviceName(handleDeviceName(mDevice.getName()));
                    UserDao.getInstance().createOrUpdateUser(user);
                }
                sShowSettingGuide = true;
            } else {
                updateUI_None();
            }
        }

        @Override
        public void onRepAllConfig(DeviceAllConfig config) {
           // When opened from settings, only close this screen; otherwise clear the task and start
           // MainActivity as a new root.
           if(mFromSetting){
               finish();
           }else {
               Intent intent = new Intent(PairActivity.this, MainActivity.class);
               intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
               startActivity(intent);
           }
        }
    };

    private ScannerListener mScannerListener = new ScannerListener() {
        @Override
        public void onScan(ScanDeviceWrapper scanDeviceWrapper) {
            // Devices without a name are skipped before any filter runs.
            BluetoothDevice device = scanDeviceWrapper.getDevice();
            if (device == null) {
                return;
            }
            String deviceName = device.getName();
            if (TextUtils.isEmpty(deviceName)) {
                return;
            }
            // The name is upper-cased, and so is the debug filter text, which makes matching
            // case-insensitive. For example, "h12" becomes "H12" and passes acceptDevice.
            deviceName = deviceName.toUpperCase();
            boolean accept = false;
            // In debug mode with a non-empty filter text, the stored position picks the match: 0
            // for prefix, 1 for substring, 2 for exact. Any other position rejects every device.
            // For example, filter "ab" in mode 1 accepts "XABY".
            if (DebugSp.getInstance().getDebug() && !TextUtils.isEmpty(DebugSp.getInstance().getDeviceFilterText())) {
                String deviceFilterText = DebugSp.getInstance().getDeviceFilterText().toUpperCase();
                int deviceFilterMode = DebugSp.getInstance().getDeviceFilterPosition();
                switch (deviceFilterMode) {
                    case 0:
                        accept = deviceName.startsWith(deviceFilterText);
                        break;
                    case 1:
                        accept = deviceName.contains(deviceFilterText);
                        break;
                    case 2:
                        accept = deviceName.equals(deviceFilterText);
                        break;
                }
            } else {
                accept = acceptDevice(device.getAddress(), deviceName);
            }
            //使用已记录的设备信息
            if (!TextUtils.isEmpty(mAddress)) {
                // A known address overrides both filters, so only that exact address passes,
                // whatever its name.
                accept = device.getAddress().equals(mAddress);
            }
            if (accept) {
                // InnerAdapter.add drops repeat addresses, so repeated advertisements from one
                // device produce only one row.
                showDeviceList(device);
            }
        }

        @Override
        public void onStop() {
            // If the scan ends before any device was chosen, show the idle or Bluetooth-off state.
            // Once a device is picked, the connect callbacks drive the UI instead.
            if (mDevice == null) {
                if (BluetoothLeApp.getBluetoothAdapter().isEnabled()) {
                    updateUI_None();
                } else {
                    updateUI_BtNotOpen();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            mAddress = getIntent().getStringExtra("address");
            mFromSetting = getIntent().getBooleanExtra("from_setting", true);
        }
        setContentView(R.layout.activity_pair);
        mScanner = BluetoothLeApp.getDeviceScanner();
        // Halts any scan already running on the shared scanner, so the delayed startTrying begins
        // from a stopped scanner.
        mScanner.stop();
        mAdapter = new InnerAdapter();

        initView();

        // Registered for this activity's whole lifetime and unregistered in onDestroy.
        registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);

        GlobalCallback.SHOW_SYNC_CONFIG = true;
        GlobalCallback.SYNC_DATA_AFTER_CONNECT = false;

        //断开连接 在配对界面操作
        User user = MyApplication.getInstance().getLoginUser();
        // Only the in-memory address is cleared here; stopTrying and onUserBind are the places
        // that persist user changes through UserDao.
        if (user != null) {
            user.setDeviceAddress(null);
        }

    }

    private void initView() {
        mTvPairGuide.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTvPairGuide.getPaint().setAntiAlias(true);//抗锯齿

        // Scanning starts 500 ms after creation. onDestroy removes this runnable if the screen
        // closes before it runs.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startTrying();
            }
        }, 500);
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.pair_watch;
    }

    @OnClick({R.id.btn_pair_scan, R.id.btn_pair_cancel, R.id.tv_pair_guide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pair_scan:
                startTrying();
                break;
            case R.id.btn_pair_cancel:
                // Cancel returns to the idle UI, and through stopTrying that also stops the scan
                // and any connection.
                updateUI_None();
                break;
            case R.id.tv_pair_guide:
                startActivity(new Intent(this, PairGuideActivity.class));
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        sInScanPage = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        sInScanPage = false;
    }

    private boolean acceptDevice(String address, String deviceName) {
        // The default filter accepts any name starting with "H"; names arrive upper-cased, and the
        // address is not used.
        return deviceName.startsWith("H");
    }

    /**
     * Adds the device to the list, then shows the single dialog, which is built on first use and
     * reused afterwards.
     */
    private void showDeviceList(BluetoothDevice device) {
        mAdapter.add(device);
        if (mListDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setAdapter(mAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // which indexes the adapter list that the dialog is showing.
                    mDevice = mAdapter.getItem(which);
                    mScanner.stop();

                    // Marks the attempt as active, so that back, cancel or a failure runs
                    // stopTrying's teardown.
                    mTrying = true;

                    //开始旋转 连接
                    mImgPairProgress.clearAnimation();
                    Animation animation = AnimationUtils.loadAnimation(PairActivity.this, R.anim.rotate_anim);
                    mImgPairProgress.startAnimation(animation);
                    mTvPairStatus.setText(R.string.state_connecting);

                    showStaticLayout(false);
                    showCancelLayout(true);

                    // From here on, progress is reported only through mSuperDeviceCallback.
                    MyApplication.getDeviceManager().connect(mDevice);
                }
            });
            // Any dismissal, including one after a pick, stops the scan and empties the list, so
            // the next scan starts with an empty dialog.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mScanner.stop();
                    mAdapter.clear();
                }
            });
            builder.setTitle(R.string.device_list);
            mListDialog = builder.create();
        }
        // The dialog is shown only when it is not already showing and the activity is not
        // finishing, so later results just grow the open list. The height is 3/5 of the screen
        // with integer division first: 1920 px gives 1920/5*3 = 1152.
        if (!mListDialog.isShowing() && !isFinishing()) {
            mListDialog.show();
            WindowManager.LayoutParams params = mListDialog.getWindow()
                    .getAttributes();
            params.height = getResources().getDisplayMetrics().heightPixels / 5 * 3;
            params.alpha = 0.9f;
            mListDialog.getWindow().setAttributes(params);
        }
    }

    /**
     * Scanning starts only when Bluetooth is on and the scanner reports a successful start; that
     * also resets the chosen device and the list. If the scanner fails to start, the screen goes
     * idle; if Bluetooth is off, the off state is shown with a snackbar offering to enable it.
     */
    private void startTrying() {
        if (BluetoothLeApp.getBluetoothAdapter().isEnabled()) {
            if (mScanner.start(mScannerListener)) {
                mDevice = null;
                mAdapter.clear();

                updateUI_Scaning();
            } else {
                updateUI_None();
            }
        } else {
            updateUI_BtNotOpen();

            Snackbar snackbar = Snackbar.make(getWindow().getDecorView(), R.string.bt_not_open, Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.open, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The result of enable() is not checked. When the adapter actually turns on,
                    // mReceiver's STATE_ON case calls startTrying.
                    BluetoothLeApp.getBluetoothAdapter().enable();
                }
            });
            snackbar.show();
        }
    }

    /**
     * Runs only while an attempt is active, so a second call does nothing. It stops the animation,
     * the scan and the connection, then clears and persists any device address saved on the login
     * user.
     */
    private void stopTrying() {
        if (mTrying) {
            mImgPairProgress.clearAnimation();
            mScanner.stop();
            MyApplication.getDeviceManager().close();
            //关闭连接逻辑
            User user = MyApplication.getInstance().getLoginUser();
            if (user != null && !TextUtils.isEmpty(user.getDeviceAddress())) {
                user.setDeviceAddress(null);
                user.setDeviceName(null);
                UserDao.getInstance().createOrUpdateUser(user);
            }
            mTrying = false;
        }
    }

    private void updateUI_BtNotOpen() {
        mTvPairTitle.setText(R.string.search_watch_again);
        mImgPairStatus.setImageResource(R.drawable.ic_bluetooth_disabled_grey600_36dp);
        mTvPairStatus.setText(R.string.bt_not_open);

        showStaticLayout(true);
        showCancelLayout(false);

        // Every transition to the off or idle state ends by tearing down the current attempt.
        stopTrying();
    }

    private void updateUI_Scaning() {
        // Setting mTrying here lets a later idle or off transition stop this scan.
        mTrying = true;
        mTvPairTitle.setText(R.string.search_watch);
        mImgPairStatus.setImageResource(R.drawable.ic_bluetooth_searching_grey600_36dp);
        mTvPairStatus.setText(R.string.searching);

        showStaticLayout(false);
        showCancelLayout(true);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        mImgPairProgress.startAnimation(animation);
    }

    private void updateUI_None() {
        mTvPairTitle.setText(R.string.search_watch_again);
        mImgPairStatus.setImageResource(R.drawable.ic_bluetooth_connected_grey600_36dp);
        mTvPairStatus.setText(R.string.not_found);

        showStaticLayout(true);
        showCancelLayout(false);

        stopTrying();
    }

    /**
     * Does nothing when visibility already matches show, so repeated calls do not restart the
     * animation. When hiding, the view becomes GONE only after the slide-out ends, so it stays
     * visible while animating.
     */
    private void showStaticLayout(boolean show) {
        if ((mLlPairStatic.getVisibility() == View.VISIBLE) == show) {
            return;
        }
        if (show) {
            mLlPairStatic.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
            mLlPairStatic.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLlPairStatic.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mLlPairStatic.startAnimation(animation);
        }
    }

    /**
     * Same pattern as showStaticLayout for the cancel button, but sliding in the opposite
     * directions.
     */
    private void showCancelLayout(boolean show) {
        if ((mBtnPairCancel.getVisibility() == View.VISIBLE) == show) {
            return;
        }
        if (show) {
            mBtnPairCancel.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
            mBtnPairCancel.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mBtnPairCancel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mBtnPairCancel.startAnimation(animation);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and pending handler posts are dropped before teardown, so no
        // delayed startTrying runs after destroy.
        Utils.dialogDismiss(mListDialog);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        unregisterReceiver(mReceiver);
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            // Both the Up button and Back tear down the active attempt before finishing.
            stopTrying();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        stopTrying();
        finish();
    }

    /**
     * Strips one leading H or h from names longer than one character: "H123" becomes "123", while
     * "H" stays "H". Null and empty names are returned unchanged.
     */
    private String handleDeviceName(String deviceName) {
        if (!TextUtils.isEmpty(deviceName) && deviceName.length() != 1) {
            if (deviceName.startsWith("H") || deviceName.startsWith("h")) {
                deviceName = deviceName.substring(1, deviceName.length());
            }
        }
        return deviceName;
    }

    /**
     * Backs the device dialog and keeps devices unique by address, in the order they arrived.
     */
    private class InnerAdapter extends BaseAdapter {

        private List<BluetoothDevice> devices = new ArrayList<>();

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public BluetoothDevice getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Reuses convertView when one is given, and inflates the platform's single-line
                // item layout only when none is.
                convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
            }

            TextView textView = convertView.findViewById(android.R.id.text1);
            BluetoothDevice device = devices.get(position);

            textView.setText(handleDeviceName(device.getName()));

            return convertView;
        }

        /**
         * Compares addresses by linear search; a duplicate returns without adding or notifying.
         */
        public void add(BluetoothDevice device) {
            for (BluetoothDevice exist : devices) {
                if (exist.getAddress().equals(device.getAddress())) {
                    return;
                }
            }
            devices.add(device);
            notifyDataSetChanged();
        }

        /**
         * Also dismisses the dialog, so clearing at the start of a new scan closes any list left
         * open.
         */
        public void clear() {
            devices.clear();
            notifyDataSetChanged();
            Utils.dialogDismiss(mListDialog);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A missing state defaults to STATE_OFF. The turning-on and turning-off states
                // fall through the switch and are ignored.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON:
                        startTrying();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        updateUI_BtNotOpen();
                        break;
                }
            }
        }
    };
}
