/*
 * Drives a plugin activity from a host proxy activity in two passes: while the plugin is not
 * ready, onCreate shows the subclass's loading view and installs the plugin, and a successful
 * install recreates the activity so onCreate runs again with the plugin ready. On that pass the
 * plugin activity is loaded with the plugin's class loader, attachPluginActivity copies the
 * proxy's Activity state into it, and ActivityImpl calls carry each lifecycle step on to it. The
 * inherited mInitSuccess flag gates all forwarding, so during loading or after a failed creation
 * only the proxy's own callbacks run.
 */
package com.calbetra.agileplugin.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;
import com.calbetra.agileplugin.component.CompatPluginActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import agile.plugin.core.PluginInitListener;
import plugin.dynamicproxy.DynamicProxyUtil;
import plugin.framework.core.model.InstallData;
import plugin.framework.core.model.PluginInfo;

/**
 * A host activity that runs a plugin activity in its place: it creates the plugin activity with
 * the plugin's class loader, gives it this activity's window and state with the plugin's
 * resources, and forwards the lifecycle to it. While the plugin is not installed yet it shows a
 * loading view, installs the plugin and then starts over.
 */
public abstract class PluginProxyActivity extends CompatProxyActivity {
    public static final String TAG = "APlugin";

    /**
     * Fully qualified class name that onCreate loads through the plugin's class loader.
     */
    public abstract String getActivityName();

    /**
     * Used for the readiness check, for fetching the loaded plugin and as the install fallback.
     */
    public abstract String getPluginName();

    /**
     * Called only on the not-ready path of onCreate, after the proxy's own super.onCreate.
     */
    public abstract void showLoadingView();

    public boolean isPluginReady() {
        return AgilePluginManager.instance().isPluginReady(getPluginName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Kept in the inherited field on both paths, before super.onCreate runs.
        mSavedInstanceState = savedInstanceState;
        if (!isPluginReady()) {
            // The proxy still completes its own onCreate so it is a valid activity while the
            // loading view shows; mInitSuccess stays false, so nothing is forwarded.
            super.onCreate(savedInstanceState);
            showLoadingView();
            installPlugin();
            return;
        }
        AgilePlugin plugin = AgilePluginManager.instance().getPlugin(getPluginName());
        ClassLoader loader = plugin.getClassLoader();
        // The plugin class loader goes on the intent and the saved bundle before super.onCreate
        // reads them, so extras and saved state holding plugin classes can be unmarshalled.
        DynamicProxyUtil.setIntentClassLoader(getIntent(), loader);
        DynamicProxyUtil.setBundleClassLoader(savedInstanceState, loader);
        super.onCreate(savedInstanceState);
        try {
            // Built with newInstance, so the plugin activity needs a public no-argument
            // constructor; it is attached after super.onCreate, so the copied state includes what
            // that call set up.
            Activity activity = (Activity) loader.loadClass(getActivityName()).newInstance();
            attachPluginActivity(activity, plugin);
            // Set only after attaching succeeds; on any failure the proxy logs and finishes with
            // mInitSuccess false, so the half-made object never gets callbacks.
            mPluginActivityObject = activity;
            mInitSuccess = true;
        } catch (Exception e) {
            Log.e(TAG, "create plugin activity fail: " + getActivityName(), e);
            finish();
            return;
        }
        // Creation is handed on with the same saved state the proxy received.
        ActivityImpl.onCreate(mPluginActivityObject, savedInstanceState);
    }

    private void installPlugin() {
        // Success recreates the proxy on the UI thread so onCreate runs again, now on the ready
        // path; failure finishes the proxy; a suspended install does nothing and leaves the
        // loading view up.
        PluginInitListener listener = new PluginInitListener() {
            @Override
            public void onInitSuccess(InstallData installData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recreate();
                    }
                });
            }

            @Override
            public void onInitFailure(InstallData installData) {
                Log.e(TAG, "install plugin fail: " + getPluginName());
                finish();
            }

