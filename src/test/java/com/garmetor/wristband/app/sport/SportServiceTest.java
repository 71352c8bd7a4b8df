package com.garmetor.wristband.app.sport;

import static cn.lorrovel.htwatch.ui.activity.RegisterActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import cn.lorrovel.htwatch.bean.User;

import com.garmetor.wristband.app.ui.sport.SportStartTest;
import com.github.rennelio.sport.SportManager;
import com.github.rennelio.sport.entity.SportDataBasic;
import com.github.rennelio.sport.proxy.SportServiceProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/**
 * The sport service counts the step counter into steps and its timer into the duration, as
 * SportingActivity starts and reads it. (The AMap location client gives no fixes under Robolectric.)
 */
@RunWith(RobolectricTestRunner.class)
public class SportServiceTest {

    @Test
    public void countsStepsAndDuration() throws Exception {
        User user = SportStartTest.loginSportUser();
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(stepCounter);

        SportManager.INSTANCE.startSport(app, 0, user.getGuestId(), true, 175f, 70f);
        Intent start = shadowOf(app).getNextStartedService();
        while (!SportService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        ServiceController<SportService> service = Robolectric.buildService(SportService.class, start)
                .create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SportService.class),
                service.get().onBind(start));
        int[] connected = new int[1];
        SportServiceProxy proxy = new SportServiceProxy(app, new SportServiceProxy.SimpleCallback() {
            @Override
            public void onServiceConnected() {
                connected[0]++;
            }
        });
        proxy.connect();
        await(() -> connected[0] > 0);

        for (float counter : new float[]{5000, 5010, 5042}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(stepCounter).setValues(new float[]{counter}).build());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));

        SportDataBasic data = proxy.getSportDataBasic();
        assertEquals(42, data.getStep());
        assertEquals(37, data.getDuration());
    }
}
