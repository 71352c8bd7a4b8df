package cn.lorrovel.wheelview.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the item views of a WheelView.
 */
public abstract class AbstractWheelAdapter {

    public abstract int getItemsCount();

    /**
     * @param index       0 to getItemsCount() - 1; the wheel also asks for indexes just past
     *                    either end, for which null leaves the row empty
     * @param convertView a row view no longer on screen to reuse, or null
     * @param parent      the layout the row's layout params belong to
     */
    public abstract View getItem(int index, View convertView, ViewGroup parent);
}
