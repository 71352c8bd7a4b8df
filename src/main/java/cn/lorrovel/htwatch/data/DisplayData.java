package cn.lorrovel.htwatch.data;

/**
 * Base of the figures DataManager.getDatas gives the screens. Times are in seconds.
 */
public abstract class DisplayData {
}
