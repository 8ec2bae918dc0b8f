/*
 * Lets plugin installs and updates go ahead only in the host's main process, both checks relying
 * on WLProcessUtils.isMainProcess. When checkUpdateEnv refuses, it reports the skipped update
 * through PluginUpdateHelper.
 */
package plugin.support;

import android.app.Application;
import android.util.Log;

import com.calbetra.agileplugin.AgilePluginManager;
import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;
import com.eldanex.gamesdk.utils.WLProcessUtils;

import app.plugin.update.patch.PluginUpdateHelper;

public class PluginUtils {

    public static final String TAG = LogTag.formatTag("PluginUtils");

    /**
     * A null application gives false, otherwise the result is true only in the main process. The
     * process name is read only for the verbose log.
     */
    public static final boolean canInstallInProcess(Application hostApplication) {
        if (hostApplication == null) {
            Log.w(TAG, "checkProcessCanInstallPlugin mHostApplication is null!!!");
            return false;
        }
        String currentProcessName = WLProcessUtils.getCurrentProcessName(hostApplication);
        Log.v(TAG, "currentProcessName:" + currentProcessName);
        if (WLProcessUtils.isMainProcess(hostApplication)) {
            Log.v(TAG, "is mainProcess");
            return true;
        }
        return false;
    }

    public static final boolean checkUpdateEnv(Application hostApplication, WLUpdateBase wlPluginUpdateBase, WLPluginUpdateListener update) {

        // A null update fails fast with IllegalArgumentException before the process is checked.
        if (wlPluginUpdateBase == null) {
            Log.e(TAG, "when [checkUpdateEnv] found updateBase is null!");
            throw new IllegalArgumentException("wlPluginUpdate can not be null!");
        }
        if (!WLProcessUtils.isMainProcess(hostApplication)) {
            // Looks up the installed plugin by the update's plugin name so the skip notice can
            // carry it to the listener, then returns false.
            PluginUpdateHelper.notifySkipUpdate(wlPluginUpdateBase, AgilePluginManager.instance().getPlugin(wlPluginUpdateBase.getPluginName()),
                    "The current process is not the main process, skip this update", update);
            return false;
        }
        return true;
    }
}
