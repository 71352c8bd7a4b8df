package cn.lorrovel.htwatch.ancs;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.db.dao.NoticeStatusDao;
import stubs.watch.WatchRun;
import stubs.watch.WatchStandIn;

/** A posted notification of an enabled app reaches the watch as a notice. */
@RunWith(RobolectricTestRunner.class)
public class NLSServiceTest {

    @Test
    public void postedNotificationGoesToWatch() throws Exception {
        User user = new User();
        user.setGuestId(9);
        user.setName("ed");
        user.setDeviceAddress("C0:FF:EE:00:00:04");
        WatchStandIn watch = WatchRun.install("C0:FF:EE:00:00:04");
        watch.setBoundUserId(9);
        WatchRun.connect(user, watch, "C0:FF:EE:00:00:04");
        // Switched on as the notice settings screen does.
        NoticeStatus status = new NoticeStatus();
        status.setId("com.twitter.android");
        status.setOpen(true);
        NoticeStatusDao.getInstance().createOrUpdate(status);
        // The config is read back from the DAO, so the device manager gets exactly what was
        // stored.
        MyApplication.getDeviceManager().setNoticeConfig(NoticeStatusDao.getInstance().getAll());

        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setTicker("Bob: lunch at noon?").build();
        // Same package as the enabled NoticeStatus id, notification id 1, no tag, uid 10123,
        // posted now.
        StatusBarNotification sbn = new StatusBarNotification("com.twitter.android", "com.twitter.android", 1,
                null, 10123, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis());
        // onNotificationPosted is called directly on a created service instead of through the
        // system.
        Robolectric.buildService(NLSService.class).create().get().onNotificationPosted(sbn);

        WatchRun.await(() -> watch.lastReceived(0x04, 8) != null, 5000);
        List<WatchStandIn.Notice> notices = watch.notices();
        // Exactly one notice means the single post was not delivered twice.
        assertEquals(1, notices.size());
        assertEquals("Bob: lunch at noon?", notices.get(0).content);
    }
}
