/*
 * Pairs one component from the plugin's PackageInfo with the PluginLoadedApk that owns it;
 * PluginLoadedApk.put creates one per component. intentFilters starts null and is set outside the
 * constructor, and resolveComponent passes it straight to DynamicProxyUtil.matchesAnyFilter.
 */
package plugin.dynamicproxy;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ComponentInfo;

import java.util.List;

/** One component a plugin declares, with the intent filters of its manifest entry. */
public class DynamicComponentInfo {
    public final ComponentInfo componentInfo;
    public final PluginLoadedApk plugin;
    public List<IntentFilter> intentFilters;
    // a static receiver, created on its first broadcast in its process
    public BroadcastReceiver receiver;

    public DynamicComponentInfo(ComponentInfo componentInfo, PluginLoadedApk plugin) {
        this.componentInfo = componentInfo;
        this.plugin = plugin;
    }
}
