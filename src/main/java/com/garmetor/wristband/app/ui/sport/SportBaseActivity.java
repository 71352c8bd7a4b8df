package com.garmetor.wristband.app.ui.sport;

import android.content.Intent;
import android.view.View;

import androidx.core.app.NavUtils;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.ui.activity.CompatMvpToolbarActivity;
import com.garmetor.wristband.app.compat.ui.activity.FullScreenHelper;

import io.reactivex.functions.Consumer;

/**
 * Base of the sport screens: the MVP toolbar activity, plus drawing under the status bar for the
 * full-screen sporting screen and going up to the parent screen.
 */
public abstract class SportBaseActivity<P extends BasePresenter> extends CompatMvpToolbarActivity<P> {

    /**
     * Lets the window draw under a transparent status bar and hands the top window inset (the
     * status bar height) to consumer, so the caller can pad its views; again whenever the insets
     * change.
     */
    protected void getWindowInsetTop(final Consumer<Integer> consumer) {
        FullScreenHelper.setFullScreen(this, true, false);
        View decorView = getWindow().getDecorView();
        ViewCompat.setOnApplyWindowInsetsListener(decorView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                try {
                    consumer.accept(insets.getSystemWindowInsetTop());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ViewCompat.onApplyWindowInsets(v, insets);
            }
        });
        ViewCompat.requestApplyInsets(decorView);
    }

    /**
     * Goes up to the parent screen declared in the manifest, or just closes this one when none is
     * declared.
     */
    protected void navToParent() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (upIntent == null) {
            finish();
        } else {
            NavUtils.navigateUpTo(this, upIntent);
        }
    }
}
