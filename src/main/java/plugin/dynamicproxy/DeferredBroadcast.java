/*
 * A PluginInitListener that holds a broadcast aimed at a plugin's static receivers: on success it
 * hands the saved plugin, intent and context to DynamicProxyHelper.dispatchToStaticReceivers, on
 * failure it logs and drops the intent, and a suspended install delivers nothing, unlike
 * RunnableInstallCallback, which also runs on suspend.
 */
package plugin.dynamicproxy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import agile.plugin.core.PluginInitListener;
import plugin.framework.core.model.InstallData;
import plugin.framework.core.model.PluginInfo;

/** A broadcast to a plugin's static receivers, held until the plugin is installed. */
public class DeferredBroadcast implements PluginInitListener {
    public final PluginInfo plugin;
    public final Intent intent;
    /**
     * The context is held until a callback fires and is passed on unchanged to the dispatch.
     */
    public final Context context;

    public DeferredBroadcast(PluginInfo plugin, Intent intent, Context context) {
        this.plugin = plugin;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void onInitSuccess(InstallData installData) {
        DynamicProxyHelper.dispatchToStaticReceivers(plugin, intent, context);
    }

    @Override
    public void onInitFailure(InstallData installData) {
        Log.e(DynamicProxyHelper.LOG_TAG, "install plugin fail, drop broadcast: " + intent);
    }

    @Override
    public void onInitSuspend(InstallData installData) {
    }
}
