/*
 * Runs the final install step for a plugin whose earlier steps have already run: it marks the
 * step, starts the plugin's Application with the plugin context, marks completion and the
 * installed state, then reports the install result through the callback.
 */
package plugin.framework.core;

import com.calbetra.agileplugin.AgilePlugin;

import app.install.InstallMode;
import plugin.framework.core.exception.PluginException;

/** The last install step, on the main thread: create and start the plugin's Application. */
public class InstallTask implements Runnable {
    public final AgilePlugin plugin;
    public final AgilePlugin.InstallCallback callback;

    public InstallTask(AgilePlugin plugin, AgilePlugin.InstallCallback callback) {
        this.plugin = plugin;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The step is set before initApplication, so a failure there leaves the result at
            // INSTALL_APPLICATION.
            plugin.getInstallResult().setStep(InstallMode.INSTALL_APPLICATION);
            plugin.initApplication(plugin.getPluginContext());
            plugin.getInstallResult().setStep(InstallMode.INSTALL_COMPLETE);
            // The state turns installed only after initApplication returns; a PluginException goes
            // to handleInstallException instead of report, and other exceptions are not caught
            // here.
            plugin.mInstallState = AgilePlugin.STATE_INSTALLED;
            ((InstallReporter) callback).report(plugin.getInstallResult());
        } catch (PluginException e) {
            plugin.handleInstallException(e, callback);
        }
    }
}
