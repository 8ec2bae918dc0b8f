/*
 * Builds a table of stub activities and services from the host's own PackageInfo, then maps
 * individual plugin components onto stubs. initPackage must run first. It records the main process
 * and the configured proxy process names. It groups stub activities into slots by process and
 * launch mode, groups stub services by process, keeps transit services and providers per process,
 * and then sizes and initialises the MappingTable. For each component, resolveProcessName picks a
 * proxy process. findProxyActivity and findProxyService then ask the table for a stub within that
 * process's slot; services are keyed by a digest of the plugin, component and process names.
 */
package plugin.dynamicproxy;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.StringUtils;
import com.eldanex.gamesdk.utils.WLProcessUtils;

import plugin.framework.core.support.ByteDigest;

public class DynamicProxy {
    public static final String LOG_TAG = DynamicProxyUtil.makeLogTag("DynamicProxy");

    /**
     * Falls back to the package name when the application info declares no process.
     */
    public String mainProcessName;
    public String packageName;
    /**
     * Full proxy process names, each being the main process name plus a configured suffix; the
     * first configured suffix is kept at index 0.
     */
    public List<String> processNames = new ArrayList<String>();
    /**
     * Keyed by each transit service's declared process name; a later service with the same process
     * replaces an earlier one.
     */
    public Map<String, ServiceInfo> transitServices = new HashMap<String, ServiceInfo>();
    public Map<String, ProviderInfo> providers = new HashMap<String, ProviderInfo>();

    public MappingTable table = new MappingTable();

    public void initPackage(Context context, PackageInfo packageInfo) {
        if (packageInfo == null) {
            return;
        }
        this.packageName = packageInfo.packageName;
        mainProcessName = packageInfo.applicationInfo.processName;
        if (mainProcessName == null) {
            mainProcessName = packageName;
        }
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        if (applicationInfo != null && applicationInfo.metaData != null) {
            // The meta-data value is a colon-separated list of process suffixes.
            String processes = applicationInfo.metaData.getString("agile_dynamic_proxy_processes");
            if (processes != null && processes.length() > 0) {
                // Example: "p0:p2:p1" with main process "com.x" gives [com.x:p0, com.x:p1,
                // com.x:p2].
                String[] array = processes.split(":");
                if (array.length > 0) {
                    // 按字符串大小排序了，需要对第一个元素修改
                    for (int i = 1; i < array.length; i++) {
                        processNames.add(mainProcessName + ":" + array[i]);
                    }
                    // Only the suffixes after the first are sorted; the first is inserted
                    // afterwards so it keeps index 0 whatever its sort position.
                    Collections.sort(processNames);
                    processNames.add(0, mainProcessName + ":" + array[0]);
                }
            }
        }

        if (packageInfo.activities != null) {
            List<ActivityInfo> componentInfos = new ArrayList<ActivityInfo>();
            for (ActivityInfo activityInfo : packageInfo.activities) {
                // Only activities whose class name has this prefix are stubs. A stub with no
                // explicit process is placed in the main process, so every grouping key below has
                // a real process name.
                if (activityInfo.name.startsWith("com.calbetra.agileplugin.dynamic.component")) {
                    if (activityInfo.processName == null) {
                        activityInfo.processName = mainProcessName;
                    }
                    componentInfos.add(activityInfo);
                }
            }
            table.activities.addAll(componentInfos);
            // The slot loop below relies on this order placing stubs with equal process and
            // launch-mode keys next to each other.
            Collections.sort(table.activities, new ActivityOrderComparator(table));

            String lastProcessName = null;
            int index = 0;
            for (ActivityInfo activityInfo : table.activities) {
                // Combining process and launch mode gives each pair its own index range of stubs.
                String key = activityInfo.processName + "_" + activityInfo.launchMode;
                // lastProcessName holds the previous key, not just a process name; a change of key
                // starts a new slot at the current index.
                if (!key.equals(lastProcessName)) {
                    MappingTable.Slot slot = new MappingTable.Slot();
                    slot.start = index;
                    table.activitySlots.put(key, slot);
                    lastProcessName = key;
                } else {
                    MappingTable.Slot slot = table.activitySlots.get(key);
                    if (slot != null) {
                        // end becomes the index of the last stub with this key. For keys [A, A,
                        // B], slot A gets start 0 and end 1, and slot B gets start 2. A key seen
                        // only once gets only its start set here.
                        slot.end = index;
                    }
                }
                index++;
            }
        }
        if (packageInfo.services != null) {
            List<ServiceInfo> componentInfos = new ArrayList<ServiceInfo>();
            for (ServiceInfo service : packageInfo.services) {
                if (service.name.startsWith("com.calbetra.agileplugin.dynamic.component")) {
                    if (service.processName == null) {
                        service.processName = mainProcessName;
                    }
                    componentInfos.add(service);
                } else if (service.name.startsWith("com.calbetra.agileplugin.dynamic.transit")) {
                    transitServices.put(service.processName, service);
                }
            }
            table.services.addAll(componentInfos);
            Collections.sort(table.services, new ServiceOrderComparator(table));

            String lastProcessName = null;
            int index = 0;
            for (ServiceInfo service : table.services) {
                String processName = service.processName;
                // Service slots are keyed by process name alone, using the same start/end grouping
                // as activities.
                if (!processName.equals(lastProcessName)) {
                    MappingTable.Slot slot = new MappingTable.Slot();
                    slot.start = index;
                    table.serviceSlots.put(processName, slot);
                    lastProcessName = processName;
                } else {
                    MappingTable.Slot slot = table.serviceSlots.get(processName);
                    if (slot != null) {
                        slot.end = index;
                    }
                }
                index++;
            }
        }
        if (packageInfo.providers != null) {
            for (ProviderInfo provider : packageInfo.providers) {
                if (provider.name.startsWith("com.calbetra.agileplugin.dynamic.component")) {
                    String processName = provider.processName;
                    // A provider with no or an empty process name is filed under the main process;
                    // only one provider is kept per process, and the later one wins.
                    if (TextUtils.isEmpty(processName)) {
                        processName = mainProcessName;
                    }
                    providers.put(processName, provider);
                }
            }
        }
        // Size is the proxy process count plus five and is added to capacity; for example, three
        // proxy processes give size 8.
        table.size = processNames.size() + 5;
        table.capacity += table.size;
        // Runs only after the activity and service lists and slots are filled, since the table is
        // initialised from them.
        table.init(context);
    }

