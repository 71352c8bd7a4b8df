package cn.lorrovel.htwatch.ancs;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Keeps NLSService bound. The system does not always bind the listener again after the app was
 * killed or updated, even though access is still granted.
 */
public class NLSChecker {

    private Context mContext;

    public NLSChecker(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * When access is granted but the service is not running, switching its component off and on
     * makes the system bind it again.
     */
    public void check() {
        if (!NLSUtil.isNLSEnabled(mContext) || isNLSRunning()) {
            return;
        }
        ComponentName component = new ComponentName(mContext, NLSService.class);
        PackageManager pm = mContext.getPackageManager();
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * True when NLSService is running.
     */
    public boolean isNLSRunning() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        String name = NLSService.class.getName();
        for (ActivityManager.RunningServiceInfo info : services) {
            if (name.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
