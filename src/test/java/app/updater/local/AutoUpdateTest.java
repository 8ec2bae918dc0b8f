/*
 * Drives the automatic update end to end against a local ConfigServer. setUp puts the fixture
 * plugin at version 1 and marks the shared GamePluginManager as initialised, main-process,
 * auto-update enabled and loaded. It also stores the tenant, host package and environment, and
 * serves the whole version-2 package and a 1-to-2 patch. Each test either publishes or injects a
 * version list, calls requestAutoUpdate, and polls until version 2 is recorded and the manager is
 * no longer updating. tearDown stops the server and clears the static server address and the test
 * list.
 */
package app.updater.local;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;

import app.net.http.client.ServerSettings;
import app.plugin.update.GameSdk;
import app.update.GamePluginManager;
import com.eldanex.bridge.WLCGGame;
import com.eldanex.gamesdk.utils.WLCGSdkSingleTest;
import plugin.core.ObjectRegistry;
import plugin.core.Storage;
import plugin.core.impl.SharedPrefsStorage;
import plugin.dynamicproxy.DynamicProxyUtil;
import plugin.support.AesCipher;
import plugin.support.Md5Util;
import updateserver.ConfigServer;

/**
 * Job 4, the automatic update after install (requestAutoUpdate -> PluginUpdater -> version list
 * from the config server, AES with the tenant key -> PluginUpdateChecker -> UpdateDispatcher), and
 * job 6, the test version list of WLCGSdkSingleTest. The list offers a patch 1 -> 2 and the whole
 * package 2; the patch is preferred, and a broken patch falls back to the whole package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoUpdateTest {

    /**
     * A fresh directory per test holds the fixture packages and the server's file root, so no test
     * sees another's files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private ConfigServer server;
    /**
     * MD5 of the generated patch file, filled in setUp; the broken-patch test puts a different
     * value into its version list instead.
     */
    private String patchMd5;
    /**
     * MD5 of the whole version-2 package, always written into the version list as packageMd5
     * whatever patch MD5 a test uses.
     */
    private String wholeMd5;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PluginFixture fixture = new PluginFixture(app, tmp.getRoot());
        // The flags below are set on the manager held by GameSdk, while the tests later call
        // requestAutoUpdate on GamePluginManager.getInstance().
        GamePluginManager manager = GameSdk.getInstance().callQueue;
        manager.initCalled = true;
        manager.mainProcess = true;
        manager.autoUpdateEnabled = true;
        // installed and loaded: the game instance is there (its calls are not used here)
        manager.gameInstance = (WLCGGame) Proxy.newProxyInstance(WLCGGame.class.getClassLoader(),
                new Class<?>[]{WLCGGame.class}, (proxy, method, args) -> null);
        // These three values must match the tenant, environment and host package passed to
        // publishVersionList and written into the version list JSON.
        SharedPrefsStorage storage = (SharedPrefsStorage) ObjectRegistry.get(Storage.class);
        storage.prefs = null;
        storage.putValue(app, "tenant_key", "tenant-1");
        storage.putValue(app, "app_packagename", "com.example.host");
        storage.putValue(app, "app_environment", "test");

        // The server root is a fresh folder, and its base URL replaces the config server address
        // in ServerSettings until tearDown sets it back to null.
        server = new ConfigServer(tmp.newFolder("config"), AesCipher.defaultKey, 0);
        server.start();
        ServerSettings.configServer = server.baseUrl();
        // Written under the same relative paths the version list gives as packageAddress and
        // serviceAddress.
        server.write("plugin/welink_game_2.apk", PluginFixture.bytes(2));
        // newApk holds the same version-2 resource bytes as the served package, so its MD5 is the
        // served package's MD5.
        wholeMd5 = Md5Util.md5File(fixture.newApk);
        // The patch goes from the installed version-1 file to the version-2 file, and its MD5 is
        // returned for the version list.
        patchMd5 = ConfigServer.writePatch(fixture.oldApk, fixture.newApk,
                new File(server.root, "plugin/welink_game_pluginPatch_1_to_2.patch"));
    }

    @After
    public void tearDown() {
        // The server address and the test version list are static, so leaving either set would
        // carry into the next test.
        server.stop();
        ServerSettings.configServer = null;
        WLCGSdkSingleTest.getInstance().setTestPluginVersionList(null);
    }

    @Test
    public void versionListFromServerUpdatesByPatch() throws Exception {
        // Published for tenant-1, environment test, host com.example.host and version 1, matching
        // the stored settings; the patch MD5 is correct here.
        server.publishVersionList("tenant-1", "test", "com.example.host", 1, versionList(patchMd5));

        GamePluginManager.getInstance().requestAutoUpdate();

        assertEquals("2", installedVersionAfterUpdate());
    }

    @Test
    public void brokenPatchFallsBackToWholePackage() throws Exception {
        // This patch MD5 matches nothing on the server, so the expected version 2 can only come
        // from the whole package at packageAddress.
        server.publishVersionList("tenant-1", "test", "com.example.host", 1, versionList("0123456789abcdef0123456789abcdef"));

        GamePluginManager.getInstance().requestAutoUpdate();

        assertEquals("2", installedVersionAfterUpdate());
    }

    @Test
    public void testVersionListIsUsedInsteadOfServer() throws Exception {
        // Nothing is published on the server, so version 2 can only come from the list set on
        // WLCGSdkSingleTest.
        WLCGSdkSingleTest.getInstance().setTestPluginVersionList(versionList(patchMd5));

        GamePluginManager.getInstance().requestAutoUpdate();

        assertEquals("2", installedVersionAfterUpdate());
    }

    /**
     * Builds a one-entry JSON version list for installed version 1, with the patch in the service
     * fields and the whole package in the package fields. Only the patch MD5 varies, and the
     * parameter hides the field of the same name.
     */
    private String versionList(String patchMd5) {
        return "[{\"id\":\"task-1\",\"systemType\":\"android\",\"status\":1,\"version\":\"1\",\"type\":1,"
                + "\"tenantId\":\"tenant-1\",\"appPackName\":\"com.example.host\",\"env\":\"test\","
                + "\"serviceAddress\":\"plugin/welink_game_pluginPatch_1_to_2.patch\","
                + "\"serviceName\":\"welink_game_pluginPatch_1_to_2.patch\",\"serviceMd5\":\"" + patchMd5 + "\","
                + "\"packageAddress\":\"plugin/welink_game_2.apk\",\"packageName\":\"welink_game_2.apk\","
                + "\"packageMd5\":\"" + wholeMd5 + "\"}]";
    }

    /**
     * Polls up to 150 rounds: each runs 100 ms of main-looper time, stops once version 2 is
     * recorded and updating is false, else sleeps 20 ms of real time for background threads. A
     * stalled update ends after roughly 3 s of sleeps and fails the caller's assertEquals rather
     * than hanging.
     */
    private String installedVersionAfterUpdate() {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if ("2".equals(DynamicProxyUtil.getPluginVersion(app, "welink_game")) && !GamePluginManager.getInstance().updating) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling.
                Thread.currentThread().interrupt();
            }
        }
        return DynamicProxyUtil.getPluginVersion(app, "welink_game");
    }
}
