/*
 * Registers a plugin init listener with the manager when the task runs, not when it is built, so
 * the registration keeps its place among the plugin's queued work.
 */
package agile.plugin.core;

import com.calbetra.agileplugin.AgilePluginManager;

/** Adds an init listener in the plugin's task queue, so it is told in order with its installs. */
public class AddInitListenerTask implements Runnable {
    public final AgilePluginManager manager;
    public final String pluginName;
    public final PluginInitListener listener;

    public AddInitListenerTask(AgilePluginManager manager, String pluginName, PluginInitListener listener) {
        this.manager = manager;
        this.pluginName = pluginName;
        this.listener = listener;
    }

    @Override
    public void run() {
        manager.addPluginInitListener(pluginName, listener, true);
    }
}
