package cn.lorrovel.htwatch.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.RunBean;
import cn.lorrovel.htwatch.db.dao.RunBeanDao;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.List;

/**
 * A run started by the service's intent follows the fixes of the location client, ticks its time
 * and, stopped after five minutes and more than 100 m, is saved with its track for the user the
 * intent names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunServiceTest.ShadowLocationClient.class)
public class RunServiceTest {

    /**
     * The location client of the map library, reduced to the listener its fixes go to.
     */
    @Implements(AMapLocationClient.class)
    public static class ShadowLocationClient {
        public static AMapLocationListener sListener;

        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected void setLocationListener(AMapLocationListener listener) {
            sListener = listener;
        }
    }

    private static void fix(double latitude, double altitude) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(116.4);
        location.setAltitude(altitude);
        ShadowLocationClient.sListener.onLocationChanged(location);
    }

    private static void runFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void fixesTrackedByTheStartedServiceAreSavedOnStop() throws Exception {
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        Context app = MyApplication.getInstance();
        Intent intent = new Intent(app, RunService.class).putExtra(RunService.EXTRA_USER_ID, 42);
        RunService service = Robolectric.buildService(RunService.class, intent).create().startCommand(0, 1).get();
        IRunService run = IRunService.Stub.asInterface(service.onBind(intent));

        fix(39.900, 50);
        runFor(100);
        fix(39.900, 50); // the same place again adds no point
        fix(39.901, 40);
        runFor(100);
        fix(39.903, 46);
        // too short to be saved yet: pausing keeps nothing
        assertEquals(RunService.SAVE_STATUS_TIME_ERROR, run.pauseRun());
        runFor(200);
        assertEquals(201, run.getRunTime());
        run.resumeRun();
        runFor(100);

        // 0.003 degrees of latitude are about 334 m
        assertEquals(3, run.getRunDetails().size());
        assertEquals(0.334, run.getRunDistance(), 0.002);
        RunBean stopped = run.stopRun();
        assertNotNull(stopped);
        List<RunBean> saved = RunBeanDao.getInstance().getAllDatas(42);
        assertEquals(1, saved.size());
        RunBean bean = saved.get(0);
        assertEquals(stopped.getId(), bean.getId());
        assertEquals(301, bean.getTime());
        assertEquals(run.getRunDistance(), bean.getDistance(), 1e-9);
        assertEquals(6, bean.getClimb(), 1e-9);
        // No step was counted, so no stride is stored.
        assertEquals(0, bean.getStep_range(), 0);
        assertEquals(3, bean.getList().size());
        assertNull(RunBeanDao.getInstance().getAllDatas(7));
    }
}
