package cn.lorrovel.bluetoothle.connector.listener;

import cn.lorrovel.bluetoothle.connector.ConnectError;
import cn.lorrovel.bluetoothle.connector.ConnectState;

public interface OnConnectListener {
    /**
     * @param closeActive  for DISCONNECTED: the link was ended by close() or a new connect
     * @param reconnect    for DISCONNECTED: the connector will try to connect again by itself
     */
    void onConnectStateChanged(ConnectState state, boolean closeActive, boolean reconnect);

    /**
     * One attempt failed before the device was ready. A retry follows per the TryTimeStrategy.
     */
    void onConnectFailed(ConnectError error);
}
