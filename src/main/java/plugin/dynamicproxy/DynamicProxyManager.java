/*
 * Holds one process-wide DynamicProxy and turns a resolved plugin component into an intent aimed
 * at a stub component. getProxyIntent checks whether the component is an activity or a service and
 * asks the proxy for a matching stub. buildProxyIntent then wraps the caller's real intent,
 * together with the plugin and component identity, as extras on an explicit intent for that stub.
 * The result is null when no stub is found or when the component is neither an activity nor a
 * service.
 */
package plugin.dynamicproxy;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.ServiceInfo;
import android.util.Log;

import java.util.List;

import app.util.StringUtils;
import plugin.framework.core.model.PluginInfo;

public class DynamicProxyManager {
    public static final String LOG_TAG = DynamicProxyUtil.makeLogTag("DynamicProxyManager");

    public static DynamicProxyManager instance = null;
    /**
     * Lookups only find stubs after initPackage has filled this proxy's table.
     */
    public DynamicProxy proxy = new DynamicProxy();

    /**
     * Created lazily under the class lock; the second check inside the lock keeps a thread that
     * waited from replacing an instance made meanwhile.
     */
    public static DynamicProxyManager getInstance() {
        if (instance == null) {
            synchronized (DynamicProxyManager.class) {
                if (instance == null) {
                    instance = new DynamicProxyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when no stub matches or when the component is neither an ActivityInfo nor a
     * ServiceInfo.
     */
    public Intent getProxyIntent(DynamicComponentInfo info, Intent intent, PluginInfo plugin) {
        Intent proxyIntent = null;
        ComponentInfo componentInfo = info.componentInfo;
        if (componentInfo instanceof ActivityInfo) {
            ActivityInfo proxyInfo = proxy.findProxyActivity(info);
            if (proxyInfo == null) {
                Log.e(LOG_TAG, StringUtils.initBuilder("start activity can not find proxy activity: ").append(info.componentInfo.name).append(", plugin: ").append(info.plugin.pluginName).toString());
            }
            if (proxyInfo != null) {
                proxyIntent = buildProxyIntent(proxyInfo, intent, info, plugin);
            }
        } else if (componentInfo instanceof ServiceInfo) {
            ServiceInfo proxyInfo = proxy.findProxyService(info);
            if (proxyInfo == null) {
                Log.e(LOG_TAG, StringUtils.initBuilder("start service not find proxy service: ").append(info.componentInfo.name).append(", plugin: ").append(info.plugin.pluginName).toString());
            }
            if (proxyInfo != null) {
                proxyIntent = buildProxyIntent(proxyInfo, intent, info, plugin);
            }
        }
        return proxyIntent;
    }

    public final Intent buildProxyIntent(ComponentInfo proxyInfo, Intent realIntent, DynamicComponentInfo componentInfo, PluginInfo plugin) {
        Intent proxyIntent = new Intent();
        // The explicit target is the stub, so the system resolves the stub component rather than
        // the plugin class.
        proxyIntent.setClassName(proxyInfo.packageName, proxyInfo.name);
        proxyIntent.putExtra("agile_real_intent", realIntent);
        proxyIntent.putExtra("agile_plugin_name", componentInfo.plugin.pluginName);
        // The plugin is stored as its JSON form.
        proxyIntent.putExtra("agile_plugin_info", plugin.toJson());
        proxyIntent.putExtra("agile_component_name", componentInfo.componentInfo.name);
        proxyIntent.putExtra("agile_component_package", componentInfo.componentInfo.packageName);
        // Copying the real intent's flags carries its launch behaviour over to the proxy intent.
        proxyIntent.setFlags(realIntent.getFlags());
        return proxyIntent;
    }

    /**
     * Returns the proxy's own list, so changes made by a caller affect it directly.
     */
    public List<String> getProcessNames() {
        return proxy.processNames;
    }
}
