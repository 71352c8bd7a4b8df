/*
 * Runs the pairing flow started from the main screen's Setting tab. On return, the main screen
 * must overlay a setting guide view whose button removes it. Main is paused and stopped while the
 * pair screen runs, then restarted, following the lifecycle of a user coming back. The guide check
 * relies on main_view having one child before the guide and two with it.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ui.SettingsRun;
import cn.lorrovel.htwatch.ui.view.SettingGuideView;
import stubs.watch.WatchStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** After pairing from the Setting tab the main screen shows the setting guide; its button closes it. */
@RunWith(RobolectricTestRunner.class)
public class SettingGuideTest {

    @Test
    public void pairingFromTheSettingTabShowsTheGuide() {
        // Installed before any screen starts, so the pair screen's scan finds it.
        WatchStandIn.install(SettingsRun.ADDRESS);
        SettingsRun.login(918);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_tab_five).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains intents MainActivity queued on its own. The loop condition does the consuming, so
        // the next intent taken is the one from the bind row.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // Screens MainActivity opened by itself.
        }
        main.findViewById(R.id.rl_setting_bind).performClick();
        Intent pair = shadowOf(main).getNextStartedActivity();
        assertEquals(PairActivity.class.getName(), pair.getComponent().getClassName());
        // Leaves main stopped, so restart().resume() below replays the return from pairing.
        controller.pause().stop();

        PairActivity activity = Robolectric.buildActivity(PairActivity.class, pair).setup().get();
        // The watch, on air, is listed by the scan.
        SettingsRun.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null, 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The pair screen finishes once binding completes; up to 20 s are allowed.
        SettingsRun.await(activity::isFinishing, 20000);

        controller.restart().resume();
        FrameLayout mainView = main.findViewById(R.id.main_view);
        // The guide appears as a second child of main_view after main resumes.
        SettingsRun.await(() -> mainView.getChildCount() == 2, 5000);
        SettingGuideView guide = (SettingGuideView) mainView.getChildAt(1);
        assertEquals(main.getString(R.string.setting_guide_tips_text),
                ((TextView) guide.findViewById(R.id.text)).getText().toString());
        guide.findViewById(R.id.btn).performClick();
        // The guide's button removes it, leaving only the original child.
        assertEquals(1, mainView.getChildCount());
    }
}
