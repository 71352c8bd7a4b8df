/*
 * Opens the main screen's Setting tab and clicks each row in turn, checking which activity the
 * row's click starts. Startup may already have queued started activities; these are drained first,
 * so each row's check sees only the intent that its own click produced. After the rows, the exit
 * row is confirmed in its dialog. The test then expects SplashActivity to start and the logged-in
 * user to be cleared.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.ui.SettingsRun;
import cn.lorrovel.htwatch.ui.activity.AlarmListActivity;
import cn.lorrovel.htwatch.ui.activity.DebugActivity;
import cn.lorrovel.htwatch.ui.activity.MainActivity;
import cn.lorrovel.htwatch.ui.activity.NoticeConfigActivity;
import cn.lorrovel.htwatch.ui.activity.SeekHelpActivity;
import cn.lorrovel.htwatch.ui.activity.UseTutorialHtmlActivity;
import cn.lorrovel.htwatch.ui.activity.UserInfoActivity;
import cn.lorrovel.htwatch.ui.activity.UsualUnitActivity;
import cn.lorrovel.htwatch.ui.activity.VersionActivity;
import cn.lorrovel.htwatch.ui.v4.DeviceStatusActivity;
import com.garmetor.wristband.app.ui.main.SplashActivity;
import com.garmetor.wristband.app.ui.settings.AboutActivity;
import com.garmetor.wristband.app.ui.settings.CameraActivity;
import com.garmetor.wristband.app.ui.settings.ExerciseTargetActivity;
import com.garmetor.wristband.app.ui.settings.FeedbackActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9-10: each row of the Setting tab opens its screen; logout goes back to the start with no user. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void rowsOpenTheirScreensAndLogoutLeavesNoUser() {
        // SettingsRun.login returns the user that was logged in. A device address and name are
        // then set on it, so the bind row has a watch.
        User user = SettingsRun.login(908);
        user.setDeviceAddress(SettingsRun.ADDRESS);
        user.setDeviceName("1-Watch");
        // CAMERA is granted before the activity starts; the last row expects CameraActivity to
        // open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab five shows the Setting tab. Its rows are looked up from the activity, so the wait
        // below lasts until the fragment's view exists, up to 5000 ms.
        main.findViewById(R.id.main_tab_five).performClick();
        SettingsRun.await(() -> main.findViewById(R.id.section_item_setting_clock) != null, 5000);

        // Each row pairs a clickable view id with the activity class its click must start. The
        // rows are clicked in this order.
        Object[][] rows = {
                {R.id.rl_setting_bind, DeviceStatusActivity.class},
                {R.id.rl_setting_avatar, UserInfoActivity.class},
                {R.id.section_item_setting_clock, AlarmListActivity.class},
                {R.id.section_item_setting_help, SeekHelpActivity.class},
                {R.id.section_item_setting_notice, NoticeConfigActivity.class},
                {R.id.section_item_setting_exercise_target, ExerciseTargetActivity.class},
                {R.id.section_item_setting_feedback, FeedbackActivity.class},
                {R.id.section_item_setting_guide, UseTutorialHtmlActivity.class},
                {R.id.section_item_setting_update, VersionActivity.class},
                {R.id.section_item_setting_usual_unit, UsualUnitActivity.class},
                {R.id.section_item_setting_about, AboutActivity.class},
                {R.id.section_item_setting_debug, DebugActivity.class},
                {R.id.section_item_setting_other, CameraActivity.class},
        };
        // getNextStartedActivity consumes one intent per call. The empty loop drops everything
        // queued before the first click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // Screens MainActivity opened by itself.
        }
        for (Object[] row : rows) {
            main.findViewById((Integer) row[0]).performClick();
            // ButterKnife takes the next click only after its posted re-enable has run.
            shadowOf(Looper.getMainLooper()).idle();
            // A null intent compares as a null class name, so a row that starts nothing fails with
            // a readable assertion rather than a NullPointerException.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started == null ? null : started.getComponent().getClassName());
        }

        // Lets the last row's posted re-enable run, so the exit click is taken.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.section_item_setting_exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SettingsRun.await(() -> shadowOf(main).peekNextStartedActivity() != null, 5000);
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(MyApplication.getInstance().getLoginUser());
    }
}
