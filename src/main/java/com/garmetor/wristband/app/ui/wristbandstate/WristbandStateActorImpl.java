/*
 * Implements the prompt contract over a single PromptDialog created from the given context. Every
 * show call first checks the enabled flag: when it is on, the call goes to the dialog, and when it
 * is off, the call only dismisses whatever is showing. Progress calls reuse a progress prompt that
 * is already visible by changing its text. The info, failed and success calls all pass
 * DISMISS_DELAY.
 */
package com.garmetor.wristband.app.ui.wristbandstate;

import android.content.Context;

import cn.lorrovel.dialog.iostyle.PromptDialog;

class WristbandStateActorImpl extends WristbandStateActor {

    /**
     * Passed as the third argument to every info, failed and success prompt; progress prompts get
     * no such value.
     */
    private static final long DISMISS_DELAY = 2000;

    private PromptDialog mPromptDialog;
    /**
     * Starts true, so prompts show until setEnabled(false) is called; while it is false, each show
     * call turns into a dismiss.
     */
    private boolean mEnabled = true;

    WristbandStateActorImpl(Context context) {
        mPromptDialog = new PromptDialog(context);
    }

    @Override
    public void setEnabled(boolean enable) {
        this.mEnabled = enable;
    }

    @Override
    public void dismiss() {
        mPromptDialog.dismiss();
    }

    @Override
    public void showProgress(int resId) {
        if (mEnabled) {
            // Already in progress mode: only the text is swapped, with the resource id resolved
            // through the dialog's own context, instead of opening the progress prompt again.
            if (mPromptDialog.isShowingProgress()) {
                mPromptDialog.setText(mPromptDialog.getContext().getString(resId));
            } else {
                mPromptDialog.showProgress(resId, false);
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void showProgress(String status) {
        if (mEnabled) {
            if (mPromptDialog.isShowingProgress()) {
                mPromptDialog.setText(status);
            } else {
                mPromptDialog.showProgress(status, false);
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void showInfo(int resId) {
        if (mEnabled) {
            mPromptDialog.showInfo(resId, false, DISMISS_DELAY);
        } else {
            dismiss();
        }
    }

    @Override
    public void showInfo(String status) {
        if (mEnabled) {
            mPromptDialog.showInfo(status, false, DISMISS_DELAY);
        } else {
            dismiss();
        }
    }

    @Override
    public void showFailed(int resId) {
        if (mEnabled) {
            mPromptDialog.showFailed(resId, false, DISMISS_DELAY);
        } else {
            dismiss();
        }
    }

    @Override
    public void showFailed(String status) {
        if (mEnabled) {
            mPromptDialog.showFailed(status, false, DISMISS_DELAY);
        } else {
            dismiss();
        }
    }

    @Override
    public void showSuccess(int resId) {
        if (mEnabled) {
            mPromptDialog.showSuccess(resId, false, DISMISS_DELAY);
        } else {
            dismiss();
        }
    }

    @Override
    public void showSuccess(String status) {
        if (mEnabled) {
            mPromptDialog.showSuccess(status, false, DISMISS_DELAY);
        } else {
            dismiss();
        }
    }

}
