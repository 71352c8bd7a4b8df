package cn.lorrovel.htwatch.data;

/**
 * Average of one measure (heart rate, oxygen, UV, respiratory rate) over one hour or day
 * starting at time (seconds); 0 when nothing was measured.
 */
public class NormalData extends DisplayData {
    public int time;
    public int value;
}
