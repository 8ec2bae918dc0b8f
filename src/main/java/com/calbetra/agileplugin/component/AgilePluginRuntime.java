/*
 * Static helpers telling plugin-side code whether it runs inside a CompatProxyActivity or a
 * plugin-mode application, and unwrapping the plugin activity or host application when it does.
 */
package com.calbetra.agileplugin.component;

import android.app.Activity;
import android.app.Application;

import com.calbetra.agileplugin.proxy.CompatProxyActivity;

/** What the plugin-side components need to know about the proxy activities hosting them. */
public class AgilePluginRuntime {
    public static boolean isProxyActivity(Activity activity) {
        return activity instanceof CompatProxyActivity;
    }

    /** The plugin activity a proxy hosts, or the activity itself when it is no proxy. */
    public static Activity getPluginActivity(Activity activity) {
        return isProxyActivity(activity) ? ((CompatProxyActivity) activity).mPluginActivityObject : activity;
    }

    /**
     * True only for a CompatPluginActivity whose mIsPluginMode was set, as
     * PluginProxyActivity.attachPluginActivity does; such an activity launched on its own answers
     * false.
     */
    public static boolean isPluginActivity(Activity activity) {
        return activity instanceof CompatPluginActivity && ((CompatPluginActivity) activity).mIsPluginMode;
    }

    /**
     * Returns the host application only for an AgilePluginApplication in plugin mode; any other
     * application comes back unchanged.
     */
    public static Application getHostApplication(Application application) {
        if (application instanceof AgilePluginApplication && ((AgilePluginApplication) application).isPluginMode()) {
            return ((AgilePluginApplication) application).getHostApplication();
        }
        return application;
    }
}
