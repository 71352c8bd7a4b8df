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
import cn.lorrovel.htwatch.run.RunServiceTest.ShadowLocationClient;

import com.amap.api.location.AMapLocation;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/**
 * The sport service counts the step counter into steps and its timer into the duration, as
 * SportingActivity starts and reads it, and the tracked location fixes into the distance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocationClient.class)
public class SportServiceTest {

    @Test
    public void countsStepsAndDuration() throws Exception {
        // Logs in a sport user whose guest id is passed to startSport.
        User user = SportStartTest.loginSportUser();
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // The step counter is registered before the start, so the sensor manager already lists it
        // when the service looks for it.
        shadowOf(sensors).addSensor(stepCounter);

        SportManager.INSTANCE.startSport(app, 0, user.getGuestId(), true, 175f, 70f);
        Intent start = shadowOf(app).getNextStartedService();
        // Other services may have been started first, so started-service intents are skipped until
        // the one for SportService.
        while (!SportService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        ServiceController<SportService> service = Robolectric.buildService(SportService.class, start)
                .create().startCommand(0, 1);
        // Robolectric hands this binder to any bindService call for the component, which is how
        // the proxy below reaches the service instance built here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SportService.class),
                service.get().onBind(start));
        // A one-element array lets the anonymous callback count connections.
        int[] connected = new int[1];
        SportServiceProxy proxy = new SportServiceProxy(app, new SportServiceProxy.SimpleCallback() {
            @Override
            public void onServiceConnected() {
                connected[0]++;
            }
        });
        proxy.connect();
        // Waits until the callback has fired, because the proxy's reads need a live connection.
        await(() -> connected[0] > 0);

        // The readings are cumulative counter values, and the first one is the baseline, so the
        // steps come to 5042 - 5000 = 42.
        for (float counter : new float[]{5000, 5010, 5042}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(stepCounter).setValues(new float[]{counter}).build());
        }
        // the first fix sets the coordinate type and the next five are dropped; of the fixes
        // 0.0003 degrees (~33 m) apart the helper tracks every third, so ~100 m apart
        for (int i = -6; i <= 6; i++) {
            AMapLocation fix = new AMapLocation("gps");
            fix.setCoordType("WGS84");
            fix.setAccuracy(10);
            // For i below 0 the latitude stays at 39.9, which gives six fixes at the start point.
            // From i = 0 to 6 it rises by 0.0003 per step, 0.0018 degrees or about 200 m in all,
            // which the distance check expects as 0.200 within 0.002.
            fix.setLatitude(39.9 + Math.max(i, 0) * 0.0003);
            fix.setLongitude(116.4);
            ShadowLocationClient.sListener.onLocationChanged(fix);
        }
        // Moves the main looper 36 s forward so the service's timer can count the duration read
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));

        SportDataBasic data = proxy.getSportDataBasic();
        assertEquals(42, data.getStep());
        assertEquals(37, data.getDuration());
        assertEquals(0.200, data.getDistance(), 0.002);
    }
}
