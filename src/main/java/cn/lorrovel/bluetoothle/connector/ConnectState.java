package cn.lorrovel.bluetoothle.connector;

/**
 * States of the link to the device. The codes are the ones the app's debug overlay shows.
 */
public enum ConnectState {
    DISCONNECTED(0),
    CONNECTING(1),
    CONNECTED(2),
    /**
     * Connected and the services are known: commands can be sent.
     */
    SERVICES_DISCOVERED(3);

    private final int mCode;

    ConnectState(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
