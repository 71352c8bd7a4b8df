package cn.lorrovel.htwatch.data;

/**
 * Average blood pressure over one hour or day starting at time (seconds): high is systolic, low
 * diastolic, both 0 when nothing was measured.
 */
public class BloodPressureData extends DisplayData {
    public int time;
    public int high;
    public int low;
}
