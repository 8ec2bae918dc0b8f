/*
 * Sets up the shared update state for the local update tests and keeps the two package files they
 * use. The constructor points GameSdk and GamePluginManager at this application, records version
 * 1, and puts a version-1 AgilePlugin for welink_game into AgilePluginManager's list and the
 * manager. It then writes the version-1 resource to the plugin's APK path and the version-2
 * resource to the test directory. Version-2 package info is registered for that file and for the
 * path where version 2 would be installed.
 */
package app.updater.local;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;
import com.eldanex.bridge.WLCGPluginInfo;

import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import app.plugin.update.GameSdk;
import app.storage.PluginPathManager;
import app.update.GamePluginManager;
import plugin.dynamicproxy.DynamicProxyUtil;
import plugin.framework.core.model.PluginInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * The plugin "welink_game" installed at version 1 (base 1) for the update tests, with version 2
 * ready in a file. The packages are small APKs made with aapt (test resources): package
 * com.example.welink, versionCode 1 or 2, application class {@link TestPluginApp}, string
 * welink_plugin_name. Their package info is also registered for the paths known in advance.
 */
class PluginFixture {

    /**
     * Application class named in every registered package info; it always reports version 2 and
     * the name welink_game, whatever versionCode the info carries.
     */
    public static class TestPluginApp extends Application implements WLCGPluginInfo {
        @Override
        public String getPluginVersion() {
            return "2";
        }

        @Override
        public String getPluginName() {
            return "welink_game";
        }
    }

    final Application app;
    final AgilePlugin plugin;
    final File oldApk;
    final File newApk;

    PluginFixture(Application app, File dir) throws Exception {
        this.app = app;
        // The root file system gets 1 << 20 (1,048,576) blocks in total, free and available, so
        // free-space checks pass.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        GameSdk.getInstance().application = app;
        GamePluginManager manager = GamePluginManager.getInstance();
        manager.application = app;
        // Cleared because the same manager instance is used by every test.
        manager.updating = false;
        DynamicProxyUtil.renamePluginVersion(app, "welink_game", "1");
        PluginInfo info = new PluginInfo();
        info.name = "welink_game";
        // Version, versionCode and baseVersion are all 1, and localPath names an asset, not a file
        // on disk.
        info.version = info.versionCode = info.baseVersion = "1";
        info.localPath = "asset://welink_game.apk";
        plugin = new AgilePlugin(null, app, "welink_game", info);
        plugin.upgradeVersion("1");
        AgilePluginManager.instance().mPluginList.put("welink_game", plugin);
        manager.plugin = plugin;
        manager.basePluginVersionCode = 1;

        // The version-1 file goes where the plugin reports its APK, with the folders created
        // first, so patches can be made from the installed package.
        oldApk = new File(plugin.getApkFilePath());
        oldApk.getParentFile().mkdirs();
        Files.write(oldApk.toPath(), bytes(1));
        newApk = new File(dir, "welink_game_2.apk");
        Files.write(newApk.toPath(), bytes(2));
        registerPackage(newApk.getAbsolutePath(), 2);
        // Install path for version 2, computed by the same PluginPathManager.
        registerPackage(PluginPathManager.getInternalInstance(app).getPluginApkPath("welink_game", "2"), 2);
    }

    /**
     * Registers package info for one path: fixed package name, the given versionCode, versionName
     * such as "2.0" for 2, and TestPluginApp as the application class.
     */
    void registerPackage(String path, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.welink";
        info.versionCode = versionCode;
        info.versionName = versionCode + ".0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.className = TestPluginApp.class.getName();
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(path, info);
    }

    /**
     * Reads welink_game_1.apk or welink_game_2.apk next to this class; a missing resource gives a
     * null stream and a NullPointerException on read.
     */
    static byte[] bytes(int version) throws Exception {
        try (InputStream in = PluginFixture.class.getResourceAsStream("welink_game_" + version + ".apk")) {
            return in.readAllBytes();
        }
    }
}
