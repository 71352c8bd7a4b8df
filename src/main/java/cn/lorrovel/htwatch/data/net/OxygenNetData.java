package cn.lorrovel.htwatch.data.net;

/**
 * A single-value reading of findBloodOxygen.action (oxygen in %); the breath-rate record screen
 * reads findBreathRate.action in this form too. time is in seconds.
 */
public class OxygenNetData extends NetDisplayData {
    private int time;
    private int value;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int getValueTime() {
        return time;
    }

    @Override
    public int getMainValue() {
        return value;
    }

    @Override
    public int getExtraValue() {
        return 0;
    }
}
