/*
 * Tells whether an activity belongs to the run screens by comparing its class's package with the
 * package of RunUtils; a null activity gives false.
 */
package cn.lorrovel.htwatch.ui.run;

import android.app.Activity;
import android.util.Log;

/**
 * 运动相关界面的辅助检测
 */

public class RunUtils {
    private static final String RUN_MODULE_PACKAGE = RunUtils.class.getPackage().getName();

    public static boolean isRunModule(Activity activity){
        boolean isRunModule = false;
        if(activity!=null){
            Log.e("RunLog","activity:"+activity.getClass().getName());
            Log.e("RunLog","activity:"+activity.getClass().getPackage().getName());
            // This is an exact match, so subpackages do not count.
            isRunModule = activity.getClass().getPackage().getName().equals(RUN_MODULE_PACKAGE);
        }
        return isRunModule;
    }
}
