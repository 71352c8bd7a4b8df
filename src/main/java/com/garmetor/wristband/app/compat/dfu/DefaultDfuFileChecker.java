/*
 * Checks a local DFU file path synchronously and reports to the listener before prepare() returns.
 * An empty path gives 0, a missing file gives 1, a name ending in .bin or .zip is prepared, and
 * any other name gives 3.
 */
package com.garmetor.wristband.app.compat.dfu;

import android.text.TextUtils;

import java.io.File;

class DefaultDfuFileChecker implements IDfuFileChecker {

    private Listener mListener;

    @Override
    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    @Override
    public void prepare(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            notifyOnError(0);
            return ;
        }
        File file = null;
        try {
            file = new File(filePath);
        }catch (Exception e) {
            e.printStackTrace();
        }

        if (file == null || !file.exists() ) {
            notifyOnError(1);
            return ;
        }
        // Only the name suffix is checked, and the check is case-sensitive, so "FW.ZIP" gives
        // error 3.
        if (file.getName().endsWith(".bin") || file.getName().endsWith(".zip")) {
            notifyOnPrepared(filePath);
        } else {
            notifyOnError(3);
        }
    }

    /**
     * With no listener set, results are dropped silently.
     */
    private void notifyOnError(int error) {
        if (mListener != null) {
            mListener.onError(error);
        }
    }

    private void notifyOnPrepared(String filePath) {
        if (mListener != null) {
            mListener.onPrepared(filePath);
        }
    }

    @Override
    public void release() {
        this.mListener = null;
    }
}
