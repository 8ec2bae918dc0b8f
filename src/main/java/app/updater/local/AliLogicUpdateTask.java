/*
 * Runs the plugin's own update and turns its numeric result code into listener callbacks: skip,
 * failure, reset to the base version, or success. `run` handles the outcome while holding a
 * monitor, and only the success path calls `cacheWholeFile`. `cacheWholeFile` reports success
 * first and then copies the plugin file at `pluginUpdate`'s path, with its expected MD5, into a
 * cache folder named by version code. The host `Application` is read from the global config in the
 * constructor and later supplies the cache location.
 */
package app.updater.local;

import com.eldanex.gamesdk.constants.WLEventConstants;
import android.app.Application;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.eldanex.gamesdk.WLCGConfig;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import app.util.StringUtils;
import app.plugin.update.config.PluginDirs;
import app.plugin.update.patch.PluginUpdateHelper;
import patchlib.common.StreamUtils;
import plugin.framework.core.model.UpdateResult;
import plugin.support.LogTag;
import plugin.support.PluginHostUtils;
import plugin.support.PluginLogger;

/**
 * 跟阿里插件的ali_logic对接的更新方式
 */
public class AliLogicUpdateTask implements Runnable {

    /**
     * Starts as the bare tag; the constructor replaces it with the `LogTag.formatTag` form before
     * the first log call.
     */
    public String logTag = "AliLogic";

    public AgilePlugin plugin;
    public WLPluginUpdate pluginUpdate;
    public WLPluginUpdateListener listener;
    public Application hostApplication;

    public AliLogicUpdateTask(AgilePlugin plugin, WLPluginUpdate pluginUpdate, WLPluginUpdateListener listener) {
        // Read here rather than passed in; `cacheWholeFile` needs it to find the cache directory,
        // so the global config must already hold the host application when a task is built.
        this.hostApplication = WLCGConfig.getInstance().getHostApplication();
        this.plugin = plugin;
        this.pluginUpdate = pluginUpdate;
        this.listener = listener;
        this.logTag = LogTag.formatTag(logTag);
        Log.v(logTag, StringUtils.initBuilder("use AliLogicRunnable to update plugin:").append(pluginUpdate.getPluginName()).toString());
    }

    @Override
    public void run() {
        // `update()` runs on whatever thread calls `run`, before the monitor is taken, so a slow
        // update does not hold the lock.
        UpdateResult pluginResult = plugin.update();
        String message;
        // Synchronizes on listener, or on this task when no listener was given; the branches below
        // also check it for null.
        synchronized (listener != null ? listener : this) {
            // Only -2, -1, 2 and 3 get their own branch; every other code, including 0 and other
            // positives, falls to the success branch.
            switch (pluginResult.code) {
                case -2:
                    //跳过更新
                    PluginUpdateHelper.notifySkipUpdate(pluginUpdate, plugin, "skip this update!", listener);
                    break;
                case -1:
                    //更新失败
                    message = PluginHostUtils.toJsonString(pluginResult);
                    PluginUpdateHelper.notifyUpdateFailure(pluginUpdate, plugin, pluginResult.errorCode, message, listener);
                    break;
                // Codes 3 and 2 both produce `CODE_UPDATE_RESET_SUCCESS` with no file caching;
                // only the success branch writes to the cache.
                case 3:
                case 2:
                    WLPluginUpdateResult result = new WLPluginUpdateResult(pluginResult.pluginName, WLEventConstants.CODE_UPDATE_RESET_SUCCESS);
                    result.extraMsg = "reset to base version!";
                    if (null != listener) {
                        listener.onUpdateResult(result);
                    }
                    break;
                default:
                    //更新成功!
                    cacheWholeFile(pluginResult, pluginResult.pluginName);
                    break;
            }
        }
    }

    /**
     * The `message` argument becomes the name in the success result (`run` passes the plugin
     * name). The listener hears of success before any file work, so a failed copy afterwards is
     * only logged and never changes the reported outcome.
     */
    public final void cacheWholeFile(UpdateResult pluginResult, String message) {
        WLPluginUpdateResult result = new WLPluginUpdateResult(message, WLEventConstants.CODE_UPDATE_SUCCESS);
        result.updateNote = pluginResult.releaseNote;
        result.fromVersionCode = pluginResult.oldVersionCode;
        result.toVersionCode = pluginResult.newVersionCode;
        result.fromVersionName = pluginResult.oldVersionName;
        result.toVersionName = pluginResult.newVersionName;
        result.extraMsg = "update success!";
        if (null != listener) {
            listener.onUpdateResult(result);
        }
        //copy whole file to cache dir
        File wholeFile = new File(pluginUpdate.getPluginPath());
        PluginHostUtils.openFilePermission(wholeFile);
        if (!PluginHostUtils.isFileAccessible(wholeFile)) {
            PluginLogger.logWarning(logTag, "whole file cannot access");
            return;
        }
        PluginLogger.logWarning(logTag, StringUtils.initBuilder("will save whole file:").append(wholeFile.getAbsolutePath()).toString());
        // Target is `<parent of cache dir>/<wholeCacheDir>/<versionCode>`. For example, version 12
        // gives a folder named 12 under `wholeCacheDir`, so each version gets its own folder.
        File patchCacheDir = new File(hostApplication.getCacheDir().getParentFile(), PluginDirs.wholeCacheDir + File.separator + pluginUpdate.getVersionCode());
        if (!PluginHostUtils.createDir(patchCacheDir)) {
            Log.w(logTag, "create wholeCacheDir fail!!");
            return;
        }
        FileInputStream inputStream = null;
        FileOutputStream output = null;
        try {
            File wholeCacheFile = new File(patchCacheDir, "whole_cache.dat");
            File md5File = new File(patchCacheDir, "md5.dat");
            // Both files are recreated before any bytes are copied; if either fails, nothing is
            // written for this version.
            if (!PluginHostUtils.recreateFile(wholeCacheFile)
                    || !PluginHostUtils.recreateFile(md5File)) {
                Log.w(logTag, "create wholeCacheDir or md5File fail!!");
                return;
            }
            Log.i(logTag, "create wholeCacheDir & md5File success");
            inputStream = new FileInputStream(wholeFile);
            output = new FileOutputStream(wholeCacheFile);
            StreamUtils.copy(inputStream, output);
            // `md5.dat` stores the MD5 given in `pluginUpdate`, not one computed from the copied
            // bytes.
            PluginHostUtils.writeStringToFile(pluginUpdate.getPluginMD5(), md5File);
            Log.i(logTag, "save wholeCacheFile & md5File success");
        } catch (Exception e) {
            // Copy errors end here as a log entry only; both streams are still closed in
            // `finally`.
            Log.e(logTag, "cachePatchFile:\n" + PluginHostUtils.getStackTrace(e));
        } finally {
            PluginHostUtils.closeQuietly(inputStream);
            PluginHostUtils.closeQuietly(output);
        }
    }
}
