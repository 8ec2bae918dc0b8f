/*
 * Adapts a plain Runnable to the install listener: the runnable runs on whichever thread calls the
 * listener, and when the install fails it is only logged, so that deferred start never happens.
 */
package plugin.dynamicproxy;

import android.util.Log;

import agile.plugin.core.PluginInitListener;
import plugin.framework.core.model.InstallData;

/**
 * Runs a deferred start once the plugin's components are known: the install to
 * INSTALL_LOADED_APK pauses there (suspend), or the plugin was installed already (success).
 */
public class RunnableInstallCallback implements PluginInitListener {
    public final Runnable runnable;

    public RunnableInstallCallback(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onInitSuccess(InstallData installData) {
        runnable.run();
    }

    @Override
    public void onInitSuspend(InstallData installData) {
        // A paused install runs it as well, since the component tables it needs are already
        // loaded.
        runnable.run();
    }

    @Override
    public void onInitFailure(InstallData installData) {
        Log.e(DynamicProxyHelper.LOG_TAG, "install plugin fail: " + installData.pluginName + ", drop " + runnable);
    }
}
