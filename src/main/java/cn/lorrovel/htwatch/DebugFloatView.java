/*
 * Shows a small overlay window whose text follows Bluetooth LE status codes sent through a
 * broadcast. init creates one shared instance, which adds the text view to the window manager and
 * registers the receiver. broadcastBleStatus sends an intent only while that instance exists, and
 * the receiver turns the code into a label. release must pair with init, because it removes the
 * view and unregisters the receiver before clearing the instance.
 */
package cn.lorrovel.htwatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

public class DebugFloatView {

    public static final String ACTION_BLE_STATUS_CHANGED = "com.topstep.fitcloud.action.ble.status";
    public static final String EXTRA_BLE_STATUS = "ble_status";

    /**
     * Codes 0 to 3 track connection progress, 4 to 6 report connection failures, and 7 and 8
     * report the user binding result; each maps to one label in the receiver.
     */
    public static final int DISCONNECT = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECT = 2;
    public static final int SERVICE_DISCOVER = 3;


    public static final int CONNECT_FAILED = 4;
    public static final int SERVICE_ERROR = 5;
    public static final int NOTIFY_ERROR = 6;


    public static final int LOGIN_USER_ERROR = 7;
    public static final int LOGIN_USER_SUCCESS = 8;


    private TextView mTextView;
    private Context mContext;

    public static DebugFloatView INSTANCE;

    /**
     * A second call while an instance exists does nothing, so the view is added and the receiver
     * registered only once.
     */
    public static void init(Context context) {
        if (INSTANCE != null) {
            return;
        }
        INSTANCE = new DebugFloatView(context.getApplicationContext());
    }

    public static void release() {
        if (INSTANCE == null) {
            return;
        }
        INSTANCE.destroy();
        INSTANCE = null;
    }

    /**
     * Sent through the application instance rather than a stored context, so MyApplication must
     * already be created; with no float view instance the call is dropped.
     */
    public static void broadcastBleStatus(int status) {
        if (INSTANCE == null) {
            return;
        }

        Intent intent = new Intent(ACTION_BLE_STATUS_CHANGED);
        intent.putExtra(EXTRA_BLE_STATUS, status);
        MyApplication.getInstance().sendBroadcast(intent);
    }

    private DebugFloatView(Context context) {
        mContext = context.getApplicationContext();
        createFloatView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_BLE_STATUS_CHANGED);
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    private void createFloatView() {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        WindowManager manager = (WindowManager) mContext.getSystemService(Context
                .WINDOW_SERVICE);

        // The flags let touches and key input pass through to the apps below; the view sits at the
        // top-left corner, 300 by 100 pixels.
        wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.width = 300;
        wmParams.height = 100;


        TextView textView = new TextView(mContext);
        // Semi-transparent black behind white text.
        textView.setBackgroundColor(0x99000000);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

        mTextView = textView;

        manager.addView(textView, wmParams);
    }

    /**
     * Removes the view only if it is still attached, then unregisters the receiver that the
     * constructor registered.
     */
    private void destroy() {
        if (mTextView != null) {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context
                    .WINDOW_SERVICE);
            wm.removeView(mTextView);
            mTextView = null;
        }
        mContext.unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_BLE_STATUS_CHANGED.equals(intent.getAction())) {
                String status = null;
                // A missing extra reads as 0 and shows the disconnected label; a code outside 0 to
                // 8 leaves status null, which clears the text.
                switch (intent.getIntExtra(EXTRA_BLE_STATUS,0)) {
                    case DISCONNECT:
                        status = "连接断开";
                        break;
                    case CONNECTING:
                        status = "连接中";
                        break;
                    case CONNECT:
                        status = "已连接";
                        break;
                    case SERVICE_DISCOVER:
                        status = "已发现服务";
                        break;
                    case SERVICE_ERROR:
                        status = "服务检测错误";
                        break;
                    case CONNECT_FAILED:
                        status = "连接失败";
                        break;
                    case NOTIFY_ERROR:
                        status = "Notify失败";
                        break;
                    case LOGIN_USER_ERROR:
                        status = "绑定用户失败";
                        break;
                    case LOGIN_USER_SUCCESS:
                        status = "绑定用户成功";
                        break;
                }
                mTextView.setText(status);
            }
        }
    };
}
