package com.garmetor.wristband.app.compat.mvp;

/**
 * Presenter of screens that keep all their logic in the activity. Every hook is a no-op.
 */
public class EmptyPresenter extends BasePresenter<EmptyView> {
}
