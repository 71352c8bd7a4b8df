package com.garmetor.wristband.app;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import cn.lorrovel.htwatch.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's short sounds from res/raw, loaded once on a music-stream SoundPool. A sound asked
 * for before its load finished is not played.
 */
@Singleton
public class SoundPoolManager {

    private SoundPool mSoundPool;
    private int mFindPhoneSound;
    private int mWarmSound;
    private int mEcgSound;

    /**
     * Stream ids of the sounds that can be stopped; 0 means none is playing.
     */
    private int mFindPhoneStream;
    private int mWarmStream;

    @Inject
    public SoundPoolManager(Context context) {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        mSoundPool = new SoundPool.Builder().setMaxStreams(3).setAudioAttributes(attributes).build();
        mFindPhoneSound = mSoundPool.load(context, R.raw.sound_find_phone, 1);
        mWarmSound = mSoundPool.load(context, R.raw.sound_disconnect_warm, 1);
        mEcgSound = mSoundPool.load(context, R.raw.sound_ecg, 1);
    }

    /**
     * Loops until stopFindPhone().
     */
    public void playFindPhone() {
        stopFindPhone();
        mFindPhoneStream = mSoundPool.play(mFindPhoneSound, 1f, 1f, 1, -1, 1f);
    }

    public void stopFindPhone() {
        if (mFindPhoneStream != 0) {
            mSoundPool.stop(mFindPhoneStream);
            mFindPhoneStream = 0;
        }
    }

    /**
     * The disconnect warning: the sound three times, unless stopWarm() ends it first.
     */
    public void playWarm() {
        stopWarm();
        mWarmStream = mSoundPool.play(mWarmSound, 1f, 1f, 1, 2, 1f);
    }

    public void stopWarm() {
        if (mWarmStream != 0) {
            mSoundPool.stop(mWarmStream);
            mWarmStream = 0;
        }
    }

    /**
     * One short beep, played once per heartbeat during a live ECG test.
     */
    public void playEcg() {
        mSoundPool.play(mEcgSound, 1f, 1f, 0, 0, 1f);
    }
}