    /**
     * Maps a plugin component's process onto a proxy process by the process's index within the
     * plugin. Indexes past the end wrap around modulo the list size. With no proxy process
     * configured, every component runs in the main process.
     */
    public String resolveProcessName(DynamicComponentInfo info) {
        String proxyProcessName;
        ComponentInfo componentInfo = info.componentInfo;
        PluginLoadedApk plugin = info.plugin;
        // With no proxy processes configured, every component maps to the main process.
        if (processNames.isEmpty()) {
            proxyProcessName = mainProcessName;
        } else if (plugin.isThirdParty) {
            if (WLProcessUtils.isRunInMainProcess(componentInfo)) {
                String processName = componentInfo.applicationInfo.processName;
                if (processName == null) {
                    processName = componentInfo.packageName;
                }
                // 第三方组件绑定到主进程
                componentInfo.processName = processName;
            }
            // Example: process index 5 with three proxy processes wraps to 5 % 3 = 2.
            int processIndex = plugin.indexOfProcess(componentInfo.processName);
            if (processIndex >= processNames.size()) {
                processIndex = processIndex % processNames.size();
            }
            proxyProcessName = processNames.get(processIndex);
        } else {
            // For non-third-party plugins, a component meant for the main process stays in the
            // host's main process.
            if (WLProcessUtils.isRunInMainProcess(componentInfo)) {
                proxyProcessName = mainProcessName;
            } else {
                int processIndex = plugin.indexOfProcess(componentInfo.processName);
                if (processIndex >= processNames.size()) {
                    processIndex = processIndex % processNames.size();
                }
                proxyProcessName = processNames.get(processIndex);
            }
        }
        // Logs the component's processName, which the third-party branch may have just rewritten.
        Log.e(LOG_TAG, StringUtils.initBuilder("dynamic process mapping from ").append(componentInfo.processName).append(" to ").append(proxyProcessName).append(", is third: ").append(plugin.isThirdParty).toString());
        return proxyProcessName;
    }

    public ActivityInfo findProxyActivity(DynamicComponentInfo info) {
        if (info == null) {
            return null;
        }
        // The resolved process and the component's launch mode are the same two values that form
        // the activity slot keys built in initPackage.
        ActivityInfo proxyInfo = table.findActivity(info, resolveProcessName(info), ((ActivityInfo) info.componentInfo).launchMode);
        Log.e(LOG_TAG, StringUtils.initBuilder("get activity from dynamic mapping table for: ").append(info.componentInfo.name).append(", result: ").append(proxyInfo).toString());
        return proxyInfo;
    }

    public ServiceInfo findProxyService(DynamicComponentInfo info) {
        if (info == null) {
            return null;
        }
        String processName = resolveProcessName(info);
        ServiceInfo proxyInfo;
        // The slot is null when no stub service is declared in that process. The digest of
        // "plugin_component_process" gives the same input for the same component in the same
        // process. A result of -1 means no stub was found; any other result indexes
        // table.services.
        int index = table.find(table.activities.size(), table.serviceSlots.get(processName),
                ByteDigest.digest((info.plugin.pluginName + "_" + info.componentInfo.name + "_" + processName).getBytes()));
        if (index > -1) {
            proxyInfo = table.services.get(index);
        } else {
            proxyInfo = null;
        }
        Log.e(LOG_TAG, StringUtils.initBuilder("get service from dynamic mapping table for: ").append(info.componentInfo.name).append(", result: ").append(proxyInfo).toString());
        return proxyInfo;
    }
}
