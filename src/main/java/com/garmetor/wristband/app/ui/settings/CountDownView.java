/*
 * Shows a seconds countdown over the camera view. startCountDown shows the first number, plays the
 * fade animation and an optional beep, then posts a message that MainHandler turns into another
 * remainingSecondsChanged call with one second less, every 1000 ms, until zero. At zero the text
 * is cleared and the listener is called. cancelCountDown stops the chain by removing the pending
 * message. The SoundPool is loaded in the constructor, released on detach and reloaded on
 * reattach.
 */
package com.garmetor.wristband.app.ui.settings;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;

import java.lang.ref.WeakReference;

public class CountDownView extends FrameLayout {

    private static final String TAG = "CAM_CountDownView";

    private static final int SET_TIMER_TEXT = 1;

    public interface OnCountDownFinishedListener {
        void onCountDownFinished();
    }

    /**
     * Above 0 while counting; cancelCountDown and the final tick set it to 0, and isCountingDown
     * reads it.
     */
    private int mRemainingSecs = 0;

    private final Handler mHandler;
    private TextView mRemainingSecondsView;
    private Animation mCountDownAnim;

    private OnCountDownFinishedListener mListener;
    private boolean mPlaySound;

    private SoundPool mSoundPool;
    private int mBeepOnce;
    private int mBeepTwice;
    private int mBeepShutter;
    private boolean mSoundPoolReleased;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mCountDownAnim = AnimationUtils.loadAnimation(context, R.anim.count_down_exit);

        loadSounds(context);

        mHandler = new MainHandler(this);

        LayoutInflater.from(getContext()).inflate(R.layout.count_down_view, this);

        mRemainingSecondsView = findViewById(R.id.remaining_seconds);
    }

    private void loadSounds(Context context) {
        // At most one stream plays at a time, so a new beep can cut off one still playing.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
        mBeepOnce = mSoundPool.load(context, R.raw.beep_once, 1);
        mBeepTwice = mSoundPool.load(context, R.raw.beep_twice, 1);
        mBeepShutter = mSoundPool.load(context, R.raw.beep_shutter, 1);
    }

    public void playBeepShutter() {
        mSoundPool.play(mBeepShutter, 1.0f, 1.0f, 0, 0, 1.0f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view detached and attached again gets a new pool with fresh sound ids, since
        // onDetachedFromWindow released the old one.
        if (mSoundPoolReleased) {
            loadSounds(getContext());
            mSoundPoolReleased = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mSoundPool.release();
        mSoundPoolReleased = true;
    }

    private void remainingSecondsChanged(int seconds) {
        mRemainingSecs = seconds;

        // mListener is called without a null check, so setCountDownFinishedListener must be called
        // before any countdown reaches zero.
        if (seconds == 0) {
            mRemainingSecondsView.setText(null);
            mListener.onCountDownFinished();
        } else {
            String secondsStr = String.format(getResources().getConfiguration().locale, "%d", seconds);
            mRemainingSecondsView.setText(secondsStr);
            mCountDownAnim.reset();
            mRemainingSecondsView.clearAnimation();
            mRemainingSecondsView.startAnimation(mCountDownAnim);

            // Seconds above 3 are silent, 3 and 2 beep once, and 1 beeps twice. Starting at 5
            // gives silence at 5 and 4, single beeps at 3 and 2, a double beep at 1, and the
            // finish about 5 seconds after the start.
            if (mPlaySound) {
                if (seconds == 1) {
                    mSoundPool.play(mBeepTwice, 1.0f, 1.0f, 0, 0, 1.0f);
                } else if (seconds <= 3) {
                    mSoundPool.play(mBeepOnce, 1.0f, 1.0f, 0, 0, 1.0f);
                }
            }

            // Only one tick is queued at a time; each tick queues the next one until zero.
            mHandler.sendEmptyMessageDelayed(SET_TIMER_TEXT, 1000);
        }
    }

    public void setCountDownFinishedListener(OnCountDownFinishedListener listener) {
        mListener = listener;
    }

    public boolean isCountingDown() {
        return mRemainingSecs > 0;
    }

    public void startCountDown(int sec, boolean playSound) {
        // Zero or negative values are logged and ignored, without starting a countdown or calling
        // the listener.
        if (sec <= 0) {
            Log.w(TAG, "Invalid input for countdown timer: " + sec + " seconds");
            return;
        }

        mRemainingSecondsView.setText(null);
        mPlaySound = playSound;
        remainingSecondsChanged(sec);
    }

    public void cancelCountDown() {
        // Acts only while counting. The listener is not called, so a cancelled countdown never
        // triggers the shutter.
        if (mRemainingSecs > 0) {
            mRemainingSecs = 0;
            mHandler.removeMessages(SET_TIMER_TEXT);
            mRemainingSecondsView.setText(null);
        }
    }

    /**
     * Static and holding only a weak reference, so pending messages do not keep the view alive; if
     * the view has been collected, the tick is dropped.
     */
    private static class MainHandler extends Handler {
        private WeakReference<CountDownView> reference;

        private MainHandler(CountDownView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_TIMER_TEXT: {
                    CountDownView view = reference.get();
                    if (view != null) {
                        // Counts down from the current field, so cancelCountDown's reset to 0
                        // together with removing the message stops the chain.
                        view.remainingSecondsChanged(view.mRemainingSecs - 1);
                    }
                    break;
                }
            }
        }
    }
}
