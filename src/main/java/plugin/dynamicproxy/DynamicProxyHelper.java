/*
 * Routes plugin service starts, binds, activity launches, broadcasts and provider URIs through
 * dynamic proxy components. The AgilePlugin entry points first use isDynamicService or
 * isDynamicActivity to decide whether the intent belongs to the plugin. They then pass the
 * PluginInfo to methods that add the plugin's JSON to the intent and look up the component in the
 * plugin's loaded apk. DynamicProxyManager turns that component into the proxy intent that is
 * actually started. When no component is found, installPlugin installs the plugin in loaded-apk
 * mode with a Runnable that repeats the request. Broadcasts and provider URIs instead check
 * AgilePluginManager.isPluginReady: broadcasts are deferred until installation, and a provider URI
 * is returned unchanged.
 */
package plugin.dynamicproxy;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ComponentInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;

import java.util.List;

import app.util.StringUtils;
import app.install.InstallMode;
import plugin.framework.core.model.PluginInfo;

public class DynamicProxyHelper {
    /**
     * Also used by PluginServiceStarter, so the deferred service start logs under the same tag.
     */
    public static final String LOG_TAG = DynamicProxyUtil.makeLogTag("DynamicProxyHelper");

    /**
     * Returns true when the intent resolves to no service, or to the plugin application's package.
     * Returns false when proxying is off, or the intent resolves to the base application's package
     * or any other package. The plugin argument is dereferenced at once, so it must be non-null.
     */
    public static boolean isDynamicService(Intent service, Context context, AgilePlugin plugin) {
        if (!plugin.isDynamicProxyEnable()) {// 如果插件没有开启预留组件功能，那么就没法判断是否动态组件。
            return false;
        }

        ResolveInfo serviceInfo = context.getPackageManager().resolveService(service, 0);
        if (serviceInfo == null || serviceInfo.serviceInfo == null) {
            // 如果无法解析，那么认为是动态组件
            return true;
        }

        // The base package is checked first, so if the base and plugin applications report the
        // same package name, the result is false.
        if (plugin.getBaseApplication().getPackageName().equals(serviceInfo.serviceInfo.packageName)) {
            // 选择了当前宿主，则不是动态组件,转为普通组件处理
            return false;
        } else if (plugin.getApplication().getPackageName().equals(serviceInfo.serviceInfo.packageName)) {
            // 如果选择了动态代理，则优先使用
            return true;
        } else {
            // 明确使用了目标apk，不是预留组件
            return false;
        }
    }

    /**
     * A null result means the intent was not handled here: an argument was null or the service is
     * not dynamic.
     */
    public static ComponentName startPluginService(AgilePlugin plugin, Intent intent, Context context) {
        if (plugin != null && intent != null && context != null) {
            if (isDynamicService(intent, context, plugin)) {
                return startDynamicService(plugin.getPluginInfo(), intent, context);
            }
        }
        return null;
    }

