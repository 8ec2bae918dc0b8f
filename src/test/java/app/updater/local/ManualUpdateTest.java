/*
 * Calls GamePluginManager.updatePluginReal directly with whole, patch, reset (type 2) and rollback
 * (type 3) requests for the fixture's plugin, and checks the codes reported to a result listener.
 * Results land in a blocking queue, and next() runs the main looper until one arrives, then clears
 * the manager's updating flag before the next request. Local paths point at fixture files, and URL
 * paths are served by a ConfigServer. The expected codes are 210 for a whole success, 260 for a
 * patch success, 220 for a failure with its errorCode, 270 for a patch failure handed to the
 * fallback callback, and 233 for a reset.
 */
package app.updater.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.plugin.constant.Constant;
import app.plugin.host.callback.DefaultUpdateCallback;
import app.plugin.host.callback.UpdateCallback;
import app.net.http.client.ServerSettings;
import app.update.GamePluginManager;
import plugin.dynamicproxy.DynamicProxyUtil;
import plugin.support.AesCipher;
import plugin.support.Md5Util;
import updateserver.ConfigServer;

/**
 * Jobs 1-3 from the point where GamePluginManager takes a manual update (updatePluginReal): whole
 * update and patch update from local files with their checks, reset to the base version (type 2)
 * and rollback to the cached package (type 3). The plugin package is a zip whose package info is
 * a small APK (test resources) that names the plugin; its package info is also registered with the
 * package manager for the paths the steps know in advance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManualUpdateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Filled by the listener results::add from whatever thread reports, and drained one result at
     * a time by next().
     */
    private final BlockingQueue<WLPluginUpdateResult> results = new LinkedBlockingQueue<>();
    private Application app;
    private PluginFixture fixture;
    private File oldApk;
    private File newApk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // This local hides the field until it is stored below; the field is kept because the
        // rollback test registers one more package path on it.
        PluginFixture fixture = new PluginFixture(app, tmp.getRoot());
        oldApk = fixture.oldApk;
        newApk = fixture.newApk;
        this.fixture = fixture;
    }

    @Test
    public void wholeUpdateFromLocalFileIsInstalled() throws Exception {
        // The declared MD5 is that of the real version-2 file and the registered package info says
        // version 2, so every check passes; extraMsg serves as the assertion message.
        GamePluginManager.getInstance().updatePluginReal(whole(2, Md5Util.md5File(newApk)), results::add, new DefaultUpdateCallback());

        WLPluginUpdateResult result = next();
        assertEquals(result.extraMsg, 210, result.updateResultCode);
        assertEquals("2", result.toVersionCode);
        assertEquals("2", DynamicProxyUtil.getPluginVersion(app, "welink_game"));
    }

    @Test
    public void wholeUpdateChecksGiveTheirCodes() throws Exception {
        // not newer than the installed version 1
        GamePluginManager.getInstance().updatePluginReal(whole(1, Md5Util.md5File(newApk)), results::add, new DefaultUpdateCallback());
        // All three requests run in one test, so each next() must consume exactly the result of
        // the request just made.
        assertFailure(101, next());
        // declared version 3, the package says 2
        GamePluginManager.getInstance().updatePluginReal(whole(3, Md5Util.md5File(newApk)), results::add, new DefaultUpdateCallback());
        // The package info registered for newApk by the fixture says version 2, which disagrees
        // with the declared 3.
        assertFailure(-203, next());
        // declared MD5 does not match the package
        GamePluginManager.getInstance().updatePluginReal(whole(2, "00000000000000000000000000000000"), results::add, new DefaultUpdateCallback());
        assertFailure(103, next());
    }

    @Test
    public void patchUpdateFromLocalFileIsApplied() throws Exception {
        // The patch is built from the installed version-1 file to the version-2 file, so applying
        // it must give bytes whose MD5 equals that of newApk.
        File patch = tmp.newFile("welink_game_1_to_2.patch");
        String patchMd5 = ConfigServer.writePatch(oldApk, newApk, patch);

        GamePluginManager.getInstance().updatePluginReal(patch(2, patch, patchMd5), results::add, new DefaultUpdateCallback());

        WLPluginUpdateResult result = next();
        assertEquals(result.extraMsg, 260, result.updateResultCode);
        assertEquals(Md5Util.md5File(newApk), result.applyPatchInfo.getNewPluginMD5());
        // The patch cache sits beside the cache dir, in a folder named after the target version 2;
        // the rollback test fills the same folder by hand.
        assertTrue(new File(app.getCacheDir().getParentFile(), Constant.PATCH_FILE_CACHE_DIR + "/2/patch_cache.dat").isFile());
    }

    @Test
    public void patchAndWholeUpdatesFromUrl() throws Exception {
        ConfigServer server = new ConfigServer(tmp.newFolder("config"), AesCipher.defaultKey, 0);
        server.start();
        ServerSettings.configServer = server.baseUrl();
        try {
            String patchMd5 = ConfigServer.writePatch(oldApk, newApk, new File(server.root, "plugin/welink_game_1_to_2.patch"));
            // patch() first sets newApk as the patch path, and the line below replaces it with a
            // URL whose last part names the file written under plugin/ in the server root.
            WLPatchPluginUpdate patch = patch(2, newApk, patchMd5);
            patch.setPatchPath("https://config.service.example/plugin/welink_game_1_to_2.patch");
            GamePluginManager.getInstance().updatePluginReal(patch, results::add, new DefaultUpdateCallback());
            WLPluginUpdateResult result = next();
            assertEquals(result.extraMsg, 260, result.updateResultCode);

            // a package the server does not have: one retry, then download failure 107
            WLPluginUpdate whole = whole(3, "0123");
            whole.setPluginPath("https://config.service.example/plugin/welink_game_3.apk");
            GamePluginManager.getInstance().updatePluginReal(whole, results::add, new DefaultUpdateCallback());
            assertFailure(107, next());
        } finally {
            server.stop();
            ServerSettings.configServer = null;
        }
    }

    @Test
    public void failedPatchAsksForTheWholeUpdate() throws Exception {
        // Content that is not a patch, used twice: first with a wrong MD5, then with its true MD5.
        File patch = tmp.newFile("broken.patch");
        Files.write(patch.toPath(), "not a patch".getBytes());
        AtomicBoolean wholeAsked = new AtomicBoolean();
        // The fallback only records that the whole update was asked for, and returns false.
        UpdateCallback fallback = () -> {
            wholeAsked.set(true);
            return false;
        };

        // wrong patch MD5: -3103
        GamePluginManager.getInstance().updatePluginReal(patch(2, patch, "0123"), results::add, fallback);
        WLPluginUpdateResult result = next();
        // A failed patch reports 270, not 220, together with the error code and a call to the
        // fallback.
        assertEquals(270, result.updateResultCode);
        assertEquals(-3103, result.errorCode);
        assertTrue(wholeAsked.get());

        // right MD5, but the patch does not apply: -3104
        GamePluginManager.getInstance().updatePluginReal(patch(2, patch, Md5Util.md5File(patch)), results::add, fallback);
        result = next();
        assertEquals(-3104, result.errorCode);
    }

    @Test
    public void resetGoesBackToTheBaseVersion() throws Exception {
        // Records version 2 as installed first, so the reset has something to go back from to base
        // version 1 set by the fixture.
        DynamicProxyUtil.renamePluginVersion(app, "welink_game", "2");
        // A reset carries only the plugin name and type 2, with no version, path or MD5.
        WLPluginUpdate reset = new WLPluginUpdate();
        reset.setPluginName("welink_game");
        reset.setUpdateType(2);

        GamePluginManager.getInstance().updatePluginReal(reset, results::add, new DefaultUpdateCallback());

        assertEquals(233, next().updateResultCode);
        assertEquals("1", DynamicProxyUtil.getPluginVersion(app, "welink_game"));
    }

    @Test
    public void rollbackTakesTheCachedPackage() throws Exception {
        // Builds the version-2 cache folder by hand: whole_cache.dat holds the new package,
        // md5.dat holds its MD5 as text, and package info for the cached file says version 2.
        String md5 = Md5Util.md5File(newApk);
        File cache = new File(app.getCacheDir().getParentFile(), Constant.PATCH_FILE_CACHE_DIR + "/2");
        cache.mkdirs();
        Files.copy(newApk.toPath(), new File(cache, "whole_cache.dat").toPath());
        Files.write(new File(cache, "md5.dat").toPath(), md5.getBytes());
        fixture.registerPackage(new File(cache, "whole_cache.dat").getAbsolutePath(), 2);
        WLPluginUpdate rollback = whole(2, md5);
        // Type 3 turns the whole request into a rollback, and its own path is pointed at a file
        // that does not exist.
        rollback.setUpdateType(3);
        rollback.setPluginPath("/nowhere/else.apk");

        GamePluginManager.getInstance().updatePluginReal(rollback, results::add, new DefaultUpdateCallback());

        // the request's own path does not exist: only the cached package can give the new version
        WLPluginUpdateResult result = next();
        assertEquals(result.extraMsg, 210, result.updateResultCode);
        assertEquals("2", DynamicProxyUtil.getPluginVersion(app, "welink_game"));
    }

    /**
     * Whole update request for welink_game pointing at newApk, with its file size; only the
     * version and MD5 change between calls.
     */
    private WLPluginUpdate whole(long version, String md5) {
        WLPluginUpdate update = new WLPluginUpdate();
        update.setPluginName("welink_game");
        update.setVersionCode(version);
        update.setPluginPath(newApk.getAbsolutePath());
        update.setPluginMD5(md5);
        update.setPluginFileSize((int) newApk.length());
        return update;
    }

    /**
     * Patch request with version, patch path and patch MD5 only; no whole package path or size is
     * set.
     */
    private WLPatchPluginUpdate patch(long version, File patch, String md5) {
        WLPatchPluginUpdate update = new WLPatchPluginUpdate();
        update.setPluginName("welink_game");
        update.setVersionCode(version);
        update.setPatchPath(patch.getAbsolutePath());
        update.setPatchMD5(md5);
        return update;
    }

    /**
     * Up to 200 rounds, each running pending main-looper work and then waiting 50 ms for a result,
     * about 10 s in all. After a result, updating is cleared so the next updatePluginReal in the
     * same test can start, and with no result the test fails with an AssertionError.
     */
    private WLPluginUpdateResult next() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            WLPluginUpdateResult result = results.poll(50, TimeUnit.MILLISECONDS);
            if (result != null) {
                GamePluginManager.getInstance().updating = false;
                return result;
            }
        }
        throw new AssertionError("no update result");
    }

    /**
     * Every failure carries result code 220 and its reason in errorCode; extraMsg is the message
     * shown when either check fails.
     */
    private static void assertFailure(int errorCode, WLPluginUpdateResult result) {
        assertEquals(result.extraMsg, 220, result.updateResultCode);
        assertEquals(result.extraMsg, errorCode, result.errorCode);
    }
}
