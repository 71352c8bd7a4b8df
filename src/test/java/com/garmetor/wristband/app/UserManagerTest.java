package com.garmetor.wristband.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.utils.ConfigSp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Login, logout and a later login of the same user through MyApplication, UserManager and the
 * stored users (UserDao).
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    private static User user(String nickName, String deviceAddress) {
        User user = new User();
        user.setGuestId(7);
        user.setName("ann@mail.example");
        user.setNickName(nickName);
        user.setDeviceAddress(deviceAddress);
        return user;
    }

    @Test
    public void loginLogoutAndLoginAgainKeepsTheWatch() {
        MyApplication app = MyApplication.getInstance();
        assertFalse(app.setLoginUser(new User()));
        assertTrue(app.setLoginUser(user("Ann", "C0:11:22:33:44:55")));
        assertNotNull(app.getUserComponent());
        // the next start finds the logged-in user in the database
        assertEquals("C0:11:22:33:44:55", new UserManager().getUser().getDeviceAddress());

        app.exitUser();
        assertNull(app.getLoginUser());
        assertNull(app.getUserComponent());
        assertEquals("ann@mail.example", ConfigSp.getInstance().getUserName());
        assertFalse(new UserManager().hasLoginedUser());

        // the server's user knows no watch: the stored binding stays, the new profile is taken
        assertTrue(app.setLoginUser(user("Annie", null)));
        assertEquals("C0:11:22:33:44:55", app.getLoginUser().getDeviceAddress());
        assertEquals("Annie", new UserManager().getUser().getNickName());
        assertNotNull(app.getUserComponent());
    }
}
