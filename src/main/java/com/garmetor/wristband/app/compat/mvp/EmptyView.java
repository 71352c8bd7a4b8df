package com.garmetor.wristband.app.compat.mvp;

import android.app.Activity;
import android.content.Context;

/**
 * The view of EmptyPresenter, for screens that need no presenter. It shows nothing and provides
 * no Context.
 */
public class EmptyView implements BaseView {

    @Override
    public void toast(int resId) {
    }

    @Override
    public void toast(String text) {
    }

    @Override
    public Context provideContext() {
        return null;
    }

    @Override
    public Activity provideActivity() {
        return null;
    }
}
