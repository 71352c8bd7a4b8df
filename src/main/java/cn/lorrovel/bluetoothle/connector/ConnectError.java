package cn.lorrovel.bluetoothle.connector;

/**
 * Why one connect attempt failed. The connector tries again afterwards.
 */
public enum ConnectError {
    /**
     * The link could not be made: the stack refused, the device did not answer, or the link
     * dropped before the services were known.
     */
    CONNECT_FAILED,
    /**
     * The link came up but service discovery failed.
     */
    DISCOVER_SERVICES_FAILED
}
