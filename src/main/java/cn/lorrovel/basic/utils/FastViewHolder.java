package cn.lorrovel.basic.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * View holder for list rows without a holder class: the views found by id are kept in a
 * SparseArray set as the row view's tag, so that tag must not be used for anything else.
 */
public class FastViewHolder {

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