    /**
     * If the service is found, the proxy component's name is returned even when startService
     * threw, since the exception is only logged. If it is not found, a fixed transit service name
     * in the caller's package is returned before the deferred start has run.
     */
    public static ComponentName startDynamicService(PluginInfo plugin, Intent intent, Context context) {
        if (plugin != null && intent != null && context != null) {
            // The extra is written into the caller's own intent before the lookup, so the same
            // intent handed to PluginServiceStarter already carries it.
            intent.putExtra("agile_plugin_info", plugin.toJson());
            DynamicComponentInfo dynamicServiceInfo = findServiceInfo(context, plugin.name, intent);
            if (dynamicServiceInfo != null) {
                Log.e(LOG_TAG, "start service: " + intent + ", dynamic service info: " + dynamicServiceInfo.componentInfo.name + ", start it.");
                try {
                    Intent dynamicIntent = DynamicProxyManager.getInstance().getProxyIntent(dynamicServiceInfo, intent, plugin);
                    context.getApplicationContext().startService(dynamicIntent);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "start service fail, intent:" + intent + " service name:" + dynamicServiceInfo.componentInfo.name + " plugin:" + dynamicServiceInfo.plugin.pluginName, e);
                }
                return new ComponentName(dynamicServiceInfo.componentInfo.packageName, dynamicServiceInfo.componentInfo.name);
            } else {
                Log.e(LOG_TAG, "start service: " + intent + ", dynamic service info is null, try to load plugin info.");
                // The same intent object is retried after installation; the retry does not report
                // back to this caller.
                installPlugin(plugin, new PluginServiceStarter(context, plugin, intent));
                return new ComponentName(context.getPackageName(), "com.calbetra.agileplugin.dynamic.transit.AgileTransitService0");
            }

        }
        return null;
    }

    /**
     * Same dynamic check as startPluginService, but a non-dynamic service gives false instead of
     * null.
     */
    public static boolean bindPluginService(AgilePlugin plugin, Intent intent, ServiceConnection serviceConnection, int flags, Context context) {
        if (plugin != null && intent != null && context != null) {
            if (isDynamicService(intent, context, plugin)) {
                return bindPluginService(plugin.getPluginInfo(), intent, serviceConnection, flags, context);
            }
        }
        return false;
    }

    /**
     * Only the found path can return true, with bindService's own result. False is returned both
     * when the bind threw and when the bind is deferred to BindServiceRunnable, so false does not
     * tell these cases apart.
     */
    public static boolean bindPluginService(PluginInfo plugin, Intent intent, ServiceConnection serviceConnection, int flags, Context context) {
        if (plugin != null && intent != null && context != null) {
            intent.putExtra("agile_plugin_info", plugin.toJson());
            DynamicComponentInfo dynamicServiceInfo = findServiceInfo(context, plugin.name, intent);
            if (dynamicServiceInfo != null) {
                Log.e(LOG_TAG, "bind service: " + intent + ", dynamic service info: " + dynamicServiceInfo.componentInfo.name + ", start it.");
                try {
                    Intent dynamicIntent = DynamicProxyManager.getInstance().getProxyIntent(dynamicServiceInfo, intent, plugin);
                    return context.getApplicationContext().bindService(dynamicIntent, serviceConnection, flags);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "bind service fail, intent:" + intent + " service name:" + dynamicServiceInfo.componentInfo.name + " plugin:" + dynamicServiceInfo.plugin.pluginName, e);
                }
            } else {
                Log.e(LOG_TAG, "bind service: " + intent + ", dynamic service info is null, try to load plugin info.");
                installPlugin(plugin, new BindServiceRunnable(context, plugin, intent, serviceConnection, flags));
            }
        }
        return false;
    }

    /**
     * Unlike isDynamicService, resolution goes through resolveActivityInfo, and an unresolvable
     * intent counts as dynamic. A match on any package other than the plugin application's gives
     * false.
     */
    public static boolean isDynamicActivity(Intent activity, Context context, AgilePlugin plugin) {
        if (!plugin.isDynamicProxyEnable()) {//如果插件没有开启预留组件功能，那么就没法判断是否动态组件。
            return false;
        }

        ComponentInfo activityInfo = activity.resolveActivityInfo(context.getPackageManager(), 0);
        if (activityInfo == null) {//如果无法解析，那么认为是动态组件
            return true;
        } else {
            if (plugin.getBaseApplication().getPackageName().equals(activityInfo.packageName)) { //选择了当前宿主，则不是动态组件,转为普通组件处理
                return false;
            } else if (plugin.getApplication().getPackageName().equals(activityInfo.packageName)) {//如果选择了动态代理，则优先使用
                return true;
            }
        }
        return false;
    }

    /**
     * True means only that the intent was judged dynamic; a failed or deferred launch still
     * returns true.
     */
    public static boolean startPluginActivity(AgilePlugin plugin, Context context, Intent intent, Bundle options) {
        if (plugin != null && intent != null && context != null) {
            if (isDynamicActivity(intent, context, plugin)) {
                launchPluginActivity(plugin.getPluginInfo(), intent, context, options);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for a dynamic intent even when getPluginInfo() is null and nothing is launched.
     */
    public static boolean startPluginActivityForFragment(AgilePlugin plugin, Activity activity, Fragment fragment, Intent intent, int requestCode, Bundle options) {
        if (plugin != null && intent != null && activity != null && fragment != null) {
            if (isDynamicActivity(intent, activity, plugin)) {
                PluginInfo pluginInfo = plugin.getPluginInfo();
                if (pluginInfo != null) {
                    launchResolvedActivity(pluginInfo, activity, intent, new FragmentLauncher(activity, fragment, requestCode, options));
                }
                return true;
            }
        }
        return false;
    }

    public static boolean startPluginActivityForResult(AgilePlugin plugin, Activity activity, Intent intent, int requestCode, Bundle options) {
        if (plugin != null && intent != null && activity != null) {
            if (isDynamicActivity(intent, activity, plugin)) {
                launchPluginActivityForResult(plugin.getPluginInfo(), activity, intent, requestCode, options);
                return true;
            }
        }
        return false;
    }

    /**
     * The launch is resolved against the from activity's context, while TransitionLauncher also
     * receives the to activity.
     */
    public static boolean startPluginActivityBetween(AgilePlugin plugin, Activity from, Activity to, Intent intent, int requestCode, Bundle options) {
        if (plugin != null && intent != null && from != null && to != null) {
            if (isDynamicActivity(intent, from, plugin)) {
                PluginInfo pluginInfo = plugin.getPluginInfo();
                if (pluginInfo != null) {
                    launchResolvedActivity(pluginInfo, from, intent, new TransitionLauncher(from, to, requestCode, options));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the given context itself to start the activity through BundleActivityLauncher, with the
     * options bundle attached.
     */
    public static void launchPluginActivity(PluginInfo plugin, Intent intent, Context from, Bundle options) {
        if (plugin != null && intent != null && from != null) {
            launchResolvedActivity(plugin, from, intent, new BundleActivityLauncher(options, from));
        }
    }

    public static void launchPluginActivityForResult(PluginInfo plugin, Activity activity, Intent intent, int requestCode, Bundle options) {
        if (plugin != null && intent != null && activity != null) {
            launchResolvedActivity(plugin, activity, intent, new ActivityResultLauncher(activity, requestCode, options));
        }
    }

    /**
     * All activity launches pass through here and differ only in the launcher. The plugin and
     * intent are dereferenced without checks, so callers must pass non-null values. Exceptions
     * from building the proxy intent or from launcher.launch are caught and logged, not rethrown.
     */
    public static void launchResolvedActivity(PluginInfo plugin, Context context, Intent intent, ActivityLauncher launcher) {
        intent.putExtra("agile_plugin_info", plugin.toJson());
        DynamicComponentInfo dynamicActivityInfo = findActivityInfo(context, plugin.name, intent);
        if (dynamicActivityInfo != null) {
            Log.e(LOG_TAG, "start activity: " + intent + ", dynamic activity info: " + dynamicActivityInfo.componentInfo.name + ", start it.");
            try {
                Intent dynamicIntent = DynamicProxyManager.getInstance().getProxyIntent(dynamicActivityInfo, intent, plugin);
                launcher.launch(dynamicIntent);
            } catch (Exception e) {
                Log.e(LOG_TAG, "start activity fail, intent: " + intent + ", activity name: " + dynamicActivityInfo.componentInfo.name + ", plugin: " + dynamicActivityInfo.plugin.pluginName, e);
            }
        } else {
            Log.e(LOG_TAG, "start activity: " + intent + ", dynamic activity info is null, try to load plugin info.");
            installPlugin(plugin, new StartActivityRunnable(context, plugin, intent, launcher));
        }
    }

    /**
     * Does nothing when the plugin declares no static receivers. Otherwise the broadcast is sent
     * now if the plugin is ready, or after install through DeferredBroadcast.
     */
    public static void sendToStaticReceivers(PluginInfo plugin, Intent intent, Context context) {
        if (plugin != null && intent != null && context != null) {
            if (!plugin.hasStaticReceivers) {
                return;
            }
            if (AgilePluginManager.instance().isPluginReady(plugin.name)) {
                dispatchToStaticReceivers(plugin, intent, context);
            } else {
                AgilePluginManager.instance().install(plugin, new DeferredBroadcast(plugin, intent, context), null);
                Log.d(LOG_TAG, StringUtils.initBuilder("send broadcast to static receiver,  plugin install: ").append(plugin.name).append(" intent: ").append(intent).toString());
            }
        }
    }

    /**
     * A single receiver is named by class, so no static-receiver flag is checked here.
     */
    public static void sendToOneReceiver(PluginInfo plugin, String className, Intent intent, Context context) {
        if (plugin != null && !TextUtils.isEmpty(className) && intent != null && context != null) {
            if (AgilePluginManager.instance().isPluginReady(plugin.name)) {
                dispatchToOneReceiver(plugin, className, intent, context);
            } else {
                AgilePluginManager.instance().install(plugin, new DeferredReceiverBroadcast(plugin, className, intent, context), null);
                Log.d(LOG_TAG, StringUtils.initBuilder("send broadcast to one receiver, plugin install: ").append(plugin.name).append(" intent: ").append(intent).toString());
            }
        }
    }

    public static Uri rewriteProviderUri(PluginInfo plugin, Uri source) {
        if (plugin != null && source != null) {
            if (AgilePluginManager.instance().isPluginReady(plugin.name)) {
                String sourceUri = source.toString();
                String authority = null;
                if (!TextUtils.isEmpty(sourceUri)) {
                    int  index = sourceUri.indexOf("://");
                    if (index >= 0 && sourceUri.length() >= index + 3 + 1) {
                        authority = sourceUri.substring(index + 3);
                        int index2 = authority.indexOf("/");
                        if (index2 > 0) {
                            authority = authority.substring(0, index2);
                        }
                    }
                }

                ProviderInfo dynamicProviderInfo = null;
                DynamicComponentInfo info = findProviderInfo(plugin.name, authority);
                if (info != null) {
                    // Proxy providers are keyed by process name, so the plugin component is first
                    // mapped to the process it runs in.
                    DynamicProxy dynamicProxy = DynamicProxyManager.getInstance().proxy;
                    String processName = dynamicProxy.resolveProcessName(info);
                    if (TextUtils.isEmpty(processName)) {
                        Log.e(DynamicProxy.LOG_TAG, "getDynamicProvider processName null!");
                    } else {
                        dynamicProviderInfo = dynamicProxy.providers.get(processName);
                    }
                }
                if (dynamicProviderInfo == null) {
                    Log.e(LOG_TAG, StringUtils.initBuilder("call plugin provider dynamic provider not find, plugin: ").append(plugin.name).append(" uri: ").append(source).toString());
                    return source;
                }

                String temp = source.toString();
                // Reaching this line means an authority was parsed, so "://" is present and index
                // is at least 3.
                int index = temp.indexOf("://") + 3;
                temp = temp.substring(0, index) + dynamicProviderInfo.authority + "/" + plugin.name + "/" + temp.substring(index);
                return Uri.parse(temp);
            } else {
                Log.e(LOG_TAG, StringUtils.initBuilder("call plugin provider plugin not install: ").append(plugin.name).append(" uri: ").append(source).toString());
                return source;
            }
        }
        return source;
    }

    /**
     * Returns null unless the plugin is registered and already has a loaded apk. The match is then
     * resolved only among that apk's services.
     */
    public static DynamicComponentInfo findServiceInfo(Context from, String pluginName, Intent target) {
        if (target == null) {
            return null;
        }
        if (TextUtils.isEmpty(pluginName)) {
            return null;
        }
        AgilePlugin plugin = AgilePluginManager.instance().getPlugin(pluginName);
        if (plugin == null) {
            return null;
        }
        PluginLoadedApk loadedApk = plugin.getLoadedApk();
        if (loadedApk == null) {
            return null;
        }
        return loadedApk.resolveComponent(target, from, loadedApk.services);
    }

    /**
     * Same lookup as findServiceInfo, but matched only against the loaded apk's activities.
     */
    public static DynamicComponentInfo findActivityInfo(Context from, String pluginName, Intent target) {
        if (target == null) {
            return null;
        }
        if (TextUtils.isEmpty(pluginName)) {
            return null;
        }
        AgilePlugin plugin = AgilePluginManager.instance().getPlugin(pluginName);
        if (plugin == null) {
            return null;
        }
        PluginLoadedApk loadedApk = plugin.getLoadedApk();
        if (loadedApk == null) {
            return null;
        }
        return loadedApk.resolveComponent(target, from, loadedApk.activities);
    }

    /**
     * Scans the plugin package's providers in order, and the first exact authority match wins. The
     * result is then fetched from the loaded apk's provider map by that provider's class name.
     */
    public static DynamicComponentInfo findProviderInfo(String pluginName, String authority) {
        if (TextUtils.isEmpty(pluginName)) {
            return null;
        }
        if (TextUtils.isEmpty(authority)) {
            return null;
        }

        AgilePlugin plugin = AgilePluginManager.instance().getPlugin(pluginName);
        if (plugin == null) {
            return null;
        }
        PluginLoadedApk loadedApk = plugin.getLoadedApk();
        if (loadedApk == null) {
            return null;
        }
        for (ProviderInfo providerInfo : loadedApk.packageInfo.providers) {
            if (providerInfo.authority.equals(authority)) {
                return loadedApk.providers.get(providerInfo.name);
            }
        }
        return null;
    }

    /**
     * Installs in loaded-apk mode, because every find*Info lookup needs getLoadedApk() to be
     * non-null. The runnable is handed over wrapped in RunnableInstallCallback.
     */
    public static void installPlugin(PluginInfo plugin, Runnable runnable) {
        AgilePluginManager.instance().install(plugin, InstallMode.INSTALL_LOADED_APK, new RunnableInstallCallback(runnable), null);
    }

    /**
     * An explicit component wins. If the intent has none, the selector's component is used, and
     * the selector intent is what gets sent. An explicit target in another package delivers
     * nothing. Without a component, every receiver registered for the action whose filters match
     * gets the broadcast.
     */
    public static void dispatchToStaticReceivers(PluginInfo plugin, Intent intent, Context context) {
        AgilePlugin agilePlugin = AgilePluginManager.instance().getPlugin(plugin.name);
        if (agilePlugin == null) {
            return;
        }
        PluginLoadedApk pluginLoadedApk = agilePlugin.getLoadedApk();
        if (pluginLoadedApk == null) {
            return;
        }
        ComponentName componentName = intent.getComponent();
        if (componentName == null && intent.getSelector() != null) {
            intent = intent.getSelector();
            componentName = intent.getComponent();
        }

        if (componentName != null) {
            if (componentName.getPackageName().equals(pluginLoadedApk.packageInfo.packageName)) {
                DynamicProxyUtil.sendBroadcastToReceiver(intent, context, pluginLoadedApk.pluginName, pluginLoadedApk.findComponent(componentName.getClassName()), plugin);
            }
        } else {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                List<DynamicComponentInfo> receiver = pluginLoadedApk.receiversByAction.get(action);
                if (receiver != null) {
                    for (DynamicComponentInfo info : receiver) {
                        if (DynamicProxyUtil.matchesAnyFilter(context, intent, info.intentFilters)) {
                            DynamicProxyUtil.sendBroadcastToReceiver(intent, context, pluginLoadedApk.pluginName, info, plugin);
                        }
                    }
                }
            } else {
                Log.e("APlugin", "sendBroadcastToStaticReceiver action null, intent:" + intent);
            }
        }
    }

    /**
     * The receiver is taken from the receivers map by class name; an unknown name passes null on
     * to sendBroadcastToReceiver.
     */
    public static void dispatchToOneReceiver(PluginInfo plugin, String className, Intent intent, Context context) {
        AgilePlugin agilePlugin = AgilePluginManager.instance().getPlugin(plugin.name);
        if (agilePlugin == null) {
            return;
        }
        PluginLoadedApk pluginLoadedApk = agilePlugin.getLoadedApk();
        if (pluginLoadedApk == null) {
            return;
        }
        DynamicProxyUtil.sendBroadcastToReceiver(intent, context, pluginLoadedApk.pluginName, pluginLoadedApk.receivers.get(className), plugin);
    }

    // 用解析后的代理 Intent 启动 Activity
    static interface ActivityLauncher {
        /**
         * Each implementation holds its own request code or options; any exception thrown here is
         * caught by launchResolvedActivity.
         */
        void launch(Intent intent);
    }
}
