/*
 * Walks the running services and stops each of this app's own services that runs in a listed
 * process.
 */
package app.runtime;

import android.app.ActivityManager;
import android.content.Context;

import com.eldanex.gamesdk.utils.WLProcessUtils;

import java.util.List;

/**
 * Stops the dynamic proxy's services, through {@link WLProcessUtils}.
 */
public class ThirdPartyChecker {

    /**
     * Stops this app's services that run in one of the given processes.
     */
    public static void recycleProcesses(Context context, List<String> processNames) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing activity manager or a null list means nothing is done.
        if (am == null || processNames == null) {
            return;
        }
        // Integer.MAX_VALUE asks for every running service the system will return.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // Both the process and the package must match, so services of other apps in a process
            // of the same name are left alone.
            if (processNames.contains(info.process)
                    && context.getPackageName().equals(info.service.getPackageName())) {
                WLProcessUtils.stopService(context, info.service, context.getPackageName());
            }
        }
    }
}
