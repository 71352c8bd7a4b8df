/*
 * Runs a climb end to end: the logged-in user from SportStartTest gets a climb service started
 * through SportingStopTest, the shadow step counter feeds it two readings, and the main looper's
 * clock is moved past five minutes. The sporting screen then opens on that running climb and is
 * paused and stopped, and the detail screen it starts is built from the started intent. Finally
 * the history screen must show a cumulative count of 1. The app's login user, the SportManager
 * singleton and the shadow sensor list are shared across these steps, so their order matters.
 */
package com.garmetor.wristband.app.ui.sport;

import static cn.lorrovel.htwatch.ui.activity.RegisterActivityTest.await;
import static cn.lorrovel.htwatch.ui.activity.RegisterActivityTest.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/**
 * A climb long enough to keep (its distance comes from the steps): its stop saves the record,
 * which the detail screen opens on and the history counts.
 */
@RunWith(RobolectricTestRunner.class)
public class SportRecordTest {

    @Test
    public void stoppedClimbIsSavedAndShown() throws Exception {
        User user = SportStartTest.loginSportUser();
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before the service is created, so any step-counter lookup made while
        // the service starts already finds it.
        Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(stepCounter);
        SportingStopTest.startSportService(user, 2);
        // Step-counter values are running totals, so these two events are 400 steps apart.
        for (float counter : new float[]{1000, 1400}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(stepCounter).setValues(new float[]{counter}).build());
        }
        // Moves the shadow clock forward 310 s (five minutes and ten seconds), running every
        // main-looper task due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(310));

        SportingActivity climb = Robolectric.buildActivity(SportingActivity.class,
                new Intent(app, SportingActivity.class).putExtra("sport_type", 2)).setup().get();
        // Runs the work the screen posted during setup before its buttons are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        climb.findViewById(R.id.pause_view).performClick();
        climb.findViewById(R.id.stop_view).performClick();

        // awaitStarted gives the intent the climb screen started for the detail screen, which is
        // then created, started and resumed on it.
        Robolectric.buildActivity(SportDetailActivity.class, awaitStarted(climb, SportDetailActivity.class)).setup();
        SportHistoryActivity history = Robolectric.buildActivity(SportHistoryActivity.class).setup().get();
        TextView count = history.findViewById(R.id.tv_sport_cumulative);
        String expected = app.getString(R.string.sport_cumulative, 1);
        // The text is waited on first because the history may fill it only after setup returns.
        await(() -> expected.contentEquals(count.getText()));
        assertEquals(expected, count.getText().toString());
    }
}
