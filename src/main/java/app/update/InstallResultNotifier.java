/*
 * Runnable that hands one plugin install result to every install listener registered on the
 * manager. All listeners receive the same object, which is the object returned by cloneOne.
 */
package app.update;

import com.eldanex.gamesdk.entity.WLPluginInstallResult;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;

import java.util.List;

public class InstallResultNotifier implements Runnable {

    public final GamePluginManager manager;

    public final WLPluginInstallResult result;

    public InstallResultNotifier(GamePluginManager manager, WLPluginInstallResult result) {
        this.manager = manager;
        this.result = result;
    }

    @Override
    public void run() {
        WLPluginInstallResult result = this.result.cloneOne();
        // The listener collection is read through the static accessor each time run executes.
        for (WLPluginInstallListener listener : GamePluginManager.getInstallListeners(manager)) {
            listener.installPluginResult(result);
        }
    }
}
