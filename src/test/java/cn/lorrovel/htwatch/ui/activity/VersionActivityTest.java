package cn.lorrovel.htwatch.ui.activity;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ui.SettingsRun;
import stubs.server.StubServer;

import static org.junit.Assert.assertTrue;

/** The version screen offers the server's newer firmware for the connected watch. */
@RunWith(RobolectricTestRunner.class)
public class VersionActivityTest {

    @Test
    public void offersNewerFirmware() {
        // Started before the watch connects and the screen opens, so both have a server to reach.
        StubServer.start();
        SettingsRun.connect(906);
        VersionActivity activity = Robolectric.buildActivity(VersionActivity.class).setup().get();

        SettingsRun.await(() -> activity.findViewById(R.id.hw_update_btn).isEnabled(), 10000);
        String shown = ((TextView) activity.findViewById(R.id.hw_current_tv)).getText().toString();
        // Passing shown as the message puts the actual text into the failure report.
        assertTrue(shown, shown.contains("1.3.0.0"));
        assertTrue(!activity.findViewById(R.id.sw_update_btn).isEnabled());
    }
}
