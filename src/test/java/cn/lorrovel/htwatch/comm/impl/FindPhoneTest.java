package cn.lorrovel.htwatch.comm.impl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lorrovel.htwatch.bean.User;
import stubs.watch.WatchRun;
import stubs.watch.WatchStandIn;

/** The watch's find phone starts FindPhoneManager: sound, notification, answer. */
@RunWith(RobolectricTestRunner.class)
public class FindPhoneTest {

    @Test
    public void findPhoneRingsAndNotifies() throws Exception {
        User user = new User();
        user.setGuestId(7);
        user.setName("cy");
        user.setDeviceAddress("C0:FF:EE:00:00:03");
        WatchStandIn watch = WatchRun.install("C0:FF:EE:00:00:03");
        watch.setBoundUserId(7);
        WatchRun.connect(user, watch, "C0:FF:EE:00:00:03");

        Context app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A volume of 1 lies below half of any maximum of 4 or more, so the check further down
        // shows a raise; flag 0 asks for no volume UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        watch.sendFindPhone();
        // Waiting for the answer frame ensures the find-phone handling has run before anything is
        // checked.
        WatchRun.await(() -> watch.lastReceived(0x02, 0x2B) != null, 5000);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(2001));
        // The sound is raised to half the music volume while it rings.
        int half = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
        // Integer division: a maximum of 15 gives an expected volume of 7.
        assertEquals(half, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The system reports that raise for the music stream and for a stream aliased to it;
        // neither ends the ringing.
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC)
                .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", half));
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_ACCESSIBILITY)
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE_ALIAS", AudioManager.STREAM_MUSIC)
                .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", half));
        // Sent broadcasts are queued on the main looper; idling delivers them to the receivers.
        shadowOf(Looper.getMainLooper()).idle();
        // The notification is still present, so neither report was taken as a change that ends the
        // ringing.
        assertNotNull(shadowOf(notifications).getNotification(2001));
    }
}
