package cn.lorrovel.htwatch.bean;

/**
 * One alarm of the watch, as AlarmsPacket reads it from and writes it to the watch's alarm list.
 */
public class Alarm {
    private int hour;
    private int minute;
    /**
     * Repeat days as bits: bit 0 is Monday ... bit 6 is Sunday; 0 rings once.
     */
    private int repeat;
    private boolean enable;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
