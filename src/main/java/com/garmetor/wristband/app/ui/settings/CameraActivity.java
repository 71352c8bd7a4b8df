/*
 * Runs a camera screen on a CameraKitView with controls to switch facing, toggle flash, open the
 * gallery, and take a photo after a three-second countdown. A shot can come from the shutter
 * button or, while the screen is resumed, from an ACTION_TAKE_PHOTO local broadcast; both paths go
 * through prepareShutter and then CountDownView, whose finish callback calls shutter. The camera
 * listener keeps mCameraOpened up to date, and every control checks it first. Lifecycle and
 * permission callbacks are passed on to the CameraKitView, and captured bytes are written to a URI
 * from CameraUtil.
 */
package com.garmetor.wristband.app.ui.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.IntentCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.lorrovel.htwatch.R;

import com.camerakit.CameraKitView;
import com.garmetor.wristband.app.compat.util.AndPermissionHelper;
import com.garmetor.wristband.app.compat.util.CameraUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

public class CameraActivity extends AppCompatActivity {
    /**
     * Sent and received only through LocalBroadcastManager, so they stay inside this app. ENTER
     * and EXIT are sent by this screen, and TAKE is received by it.
     */
    public static final String ACTION_ENTER_PHOTO = "cn.lorrovel.camera.enter_photo";
    public static final String ACTION_EXIT_PHOTO = "cn.lorrovel.camera.exit_photo";
    public static final String ACTION_TAKE_PHOTO = "cn.lorrovel.camera.take_photo";

    CameraKitView mCameraKitView;

    ImageView mImgFacing;
    ImageView mImgFlash;
    ImageView mImgFile;
    Button mBtnShutter;

    CountDownView mCountDownView;

    private CompositeDisposable mCompositeDisposable;
    private LocalBroadcastManager mBroadcastManager;

