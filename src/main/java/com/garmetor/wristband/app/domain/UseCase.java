package com.garmetor.wristband.app.domain;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * One job of the domain layer. Subclasses build the Observable (and choose the thread it works
 * on); execute() delivers its events on the PostExecutionThread and keeps the subscription so
 * that clear() or dispose() can cancel it.
 *
 * @param <T>      type of the emitted items
 * @param <Params> type of the input of one execution
 */
public abstract class UseCase<T, Params> {

    private final PostExecutionThread postExecutionThread;
    private final CompositeDisposable disposables;

    public UseCase(PostExecutionThread postExecutionThread) {
        this.postExecutionThread = postExecutionThread;
        this.disposables = new CompositeDisposable();
    }

    protected abstract Observable<T> buildUseCaseObservable(Params params);

    public void execute(DefaultObserver<T> observer, Params params) {
        Observable<T> observable = buildUseCaseObservable(params)
                .observeOn(postExecutionThread.getScheduler());
        disposables.add(observable.subscribeWith(observer));
    }

    /**
     * Cancels the running executions; the task can still be executed again.
     */
    public void clear() {
        disposables.clear();
    }

    /**
     * Cancels the running executions for good; a later execute is cancelled at once.
     */
    public void dispose() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
