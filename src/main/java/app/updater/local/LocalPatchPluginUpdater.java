/*
 * Runs a patch-based plugin update or rollback. Both public entry points record the patch update
 * on this instance and call doUpdate. doUpdate resets applyPatchSuccess, stores the rollback flag,
 * and runs a LocalPatchUpdater built around this instance, either on ThreadPools when called from
 * the main thread or inline otherwise. cachePatchFile reads those same fields and copies the patch
 * into a versioned cache directory only when isRollback is false and applyPatchSuccess is true. It
 * also needs patchFile and patchUpdate to be non-null by then.
 */
package app.updater.local;

import android.app.Application;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.eldanex.gamesdk.WLCGConfig;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.locks.ReentrantLock;

import app.plugin.constant.Constant;
import app.executor.ThreadPools;
import app.plugin.host.callback.ApplyPatchCallback;
import app.plugin.update.patch.PatchUpdateBase;
import patchlib.common.StreamUtils;
import plugin.support.LogTag;
import plugin.support.PluginHostUtils;
import plugin.support.PluginLogger;
import app.util.StringUtils;

/**
 * 差分包更新策略
 */
public class LocalPatchPluginUpdater extends PatchUpdateBase {

    {
        TAG = LogTag.formatTag("localPatchUpdate");
    }

    public final ReentrantLock lock = new ReentrantLock();

    public File patchFile;
    public boolean autoCache = true;
    public boolean applyPatchSuccess = false;
    public boolean isRollback = false;
    public WLPatchPluginUpdate patchUpdate;
    public Application application;

    public LocalPatchPluginUpdater() {
        // The application used for the cache path comes from the global config, not from the
        // Application passed to the update methods.
        application = WLCGConfig.getInstance().getHostApplication();
    }

    /**
     * 更新插件
     *
     * @param application     执行开始时，当钱应用的{@link Application}对象，必须有
     * @param agilePlugin     描述本地插件的对象，本地已存在的插件{@link AgilePlugin}，必须有
     * @param patchPluginUpdate 描述远程能更新的插件的对象
     * @param callback        增量更新过程中，需要回调的结果
     */
    @Override
    public void startPatchUpdate(Application application, AgilePlugin agilePlugin, WLPatchPluginUpdate patchPluginUpdate, ApplyPatchCallback callback) {
        Log.v(TAG, "plugin update by [LocalPatchPluginUpdater]");
        // Stored so that cachePatchFile can later read the version code and patch MD5.
        this.patchUpdate = patchPluginUpdate;

        // 更新插件
        doUpdate(application, agilePlugin, patchPluginUpdate, false, callback);
    }

    /**
     * 回滚插件
     *
     * @param application       执行开始时，当钱应用的{@link Application}对象，必须有
     * @param agilePlugin       描述本地插件的对象，本地已存在的插件{@link AgilePlugin}，必须有
     * @param patchPluginUpdate 描述远程能更新的插件的对象
     * @param callback          增量更新过程中，需要回调的结果
     */
    @Override
    public void applyPatchUpdate(Application application, AgilePlugin agilePlugin, WLPatchPluginUpdate patchPluginUpdate, ApplyPatchCallback callback) {
        Log.v(TAG, "plugin rollback by [LocalPatchPluginUpdater]");
        // Same path as an update, but with isRollback set to true, which later makes
        // cachePatchFile skip caching.
        this.patchUpdate = patchPluginUpdate;

        // 回滚插件
        doUpdate(application, agilePlugin, patchPluginUpdate, true, callback);
    }

