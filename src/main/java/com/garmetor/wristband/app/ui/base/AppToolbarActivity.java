/*
 * Non-MVP toolbar activity on OldCompatToolbarActivity that ties into the wristband-state
 * handling. It pushes itself onto WristbandStateManager in onCreate and pops itself in onDestroy.
 * getActor makes its WristbandStateActor lazily. The actor is then enabled in onStart, disabled in
 * onStop, and dismissed in finish and onDestroy, each step skipped while the actor is still null.
 */
package com.garmetor.wristband.app.ui.base;

import android.os.Bundle;

import com.garmetor.wristband.app.compat.ui.activity.old.OldCompatToolbarActivity;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateActor;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateManager;
import com.garmetor.wristband.app.ui.wristbandstate.WristbandStateView;

public abstract class AppToolbarActivity extends OldCompatToolbarActivity implements WristbandStateView {

    private WristbandStateActor mActor;

    @Override
    public WristbandStateActor getActor() {
        if (mActor == null) {
            mActor = WristbandStateActor.getInstance(this);
        }
        return mActor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // Pops from the manager before dismissing the actor and before super.onDestroy runs.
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
    protected boolean fitToolbar() {
        return true;
    }

    @Override
    protected boolean fitContentView() {
        return false;
    }
}
