/*
 * Same deferral as DeferredBroadcast, but for one named target: on success className goes with the
 * saved intent to DynamicProxyHelper.dispatchToOneReceiver; failure logs the class and intent and
 * drops them; a suspended install delivers nothing.
 */
package plugin.dynamicproxy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import agile.plugin.core.PluginInitListener;
import plugin.framework.core.model.InstallData;
import plugin.framework.core.model.PluginInfo;

/** A broadcast to one named receiver of a plugin, held until the plugin is installed. */
public class DeferredReceiverBroadcast implements PluginInitListener {
    public final PluginInfo plugin;
    /**
     * Stored as given; it is only used for the dispatch and the failure log line.
     */
    public final String className;
    public final Intent intent;
    public final Context context;

    public DeferredReceiverBroadcast(PluginInfo plugin, String className, Intent intent, Context context) {
        this.plugin = plugin;
        this.className = className;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void onInitSuccess(InstallData installData) {
        DynamicProxyHelper.dispatchToOneReceiver(plugin, className, intent, context);
    }

    @Override
    public void onInitFailure(InstallData installData) {
        Log.e(DynamicProxyHelper.LOG_TAG, "install plugin fail, drop broadcast to " + className + ": " + intent);
    }

    @Override
    public void onInitSuspend(InstallData installData) {
    }
}
