package cn.lorrovel.htwatch;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resources apk that aapt builds is the one the app reads its resources from. */
@RunWith(RobolectricTestRunner.class)

public class ResourcesTest {
    @Test
    public void readsAppNameFromTheResourcesApk() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("cn.lorrovel.htwatch", context.getPackageName());
        assertEquals("Wristband", context.getString(R.string.app_name));
    }
}
