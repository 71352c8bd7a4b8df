/*
 * Process-wide singleton that sends prompt calls to the actor of whichever activity is on top of
 * its stack, and remembers whether a progress prompt is active. Activities are pushed and popped
 * from outside. On pop, restoreProgress replays the cached progress text or resource id onto the
 * new top, or dismisses when no progress is active. Calls made while the stack is empty, or while
 * the top activity is not a WristbandStateView, still update the cache.
 */
package com.garmetor.wristband.app.ui.wristbandstate;

import android.app.Activity;

import java.util.Stack;

public class WristbandStateManager extends WristbandStateActor {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile WristbandStateManager instance;

    public static WristbandStateManager getInstance() {
        if (instance == null) {
            synchronized (WristbandStateManager.class) {
                if (instance == null) {
                    instance = new WristbandStateManager();
                }
            }
        }
        return instance;
    }

    private WristbandStateManager() {

    }

    private boolean mShowProgress;// 是否显示状态
    /**
     * At most one of mCacheText and mCacheResId is set, because each showProgress clears the
     * other; null text with id 0 means there is nothing to replay.
     */
    private String mCacheText;
    private int mCacheResId;
    private Stack<Activity> stack = new Stack<>();

    /**
     * A null activity is not removed but still triggers restoreProgress, which re-applies the
     * current state to whatever is on top.
     */
    public void pop(Activity activity) {
        if (activity != null) {
            this.stack.remove(activity);
        }
        restoreProgress();
    }

    public void push(Activity activity) {
        this.stack.add(activity);
    }

    /**
     * Only the top of the stack is asked; if it is not a WristbandStateView this returns null,
     * even when entries lower down are.
     */
    private WristbandStateActor getActor() {
        if (stack.size() > 0) {
            Activity activity = stack.get(stack.size() - 1);
            if (activity != null) {
                if (activity instanceof WristbandStateView) {
                    return ((WristbandStateView) activity).getActor();
                }
            }
        }
        return null;
    }

    @Override
    public void dismiss() {
        WristbandStateActor actor = getActor();
        if (actor != null) {
            actor.dismiss();
        }

        this.mCacheText = null;
        this.mCacheResId = 0;
        this.mShowProgress = false;
    }

    /**
     * 恢复进度显示状态
     */
    public void restoreProgress() {
        // Text is checked before the id. After showProgress("Syncing"), for example, the text is
        // replayed. If the text is null and the id is 0, nothing is shown even though
        // mShowProgress stays true.
        if (mShowProgress) {
            if (mCacheText != null) {
                showProgress(mCacheText);
            } else if (mCacheResId != 0) {
                showProgress(mCacheResId);
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void showProgress(int resId) {
        WristbandStateActor actor = getActor();
        if (actor != null) {
            actor.showProgress(resId);
        }

        this.mCacheText = null;
        this.mCacheResId = resId;
        this.mShowProgress = true;
    }

    @Override
    public void showProgress(String text) {
        WristbandStateActor actor = getActor();
        if (actor != null) {
            actor.showProgress(text);
        }

        this.mCacheText = text;
        this.mCacheResId = 0;
        this.mShowProgress = true;
    }

    @Override
    public void showInfo(int resId) {
        WristbandStateActor actor = getActor();
        if (actor != null) {
            actor.showInfo(resId);
        }

        // End states only clear the flag. The cached text or id stays, but restoreProgress checks
        // the flag first, so the next pop dismisses the prompt instead of replaying it.
        this.mShowProgress = false;
    }

    @Override
    public void showInfo(String status) {
        WristbandStateActor actor = getActor();
        if (actor != null) {
            actor.showInfo(status);
        }

        this.mShowProgress = false;
    }

    @Override
    public void showFailed(int resId) {
        WristbandStateActor actor = getActor();
        if (actor != null) {
            actor.showFailed(resId);
        }

        this.mShowProgress = false;
    }

    @Override
    public void showFailed(String status) {
        WristbandStateActor actor = getActor();
        if (actor != null) {
            actor.showFailed(status);
        }

        this.mShowProgress = false;
    }

    @Override
    public void showSuccess(int resId) {
        WristbandStateActor actor = getActor();
        if (actor != null) {
            actor.showSuccess(resId);
        }

        this.mShowProgress = false;
    }

    @Override
    public void showSuccess(String status) {
        WristbandStateActor actor = getActor();
        if (actor != null) {
            actor.showSuccess(status);
        }

        this.mShowProgress = false;
    }

    /**
     * Does nothing, so the manager itself is never disabled; only the actors the activities return
     * can be.
     */
    @Override
    public void setEnabled(boolean enable) {

    }

}
