/*
 * Drives the ECG screen: a live test read from the wristband, the list of stored records and the
 * detail of one record. onCreateView registers a device callback. startRealTimeTesting asks the
 * device to open live data, and only the device's start event sets mRealTimeTesting, starts a
 * 30-second countdown and a repeating sound. Incoming bytes become samples kept in
 * mEcgItemEntities and drawn. stopRealTimeTesting closes live data, saves the samples and reloads
 * the list; countdown end, disconnect, a failed command or the user can reach it. onDestroyView
 * removes the callback and ends a running test without saving.
 */
package com.garmetor.wristband.app.mvp.presenter;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.SuperDeviceManager;
import cn.lorrovel.htwatch.utils.BytesUtil;

import com.garmetor.wristband.app.SoundPoolManager;
import com.garmetor.wristband.app.dagger.annonation.LoginedUserId;
import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgDetail;
import com.garmetor.wristband.app.domain.ecg.TaskGetEcgTotal;
import com.garmetor.wristband.app.domain.ecg.TaskSaveEcgDetail;
import com.garmetor.wristband.app.domain.entity.EcgEntity;
import com.garmetor.wristband.app.domain.entity.EcgItemEntity;
import com.garmetor.wristband.app.mvp.contract.EcgContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class EcgPresenter extends EcgContract.Presenter {

    /**
     * 测试长度30s
     */
    private static final int TIME_TESTING = 30;
    @Inject
    TaskGetEcgTotal mTaskGetEcgTotal;
    @Inject
    TaskGetEcgDetail mTaskGetEcgDetail;
    @Inject
    TaskSaveEcgDetail mTaskSaveEcgDetail;
    @Inject
    SoundPoolManager mSoundPoolManager;
    /**
     * The logged-in user's id, written into each saved record.
     */
    @LoginedUserId
    @Inject
    int mUserId;

    /**
     * Set only when the device reports that live data started, and cleared on stop or view
     * teardown; it gates sample collection, saving and detail display.
     */
    private boolean mRealTimeTesting;
    /**
     * Samples of the current test, or null when no buffer is held. It is set to null once handed
     * to a save.
     */
    private List<EcgItemEntity> mEcgItemEntities;
    private Disposable mTimeDisposable;
    private Disposable mPlayerDisposable;
    /**
     * True between onCreateView and onDestroyView; the save callback checks it before touching the
     * view.
     */
    private boolean mViewCreated;

    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onSyncDataEnd(boolean success, boolean hasOfflineData) {
            // Reloads the record list only when the sync succeeded and brought offline records.
            if (success && hasOfflineData) {
                getEcgTotal(false);
            }
        }

        @Override
        public void onDisconnect(boolean active) {
            stopRealTimeTesting();
        }

        @Override
        public void onCloseEcgLiveData(int errorCode) {
            // Stops first, which also saves collected samples, then reports the code: 2 or 3 show
            // a toast, 4 shows a dialog, any other code only stops.
            stopRealTimeTesting();
            switch (errorCode) {
                case 2:
                case 3:
                    mView.toast(R.string.ecg_test_starting_failed);
                    break;
                case 4:
                    mView.showErrorTestingDialog();
                    break;
            }
        }

        @Override
        public void onCommandSend(boolean success, int command) {
            // Other commands and successful sends are ignored here.
            if (command == 25 && !success) {
                //命令发送失败，结束实时测试
                stopRealTimeTesting();
            }
        }

        @Override
        public void onStartEcgLiveData() {
            // The flag is set here, not in startRealTimeTesting, so bytes arriving before the
            // device confirms the start are not recorded.
            mRealTimeTesting = true;
            mView.setStartTestingUI();

            //倒计时
            mTimeDisposable = Observable.intervalRange(0, TIME_TESTING + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // The range emits 0 to 30 once a second, the first at once, so the
                            // view shows 30 down to 0; with aLong 12 it shows 18. After 30 the
                            // range completes and the completion action stops the test.
                            int time = TIME_TESTING - aLong.intValue();
                            mView.setTestingTimeUI(time);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            stopRealTimeTesting();
                        }
                    });

            startPlayer();
        }

        @Override
        public void onDirectDataReceive(byte[] data) {
            // Bytes are ignored unless a test runs and a buffer exists, which also drops data
            // arriving after the buffer went to a save.
            if (mRealTimeTesting && data != null && data.length > 0 && mEcgItemEntities != null) {
                // Two bytes make one sample, so 10 bytes give 5 samples and 11 bytes also give 5,
                // the last byte unused.
                int[] ecg = new int[data.length / 2];
                for (int i = 0; i < ecg.length; i++) {
                    ecg[i] = BytesUtil.bytesToInt(data, i * 2, 2, true);
                    EcgItemEntity entity = new EcgItemEntity();
                    entity.setEcg(ecg[i]);
                    mEcgItemEntities.add(entity);
                }
                mView.addEcgData(ecg);
            }
        }
    };

    @Inject
    public EcgPresenter() {
    }

    private SuperDeviceManager getDeviceManager() {
        return MyApplication.getDeviceManager();
    }

    @Override
    public void onCreateView() {
        mViewCreated = true;
        getDeviceManager().registerCallback(mSuperDeviceCallback);
    }

    @Override
    public void onDestroyView() {
        mViewCreated = false;
        // The callback is removed before live data is closed, so the presenter no longer reacts to
        // device events from here on.
        getDeviceManager().unregisterCallback(mSuperDeviceCallback);
        if (mTimeDisposable != null && !mTimeDisposable.isDisposed()) {
            mTimeDisposable.dispose();
        }
        stopPlayer();
        // Clears the flag and closes live data without saving; the samples stay in the buffer
        // until the next start clears it.
        if (mRealTimeTesting) {
            mRealTimeTesting = false;
            getDeviceManager().closeEcgLiveData();
        }
        // Cancels pending history and detail loads when the view goes away; a started save still
        // runs. onDestroy disposes the tasks.
        mTaskGetEcgTotal.clear();
        mTaskGetEcgDetail.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTaskGetEcgTotal.dispose();
        mTaskGetEcgDetail.dispose();
    }

    @Override
    public void getEcgTotal(boolean refresh) {
        TaskGetEcgTotal.Params params = new TaskGetEcgTotal.Params();
        params.refresh = refresh;
        mTaskGetEcgTotal.execute(new GetEcgTotalObserver(), params);
    }

    @Override
    public void getEcgDetail(UUID ecgId) {
        if (ecgId == null) {
            return;
        }
        TaskGetEcgDetail.Params params = new TaskGetEcgDetail.Params();
        params.ecgId = ecgId;
        mTaskGetEcgDetail.execute(new GetEcgDetailObserver(), params);
    }

    private class GetEcgDetailObserver extends DefaultObserver<EcgEntity> {
        @Override
        public void onNext(EcgEntity value) {
            // A result arriving during a live test is dropped so a stored record does not replace
            // the live display.
            if (mRealTimeTesting) {
                return;//数据更新中
            }
            mView.updateWithEcgDetail(value);
        }
    }

    private class GetEcgTotalObserver extends DefaultObserver<List<EcgSimpleEntity>> {
        @Override
        public void onNext(List<EcgSimpleEntity> value) {
            mView.updateWithEcgTotal(value);
        }

        @Override
        public void onError(Throwable e) {
            // The refresh indicator stops on both error and completion, so it ends whichever way
            // the load finishes.
            mView.stopRefresh();
        }

        @Override
        public void onComplete() {
            mView.stopRefresh();
        }
    }

    private void initOrClearTempArray() {
        if (mEcgItemEntities == null) {
            // A list left from an unsaved test is cleared and reused; after a save the field is
            // null and a new list with room for 10000 samples is made.
            mEcgItemEntities = new ArrayList<>(10000);
        } else {
            mEcgItemEntities.clear();
        }
    }

    @Override
    public void startRealTimeTesting() {
        if (mRealTimeTesting) {
            return;
        }

        // Nothing changes if the device refuses to open live data.
        if (getDeviceManager().openEcgLiveData()) {
            //取消历史记录的获取
            mTaskGetEcgTotal.clear();
            //初始化或清空之前的数据缓存
            initOrClearTempArray();
            //准备开始实时测试
            mView.setPrepareTestingUI();
        }
    }

    @Override
    public void stopRealTimeTesting() {
        // The UI, countdown and sound are reset even when no test runs, so a second call only
        // repeats these resets; only a call with mRealTimeTesting set goes on to save.
        mView.setStopTestingUI();
        if (mTimeDisposable != null && !mTimeDisposable.isDisposed()) {
            mTimeDisposable.dispose();
        }

        stopPlayer();

        if (mRealTimeTesting) {
            mRealTimeTesting = false;
            getDeviceManager().closeEcgLiveData();

        } else {
            return;//无需保存数据
        }

        if (mEcgItemEntities == null || mEcgItemEntities.size() <= 0) {
            return;
        }

        EcgEntity entity = new EcgEntity();
        entity.setDate(System.currentTimeMillis());
        entity.setUserId(mUserId);
        entity.setItems(mEcgItemEntities);
        // The list now belongs to the saved record; dropping the reference keeps later samples out
        // of it and makes the next start allocate a new list.
        mEcgItemEntities = null;
        //保存当前数据
        mTaskSaveEcgDetail.execute(new DefaultObserver<EcgSimpleEntity>() {
            @Override
            public void onNext(EcgSimpleEntity value) {
                // Stored already; with the view gone, the next view loads the list again.
                if (!mViewCreated) {
                    return;
                }
                mView.addEcgTotal(value);
                mView.showEcgResultDialog();
                //保存完毕，再重新拉取历史记录
                getEcgTotal(false);
            }
        }, entity);
    }

    @Override
    public boolean isRealTimeTesting() {
        return mRealTimeTesting;
    }

    private void startPlayer() {
        if (mPlayerDisposable != null && !mPlayerDisposable.isDisposed()) {
            return;
        }
        // Plays the sound at once and then every 750 ms, at most 10000 times, which is 7500
        // seconds; stopPlayer ends it sooner when the test stops.
        mPlayerDisposable = Observable
                .intervalRange(0, 10000, 0, 750, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mSoundPoolManager.playEcg();
                    }
                });
    }

    private void stopPlayer() {
        if (mPlayerDisposable != null && !mPlayerDisposable.isDisposed()) {
            mPlayerDisposable.dispose();
        }
    }
}
