package cn.lorrovel.htwatch.data;

/**
 * Totals of one day worked out from the synced records: steps with their distance (km) and
 * energy (kcal), and the sleep of the night ending that day (seconds).
 */
public class TransformData {
    int step;
    float kmNum;
    float calorieNum;
    int deepTime;
    int lightTime;

    public int getStep() {
        return step;
    }

    public float getKmNum() {
        return kmNum;
    }

    public float getCalorieNum() {
        return calorieNum;
    }

    /**
     * Deep plus light.
     */
    public int getSleepTime() {
        return deepTime + lightTime;
    }

    public int getDeepTime() {
        return deepTime;
    }

    public int getLightTime() {
        return lightTime;
    }
}
