package com.garmetor.wristband.app.compat.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garmetor.wristband.app.compat.util.DisplayUtil;

/**
 * Lets a window draw under the system bars, and moves views out from under the status bar.
 */
public class FullScreenHelper {

    /**
     * With status true the content is laid out under a transparent status bar; with navigation
     * true also under a transparent navigation bar. The content must then keep clear of the bars
     * itself (see setViewPadding / setFitStatusBarMargin).
     */
    public static void setFullScreen(Activity activity, boolean status, boolean navigation) {
        if (!status && !navigation) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (status) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (navigation) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Sets the top padding to topInset, keeping the other paddings.
     */
    public static void setViewPadding(View view, int topInset) {
        view.setPadding(view.getPaddingLeft(), topInset, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Pushes the view below the status bar with a top margin of the status bar height.
     */
    public static void setFitStatusBarMargin(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = DisplayUtil.getStatusBarHeight(view.getContext());
            view.setLayoutParams(params);
        }
    }

    /**
     * Extends the view under the status bar: its top padding becomes the status bar height and a
     * fixed height grows by the same amount, so its content keeps its size (used for toolbars).
     */
    public static void setFitStatusBarPadding(View view) {
        int statusBarHeight = DisplayUtil.getStatusBarHeight(view.getContext());
        setViewPadding(view, statusBarHeight);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            view.setLayoutParams(params);
        }
    }
}
