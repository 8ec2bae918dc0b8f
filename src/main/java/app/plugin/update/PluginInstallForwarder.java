/*
 * Listener wrapper that receives a plugin install result. Instead of handling it on the calling
 * thread, it posts a PluginInstallTask holding this forwarder and the result to the main thread
 * through PluginReporter.
 */
package app.plugin.update;

import com.eldanex.gamesdk.entity.WLPluginInstallResult;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;

import plugin.support.PluginReporter;

public class PluginInstallForwarder implements WLPluginInstallListener {
    public final GameSdk bridge;
    public final WLPluginInstallListener delegate;

    public PluginInstallForwarder(GameSdk bridge, WLPluginInstallListener delegate) {
        this.bridge = bridge;
        this.delegate = delegate;
    }

    @Override
    public void installPluginResult(final WLPluginInstallResult wlPluginInstallResult) {
        PluginReporter.runOnMainThread(new PluginInstallTask(this, wlPluginInstallResult));
    }
}
