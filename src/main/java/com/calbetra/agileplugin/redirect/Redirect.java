/*
 * Holds the plugin's process-wide state and the reflection helpers used by the other redirect
 * wrappers. init must run once with the plugin's Application. It stores that application and its
 * resources, pulls the host-supplied info map and PackageInfo through public getPluginInfo and
 * getPackageInfo methods, optionally builds the process-name mapping, and only then switches on
 * plugin mode. Until init runs, every isPluginMode check is false and the wrappers call the
 * platform directly. invokeHostMethod reaches the host through a bridge object taken from the info
 * map, and the reflection helpers log failures and return null.
 */
package com.calbetra.agileplugin.redirect;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Log;

import com.calbetra.agileplugin.component.AgilePluginRuntime;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Redirect {
    /**
     * Within this class, both flags are set only at the end of init, and only to true.
     */
    public static boolean sHasInit;
    public static boolean sInPluginMode;

    // application of plugin
    public static Application sApplication;
    // resources of plugin
    public static android.content.res.Resources sResources;
    // info given by host application
    public static Map sPluginInfo;
    // package info of plugin
    public static PackageInfo sPackageInfo;

    /**
     * Maps each host-provided dynamic process name to a plugin process name. parseProcessMapping
     * fills it, and it is null until that runs.
     */
    public static Map<String, String> sProcessMapping;

    public static boolean isPluginMode() {
        return sInPluginMode;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Application getHostApplication() { return AgilePluginRuntime.getHostApplication(sApplication); }

    public static android.content.res.Resources getResources() {
        return sResources;
    }

    public static String getPluginName() {
        // Returns an empty string when the info map is missing or has no agile_plugin_name entry,
        // so convertUri always sends a non-null name.
        return sPluginInfo == null ? "" : (null == sPluginInfo.get("agile_plugin_name") ? "" : (String) sPluginInfo.get("agile_plugin_name"));
    }

    public static Object getPluginInfo(String key) {
        // Reads sPluginInfo directly, so it needs init to have obtained the map. The boolean
        // accessors below instead treat a missing map or key as false, and cast any present value
        // to Boolean.
        return sPluginInfo.get(key);
    }

    public static PackageInfo getPackageInfo() {
        return sPackageInfo;
    }

    public static boolean isPluginOptStartUp() {
        return sPluginInfo == null ? false : (null == sPluginInfo.get("is_opt_startup") ? false : (Boolean)sPluginInfo.get("is_opt_startup"));
    }

    public static boolean isThirdPlugin() {
        return sPluginInfo == null ? false : (null == sPluginInfo.get("is_third_plugin") ? false : (Boolean)sPluginInfo.get("is_third_plugin"));
    }

    public static synchronized void init(Application application) {
        // The method is synchronized and guarded by sHasInit, so only the first call takes effect;
        // later calls change nothing, even with another Application.
        if (sHasInit) {
            return;
        }

        sApplication = application;
        sResources = application.getResources();

        try {
            // getMethod finds only public methods of the application's runtime class or its
            // ancestors. If the lookup or the call fails, the stack trace is printed, the field
            // stays null and init still completes.
            Method method = application.getClass().getMethod("getPluginInfo");
            sPluginInfo = (Map) method.invoke(sApplication);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Method method = application.getClass().getMethod("getPackageInfo");
            sPackageInfo = (PackageInfo) method.invoke(sApplication);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initialize process mapping according host application
        if (isDynamicProxyEnable()) {
            // Runs after both reflective reads because it depends on sPackageInfo and sPluginInfo.
            parseProcessMapping();
        }

        // Set last, so isPluginMode stays false until the state above is in place.
        sHasInit = true;
        sInPluginMode = true;
    }

    public static Object getAgilePluginBridge() {
        return null == sPluginInfo ? null : sPluginInfo.get("agile_plugin_bridge");
    }

    public static boolean isDynamicProxyEnable() {
        return sPluginInfo == null ? false : (null == sPluginInfo.get("dynamic_proxy_enable") ? false : (Boolean)sPluginInfo.get("dynamic_proxy_enable"));
    }

    /**
     * Collects each distinct, non-empty process name of the activities, services, providers and
     * receivers that differs from the component's package name, and sorts them. For third plugins
     * it puts the package name first, then pairs dynamic_processes[i] with processes[i] up to the
     * shorter length. Example: a third plugin with components in pkg:b and pkg:a gives [pkg,
     * pkg:a, pkg:b]; dynamic_processes [d0, d1] maps d0 to pkg and d1 to pkg:a, and pkg:b stays
     * unmapped.
     */
    public static void parseProcessMapping() {
        Log.e("APlugin", "parse process mapping process..");
        // A fresh map replaces any previous one. An exception before the pairing loop, such as
        // from a null sPackageInfo, is printed and leaves the map empty.
        sProcessMapping = new HashMap<String, String>();
        try {
            List<String> processes = new ArrayList<String>();
            if (null != sPackageInfo.activities) {
                for (ActivityInfo activityInfo : sPackageInfo.activities) {
                    if (!TextUtils.isEmpty(activityInfo.processName) &&
                            !activityInfo.processName.equals(activityInfo.packageName) &&
                            !processes.contains(activityInfo.processName)) {
                        processes.add(activityInfo.processName);
                    }
                }
            }
            if (null != sPackageInfo.services) {
                for (ServiceInfo serviceInfo : sPackageInfo.services) {
                    if (!TextUtils.isEmpty(serviceInfo.processName) &&
                            !serviceInfo.processName.equals(serviceInfo.packageName) &&
                            !processes.contains(serviceInfo.processName)) {
                        processes.add(serviceInfo.processName);
                    }
                }
            }
            if (null != sPackageInfo.providers) {
                for (ProviderInfo providerInfo : sPackageInfo.providers) {
                    if (!TextUtils.isEmpty(providerInfo.processName) &&
                            !providerInfo.processName.equals(providerInfo.packageName) &&
                            !processes.contains(providerInfo.processName)) {
                        processes.add(providerInfo.processName);
                    }
                }
            }
            if (null != sPackageInfo.receivers) {
                for (ActivityInfo receiverInfo : sPackageInfo.receivers) {
                    if (!TextUtils.isEmpty(receiverInfo.processName) &&
                            !receiverInfo.processName.equals(receiverInfo.packageName) &&
                            !processes.contains(receiverInfo.processName)) {
                        processes.add(receiverInfo.processName);
                    }
                }
            }

            // Sorting makes the index pairing independent of manifest order. The package name is
            // inserted after sorting, so it always takes index 0.
            Collections.sort(processes);
            if (isThirdPlugin()) {
                processes.add(0, sPackageInfo.packageName);
            }

            Object[] dynamicProcesses = (Object[]) sPluginInfo.get("dynamic_processes");
            if (null != dynamicProcesses) {
                for (int i = 0; i < dynamicProcesses.length && i < processes.size(); i++) {
                    sProcessMapping.put((String) dynamicProcesses[i], processes.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String reviseProcessName(String process) {
        // Needs sProcessMapping to have been built, which init does only when dynamic proxy is
        // enabled; names without a mapping come back unchanged.
        if (sProcessMapping.containsKey(process)) {
            Log.e("APlugin", "revise process: " + process + ", to: " + sProcessMapping.get(process));
            process = sProcessMapping.get(process);
        }
        return process;
    }

    public static Object invokeStaticMethod(java.lang.Class<?> clazz, String methodName) {
        try {
            // A null result means either that the method returned null or that the lookup or call
            // failed and was logged; callers cannot tell the two apart.
            Method method = clazz.getMethod(methodName);
            return method.invoke(null);
        } catch (Exception e) {
            Log.e("APlugin", "invoke static method: " + methodName + " fail, clazz is " + clazz, e);
        }
        return null;
    }

    public static Object invokeStaticMethod(java.lang.Class<?> clazz, String methodName,
                                            Object[] args, java.lang.Class<?>[] paramTypes) {
        try {
            // With an empty args array, the no-argument method is looked up and paramTypes is
            // ignored; args itself must not be null.
            if (args.length == 0) {
                Method method = clazz.getMethod(methodName);
                return method.invoke(null);
            } else {
                Method method = clazz.getMethod(methodName, paramTypes);
                return method.invoke(null, args);
            }
        } catch (Exception e) {
            Log.e("APlugin", "invoke static method: " + methodName + " fail, clazz is " + clazz, e);
        }
        return null;
    }

    public static Object invokeMethod(Object obj, String methodName) {
        try {
            // The public method is looked up on the object's runtime class, so a subclass can
            // supply methods that its declared type lacks.
            Method method = obj.getClass().getMethod(methodName);
            return method.invoke(obj);
        } catch (Exception e) {
            Log.e("APlugin", "invoke method: " + methodName + " fail, clazz is " + obj.getClass(), e);
        }
        return null;
    }

    public static Object invokeMethod(Object obj, String methodName, Object[] args, java.lang.Class<?>[] paramTypes) {
        try {
            Method method = obj.getClass().getMethod(methodName, paramTypes);
            return method.invoke(obj, args);

        } catch (Exception e) {
            Log.e("APlugin", "invoke method: " + methodName + " fail, clazz is " + obj.getClass(), e);
        }
        return null;
    }

    public static Object invokeHostMethod(String methodName, Object... args) {
        try {
            Object pluginBridge = getAgilePluginBridge();
            if (null == pluginBridge) {
                return null;
            }
            // getDeclaredMethod searches only the bridge's own class, not its superclasses, and
            // setAccessible allows a non-public invoke to be called. The caller's arguments arrive
            // as one Object[] after the method name.
            Method realMethod = pluginBridge.getClass().getDeclaredMethod("invoke",
                    new java.lang.Class[] {String.class, Object[].class});
            realMethod.setAccessible(true);
            return realMethod.invoke(pluginBridge, methodName, args);
        } catch (Exception e) {
            Log.e("APlugin", "invoke host method: " + methodName + " fail. ", e);
            return null;
        }
    }
}
