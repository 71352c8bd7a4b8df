package cn.lorrovel.htwatch.utils;

import android.view.View;

/**
 * View layout helpers.
 */
public class LayoutUtil {

    /**
     * Adds the given amounts to the view's current padding.
     */
    public static void addPadding(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft() + left, view.getPaddingTop() + top,
                view.getPaddingRight() + right, view.getPaddingBottom() + bottom);
    }
}
