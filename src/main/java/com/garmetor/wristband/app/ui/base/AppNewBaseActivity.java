/*
 * Presenter-typed activity on the newer CompatMvpToolbarActivity base, with the same
 * wristband-state lifecycle as the other bases. It pushes itself onto WristbandStateManager after
 * the two-argument onCreate and pops itself first in onDestroy. getActor makes a
 * WristbandStateActor lazily. onStart enables it, onStop disables it, and finish and onDestroy
 * dismiss it, each only if it already exists.
 */
package com.garmetor.wristband.app.ui.base;

import android.os.Bundle;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateActor;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateManager;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateView;

public abstract class AppNewBaseActivity<Presenter extends BasePresenter>
        extends CompatMvpToolbarActivity<Presenter> implements WristbandStateView {

    private WristbandStateActor mActor;

    @Override
    public WristbandStateActor getActor() {
        if (mActor == null) {
            mActor = WristbandStateActor.getInstance(this);
        }
        return mActor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, int savedInstanceStateSize) {
        super.onCreate(savedInstanceState, savedInstanceStateSize);
        WristbandStateManager.getInstance().push(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null until getActor is first called, so an activity that never asks for the actor skips
        // this.
        if (mActor != null) {
            mActor.setEnabled(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mActor != null) {
            mActor.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        WristbandStateManager.getInstance().pop(this);
        if (mActor != null) {
            mActor.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (mActor != null) {
            mActor.dismiss();
        }
        super.finish();
    }

    @Override
    protected boolean isFitToolbar() {
        return true;
    }

    @Override
    protected boolean isFitContentView() {
        return false;
    }

    @Override
    protected boolean isTranslucentStatus() {
        return true;
    }
}
