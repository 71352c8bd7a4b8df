package com.garmetor.wristband.app.domain;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of a UseCase that ignores every event; callers override only what they need.
 */
public class DefaultObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        // no-op by default.
    }

    @Override
    public void onError(Throwable e) {
        // no-op by default.
    }

    @Override
    public void onComplete() {
        // no-op by default.
    }
}
