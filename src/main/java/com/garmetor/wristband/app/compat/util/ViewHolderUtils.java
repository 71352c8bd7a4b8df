package com.garmetor.wristband.app.compat.util;

import android.view.View;

import cn.lorrovel.basic.utils.FastViewHolder;

/**
 * Caches findViewById results of a list row, as {@link FastViewHolder} does: the row's tag must
 * not be used for anything else.
 */
public class ViewHolderUtils {

    public static <T extends View> T get(View view, int id) {
        return FastViewHolder.get(view, id);
    }
}
