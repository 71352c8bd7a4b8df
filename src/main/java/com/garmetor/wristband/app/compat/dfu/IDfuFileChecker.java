package com.garmetor.wristband.app.compat.dfu;

/**
 * First DFU step: turns a firmware source into a readable local .bin or .zip file.
 */
public interface IDfuFileChecker {

    void setListener(Listener listener);

    /**
     * Checks or fetches filePath; the result reaches the listener.
     */
    void prepare(String filePath);

    /**
     * Drops the listener and stops any work in progress.
     */
    void release();

    interface Listener {
        void onPrepared(String filePath);

        void onError(int error);
    }
}
