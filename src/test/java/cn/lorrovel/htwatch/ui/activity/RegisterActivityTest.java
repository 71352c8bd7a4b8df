package cn.lorrovel.htwatch.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Register a new account (name check on the server, then the profile) and log in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Pumps the main looper every 20 ms until done holds or 10 s pass. It never fails on timeout;
     * callers assert afterwards. The final idle runs callbacks posted by the last step.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent awaitStarted(Activity activity, Class<?> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Peeks so the condition doesn't consume the intent; the one-element array lets the lambda
        // hand the value out.
        await(() -> (next[0] = shadowOf(activity).peekNextStartedActivity()) != null);
        // Now takes the intent off the queue, so a later call on the same activity sees the next
        // one.
        next[0] = shadowOf(activity).getNextStartedActivity();
        // Fails with the activity's name when nothing was started within the wait.
        assertNotNull("nothing started from " + activity, next[0]);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void registerThenLogIn() throws Exception {
        // Sets Robolectric's SystemClock to the current wall-clock time before anything starts.
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        StubServer.start();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_btn).performClick();

        Activity register = Robolectric.buildActivity(RegisterActivity.class,
                awaitStarted(login, RegisterActivity.class)).setup().get();
        ((EditText) register.findViewById(R.id.user_name_edit)).setText("new.user@mail.example");
        ((EditText) register.findViewById(R.id.password_edit)).setText("secret1");
        ((CheckBox) register.findViewById(R.id.agree_check_btn)).setChecked(true);
        // The menu item submits the form; the test then expects UserInfoActivity to be started.
        shadowOf(register).clickMenuItem(R.id.menu_text1);

        Activity info = Robolectric.buildActivity(UserInfoActivity.class,
                awaitStarted(register, UserInfoActivity.class)).setup().get();
        ((EditText) info.findViewById(R.id.edit_nick_name)).setText("Walker");
        shadowOf(info).clickMenuItem(R.id.menu_text1);
        awaitStarted(info, BeforeScanActivity.class);

        // Clears the logged-in user, so the nickname checked at the end comes from the second
        // login and not from registration.
        MyApplication.getInstance().exitUser();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_edit)).setText("new.user@mail.example");
        ((EditText) login.findViewById(R.id.password_edit)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        awaitStarted(login, MainActivity.class);
        assertEquals("Walker", MyApplication.getInstance().getLoginUser().getNickName());
    }
}
