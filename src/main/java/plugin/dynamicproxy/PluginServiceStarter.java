/*
 * Performs a service start that was deferred until the plugin installation completes. It repeats
 * the service lookup and, if the service is found, starts the proxy intent through the application
 * context.
 */
package plugin.dynamicproxy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.util.StringUtils;
import plugin.framework.core.model.PluginInfo;

/**
 * The intent was already given the plugin extra by startDynamicService.
 */
public final class PluginServiceStarter implements Runnable {
    public final Context context;
    public final PluginInfo plugin;
    public final Intent intent;

    public PluginServiceStarter(Context context, PluginInfo plugin, Intent intent) {
        this.context = context;
        this.plugin = plugin;
        this.intent = intent;
    }

    @Override
    public void run() {
        // This is the only retry: if the service is still missing, the start is dropped and just
        // logged.
        DynamicComponentInfo dynamicServiceInfo = DynamicProxyHelper.findServiceInfo(context, plugin.name, intent);
        if (dynamicServiceInfo != null) {
            Log.e(DynamicProxyHelper.LOG_TAG, StringUtils.initBuilder("start service: ").append(intent).append(", dynamic service info: ").append(dynamicServiceInfo.componentInfo.name).append(", start it.").toString());
            try {
                Intent dynamicIntent = DynamicProxyManager.getInstance().getProxyIntent(dynamicServiceInfo, intent, plugin);
                context.getApplicationContext().startService(dynamicIntent);
            } catch (Exception e) {
                Log.e(DynamicProxyHelper.LOG_TAG, StringUtils.initBuilder("start service fail, intent:").append(intent).append(" service name:").append(dynamicServiceInfo.componentInfo.name).append(" plugin:").append(dynamicServiceInfo.plugin.pluginName).toString(), e);
            }
        } else {
            Log.e(DynamicProxyHelper.LOG_TAG, StringUtils.initBuilder("start service: ").append(intent).append(", dynamic service info is null, maybe not exist.").toString());
        }
    }
}
