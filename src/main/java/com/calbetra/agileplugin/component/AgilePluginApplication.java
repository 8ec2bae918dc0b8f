/*
 * Application base class for code that runs either standalone or loaded as a plugin inside a host.
 * Plugin mode is switched on by any of setPackageInfo, setHostApplication or setPluginInfo. From
 * then on, activity lifecycle callbacks registered here are kept in a local list, and
 * setHostApplication hooks one listener on the host that funnels every host activity event through
 * callLifeCycle to that list. Component callbacks are instead passed straight to the host, and the
 * mode must be set before attachBaseContext for Redirect.init to run.
 */
package com.calbetra.agileplugin.component;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.calbetra.agileplugin.redirect.Redirect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 插件应用的Application类定义
 * 插件模式下，Activity 生命周期回调保存在本对象中，由宿主 Application 的生命周期事件驱动分发；
 * 组件回调直接注册到宿主 Application 上，以实现插件应用与非插件应用代码统一
 * */
public class AgilePluginApplication extends Application {
    public PackageInfo mPackageInfo = null; // 应用 packageInfo
    public Map<String, Object> mPluginInfo = null; // 插件信息
    public boolean mIsPluginMode = false;
    public Application mHostApplication = null; // 宿主 application
    /**
     * Guarded by its own monitor and read only through a snapshot in callLifeCycle.
     */
    public final ArrayList<ActivityLifecycleCallbacks> mActivityLifecycleCallbacks
            = new ArrayList<>(); // ALCBs in plugin mode

