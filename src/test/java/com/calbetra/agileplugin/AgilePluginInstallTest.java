/*
 * Uses PluginTestSupport to build a fresh AgilePluginManager from the asset registry and to
 * install welink_game while waiting for the listener. The first test checks a full install: the
 * ready state, the copied APK and recorded check value, and a plugin Application that is a
 * HotFixApp holding the host application and its own resources. The other tests check that an
 * unknown name fails with registry error -301, and that a missing asset fails with -100. After
 * that failure the plugin is in the install-fail state, and it installs again once the path is
 * restored.
 */
package com.calbetra.agileplugin;

import android.app.Application;

import com.eldanex.bridge.WLCGGameHandle;
import com.eldanex.hotfix_sdk.HotFixApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import app.install.InstallMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The registry from assets/agileplugin.json and the install of the base plugin from the assets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgilePluginInstallTest {

    @Test
    public void installsBasePluginFromAssetsUpToItsApplication() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AgilePluginManager manager = PluginTestSupport.freshManager(app);
        // The first registry entry must already be welink_game, which shows the assets were read
        // before any install.
        assertEquals(PluginTestSupport.PLUGIN, manager.getPluginInfoList().get(0).name);

        PluginTestSupport.Outcome outcome = PluginTestSupport.install(manager, PluginTestSupport.PLUGIN);

        assertEquals("success", outcome.result);
        assertEquals(InstallMode.INSTALL_COMPLETE, outcome.data.step);
        assertTrue(manager.isPluginReady(PluginTestSupport.PLUGIN));
        AgilePlugin plugin = manager.getPlugin(PluginTestSupport.PLUGIN);
        // the packaged file was copied and its check code recorded
        assertTrue(new File(plugin.getApkFilePath()).isFile());
        // Needing no reinstall right after installing shows the check code of the copied file was
        // stored.
        assertFalse(manager.isNeedReinstall(PluginTestSupport.PLUGIN));
        // the plugin's Application runs on the plugin context, with the plugin's own resources
        HotFixApp pluginApp = (HotFixApp) plugin.getApplication();
        assertTrue(pluginApp instanceof WLCGGameHandle);
        assertSame(app, pluginApp.hostApplication);
        // The string is looked up by name in the package the plugin application reports, so
        // reading welink_game proves its own resources are in use.
        int id = pluginApp.getResources().getIdentifier("welink_plugin_name", "string", "com.eldanex.hotfix_sdk");
        assertEquals("welink_game", pluginApp.getString(id));
        assertEquals("com.eldanex.hotfix_sdk", pluginApp.getPackageName());
    }

    @Test
    public void unknownPluginFailsWithTheRegistryError() throws Exception {
        AgilePluginManager manager = PluginTestSupport.freshManager(RuntimeEnvironment.getApplication());

        PluginTestSupport.Outcome outcome = PluginTestSupport.install(manager, "no_such_plugin");

        assertEquals("failure", outcome.result);
        assertTrue(outcome.data.exceptions.containsKey(-301));
    }

    @Test
    public void failedStepReportsItsErrorAndCanBeInstalledAgain() throws Exception {
        AgilePluginManager manager = PluginTestSupport.freshManager(RuntimeEnvironment.getApplication());
        AgilePlugin plugin = manager.getPlugin(PluginTestSupport.PLUGIN);
        String path = plugin.getPluginInfo().localPath;
        // The original path is kept so it can be restored, and the plugin is pointed at an asset
        // that does not exist.
        plugin.getPluginInfo().localPath = "asset://missing.apk";

        PluginTestSupport.Outcome failed = PluginTestSupport.install(manager, PluginTestSupport.PLUGIN);

        assertEquals("failure", failed.result);
        assertEquals(-100, failed.data.errorCode);
        // The failure leaves both the plugin state and the manager's failed-install map set, yet
        // the same manager installs it once the path is restored.
        assertEquals(AgilePlugin.STATE_INSTALL_FAIL, manager.checkPluginState(PluginTestSupport.PLUGIN));
        assertTrue(manager.getInstallFailPlugins().containsKey(PluginTestSupport.PLUGIN));
        plugin.getPluginInfo().localPath = path;
        assertEquals("success", PluginTestSupport.install(manager, PluginTestSupport.PLUGIN).result);
    }
}
