package com.garmetor.wristband.app.compat.ui.activity.old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.BaseView;

import javax.inject.Inject;

import dagger.android.AndroidInjection;

/**
 * Older MVP toolbar activity. The presenter is injected before onCreate; subclasses build their
 * screen in onCreate(Bundle, int), after which the presenter's onCreate runs. The activity's
 * lifecycle and results are forwarded to the presenter.
 */
public abstract class OldCompatMvpToolbarActivity<P extends BasePresenter> extends OldCompatToolbarActivity
        implements BaseView {

    @Inject
    protected P mPresenter;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        onCreate(savedInstanceState, 0);
        mPresenter.onCreate();
    }

    /**
     * The subclass's onCreate. The int carries nothing; it only tells this overload apart.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState, int flag) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public Context provideContext() {
        return this;
    }

    @Override
    public Activity provideActivity() {
        return this;
    }
}
