package com.garmetor.wristband.app.compat.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches findViewById results of a list row in a SparseArray kept as the row's tag, so the row's
 * tag must not be used for anything else.
 */
public class ViewHolderUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
