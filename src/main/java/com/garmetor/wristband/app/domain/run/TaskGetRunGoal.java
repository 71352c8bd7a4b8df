/*
 * Loads a user's run goal as a stream that first emits the cached goal, or a default-constructed
 * one when nothing is cached, then each goal the server returns. Every server result is written to
 * the cache as it passes, so the next build starts from the latest goal.
 */
package com.garmetor.wristband.app.domain.run;

import com.garmetor.wristband.app.data.entity.RunGoalEntity;
import com.garmetor.wristband.app.data.net.UserApiClient;
import com.garmetor.wristband.app.data.sp.UserDataCache;
import com.garmetor.wristband.app.domain.PostExecutionThread;
import com.garmetor.wristband.app.domain.UseCase;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class TaskGetRunGoal extends UseCase<RunGoalEntity, TaskGetRunGoal.Params> {

    private UserApiClient userApiClient;

    private UserDataCache userDataCache;

    @Inject
    public TaskGetRunGoal(PostExecutionThread postExecutionThread, UserApiClient userApiClient, UserDataCache userDataCache) {
        super(postExecutionThread);
        this.userApiClient = userApiClient;
        this.userDataCache = userDataCache;
    }

    @Override
    public Observable<RunGoalEntity> buildUseCaseObservable(Params params) {

        // Each goal from the server overwrites the cached goal before subscribers receive it.
        Observable<RunGoalEntity> netDataObservable = userApiClient.getRunGoal(params.userId)
                .doOnNext(new Consumer<RunGoalEntity>() {
                    @Override
                    public void accept(@NonNull RunGoalEntity entity) throws Exception {
                        userDataCache.setRunGoal(entity);
                    }
                });

        // Emit the cached goal (or a default one) before the server result
        RunGoalEntity entity = userDataCache.getRunGoal();
        // The cache is read when this method runs, on the caller's thread, not at subscription, so
        // a goal cached after building is not seen by this observable.
        if (entity == null) {
            entity = new RunGoalEntity();
        }
        // startWith guarantees one emission even if the request fails; any error arrives after it.
        return netDataObservable.startWith(entity).subscribeOn(Schedulers.io());
    }

    public static final class Params {
        public int userId;
    }
}