    /**
     * True between onOpened and onClosed. Every button handler, prepareShutter and shutter return
     * early while it is false, so taps made before the camera opens are ignored.
     */
    private boolean mCameraOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera);

        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mCameraKitView = findViewById(R.id.camera);

        mImgFacing = findViewById(R.id.img_facing);
        mImgFlash = findViewById(R.id.img_flash);
        mImgFile = findViewById(R.id.img_file);
        mBtnShutter = findViewById(R.id.btn_shutter);

        mCountDownView = findViewById(R.id.count_down_view);

        // Each click stream keeps only the first tap in any one-second window. All subscriptions
        // are gathered here so onDestroy can end them together.
        mCompositeDisposable = new CompositeDisposable();
        //switch facing
        mCompositeDisposable.add(RxView.clicks(mImgFacing)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!mCameraOpened) {
                            return;
                        }
                        //0 = back, 1 = front
                        if (mCameraKitView.getFacing() == 0) {
                            mCameraKitView.setFacing(1);
                            mImgFacing.setImageResource(R.drawable.ic_switch_front);
                        } else {
                            // Any facing value other than 0 lands here and is set back to 0, with
                            // the back icon.
                            mCameraKitView.setFacing(0);
                            mImgFacing.setImageResource(R.drawable.ic_switch_back);
                        }
                    }
                })
        );
        //switch flash
        mCompositeDisposable.add(RxView.clicks(mImgFlash)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!mCameraOpened) {
                            return;
                        }
                        //0 = off, 1 = on
                        if (mCameraKitView.getFlash() == 0) {
                            mCameraKitView.setFlash(1);
                            mImgFlash.setImageResource(R.drawable.ic_flash_on_holo_light);
                        } else {
                            // Any flash value other than 0 lands here and is set back to 0, with
                            // the off icon.
                            mCameraKitView.setFlash(0);
                            mImgFlash.setImageResource(R.drawable.ic_flash_off_holo_light);
                        }
                    }
                })
        );
        //open image
        mCompositeDisposable.add(RxView.clicks(mImgFile)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (!mCameraOpened) {
                            return;
                        }
                        try {
                            // First tries the gallery app's main activity. If startActivity
                            // throws, it falls back to viewing the external images collection, and
                            // a second failure is only logged. NO_HISTORY keeps the opened
                            // activity out of the back stack once the user leaves it.
                            Intent intent = IntentCompat.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/images/media"));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                startActivity(intent);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                })
        );
        //take shutter
        mCompositeDisposable.add(RxView.clicks(mBtnShutter)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The button and the broadcast receiver share prepareShutter, so both wait
                        // for the countdown.
                        prepareShutter();
                    }
                })
        );

        // When the camera opens, the facing and flash icons are set from the camera's actual
        // state, not assumed from the defaults.
        mCameraKitView.setCameraListener(new CameraKitView.CameraListener() {
            @Override
            public void onOpened() {
                mCameraOpened = true;
                if (mCameraKitView.getFacing() == 0) {
                    mImgFacing.setImageResource(R.drawable.ic_switch_back);
                } else {
                    mImgFacing.setImageResource(R.drawable.ic_switch_front);
                }
                if (mCameraKitView.getFlash() == 0) {
                    mImgFlash.setImageResource(R.drawable.ic_flash_off_holo_light);
                } else {
                    mImgFlash.setImageResource(R.drawable.ic_flash_on_holo_light);
                }
            }

            @Override
            public void onClosed() {
                mCameraOpened = false;
            }
        });

        // Success needs no action. On failure, camera permission is requested through the helper,
        // and once it is granted the activity is recreated so the CameraKitView starts again with
        // the permission.
        mCameraKitView.setPermissionsListener(new CameraKitView.PermissionsListener() {
            @Override
            public void onPermissionsSuccess() {

            }

            @Override
            public void onPermissionsFailure() {
                AndPermissionHelper.cameraRequest(CameraActivity.this, new AndPermissionHelper.AndPermissionHelperListener1() {
                    @Override
                    public void onSuccess() {
                        //reload page
                        CameraActivity.this.recreate();
                    }
                });
            }
        });

        // The countdown reaching zero is the only path to shutter.
        mCountDownView.setCountDownFinishedListener(new CountDownView.OnCountDownFinishedListener() {
            @Override
            public void onCountDownFinished() {
                //CountDown Finished.shutter
                shutter();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mCameraKitView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCameraKitView.onResume();

        // ENTER is sent and the receiver registered in onResume; onPause sends EXIT and
        // unregisters. Remote photo requests are therefore handled only while this screen is in
        // the foreground, and ENTER and EXIT always come in pairs.
        mBroadcastManager.sendBroadcast(new Intent(ACTION_ENTER_PHOTO));
        mBroadcastManager.registerReceiver(mTakePhotoBroadcastReceiver, new IntentFilter(ACTION_TAKE_PHOTO));
    }

    @Override
    protected void onPause() {
        mBroadcastManager.sendBroadcast(new Intent(ACTION_EXIT_PHOTO));
        mBroadcastManager.unregisterReceiver(mTakePhotoBroadcastReceiver);

        mCameraKitView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mCameraKitView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends all four click subscriptions so they no longer call into the destroyed activity.
        mCompositeDisposable.dispose();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passed on so the CameraKitView can react to a permission request it started itself.
        mCameraKitView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private BroadcastReceiver mTakePhotoBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            prepareShutter();
        }
    };

    /**
     * Calling startCountDown while a tick is still pending would leave two tick messages queued,
     * making the count drop twice per second. Cancelling first removes the pending message, so
     * each trigger restarts cleanly from 3 with sound.
     */
    private void prepareShutter() {
        if (!mCameraOpened) {
            return;
        }
        if (mCountDownView.isCountingDown()) {
            //已经在倒数,取消当前的,重新开始
            mCountDownView.cancelCountDown();
        }
        // start a new count down
        mCountDownView.startCountDown(3, true);
    }

    /**
     * Checked again because the camera may close during the three seconds of countdown.
     */
    private void shutter() {
        if (!mCameraOpened) {
            return;
        }
        mCameraKitView.captureImage(new CameraKitView.ImageCallback() {
            @Override
            public void onImage(CameraKitView cameraKitView, byte[] bytes) {
                // The shutter beep plays when the image arrives, not when the countdown ends.
                mCountDownView.playBeepShutter();
                boolean success = false;
                // A null URI skips the write and shows the failure toast. Any exception while
                // opening or writing also leaves success false, and try-with-resources closes the
                // stream in both cases.
                Uri uri = CameraUtil.makePublicCameraUri(CameraActivity.this);
                if (uri != null) {
                    try (OutputStream outputStream = getContentResolver().openOutputStream(uri)) {
                        outputStream.write(bytes);
                        outputStream.flush();
                        success = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (success) {
                    Toast.makeText(CameraActivity.this, R.string.photo_take_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CameraActivity.this, R.string.photo_take_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
