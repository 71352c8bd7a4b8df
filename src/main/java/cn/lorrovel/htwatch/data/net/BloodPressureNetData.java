package cn.lorrovel.htwatch.data.net;

/**
 * A blood pressure reading of findBloodPressure.action: time in seconds, systolic as the main
 * value and diastolic as the extra one, in mmHg.
 */
public class BloodPressureNetData extends NetDisplayData {
    private int time;
    private int systolic;
    private int diastolic;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    @Override
    public int getValueTime() {
        return time;
    }

    @Override
    public int getMainValue() {
        return systolic;
    }

    @Override
    public int getExtraValue() {
        return diastolic;
    }
}
