package com.garmetor.wristband.app.dialog;

/**
 * Receives the value picked in a select dialog.
 */
public interface OnObjectSelectListener<T> {
    void onSelect(T object);
}
