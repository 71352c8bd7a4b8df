package cn.lorrovel.htwatch.data;

/**
 * Sleep of the night that ends on the day starting at time. value is deep plus light; all in
 * seconds.
 */
public class SleepWeekMonthData extends DisplayData {
    public int time;
    public int value;
    public int deepValue;
    public int lightValue;
}