            @Override
            public void onInitSuspend(InstallData installData) {
            }
        };
        // Prefers the plugin info the launching intent carries as JSON; when it is absent or fails
        // to parse, the install falls back to the plugin name.
        String info = getIntent().getStringExtra("agile_plugin_info");
        try {
            if (info != null) {
                AgilePluginManager.instance().install(PluginInfo.fromJson(info), listener, null);
                return;
            }
        } catch (org.json.JSONException e) {
            Log.e(TAG, "bad plugin info: " + info, e);
        }
        AgilePluginManager.instance().install(getPluginName(), listener, null);
    }

    /**
     * The plugin activity takes over this activity's state (window, token, intent, fragments),
     * with the plugin's Application and resources, and hands its launch calls back to this one.
     */
    private void attachPluginActivity(Activity activity, AgilePlugin plugin) throws IllegalAccessException {
        // Walks Activity and its superclasses up to Object, copying every instance field reference
        // from this proxy, so the plugin object shares the proxy's window, token, intent and other
        // framework state without being attached by the system; this copy must come first, since
        // the set calls after it replace the copied resources, theme and Application with the
        // plugin's, the theme being cleared rather than kept as the host's.
        for (Class<?> c = Activity.class; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(activity, field.get(this));
                }
            }
        }
        set(ContextThemeWrapper.class, activity, "mResources", plugin.getResources());
        set(ContextThemeWrapper.class, activity, "mTheme", null);
        set(Activity.class, activity, "mApplication", plugin.getApplication());
        // Only CompatPluginActivity subclasses learn they run in plugin mode; mIsPluginMode is
        // what AgilePluginRuntime.isPluginActivity checks, and mRealActivity points back at this
        // proxy.
        if (activity instanceof CompatPluginActivity) {
            CompatPluginActivity pluginActivity = (CompatPluginActivity) activity;
            pluginActivity.mIsPluginMode = true;
            pluginActivity.mRealActivity = this;
            pluginActivity.mApplication = plugin.getApplication();
        }
    }

    /**
     * A missing field is logged and skipped instead of thrown, so attaching goes on with the
     * copied value left in place.
     */
    private static void set(Class<?> owner, Object target, String name, Object value) throws IllegalAccessException {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "no field " + name + " in " + owner);
        }
    }

    /**
     * Each lifecycle override runs the proxy's own step first and forwards the same step to the
     * plugin activity only once mInitSuccess is set.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mInitSuccess) {
            ActivityImpl.onStart(mPluginActivityObject);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (mInitSuccess) {
            ActivityImpl.onRestart(mPluginActivityObject);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mInitSuccess) {
            ActivityImpl.onResume(mPluginActivityObject);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mInitSuccess) {
            ActivityImpl.onPause(mPluginActivityObject);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mInitSuccess) {
            ActivityImpl.onStop(mPluginActivityObject);
        }
    }

    @Override
    public void onDestroy() {
        // On destroy the proxy likewise goes first and the plugin activity after it.
        super.onDestroy();
        if (mInitSuccess) {
            ActivityImpl.onDestroy(mPluginActivityObject);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mInitSuccess) {
            ActivityImpl.onNewIntent(mPluginActivityObject, intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mInitSuccess) {
            ActivityImpl.onActivityResult(mPluginActivityObject, requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mInitSuccess) {
            ActivityImpl.onSaveInstanceState(mPluginActivityObject, outState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mInitSuccess) {
            ActivityImpl.onRestoreInstanceState(mPluginActivityObject, savedInstanceState);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mInitSuccess) {
            ActivityImpl.onPostCreate(mPluginActivityObject, savedInstanceState);
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (mInitSuccess) {
            ActivityImpl.onUserLeaveHint(mPluginActivityObject);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Once the plugin activity exists its result is returned as is and the proxy's own
        // dispatch is skipped; before that, keys take the normal Activity path.
        if (mInitSuccess) {
            return ActivityImpl.dispatchKeyEvent(mPluginActivityObject, event);
        }
        return super.dispatchKeyEvent(event);
    }
}
