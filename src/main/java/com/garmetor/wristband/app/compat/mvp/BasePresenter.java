package com.garmetor.wristband.app.compat.mvp;

import android.content.Intent;

import javax.inject.Inject;

/**
 * Base of all presenters. The view is injected; the MVP base activities and fragments forward
 * their lifecycle to the hooks below, which do nothing by default.
 */
public abstract class BasePresenter<V extends BaseView> {

    @Inject
    protected V mView;

    /**
     * Called after the host's onCreate(Bundle, int), so the view's widgets already exist.
     */
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * Fragment hosts only: the view hierarchy has just been created and bound.
     */
    public void onCreateView() {
    }

    /**
     * Fragment hosts only: the view hierarchy is about to be unbound.
     */
    public void onDestroyView() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
