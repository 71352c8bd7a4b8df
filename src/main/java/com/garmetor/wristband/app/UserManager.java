/*
 * Keeps the logged-in user in memory. The constructor loads it from UserDao using the id stored in
 * ConfigSp, and retries once if the first read returns null. setLoginUser() merges device binding
 * and feature flags from any stored record with the same guest id, saves the user, then stores its
 * id and notifies the listener. exitUser() resets the stored id to 0 and clears the user.
 * Integer.MAX_VALUE marks a guest user, whose defaults getFakeUser() builds when none is stored.
 */
package com.garmetor.wristband.app;

import android.text.TextUtils;

import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.db.dao.UserDao;
import cn.lorrovel.htwatch.utils.ConfigSp;

import java.util.Random;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserManager {

    public static final int FAKE_USER_ID = Integer.MAX_VALUE;
    private User mUser;
    private OnUserChangedListener mListener;

    @Inject
    public UserManager() {
        int userId = ConfigSp.getInstance().getUserId();
        // Zero is the logged-out id that exitUser() stores; with no positive id mUser stays null,
        // so hasLoginedUser() is false and isFakeUser() is true.
        if (userId > 0) {
            // get user from database
            mUser = UserDao.getInstance().getUserById(userId);

            // if first getUserById failed, retry second
            if (null == mUser) {
                mUser = UserDao.getInstance().getUserById(userId);
            }
        }
    }

    public void exitUser() {
        // Clearing the stored id makes the next UserManager start logged out, while the last
        // user's name is kept in ConfigSp.
        ConfigSp.getInstance().setUserId(0);
        if (mUser != null) {
            ConfigSp.getInstance().setUserName(mUser.getName());
        }
        mUser = null;
        if (mListener != null) {
            mListener.onUserChanged(false);
        }
    }

    public User getUser() {
        return mUser;
    }

    public boolean setLoginUser(User user) {
        // Returns false with nothing changed for a null or invalid user, or when saving fails;
        // mUser, the stored id and the listener change only on success.
        if (user == null || !user.isValid()) {
            return false;
        }
        User exists = UserDao.getInstance().getUserById(user.getGuestId());
        // When a record with this guest id exists, the device binding and every feature flag come
        // from it and override the incoming user; the stored head image is used only if the new
        // one is empty.
        if (exists != null) {
            user.setDeviceAddress(exists.getDeviceAddress());
            user.setDeviceName(exists.getDeviceName());
            if (TextUtils.isEmpty(user.getHeadImg())) {
                user.setHeadImg(exists.getHeadImg());
            }
            user.setFlagUV(exists.isFlagUV());
            user.setFlagHR(exists.isFlagHR());
            user.setFlagOxygen(exists.isFlagOxygen());
            user.setFlagBloodPressure(exists.isFlagBloodPressure());
            user.setFlagRespiratoryRate(exists.isFlagRespiratoryRate());
            user.setFlagStrengthenTest(exists.isFlagStrengthenTest());
            user.setFlagSleepMonitor(exists.isFlagSleepMonitor());
            user.setFlagEcg(exists.isFlagEcg());
            user.setFlagNewDrinkWater(exists.isFlagNewDrinkWater());
            user.setFlagTemperature(exists.isFlagTemperature());
            user.setFlagWeather(exists.isFlagWeather());
            user.setFlagRun(exists.isFlagRun());
            user.setFlagWeChatSport(exists.isFlagWeChatSport());
            user.setFlagViber(exists.isFlagViber());
            user.setFlagNeckHeadset(exists.isFlagNeckHeadset());
            user.setFlagHidePageConfig(exists.isFlagHidePageConfig());
            user.setFlagPrivacyTag(exists.isFlagPrivacyTag());
        }
        boolean success = UserDao.getInstance().createOrUpdateUser(user);
        if (success) {
            // Storing the id lets the constructor reload this user on the next start.
            ConfigSp.getInstance().setUserId(user.getGuestId());
            mUser = user;
            if (mListener != null) {
                mListener.onUserChanged(true);
            }
        }
        return success;
    }

    public boolean hasLoginedUser(){
        return mUser != null;
    }

    public void setOnUserChangedListener(OnUserChangedListener listener) {
        mListener = listener;
    }

    public boolean isFakeUser() {
        // Also true when there is no user, for example after exitUser().
        return null == mUser || mUser.getGuestId() == FAKE_USER_ID;
    }

    public User getFakeUser() {
        // Returns the stored fake user when one exists; otherwise builds defaults, which this
        // method does not save.
        User user = UserDao.getInstance().getUserById(FAKE_USER_ID);

        if (null == user) {
            //默认信息
            user = new User();
            user.setGuestId(FAKE_USER_ID);
            // A single space, not an empty name.
            user.setName(" ");
            user.setNickName(randomNickName());
            user.setHeight(170);
            user.setWeight(55);
            user.setBirthDate("1990/12");
        }
        return user;
    }

    private static String randomNickName() {
        Random random = new Random();
        String nickName = "";
        // Ten digits, each 0 to 9, with leading zeros allowed, for example "0472915830".
        for (int i = 0; i < 10; i++) {
            nickName += String.valueOf(random.nextInt(10));
        }

        return nickName;
    }

    public interface OnUserChangedListener {
        /**
         * Gets true after a successful setLoginUser() and false after exitUser(); only one
         * listener is kept, and a new one replaces the old.
         */
        void onUserChanged(boolean isLogin);
    }

}
