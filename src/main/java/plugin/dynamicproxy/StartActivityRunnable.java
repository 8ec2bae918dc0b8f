/*
 * Starts a plugin activity. It finds the component info for the intent within the named plugin,
 * turns it into a proxy intent for a stub activity, and hands that intent to a launcher supplied
 * by the caller. Exceptions are logged, and when the activity is not found nothing is launched.
 */
package plugin.dynamicproxy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.util.StringUtils;
import plugin.framework.core.model.PluginInfo;

/**
 * 启动activity
 */
public final class StartActivityRunnable implements Runnable {
    public final Context context;
    public final PluginInfo plugin;
    public final Intent intent;
    /**
     * Decides how the proxy intent is actually launched; it receives null when getProxyIntent
     * finds no stub activity.
     */
    public final DynamicProxyHelper.ActivityLauncher callback;

    public StartActivityRunnable(Context context, PluginInfo plugin, Intent intent, DynamicProxyHelper.ActivityLauncher callback) {
        this.context = context;
        this.plugin = plugin;
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Null means the plugin declares no activity matching this intent.
        DynamicComponentInfo info = DynamicProxyHelper.findActivityInfo(context, plugin.name, intent);
        if (info != null) {
            Log.e(DynamicProxyHelper.LOG_TAG, StringUtils.initBuilder("start activity: ").append(intent).append(", dynamic activity info: ").append(info.componentInfo.name).append(", start it.").toString());
            // Exceptions from building the proxy intent or from the launcher are caught and only
            // logged, so they never reach whoever runs this runnable.
            try {
                Intent proxyIntent = DynamicProxyManager.getInstance().getProxyIntent(info, intent, plugin);
                callback.launch(proxyIntent);
            } catch (Exception e) {
                Log.e(DynamicProxyHelper.LOG_TAG, StringUtils.initBuilder("start activity fail, intent: ").append(intent).append(", activity name: ").append(info.componentInfo.name).append(", plugin: ").append(info.plugin.pluginName).toString(), e);
            }
        } else {
            Log.e(DynamicProxyHelper.LOG_TAG, StringUtils.initBuilder("start activity: ").append(intent).append(", dynamic activity info is null, maybe not exist.").toString());
        }
    }
}
