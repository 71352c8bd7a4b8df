/*
 * Looks up the launcher activity through the package manager instead of naming it, so the test
 * follows the manifest. It builds that activity, takes the intent it started, and builds
 * LoginActivity from that intent to check the login title.
 */
package com.garmetor.wristband.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** A cold start with no user: the manifest's launcher goes to the login screen and closes. */
    @Test
    public void coldStartWithoutUserOpensLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage reads the launcher entry from the manifest that Robolectric
        // loads.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName loads the named launcher class, and asSubclass throws if that class is not
        // an Activity.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(splash instanceof SplashActivity);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash must have called finish after starting the login.
        assertTrue(splash.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        TextView title = login.findViewById(R.id.tool_bar_title_tv);
        assertNotNull(title);
        assertEquals(login.getString(R.string.account_login), title.getText().toString());
    }
}