    /**
     * 更新和回滚都会执行到此处
     *
     * @param application     执行开始时，当钱应用的{@link Application}对象，必须有
     * @param agilePlugin     描述本地插件的对象，本地已存在的插件{@link AgilePlugin}，必须有
     * @param patchPluginUpdate 描述远程能更新的插件的对象
     * @param isRollback      是否为更新/回滚操作
     * @param callback        增量更新过程中，需要回调的结果
     */
    public final void doUpdate(Application application, AgilePlugin agilePlugin, WLPatchPluginUpdate patchPluginUpdate, boolean isRollback, ApplyPatchCallback callback) {

        // Reset on every run so that a success flag left from an earlier call cannot make
        // cachePatchFile cache this run's patch.
        this.applyPatchSuccess = false;
        this.isRollback = isRollback;

        Runnable localPatchUpdater = new LocalPatchUpdater(this, application, patchPluginUpdate, agilePlugin, isRollback, callback);

        // From the main thread the task is queued and doUpdate returns before it finishes, so
        // results must come through the callback. On any other thread the caller blocks until the
        // task ends.
        if (PluginHostUtils.isMainThread()) {
            PluginLogger.logVerbose(TAG, "in main thread,will run in AsyncTask!");

            ThreadPools.submitTask(localPatchUpdater, 101);
        } else {
            PluginLogger.logVerbose(TAG, "not in main thread,will run in this thread!");

            localPatchUpdater.run();
        }
    }

    /**
     * 缓存文件
     */
    public static void cachePatchFile(LocalPatchPluginUpdater patchPluginUpdater) {
        String logTag = patchPluginUpdater.TAG;
        if (patchPluginUpdater.isRollback) {
            // 回滚逻辑不缓存文件
            Log.w(logTag, "stop cachePatchFile, current action is rollback!!");
            return;
        }

        if (!patchPluginUpdater.applyPatchSuccess) {
            // 若补丁应用失败的话，不进行缓存
            Log.w(logTag, "stop cachePatchFile, not applyPatchSuccess!!");
            return;
        }

        PluginLogger.logWarning(logTag, StringUtils.initBuilder("will save patch file:").append(patchPluginUpdater.patchFile.getAbsolutePath()).toString());

        // The cache directory is the parent of the app's cache dir, then PATCH_FILE_CACHE_DIR,
        // then the version code. For example, version code 12 gives the subfolder 12 under
        // PATCH_FILE_CACHE_DIR.
        final File patchCacheDir = new File(patchPluginUpdater.application.getCacheDir().getParentFile(), Constant.PATCH_FILE_CACHE_DIR + File.separator + patchPluginUpdater.patchUpdate.getVersionCode());
        if (!PluginHostUtils.createDir(patchCacheDir)) {
            Log.w(logTag, "create patchCacheDir fail!!");
            return;
        }


        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            final File patchCacheFile = new File(patchCacheDir, "patch_cache.dat");
            final File patchCacheFileMd5 = new File(patchCacheDir, "md5.dat");

            // Both files are recreated before writing. Because of short-circuit evaluation,
            // md5.dat is not touched when patch_cache.dat cannot be recreated, and the method
            // returns without copying anything.
            if (!PluginHostUtils.recreateFile(patchCacheFile) || !PluginHostUtils.recreateFile(patchCacheFileMd5)) {
                Log.w(logTag, "create patchCacheFile or md5File fail!!");
                return;
            }
            Log.i(logTag, "create patchCacheFile & md5File success");
            in = new FileInputStream(patchPluginUpdater.patchFile);
            // Copies the whole patch byte for byte. The MD5 written next comes from the update
            // description and is not computed from this copy.
            out = new FileOutputStream(patchCacheFile);
            StreamUtils.copy(in, out);

            // 将补丁的内容md5，写入到缓存目录
            PluginHostUtils.writeStringToFile(patchPluginUpdater.patchUpdate.getPatchMD5(), patchCacheFileMd5);
            Log.i(logTag, "save patchCacheFile & md5File success");
        } catch (Exception e) {
            // Failures are only logged and swallowed, so the caller gets no signal that caching
            // did not complete.
            Log.e(logTag, new StringBuilder().append("cachePatchFile:\n").append(PluginHostUtils.getStackTrace(e)).toString());
        } finally {
            PluginHostUtils.closeQuietly(in);
            PluginHostUtils.closeQuietly(out);
        }
    }

}
