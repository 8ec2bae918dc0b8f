/*
 * Runs one install request and passes its outcome on. run registers the update listener first and
 * then starts the install with this object as the callback, so the listener is already in place
 * for any update that report starts. When the plugin reports, report reads the plugin's install
 * state. It tells the caller's listener and the ones the manager holds for this plugin, and
 * records or clears the failure in the manager's map. It then posts an install-result event.
 */
package agile.plugin.core;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;

import java.util.ArrayList;

import agile.plugin.core.event.Event;
import agile.plugin.core.event.EventCenter;
import agile.plugin.core.listener.PluginUpdateListener;
import app.install.InstallMode;
import plugin.framework.core.InstallReporter;
import plugin.framework.core.model.InstallData;

/**
 * Installs one plugin up to the requested step (run in the plugin's task queue) and, on the
 * plugin's report, tells the init listeners, posts event 4 and starts the automatic update.
 */
public class InstallTask implements Runnable, AgilePlugin.InstallCallback, InstallReporter {
    public final AgilePluginManager manager;
    public final AgilePlugin plugin;
    public final PluginInitListener initListener;
    public final PluginUpdateListener updateListener;
    public final InstallMode installType;
    public final String pluginName;

    public InstallTask(AgilePluginManager manager, AgilePlugin plugin, PluginInitListener initListener,
                       PluginUpdateListener updateListener, InstallMode installType, String pluginName) {
        this.manager = manager;
        this.plugin = plugin;
        this.initListener = initListener;
        this.updateListener = updateListener;
        this.installType = installType;
        this.pluginName = pluginName;
    }

    @Override
    public void run() {
        manager.addPluginUpdateListener(pluginName, updateListener);
        plugin.install(installType, this);
    }

    @Override
    public void report(InstallData installData) {
        int state = plugin.getInstallState();
        // The caller's listener goes first, then the registered ones in their stored order; a null
        // registered list means none were added.
        ArrayList<PluginInitListener> listeners = new ArrayList<>();
        if (initListener != null) {
            listeners.add(initListener);
        }
        ArrayList<PluginInitListener> registered = manager.mPluginInitListeners.get(pluginName);
        if (registered != null) {
            listeners.addAll(registered);
        }
        // The plugin's state picks the branch, not installData; any state other than failed or
        // installed counts as suspended.
        if (state == AgilePlugin.STATE_INSTALL_FAIL) {
            // The failure is recorded before any listener runs.
            manager.mInstallFailPluginMaps.put(pluginName, installData);
            for (PluginInitListener listener : listeners) {
                listener.onInitFailure(installData);
            }
        } else if (state == AgilePlugin.STATE_INSTALLED) {
            manager.mInstallFailPluginMaps.remove(pluginName);
            for (PluginInitListener listener : listeners) {
                listener.onInitSuccess(installData);
            }
            // The automatic update follows only a success, and is skipped when it is disabled for
            // all plugins or for this one.
            if (!manager.mDisableAutoUpdateAllPlugins && !manager.mDisableAutoUpdatePlugins.contains(pluginName)) {
                manager.updatePlugin(pluginName);
            }
        } else {
            for (PluginInitListener listener : listeners) {
                listener.onInitSuspend(installData);
            }
        }
        // Posted after the listeners in every branch.
        EventCenter.post(Event.create(pluginName, 4, installData));
    }
}
