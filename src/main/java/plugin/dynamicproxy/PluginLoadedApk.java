/*
 * Indexes each component of a plugin APK's PackageInfo by class name, one map per kind, and
 * collects the plugin's own process names; load also reads the APK's compiled manifest and hands
 * it to DynamicProxyUtil.parseManifestComponents. Lookups go through resolveComponent by intent
 * and through findComponent and findReceiver by name. The maps and the process list stay empty
 * until load has run.
 */
package plugin.dynamicproxy;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The components of a plugin that runs through the host's proxy components: activities, services,
 * providers and receivers by class name, with the intent filters read from the APK's manifest.
 */
public class PluginLoadedApk {
    public final Application application;
    public final String apkPath;
    public final String pluginName;
    public final boolean isThirdParty;
    public final PackageInfo packageInfo;
    public final String tag;
    public final Map<String, DynamicComponentInfo> activities = new HashMap<>();
    public final Map<String, DynamicComponentInfo> services = new HashMap<>();
    public final Map<String, DynamicComponentInfo> providers = new HashMap<>();
    public final Map<String, DynamicComponentInfo> receivers = new HashMap<>();
    public final Map<String, List<DynamicComponentInfo>> receiversByAction = new HashMap<>();
    // the plugin's own process names, in the order they are paired with the proxy processes
    public final List<String> processes = new ArrayList<>();

    public PluginLoadedApk(Application application, String apkPath, String pluginName, boolean isThirdParty, PackageInfo packageInfo) {
        this.application = application;
        this.apkPath = apkPath;
        this.pluginName = pluginName;
        this.isThirdParty = isThirdParty;
        this.packageInfo = packageInfo;
        this.tag = DynamicProxyUtil.makeLogTag(pluginName);
    }

    public void load() throws Exception {
        put(activities, packageInfo.activities);
        put(services, packageInfo.services);
        put(providers, packageInfo.providers);
        put(receivers, packageInfo.receivers);
        // same order as Redirect.parseProcessMapping on the plugin side
        Collections.sort(processes);
        if (isThirdParty) {
            // put skips the package's default process, so a third-party plugin gets it here
            // explicitly.
            processes.add(0, packageInfo.packageName);
        }
        // AssetManager's no-argument constructor and addAssetPath are hidden from the SDK, so both
        // are reached by reflection; the returned cookie selects this APK's AndroidManifest.xml in
        // the new AssetManager.
        AssetManager assets = AssetManager.class.newInstance();
        Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
        addAssetPath.setAccessible(true);
        int cookie = (Integer) addAssetPath.invoke(assets, apkPath);
        XmlResourceParser parser = assets.openXmlResourceParser(cookie, "AndroidManifest.xml");
        try {
            DynamicProxyUtil.parseManifestComponents(parser, this);
        } finally {
            parser.close();
        }
    }

    /**
     * A repeated class name replaces the earlier entry; a null array is skipped. A process is
     * recorded only when it is set, differs from the package's default process and is not listed
     * yet.
     */
    private void put(Map<String, DynamicComponentInfo> map, ComponentInfo[] infos) {
        if (infos == null) {
            return;
        }
        for (ComponentInfo info : infos) {
            map.put(info.name, new DynamicComponentInfo(info, this));
            String process = info.processName;
            if (!TextUtils.isEmpty(process) && !process.equals(info.packageName) && !processes.contains(process)) {
                processes.add(process);
            }
        }
    }

    public int indexOfProcess(String processName) {
        // An unknown process falls back to 0, the first entry; with the list above, "p:push" gives
        // 2.
        int index = processes.indexOf(processName);
        return index < 0 ? 0 : index;
    }

    /** The component an intent is meant for: by explicit class name, else the first filter match. */
    public DynamicComponentInfo resolveComponent(Intent intent, Context context, Map<String, DynamicComponentInfo> components) {
        ComponentName component = intent.getComponent();
        // An explicit intent is looked up by class name alone and in the given map only; the
        // component's package is not compared, and an unknown class gives null.
        if (component != null) {
            return components.get(component.getClassName());
        }
        // An implicit intent aimed at another package never resolves here; one with no package is
        // tried against every component's filters.
        if (intent.getPackage() != null && !intent.getPackage().equals(packageInfo.packageName)) {
            return null;
        }
        // The first match in HashMap iteration order wins, which is not declaration order.
        for (DynamicComponentInfo info : components.values()) {
            if (DynamicProxyUtil.matchesAnyFilter(context, intent, info.intentFilters)) {
                return info;
            }
        }
        return null;
    }

    public DynamicComponentInfo findComponent(String className) {
        String name = fullName(className);
        // Receivers are checked first, so a name found in several maps resolves to its receiver
        // entry.
        for (Map<String, DynamicComponentInfo> map : java.util.Arrays.asList(receivers, activities, services, providers)) {
            if (map.containsKey(name)) {
                return map.get(name);
            }
        }
        return null;
    }

    /** A receiver by its manifest name, which may be relative to the package (".Name"). */
    public DynamicComponentInfo findReceiver(String name) {
        return receivers.get(fullName(name));
    }

    /**
     * For package p, ".Foo" and "Foo" both become "p.Foo", while "a.Foo" is kept as a full name.
     */
    private String fullName(String name) {
        if (name.startsWith(".")) {
            return packageInfo.packageName + name;
        }
        return name.indexOf('.') < 0 ? packageInfo.packageName + "." + name : name;
    }
}
