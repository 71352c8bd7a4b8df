/*
 * Presenter-typed toolbar activity on the old compat MVP base, with the same wristband-state
 * handling as the other bases. It pushes itself onto WristbandStateManager once created and pops
 * itself on destroy. It enables, disables and dismisses a lazily made WristbandStateActor along
 * with the lifecycle. Registration happens in the two-argument onCreate, which passes
 * savedInstanceStateSize through to the superclass unchanged.
 */
package com.garmetor.wristband.app.ui.base;

import android.os.Bundle;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.ui.activity.old.OldCompatMvpToolbarActivity;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateActor;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateManager;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateView;

public abstract class AppMvpToolbarActivity<Presenter extends BasePresenter>
        extends OldCompatMvpToolbarActivity<Presenter> implements WristbandStateView {

    private WristbandStateActor mActor;

    @Override
    public WristbandStateActor getActor() {
        // Created on first request and then reused; the lifecycle methods below treat a null actor
        // as nothing to manage.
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
        // Dismissed before the superclass finishes, so the actor is gone by the time the activity
        // starts closing.
        if (mActor != null) {
            mActor.dismiss();
        }
        super.finish();
    }

    @Override
    protected boolean fitToolbar() {
        return true;
    }

    @Override
    protected boolean fitContentView() {
        return false;
    }
}
