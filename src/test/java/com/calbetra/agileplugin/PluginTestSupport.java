/*
 * Helpers for the framework tests. freshManager clears the static manager, proxy manager and path
 * manager instances, and gives the data dir free space. It then builds a new manager with
 * auto-update off and reads the plugin registry from the assets. install calls manager.install
 * with an Outcome listener and pumps the main looper until one of its callbacks fires.
 */
package com.calbetra.agileplugin;

import android.app.Application;
import android.os.Looper;

import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

import agile.plugin.core.PluginInitListener;
import app.storage.PluginPathManager;
import plugin.dynamicproxy.DynamicProxyManager;
import plugin.framework.core.model.InstallData;

import static org.robolectric.Shadows.shadowOf;

/** Fresh framework singletons, the registry read from the assets, and an install that is waited for. */
final class PluginTestSupport {
    static final String PLUGIN = "welink_game";

    /** What the install listener was told: "success", "failure" or "suspend", with the data. */
    static final class Outcome implements PluginInitListener {
        String result;
        InstallData data;

        @Override
        public void onInitSuccess(InstallData installData) {
            data = installData;
            result = "success";
        }

        @Override
        public void onInitFailure(InstallData installData) {
            data = installData;
            result = "failure";
        }

        @Override
        public void onInitSuspend(InstallData installData) {
            data = installData;
            result = "suspend";
        }
    }

    static AgilePluginManager freshManager(Application app) {
        // The four static instances are cleared before instance() is called below, so no manager
        // or path state from an earlier test is reused.
        AgilePluginManager.instance = null;
        DynamicProxyManager.instance = null;
        PluginPathManager.internalInstance = null;
        PluginPathManager.externalInstance = null;
        // Robolectric's file systems report no free space unless told; the install checks it.
        ShadowStatFs.registerStats(app.getDataDir(), 1 << 20, 1 << 20, 1 << 20);
        AgilePluginManager manager = AgilePluginManager.instance();
        // as the SDK does: no update checks against the network after an install
        manager.disableAutoUpdatePlugins();
        manager.initPluginInfo(app);
        return manager;
    }

    /**
     * Waits up to 20 s of wall-clock time, each round running 50 ms of main-looper time and then
     * sleeping 20 ms for background work. If the listener is never called, the wait ends in an
     * AssertionError.
     */
    static Outcome install(AgilePluginManager manager, String pluginName) throws InterruptedException {
        Outcome outcome = new Outcome();
        manager.install(pluginName, outcome, null);
        long end = System.currentTimeMillis() + 20000;
        while (outcome.result == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("install timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return outcome;
    }
}
