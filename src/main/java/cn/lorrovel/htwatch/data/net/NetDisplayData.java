package cn.lorrovel.htwatch.data.net;

/**
 * One measurement of a record chart, from the server or the local records: its time in seconds,
 * the main value and, for blood pressure, the second value.
 */
public abstract class NetDisplayData {

    public abstract int getValueTime();

    public abstract int getMainValue();

    public abstract int getExtraValue();
}
