package com.garmetor.wristband.app.ui.settings;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.lorrovel.htwatch.ui.SettingsRun;
import cn.lorrovel.htwatch.R;
import stubs.watch.WatchStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shutter pressed on the watch takes a photo on the camera screen. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void watchShutterTakesAPhoto() {
        WatchStandIn watch = SettingsRun.connect(907);
        // Granted before the screen is built, so the screen already holds the permission when it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Robolectric.buildActivity(CameraActivity.class).setup();
        SettingsRun.await(watch::isCameraMode, 10000);

        // sendCameraShutter returns true when the press is sent.
        assertTrue(watch.sendCameraShutter());
        SettingsRun.await(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.photo_take_success),
                ShadowToast.getTextOfLatestToast());
    }
}
