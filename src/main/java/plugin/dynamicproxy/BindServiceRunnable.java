/*
 * Binds a plugin service by finding its dynamic component info, turning the caller's intent into
 * one aimed at a stub proxy service through DynamicProxyManager, and binding that intent through
 * the application context. When the service is not found, or an exception is thrown while building
 * or binding, the error is only logged, so nothing is bound and the caller's ServiceConnection
 * gets no callback from this call.
 */
package plugin.dynamicproxy;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import app.util.StringUtils;
import plugin.framework.core.model.PluginInfo;

/**
 * 绑定服务
 */
public final class BindServiceRunnable implements Runnable {
    public final Context context;
    public final PluginInfo plugin;
    public final Intent intent;
    public final ServiceConnection connection;
    /**
     * Passed unchanged to bindService, together with the caller's connection.
     */
    public final int flags;

    public BindServiceRunnable(Context context, PluginInfo plugin, Intent intent, ServiceConnection connection, int flags) {
        this.context = context;
        this.plugin = plugin;
        this.intent = intent;
        this.connection = connection;
        this.flags = flags;
    }

    @Override
    public void run() {
        // Resolved from the plugin's name and the intent; null means the plugin declares no
        // service matching this intent.
        DynamicComponentInfo info = DynamicProxyHelper.findServiceInfo(context, plugin.name, intent);
        if (info != null) {
            Log.e(DynamicProxyHelper.LOG_TAG, StringUtils.initBuilder("bind service: ").append(intent).append(", dynamic service info: ").append(info.componentInfo.name).append(", start it.").toString());
            try {
                // The proxy intent is explicit for the stub service and carries the real intent
                // and the plugin details as extras.
                Intent proxyIntent = DynamicProxyManager.getInstance().getProxyIntent(info, intent, plugin);
                // Binds through the application context rather than the context given to this
                // runnable.
                context.getApplicationContext().bindService(proxyIntent, connection, flags);
            } catch (Exception e) {
                Log.e(DynamicProxyHelper.LOG_TAG, StringUtils.initBuilder("bind service fail, intent:").append(intent).append(" service name:").append(info.componentInfo.name).append(" plugin:").append(info.plugin.pluginName).toString(), e);
            }
        } else {
            Log.e(DynamicProxyHelper.LOG_TAG, StringUtils.initBuilder("bind service: ").append(intent).append(", dynamic service info is null, maybe not exist.").toString());
        }
    }
}
