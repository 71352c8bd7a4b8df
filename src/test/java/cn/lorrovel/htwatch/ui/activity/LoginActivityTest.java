package cn.lorrovel.htwatch.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StubServer.post;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import cn.lorrovel.basic.widget.DividerRadioGroup;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ui.fragment.ExerciseFragment;
import cn.lorrovel.htwatch.ui.fragment.HealthyFragment;
import cn.lorrovel.htwatch.ui.fragment.SettingFragment;
import cn.lorrovel.htwatch.ui.fragment.SleepFragment;
import cn.lorrovel.htwatch.ui.fragment.UltravioletFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** A registered user logs in against the server and lands on the main screen, whose five tabs all open. */
    @Test
    public void loginOpensMainScreenWithItsTabs() throws Exception {
        StubServer.start();
        register("ann@mail.example", "secret1");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_edit)).setText("ann@mail.example");
        ((EditText) login.findViewById(R.id.password_edit)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();

        Intent next = null;
        // Polls for up to 10 s (10_000_000_000 ns). Each pass drains the main looper so posted
        // callbacks run, then takes the next started intent, then sleeps 20 ms so background work
        // can move on. If time runs out, next stays null and assertNotNull fails.
        for (long end = System.nanoTime() + 10_000_000_000L; next == null && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(login).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ann@mail.example", MyApplication.getInstance().getLoginUser().getName());

        // Building from the captured intent hands MainActivity whatever extras the login screen
        // put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        DividerRadioGroup tabs = main.findViewById(R.id.main_tab_radio_group);
        int[] ids = {R.id.main_tab_one, R.id.main_tab_two, R.id.main_tab_three, R.id.main_tab_four, R.id.main_tab_five};
        Class<?>[] fragments = {ExerciseFragment.class, UltravioletFragment.class, SleepFragment.class,
                HealthyFragment.class, SettingFragment.class};
        // ids[i] and fragments[i] are paired by index. Idling after check lets the fragment switch
        // commit before visible() looks for the shown fragment.
        for (int i = 0; i < ids.length; i++) {
            tabs.check(ids[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fragments[i].isInstance(visible(main)));
        }
    }

    /**
     * Returns the first visible fragment, or null when none is visible, which makes the isInstance
     * assertion fail.
     */
    private static Fragment visible(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    private static void register(String userName, String password) {
        assertEquals(1, post("registUser2.action", "userName", userName, "password", password, "nickName", "Ann",
                "sex", "0", "birthDate", "1990-01-01", "height", "165", "weight", "55", "systolicNum", "0",
                "diastolicNum", "0").getIntValue("status"));
    }
}
