package app.runtime;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ComponentInfo;

import com.eldanex.gamesdk.utils.WLProcessUtils;

import java.util.List;

/**
 * Process questions of the dynamic proxy, answered by {@link WLProcessUtils}.
 */
public class ThirdPartyChecker {

    /**
     * True when the component declares no process of its own, so it runs in the process of its
     * application.
     */
    public static boolean isThirdParty(ComponentInfo componentInfo) {
        return WLProcessUtils.isRunInMainProcess(componentInfo);
    }

    public static String getProcessName(Context context) {
        return WLProcessUtils.getCurrentProcessName(context);
    }

    /**
     * Stops this app's services that run in one of the given processes.
     */
    public static void recycleProcesses(Context context, List<String> processNames) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || processNames == null) {
            return;
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (processNames.contains(info.process)
                    && context.getPackageName().equals(info.service.getPackageName())) {
                WLProcessUtils.stopService(context, info.service, context.getPackageName());
            }
        }
    }
}
