package com.garmetor.wristband.app.compat.mvp;

import android.app.Activity;
import android.content.Context;

/**
 * What every MVP view offers its presenter: short messages and the screen's Context/Activity.
 */
public interface BaseView {

    void toast(int resId);

    void toast(String text);

    Context provideContext();

    Activity provideActivity();
}
