package com.garmetor.wristband.app.compat.dfu;

/**
 * DFU step that looks for the watch, by address or by its DFU-mode name, within timeout.
 */
public interface IDfuDeviceFinder {

    void setListener(Listener listener);

    void prepare(String deviceAddress, String dfuName, int timeout);

    void cancel();

    void release();

    interface Listener {
        void onError(int error);
    }
}
