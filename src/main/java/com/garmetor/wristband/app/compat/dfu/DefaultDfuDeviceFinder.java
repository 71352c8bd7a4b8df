/*
 * Implements IDfuDeviceFinder without searching: prepare() ignores its arguments and immediately
 * reports Integer.MAX_VALUE to the listener if one is set, and cancel() does nothing.
 */
package com.garmetor.wristband.app.compat.dfu;

class DefaultDfuDeviceFinder implements IDfuDeviceFinder {

    private Listener mListener;

    @Override
    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    @Override
    public void prepare(String deviceAddress, String dfuName, int timeout) {
        if (mListener != null) {
            mListener.onError(Integer.MAX_VALUE);
        }
    }

    @Override
    public void cancel() {

    }

    @Override
    public void release() {
        this.mListener = null;
    }
}