    /**
     * Message codes that callLifeCycle maps to the matching ActivityLifecycleCallbacks method.
     */
    public static final int MSG_LIFE_CYCLE_CREATED = 1001;
    public static final int MSG_LIFE_CYCLE_STARTED = 1002;
    public static final int MSG_LIFE_CYCLE_RESUMED = 1003;
    public static final int MSG_LIFE_CYCLE_PAUSED = 1004;
    public static final int MSG_LIFE_CYCLE_STOPPED = 1005;
    public static final int MSG_LIFE_CYCLE_SAVE_INSTANCE = 1006;
    public static final int MSG_LIFE_CYCLE_DESTROYED = 1007;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Redirect runs only if a setter already switched plugin mode on, so those setters must be
        // called before the base context is attached.
        if (mIsPluginMode) Redirect.init(this);
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        mPackageInfo = packageInfo;
        // Starts an empty map so that setPluginInfo has somewhere to merge entries.
        mPluginInfo = new HashMap<>();
        mIsPluginMode = true;
    }

    public void setHostApplication(Application hostApplication) {
        mHostApplication = hostApplication;
        mIsPluginMode = true;
        // One listener on the host covers every activity the host sees, and each event is rerouted
        // to the callbacks held in mActivityLifecycleCallbacks. Calling this method twice
        // registers two listeners, so every event is dispatched twice.
        hostApplication.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                callLifeCycle(activity, MSG_LIFE_CYCLE_CREATED, bundle);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                callLifeCycle(activity, MSG_LIFE_CYCLE_STARTED, null);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                callLifeCycle(activity, MSG_LIFE_CYCLE_RESUMED, null);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                callLifeCycle(activity, MSG_LIFE_CYCLE_PAUSED, null);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                callLifeCycle(activity, MSG_LIFE_CYCLE_STOPPED, null);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                callLifeCycle(activity, MSG_LIFE_CYCLE_SAVE_INSTANCE, bundle);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                callLifeCycle(activity, MSG_LIFE_CYCLE_DESTROYED, null);
            }
        });
    }

    public Application getHostApplication() {
        return mHostApplication;
    }

    public PackageInfo getPackageInfo() {
        return mPackageInfo;
    }

    public Map<String, Object> getPluginInfo() {
        return mPluginInfo;
    }

    public void setPluginInfo(Map<String, Object> pluginInfo) {
        // Entries are merged only into a map created by setPackageInfo; before that they are
        // discarded, though plugin mode is still turned on.
        if (mPluginInfo != null) {
            mPluginInfo.putAll(pluginInfo);
        }
        mIsPluginMode = true;
    }

    public boolean isPluginMode() {
        return mIsPluginMode;
    }

    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        // In standalone mode the framework keeps the callback; in plugin mode it goes to the local
        // list, so it only hears events dispatched by callLifeCycle.
        if (!mIsPluginMode) {
            super.registerActivityLifecycleCallbacks(callback);
        } else {
            synchronized (mActivityLifecycleCallbacks) {
                mActivityLifecycleCallbacks.add(callback);
            }
        }
    }

    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        if (!mIsPluginMode) {
            super.unregisterActivityLifecycleCallbacks(callback);
        } else {
            synchronized (mActivityLifecycleCallbacks) {
                mActivityLifecycleCallbacks.remove(callback);
            }
        }
    }

    public void registerComponentCallbacks(ComponentCallbacks callback) {
        // Plugin mode forwards to the host, which requires setHostApplication to have run;
        // configuration and low-memory events then come from the host.
        if (!mIsPluginMode) {
            super.registerComponentCallbacks(callback);
        } else {
            mHostApplication.registerComponentCallbacks(callback);
        }
    }

    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        if (!mIsPluginMode) {
            super.unregisterComponentCallbacks(callback);
        } else {
            mHostApplication.unregisterComponentCallbacks(callback);
        }
    }

    private void callLifeCycle(Activity activity, int msg, Bundle bundle) {
        // A proxy activity is swapped for the plugin activity it wraps, and the event is dropped
        // if that is not a plugin activity. Any non-proxy activity, host ones included, is passed
        // on unchanged.
        if (AgilePluginRuntime.isProxyActivity(activity)) {
            activity = AgilePluginRuntime.getPluginActivity(activity);
            if (!AgilePluginRuntime.isPluginActivity(activity)) {
                return;
            }
        }
        ArrayList<ActivityLifecycleCallbacks> arrayList;
        // Copying under the lock lets callbacks register or unregister during dispatch without a
        // ConcurrentModificationException, and no callback runs while the lock is held.
        synchronized (mActivityLifecycleCallbacks) {
            arrayList = new ArrayList<>(mActivityLifecycleCallbacks.size());
            arrayList.addAll(mActivityLifecycleCallbacks);
        }
        // For example, a host onActivityResumed arrives as MSG_LIFE_CYCLE_RESUMED and calls
        // onActivityResumed on each snapshot entry in registration order; unknown codes do
        // nothing.
        switch (msg) {
            case MSG_LIFE_CYCLE_CREATED:
                for (ActivityLifecycleCallbacks temp : arrayList) {
                    temp.onActivityCreated(activity, bundle);
                }
                break;
            case MSG_LIFE_CYCLE_RESUMED:
                for (ActivityLifecycleCallbacks temp : arrayList) {
                    temp.onActivityResumed(activity);
                }
                break;
            case MSG_LIFE_CYCLE_STARTED:
                for (ActivityLifecycleCallbacks temp : arrayList) {
                    temp.onActivityStarted(activity);
                }
                break;
            case MSG_LIFE_CYCLE_DESTROYED:
                for (ActivityLifecycleCallbacks temp : arrayList) {
                    temp.onActivityDestroyed(activity);
                }
                break;
            case MSG_LIFE_CYCLE_PAUSED:
                for (ActivityLifecycleCallbacks temp : arrayList) {
                    temp.onActivityPaused(activity);
                }
                break;
            case MSG_LIFE_CYCLE_SAVE_INSTANCE:
                for (ActivityLifecycleCallbacks temp : arrayList) {
                    temp.onActivitySaveInstanceState(activity, bundle);
                }
                break;
            case MSG_LIFE_CYCLE_STOPPED:
                for (ActivityLifecycleCallbacks temp : arrayList) {
                    temp.onActivityStopped(activity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns this object rather than the base context's application, so code asking for the
     * application context gets the plugin application.
     */
    @Override
    public Context getApplicationContext() {
        return this;
    }
}
