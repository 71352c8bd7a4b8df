package com.garmetor.wristband.app.dialog;

/**
 * Receives the two values picked in a two-wheel select dialog.
 */
public interface OnTwoObjectSelectListener<T> {
    void onSelect(T object, T object2);
}
