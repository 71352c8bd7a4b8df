/*
 * Starts a sport's service the way SportingActivity does and checks that stopping a walk that is
 * too short first shows the distance warning. startSportService calls SportManager.startSport,
 * takes the SportService intent from the app's started-service queue, creates and starts the
 * service, and registers its binder so a later bind reaches that same instance. SportRecordTest
 * uses the same helper with sport type 2. In the test, declining the warning must leave the screen
 * open and the walk still recorded as unfinished.
 */
package com.garmetor.wristband.app.ui.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;

import com.garmetor.wristband.app.sport.SportService;
import com.github.rennelio.sport.SportManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A walk too short to be saved: its stop asks first with the warning and the walk goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class SportingStopTest {

    /** Starts a walk as SportingActivity does and runs its service, which a bind then reaches. */
    public static SportService startWalkService(User user) {
        // Sport type 0 is the walk.
        return startSportService(user, 0);
    }

    public static SportService startSportService(User user, int sportType) {
        Application app = RuntimeEnvironment.getApplication();
        // Passes the guest id from the login user. SportManager.INSTANCE is shared, so what it
        // records lasts for the rest of the test.
        SportManager.INSTANCE.startSport(app, sportType, user.getGuestId(), true, 175f, 70f);
        Intent start = shadowOf(app).getNextStartedService();
        // Skips other services started earlier. If no SportService start is queued, start becomes
        // null and this line throws.
        while (!SportService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        // Creates the service and sends it one start command with flags 0 and start id 1.
        SportService service = Robolectric.buildService(SportService.class, start).create().startCommand(0, 1).get();
        // Without this binding, a bindService call for SportService would not be given this
        // service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SportService.class),
                service.onBind(start));
        return service;
    }

    @Test
    public void tooShortWalkIsRefusedWithWarning() throws Exception {
        User user = SportStartTest.loginSportUser();
        Application app = RuntimeEnvironment.getApplication();
        startWalkService(user);

        // The running walk is taken up at once, without the countdown.
        SportingActivity walk = Robolectric.buildActivity(SportingActivity.class,
                new Intent(app, SportingActivity.class).putExtra("sport_type", 0)).setup().get();
        // Runs the posted work, including any bind to the running service, before the buttons are
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        walk.findViewById(R.id.pause_view).performClick();
        walk.findViewById(R.id.stop_view).performClick();

        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.run_stop_warning_message_distance),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        // The negative button declines the stop.
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(walk.isFinishing());
        // The walk (type 0) is still recorded as unfinished for this user after the stop was
        // declined.
        assertEquals(0, SportManager.INSTANCE.getUnfinishedSportType(app, user.getGuestId()));
    }
}
