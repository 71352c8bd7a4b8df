package cn.lorrovel.htwatch.data;

/**
 * Steps of one hour (day view) or one day (week and month views).
 */
public class StepData extends DisplayData {
    /**
     * Start of the hour or day, in seconds.
     */
    public int time;
    public int step;
    public float km;
    /**
     * kcal.
     */
    public float calorie;
}
