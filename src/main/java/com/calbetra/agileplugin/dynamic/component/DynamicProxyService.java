/*
 * Hosts plugin services inside one proxy service: pluginService looks up or builds the plugin
 * service named by agile_component_name, and each callback passes it the real intent unwrapped
 * from agile_real_intent. Services are cached per proxy instance by class name, so repeated starts
 * and binds reach the same object, and onDestroy tears them all down with the proxy. A start for a
 * plugin not yet ready in this process installs it first and replays the start.
 */
package com.calbetra.agileplugin.dynamic.component;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import plugin.dynamicproxy.RunnableInstallCallback;

/**
 * Proxy service: runs the plugin services its proxy intents name (extras agile_plugin_name,
 * agile_component_name, agile_real_intent), each created once with the plugin's context and
 * Application, and hands them the real intents.
 */
public class DynamicProxyService extends Service {
    public final Map<String, Service> mServices = new HashMap<>();

    /**
     * Order matters: the base context is attached and mApplication set through reflection before
     * onCreate, so the plugin service sees the plugin's context and Application from its first
     * callback; it is cached only once onCreate returns, so a failure leaves nothing behind and
     * the next intent retries.
     */
    private Service pluginService(Intent proxyIntent) throws Exception {
        String name = proxyIntent.getStringExtra("agile_component_name");
        Service service = mServices.get(name);
        if (service == null) {
            AgilePlugin plugin = AgilePluginManager.instance().getPlugin(proxyIntent.getStringExtra("agile_plugin_name"));
            service = (Service) plugin.getClassLoader().loadClass(name).newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(service, plugin.getPluginContext());
            Field application = Service.class.getDeclaredField("mApplication");
            application.setAccessible(true);
            application.set(service, (Application) plugin.getApplication());
            service.onCreate();
            mServices.put(name, service);
        }
        return service;
    }

    private static Intent realIntent(Intent proxyIntent) {
        return proxyIntent.getParcelableExtra("agile_real_intent");
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // A null intent, as a restarted sticky service can receive, carries no plugin to route to.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String pluginName = intent.getStringExtra("agile_plugin_name");
        if (!AgilePluginManager.instance().isPluginReady(pluginName)) {
            // this process has not loaded the plugin yet: start the service once it has
            AgilePluginManager.instance().install(pluginName, new RunnableInstallCallback(new Runnable() {
                @Override
                public void run() {
                    onStartCommand(intent, flags, startId);
                }
            }), null);
            return START_NOT_STICKY;
        }
        try {
            return pluginService(intent).onStartCommand(realIntent(intent), flags, startId);
        } catch (Exception e) {
            Log.e("APlugin", "start plugin service fail: " + intent, e);
            return START_NOT_STICKY;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No install step here: if the plugin service cannot be made, the error is logged and the
        // bind gets a null binder.
        try {
            return pluginService(intent).onBind(realIntent(intent));
        } catch (Exception e) {
            Log.e("APlugin", "bind plugin service fail: " + intent, e);
            return null;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Only services already created are told; an unknown name returns false without creating
        // one.
        Service service = mServices.get(intent.getStringExtra("agile_component_name"));
        return service != null && service.onUnbind(realIntent(intent));
    }

    @Override
    public void onDestroy() {
        // Every hosted plugin service is destroyed and the cache emptied before the proxy's own
        // teardown.
        for (Service service : mServices.values()) {
            service.onDestroy();
        }
        mServices.clear();
        super.onDestroy();
    }

    /**
     * These subclasses add nothing; each is a distinct class with its own service cache.
     */
    public static class Service1 extends DynamicProxyService {
    }

    public static class Agile0Service0 extends DynamicProxyService {
    }

    public static class Agile0Service1 extends DynamicProxyService {
    }
}
