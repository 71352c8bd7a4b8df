package com.garmetor.wristband.app.domain;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The thread on which a UseCase hands its results to the observer: the Android main thread.
 */
public class PostExecutionThread {

    public Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
