/*
 * Provides process helpers for an app that runs its parts in several processes. The current
 * process name is resolved once and cached in a static field. On Android P and later it comes from
 * Application.getProcessName, and otherwise from a reflective call into ActivityThread. The other
 * checks compare that name with the host process name or with the process list from
 * DynamicProxyManager. stopService sends an explicit stop intent.
 */
package com.eldanex.gamesdk.utils;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

import plugin.dynamicproxy.DynamicProxyManager;
import plugin.support.PluginPackageInfo;

public class WLProcessUtils {

    /**
     * Cache filled by getCurrentProcessName. It is reused only when it is non-empty.
     */
    public static String currentProcessName;

    /**
     * 获取当前进程的名称
     */
    public static String getCurrentProcessName(Context context) {
        // An empty or null result is not treated as final, so if both lookups fail the next call
        // tries them again.
        if (!TextUtils.isEmpty(currentProcessName)) return currentProcessName;

        currentProcessName = getCurrentProcessNameByApplication();
        if (!TextUtils.isEmpty(currentProcessName)) return currentProcessName;

        currentProcessName = getCurrentProcessNameByActivityThread();
        if (!TextUtils.isEmpty(currentProcessName)) return currentProcessName;
        return currentProcessName;
    }

    public static String getCurrentProcessNameByActivityThread() {
        String processName = null;
        try {
            // Loads ActivityThread without initialising it and calls its static currentProcessName
            // method through reflection, passing null as the receiver. Any Throwable, such as a
            // missing method, leaves the result null.
            Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader())
                    .getDeclaredMethod("currentProcessName", new Class[0]);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    public static String getCurrentProcessNameByApplication() {
        // Application.getProcessName exists only from API 28, so older devices get null here and
        // fall through to the reflective lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            return Application.getProcessName();
        return null;
    }

    public static boolean isMainProcess(Application context) {
        // True when the cached current process name equals the host process name reported by
        // PluginPackageInfo.
        return TextUtils.equals(getCurrentProcessName(context), PluginPackageInfo.getHostProcessName(context));
    }

    /**
     * 属性是否属于主进程
     *
     * @return true 属于主进程，否则不是
     */
    public static boolean isRunInMainProcess(ComponentInfo componentInfo) {
        // An empty processName means the component declares no process of its own and runs in the
        // app's default process. Otherwise the name must equal the application's process name.
        return TextUtils.isEmpty(componentInfo.processName) || componentInfo.processName.equals(componentInfo.applicationInfo.processName);
    }

    /**
     * 是否是动态进程.
     */
    public static boolean isDynamicProcess(Application context) {
        try {
            List<String> processesNames = DynamicProxyManager.getInstance().getProcessNames();
            if (processesNames != null) {
                String currentProcessName = WLProcessUtils.getCurrentProcessName(context);
                // Returns true if the current name matches any entry. A null list, a name that
                // matches nothing, or an exception all give false.
                for (String name:processesNames) {
                    if (currentProcessName != null && currentProcessName.equals(name)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 是否是动态代理的主进程
     */
    public static boolean isDynamicMainProcess(Application context) {
        try {
            List<String> processesNames = DynamicProxyManager.getInstance().getProcessNames();
            if (processesNames != null && processesNames.size() > 0) {
                String currentProcessName = WLProcessUtils.getCurrentProcessName(context);
                boolean equals;
                // Only the first entry in the list counts as the dynamic main process, and an
                // empty list falls through to false.
                if (currentProcessName != null && currentProcessName.equals(processesNames.get(0))) {
                    equals = true;
                } else {
                    equals = false;
                }
                return equals;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 停止服务
     */
    public static void stopService(Context context, ComponentName componentName, String targetPackage) {
        // Setting both the component and the package makes the intent explicit, so only that
        // service in targetPackage is asked to stop.
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setPackage(targetPackage);
        context.stopService(intent);
    }
}
