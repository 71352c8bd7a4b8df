/*
 * Implements IDfuModeChecker without checking any mode: prepare() reports Integer.MAX_VALUE to the
 * listener if one is set, whatever force is, and release() detaches the listener.
 */
package com.garmetor.wristband.app.compat.dfu;

class DefaultDfuModeChecker implements IDfuModeChecker {

    private Listener mListener;

    @Override
    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    @Override
    public void prepare(boolean force) {
        if (mListener != null) {
            mListener.onError(Integer.MAX_VALUE);
        }
    }

    @Override
    public void release() {
        this.mListener = null;
    }
}
