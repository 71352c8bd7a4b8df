package com.garmetor.wristband.app.compat.dfu;

/**
 * DFU step that makes sure the watch is in DFU mode, switching it there when force is set.
 */
public interface IDfuModeChecker {

    void setListener(Listener listener);

    void prepare(boolean force);

    void release();

    interface Listener {
        void onError(int error);
    }
}
