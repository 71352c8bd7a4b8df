package cn.lorrovel.htwatch.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.ImageView;

import android.app.AlertDialog;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Small shared helpers: dialogs, locale checks, dates and times, flags.
 */
public class Utils {

    /**
     * Hour and minute of a chart point, e.g. 08:05.
     */
    public static final SimpleDateFormat HourFormat = new SimpleDateFormat("HH:mm", Locale.US);

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    public static void dialogDismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the avatar at avatar (a Uri or its text), or the default avatar of the sex (0 man,
     * otherwise woman) when there is none. Only local uris (content, file, resource) are loaded.
     */
    public static void showAvatar(ImageView imageView, Object avatar, int sex) {
        if (imageView == null) {
            return;
        }
        String text = avatar == null ? null : avatar.toString();
        if (!TextUtils.isEmpty(text)) {
            Uri uri = Uri.parse(text);
            String scheme = uri.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                imageView.setImageURI(uri);
                if (imageView.getDrawable() != null) {
                    return;
                }
            }
        }
        imageView.setImageResource(sex == 0 ? R.drawable.ic_avatar_default_man : R.drawable.ic_avatar_default_woman);
    }

    private static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    public static boolean is_zh(Context context) {
        return "zh".equals(getLocale(context).getLanguage());
    }

    /**
     * Simplified Chinese of the mainland: zh with country CN, or with no country at all.
     */
    public static boolean is_zh_cn(Context context) {
        Locale locale = getLocale(context);
        return "zh".equals(locale.getLanguage())
                && ("CN".equals(locale.getCountry()) || TextUtils.isEmpty(locale.getCountry()));
    }

    public static boolean is_ko(Context context) {
        return "ko".equals(getLocale(context).getLanguage());
    }

    public static boolean is_de(Context context) {
        return "de".equals(getLocale(context).getLanguage());
    }

    /**
     * A QQ number: 5 to 11 digits, not starting with 0.
     */
    public static boolean isQQ(String text) {
        return text != null && text.matches("[1-9][0-9]{4,10}");
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Age in whole years from the birth date "yyyy/M" (or "yyyy.M"); 0 when it cannot be read.
     */
    public static int getUserAge(User user) {
        if (user == null || TextUtils.isEmpty(user.getBirthDate())) {
            return 0;
        }
        String[] parts = user.getBirthDate().split("[/.]");
        try {
            int year = Integer.parseInt(parts[0].trim());
            int month = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 1;
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - year;
            if (now.get(Calendar.MONTH) + 1 < month) {
                age--;
            }
            return Math.max(age, 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True when every bit of flag is set in value.
     */
    public static boolean isFlagEnable(int value, int flag) {
        return (value & flag) == flag;
    }

    /**
     * Sharing steps to the WeChat sport ranking needs WeChat on the phone.
     */
    public static boolean isSupportWeChatSport(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns whether location is on. When it is off, a dialog offers to open the location
     * settings.
     */
    public static boolean checkLocationEnabled(final Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = manager != null
                && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        if (!enabled && !activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.location_service_disabled)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
        }
        return enabled;
    }

    public static boolean getAirplaneMode(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Date of a time in seconds, as yyyy-MM-dd.
     */
    public static String getDateStr(int timeSeconds) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date(timeSeconds * 1000L));
    }

    public static String getTodayDateStr() {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date());
    }

    /**
     * Whole hours of a duration in seconds.
     */
    public static int getHour(int seconds) {
        return seconds / 3600;
    }

    /**
     * Minutes left over after the whole hours of a duration in seconds.
     */
    public static int getMinute(int seconds) {
        return seconds % 3600 / 60;
    }

    /**
     * Reverses the array in place; null is left alone.
     */
    public static <T> void arrayReverse(T[] array) {
        if (array == null) {
            return;
        }
        for (int i = 0, j = array.length - 1; i < j; i++, j--) {
            T temp = array[i];
            array[i] = array[j];
            array[j] = temp;
        }
    }

    /**
     * Month and day in the order of the user's locale, e.g. 12/31 or 31.12.
     */
    public static SimpleDateFormat get_MM_dd_date_format(Context context) {
        Locale locale = getLocale(context);
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "MMdd"), locale);
    }

    public static SimpleDateFormat get_yyyy_MM_dd_date_time_format(Context context) {
        Locale locale = getLocale(context);
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "yyyyMMdd HH:mm"), locale);
    }
}
