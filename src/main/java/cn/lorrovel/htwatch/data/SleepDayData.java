package cn.lorrovel.htwatch.data;

/**
 * One stretch of last night's sleep, from startTime to endTime in seconds. value: 1 deep,
 * 2 light, 3 awake.
 */
public class SleepDayData extends DisplayData {
    public int startTime;
    public int endTime;
    public int value;
}
