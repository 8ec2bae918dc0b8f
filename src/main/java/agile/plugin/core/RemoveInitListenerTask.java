/*
 * Unregisters one plugin's init listener when run as a task, so the removal keeps its order with
 * the other queued work.
 */
package agile.plugin.core;

import com.calbetra.agileplugin.AgilePluginManager;

import java.util.ArrayList;

public class RemoveInitListenerTask implements Runnable {
    public final AgilePluginManager manager;
    public final String pluginName;
    public final PluginInitListener listener;

    public RemoveInitListenerTask(AgilePluginManager manager, String pluginName, PluginInitListener listener) {
        this.manager = manager;
        this.pluginName = pluginName;
        this.listener = listener;
    }

    @Override
    public void run() {
        ArrayList<PluginInitListener> listeners = manager.mPluginInitListeners.get(pluginName);
        if (listeners != null) {
            // Removes only the first equal entry; a null list means nothing was registered, and
            // nothing happens.
            listeners.remove(listener);
        }
    }
}
