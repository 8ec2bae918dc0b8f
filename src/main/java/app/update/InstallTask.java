package app.update;

import com.eldanex.gamesdk.listener.WLPluginInstallListener;

/**
 * Runnable that starts a plugin install with no per-call listener.
 */
public class InstallTask implements Runnable {

    public final GamePluginManager manager;

    public InstallTask(GamePluginManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The cast selects the listener overload of installPlugin for the null argument.
        manager.installPlugin((WLPluginInstallListener) null);
    }
}
