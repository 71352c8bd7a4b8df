/*
 * Turns the cumulative hardware step counter into a step total for this run. The first positive
 * reading becomes a baseline, each later non-decreasing reading adds its difference, and the
 * running total is passed to the listener. onCreate registers the sensor and onDestroy unregisters
 * it; pause and resume only decide whether differences are counted.
 */
package cn.lorrovel.htwatch.run;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 调用android手机内置计步器，获取步数
 */
public class StepCounterComponent implements RunComponent {
    private Listener mListener;
    private SensorManager mSensorManager;
    private Sensor mStepCounterSensor;
    private SensorEventListener mStepCounterSensorEventListener;
    /**
     * Last accepted raw counter reading; 0 means no baseline has been taken yet.
     */
    private int mPreviousStep;
    private int mTotalStep;
    private boolean mPaused;

    public StepCounterComponent(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void onCreate() {
        // On devices without a step counter this is null; no listener is registered, and the total
        // stays 0.
        mStepCounterSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (mStepCounterSensor != null) {
            mStepCounterSensorEventListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    //计步器返回的是累计步数，这里用与上次读数的差值累加本次运动的步数
                    int step = 0;
                    try {
                        step = (int) (event.values[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Readings of 0, or readings that failed to convert, are ignored. Example:
                    // first reading 5000 sets the baseline, then 5012 adds 12, giving a total of
                    // 12.
                    if (step > 0) {
                        if (mPreviousStep == 0) {
                            mPreviousStep = step;
                        } else {
                            int add = step - mPreviousStep;
                            // A reading below the baseline is skipped and leaves the baseline
                            // unchanged. While paused the baseline still advances, so steps taken
                            // during a pause are never added.
                            if (add >= 0) {
                                mPreviousStep = step;
                                if (!mPaused) {
                                    mTotalStep += add;
                                    if (mListener != null) {
                                        mListener.onStepUpdated(mTotalStep);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };

            mSensorManager.registerListener(mStepCounterSensorEventListener,
                    mStepCounterSensor,
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    @Override
    public void onDestroy() {
        if (mStepCounterSensor != null && mStepCounterSensorEventListener != null) {
            mSensorManager.unregisterListener(mStepCounterSensorEventListener, mStepCounterSensor);
        }
        // Clearing the listener stops further step updates from reaching the service.
        mListener = null;
    }

    @Override
    public void pause() {
        mPaused = true;
    }

    @Override
    public void resume() {
        mPaused = false;
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }

    public interface Listener {
        void onStepUpdated(int step);
    }
}
