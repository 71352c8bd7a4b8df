package cn.lorrovel.htwatch.comm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import stubs.watch.WatchRun;
import stubs.watch.WatchStandIn;

/** A frame lost on the air is sent again by the transport layer after the ack wait. */
@RunWith(RobolectricTestRunner.class)
public class TransportLayerRetryTest {

    @Test
    public void lostFrameIsResent() throws Exception {
        User user = new User();
        user.setGuestId(8);
        user.setName("di");
        user.setDeviceAddress("C0:FF:EE:00:00:05");
        WatchStandIn watch = WatchRun.install("C0:FF:EE:00:00:05");
        watch.setBoundUserId(8);
        WatchRun.connect(user, watch, "C0:FF:EE:00:00:05");

        // The battery request taken on connect is answered; then the link is quiet.
        WatchRun.await(() -> watch.lastReceived(0x02, 0x14) != null, 30000);
        Thread.sleep(1500);
        int before = watch.received().size();
        Thread.sleep(1500);
        assertEquals(before, watch.received().size());
        watch.dropNextPacket();
        assertTrue(MyApplication.getDeviceManager().requestBattery());
        // Resent after the transport layer's ack wait (5 s), and received once.
        WatchRun.await(() -> watch.received().size() > before, 30000);
        Thread.sleep(1000);
        assertEquals(before + 1, watch.received().size());
        assertEquals(0x14, watch.received().get(before).key);
    }
}
