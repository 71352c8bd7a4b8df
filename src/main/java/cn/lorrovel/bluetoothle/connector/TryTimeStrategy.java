package cn.lorrovel.bluetoothle.connector;

/**
 * Supplies the wait before each new connect attempt.
 */
public interface TryTimeStrategy {
    /**
     * @param tryTimes the number of attempts that failed in a row, 1 for the first retry
     * @return milliseconds to wait before the next attempt
     */
    int nextTryTimes(int tryTimes);
}
