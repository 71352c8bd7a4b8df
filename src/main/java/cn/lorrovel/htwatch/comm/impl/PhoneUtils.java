package cn.lorrovel.htwatch.comm.impl;

import android.content.pm.PackageManager;
import android.os.Build;

import cn.lorrovel.htwatch.MyApplication;

/**
 * Facts about the phone that bind and login pass to the device (bytes 29-31 of userCommand).
 */
public class PhoneUtils {

    /**
     * 2 means Android, the same value setPhoneOS sends.
     */
    public static byte getOS() {
        return 2;
    }

    /**
     * The Android API level of the phone, for example 35.
     */
    public static byte getPhoneMode() {
        return (byte) Build.VERSION.SDK_INT;
    }

    /**
     * 1 when the phone has telephony, so call and SMS notices can arrive; 0 otherwise.
     */
    public static byte getPhone() {
        PackageManager pm = MyApplication.getInstance().getPackageManager();
        return (byte) (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) ? 1 : 0);
    }
}
