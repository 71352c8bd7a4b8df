/*
 * Abstract contract for showing progress, info, failure and success prompts, either by string
 * resource id or by text, plus dismissing them and switching display on or off; getInstance
 * supplies the dialog-backed implementation.
 */
package com.garmetor.wristband.app.ui.wristbandstate;

import android.content.Context;

public abstract class WristbandStateActor {

    /**
     * Builds a new instance on every call, each owning its own dialog, so two calls give two
     * independent prompts.
     */
    public static WristbandStateActor getInstance(Context context) {
        return new WristbandStateActorImpl(context);
    }

    public abstract void dismiss();

    public abstract void showProgress(int resId);

    public abstract void showProgress(String status);

    public abstract void showInfo(int resId);

    public abstract void showInfo(String status);

    public abstract void showFailed(int resId);

    public abstract void showFailed(String status);

    public abstract void showSuccess(int resId);

    public abstract void showSuccess(String status);

    public abstract void setEnabled(boolean enable);

}
