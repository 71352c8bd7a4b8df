package cn.lorrovel.htwatch.data;

/**
 * One record synced from the watch. type: 0 steps, 1 UV, 2 sleep, 3 heart rate, 4 oxygen,
 * 5 blood pressure, 6 respiratory rate. timeStamp is in seconds. value holds the figure (steps
 * of the interval, sleep state 1 deep / 2 light / 3 awake, bpm, %, ...); value2 is used only by
 * blood pressure, for the diastolic value.
 */
public class OriginalData {
    private int timeStamp;
    private int value;
    private int value2;
    private int type;

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
