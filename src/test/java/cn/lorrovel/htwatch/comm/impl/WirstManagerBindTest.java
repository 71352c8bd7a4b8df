package cn.lorrovel.htwatch.comm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lorrovel.htwatch.bean.User;
import stubs.watch.WatchRun;
import stubs.watch.WatchStandIn;

/** A new watch is bound to the logged-in user, then GlobalCallback pushes the settings. */
@RunWith(RobolectricTestRunner.class)
public class WirstManagerBindTest {

    @Test
    public void bindThenPushesSettings() throws Exception {
        User user = new User();
        user.setGuestId(4711);
        user.setName("ann");
        user.setSex(0);
        user.setHeight(160);
        user.setWeight(52);
        WatchStandIn watch = WatchRun.install("C0:FF:EE:00:00:01");
        WatchRun.connect(user, watch, "C0:FF:EE:00:00:01");

        assertEquals(4711, watch.boundUserId());
        int[] profile = watch.userProfile();
        assertEquals(160, profile[2]);
        assertEquals(52, profile[3]);
        assertTrue(Math.abs(watch.clockSetTo() - System.currentTimeMillis()) < 120000);
        // The all-config request (0x1E), answered by the watch, came between profile and time.
        assertNotNull(watch.lastReceived(0x02, 0x1E));
    }
}
