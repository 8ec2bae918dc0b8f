/*
 * Runs DynamicProxyUtil.runUpdateTask against a local upgrade server, with the plugin's installed
 * version at 1. The server's releases are files named "<version>.apk" in a per-plugin folder. The
 * four cases are a newer valid release, bytes that are not a zip, a release no newer than the
 * installed one, and a stopped server. Each case checks the code, the error code or the written
 * file. Static config fields are shared across tests, so setUp resets them and tearDown clears the
 * server address.
 */
package app.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.calbetra.agileplugin.AgilePlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import plugin.framework.core.model.UpdateResult;
import app.net.http.client.ServerSettings;
import app.storage.PluginPathManager;
import app.upgrade.UpgradeConfig;
import plugin.dynamicproxy.DynamicProxyUtil;
import plugin.fetcher.FetcherConfig;
import plugin.framework.core.model.PluginInfo;
import plugin.provider.ProviderConfig;
import updateserver.UpgradeServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5, the framework's self-update (AgilePlugin.update() runs this task): the upgrade server is
 * asked, the package downloaded and MD5-checked, and validated on a clone before its version is
 * taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateTaskTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private UpgradeServer server;
    private AgilePlugin plugin;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Robolectric's StatFs shadow reports 1<<20 blocks total, free and available for "/", so
        // any free-space check passes.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        // Port 0 picks a free port; the "releases" folder is the root the server serves from.
        server = new UpgradeServer(tmp.newFolder("releases"), 0);
        server.start();
        ServerSettings.upgradeServer = server.baseUrl();
        // Clearing these static overrides keeps an earlier test's setting from redirecting the run
        // away from this server.
        UpgradeConfig.serverUrl = null;
        ProviderConfig.provider = null;
        FetcherConfig.fetcher = null;
        PluginInfo info = new PluginInfo();
        info.name = "welink_game";
        // All three version fields are "1", so release 1 counts as not newer and release 2 as
        // newer.
        info.version = info.versionCode = info.baseVersion = "1";
        plugin = new AgilePlugin(null, app, "welink_game", info);
        plugin.upgradeVersion("1");
    }

    @After
    public void tearDown() {
        server.stop();
        ServerSettings.upgradeServer = null;
    }

    @Test
    public void newerReleaseIsDownloadedValidatedAndTaken() throws Exception {
        File release = release(2, zip());
        // This is the path version 2 is written to. The shadow package manager returns the
        // PackageInfo below for exactly this path, so reading the archive yields versionCode 2.
        String target = PluginPathManager.getInternalInstance(app).getPluginApkPath("welink_game", "2");
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = "com.example.welink";
        packageInfo.versionCode = 2;
        packageInfo.versionName = "2.0";
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(target, packageInfo);

        UpdateResult result = DynamicProxyUtil.runUpdateTask(plugin, app);

        assertEquals(1, result.code);
        assertEquals("2", result.newVersionCode);
        // Equal lengths show the whole release reached the target path.
        assertEquals(release.length(), new File(target).length());
    }

    @Test
    public void packageThatIsNoPluginIsRejected() throws Exception {
        // Plain text rather than a zip, which the run rejects with error -203.
        release(2, "not an apk".getBytes());

        UpdateResult result = DynamicProxyUtil.runUpdateTask(plugin, app);

        assertEquals(-1, result.code);
        assertEquals(-203, result.errorCode);
    }

    @Test
    public void nothingNewerIsSkipped() throws Exception {
        // Same version as the installed one, so the run reports code -2.
        release(1, zip());

        UpdateResult result = DynamicProxyUtil.runUpdateTask(plugin, app);

        assertEquals(-2, result.code);
    }

    @Test
    public void unreachableServerFailsTheCheck() {
        // The server is stopped before the run, so the request cannot connect. The final assert
        // checks that no file was left at the version-2 path.
        server.stop();

        UpdateResult result = DynamicProxyUtil.runUpdateTask(plugin, app);

        assertEquals(-1, result.code);
        assertEquals(102, result.errorCode);
        assertNotNull(result.exception);
        assertFalse(new File(PluginPathManager.getInternalInstance(app).getPluginApkPath("welink_game", "2")).exists());
    }

    /**
     * Writes the file the server serves as this plugin's release "version" and returns it so a
     * test can compare sizes.
     */
    private File release(long version, byte[] data) throws Exception {
        File dir = new File(server.root, "welink_game");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File file = new File(dir, version + ".apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /**
     * A minimal zip holding one AndroidManifest.xml entry, enough to be opened as a zip archive.
     */
    private static byte[] zip() throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[]{3, 0, 8, 0});
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
