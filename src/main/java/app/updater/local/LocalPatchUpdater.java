/*
 * Builds a new plugin APK by applying a local binary patch to the current plugin and then hands it
 * to a whole-package update. `run` first checks the version, file access, the patch MD5 and free
 * space, reporting each failure through `PluginUpdateHelper` and returning. It then takes the
 * shared updater's lock, copies the old APK (from assets when rolling back, else from the
 * installed path) into a temp file, and applies the patch into a second temp file. It records MD5s
 * and timing on the callback and starts or applies the whole update. The `finally` block closes
 * streams and temp files, calls `cachePatchFile` and releases the lock.
 */
package app.updater.local;

import com.eldanex.gamesdk.constants.WLErrorCode;
import android.app.Application;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.entity.WLApplyPatchInfo;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.util.StringUtils;
import app.update.PatchApplyCallback;
import app.plugin.host.callback.ApplyPatchCallback;
import app.plugin.update.patch.PatchSource;
import app.plugin.update.patch.PatchType;
import app.plugin.update.patch.PluginUpdateHelper;
import app.plugin.update.patch.WholeUpdateBase;
import app.plugin.update.patch.PatcherFactory;
import plugin.core.ObjectRegistry;
import plugin.support.Md5Util;
import plugin.support.PluginHostUtils;
import plugin.support.PluginLogger;
import plugin.support.TempFile;
import plugin.framework.core.model.PluginInfo;
import diff.patch.lib.apply.error.PatchException;
import patchlib.common.StreamUtils;

/**
 * Applies a local patch to the current plugin and updates the plugin with the result.
 */
public class LocalPatchUpdater implements Runnable {

    public final Application application;
    public final WLPatchPluginUpdate patchUpdate;
    public final AgilePlugin plugin;
    public final boolean forceUpdate;
    public final ApplyPatchCallback callback;
    /**
     * The owning updater holds the state shared across runs: the lock, the rollback flag, the
     * patch file and the success flag that `cachePatchFile` receives.
     */
    public final LocalPatchPluginUpdater updater;

    public LocalPatchUpdater(LocalPatchPluginUpdater updater, Application application, WLPatchPluginUpdate patchUpdate, AgilePlugin plugin, boolean forceUpdate, ApplyPatchCallback callback) {
        this.updater = updater;
        this.application = application;
        this.patchUpdate = patchUpdate;
        this.plugin = plugin;
        this.forceUpdate = forceUpdate;
        this.callback = callback;
    }

    @Override
    public void run() {
        Log.v(updater.TAG, StringUtils.initBuilder("update plugin by [LocalPatchPluginUpdater],withBasePlugin:").append(updater.isRollback).toString());
        //合并前校验版本、文件、MD5与可用空间
        boolean checkVersion = !forceUpdate;
        PluginLogger.logWarning(PluginUpdateHelper.TAG, "will check version=" + checkVersion);
        if (checkVersion) {
            try {
                // The patch must be strictly newer: patch version 5 against installed "5" fails
                // with code 101, while 6 passes.
                if (patchUpdate.getVersionCode() <= Long.parseLong(plugin.getVersionCode())) {
                    PluginUpdateHelper.notifyUpdateFailure(patchUpdate, plugin, 101,
                            application.getString(R.string.wlplugin_plugin_version_not_match2), callback);
                    return;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Log.e(PluginUpdateHelper.TAG, StringUtils.initBuilder("version code check fail:").append(PluginHostUtils.getStackTrace(e)).toString());
            }
        }
        File oldPluginFile = new File(plugin.getApkFilePath());
        // Permissions are opened before the access check, so the check sees the state after that
        // call.
        PluginHostUtils.openFilePermission(oldPluginFile);
        if (!PluginHostUtils.isFileAccessible(oldPluginFile)) {
            PluginUpdateHelper.notifyUpdateFailure(patchUpdate, plugin, WLErrorCode.ERROR_UPDATE_OLDPLUGIN_NOT_ACCESSABLE,
                    application.getString(R.string.wlplugin_access_oldpluginfile_fail), callback);
            return;
        }
        File patchFile = new File(patchUpdate.getPatchPath());
        PluginHostUtils.openFilePermission(patchFile);
        if (!PluginHostUtils.isFileAccessible(patchFile)) {
            PluginUpdateHelper.notifyUpdateFailure(patchUpdate, plugin, WLErrorCode.ERROR_UPDATE_PATCHFILE_NOT_ACCESSABLE,
                    application.getString(R.string.wlplugin_access_patchfile_fail), callback);
            return;
        }
        // The MD5 is checked before any copying, so a corrupt patch never takes the lock or
        // creates temp files.
        if (!PluginHostUtils.isFileMatch(patchFile, patchUpdate.getPatchMD5())) {
            PluginUpdateHelper.notifyUpdateFailure(patchUpdate, plugin, WLErrorCode.ERROR_UPDATE_PATCHFILE_CHECKMD5,
                    application.getString(R.string.wlplugin_patchfile_md5_nor_match), callback);
            return;
        }
        long oldPluginSize = oldPluginFile.length();
        // 需要旧插件与补丁大小之和的四倍空间
        long requiredSpace = (patchFile.length() + oldPluginSize) << 2;
        long availableSpace = PluginHostUtils.getAvailableSpace(patchFile.getAbsolutePath());
        if (requiredSpace > availableSpace) {
            PluginUpdateHelper.notifyUpdateFailure(patchUpdate, plugin, WLErrorCode.ERROR_UPDATE_AVAILABLE_SPACE_NOT_ENOUGH,
                    application.getString(R.string.wlplugin_available_space_not_enough, String.valueOf(requiredSpace),
                            String.valueOf(availableSpace)), callback);
            return;
        }
        AgilePlugin pluginTemp = plugin;
        TempFile oldPluginTempFile = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        TempFile newPluginTempFile = null;

        try {
            // The lock is taken only after all checks. Early returns above therefore skip both
            // `cachePatchFile` and the unlock, while every exit from here on passes through
            // `finally`.
            updater.lock.lock();
            WLApplyPatchInfo applyPatchInfo = new WLApplyPatchInfo();
            String message;
            //使用基准包合并
            long beginApplyPatchTime = System.currentTimeMillis();
            if (updater.isRollback) {
                PluginInfo pluginInfo = pluginTemp.getPluginInfo();
                if (null == pluginInfo){
                    Log.e(updater.TAG,"Plugin PluginInfo is null!!!");
                }
                String inPluginPath = pluginInfo.localPath.replace("asset://", "");
                inputStream = application.getAssets().open(inPluginPath);
                Log.v(updater.TAG, "create inputStream by base plugin file!!!");
            } else {
                inputStream = new FileInputStream(new File(pluginTemp.getApkFilePath()));
                Log.v(updater.TAG, "create inputStream by record plugin file!!!");
            }
            //生成oldPlugin
            oldPluginTempFile = new TempFile("patchUpdate", "oldPlugin.apk");
            Log.v(updater.TAG, "create oldPluginTempFile:" + oldPluginTempFile.tempFile.getAbsolutePath());
            outputStream = new FileOutputStream(oldPluginTempFile.tempFile);
            StreamUtils.copy(inputStream, outputStream);
            Log.v(updater.TAG, "copy oldPluginTempFile success");
            // Stored on the shared updater, so `cachePatchFile` in `finally` receives the updater
            // with this patch file set once this point is reached.
            updater.patchFile = new File(patchUpdate.getPatchPath());
            // A non-null callback must also be a `PatchApplyCallback`; otherwise the cast throws
            // and the outer catch reports `ERROR_UPDATE_PATCH_UNKNOW`.
            if (null != callback) {
                applyPatchInfo.setPatchPath(patchUpdate.getPatchPath());
                applyPatchInfo.setOldPluginMD5(Md5Util.md5File(oldPluginTempFile.tempFile));
                applyPatchInfo.setPatchMD5(Md5Util.md5File(updater.patchFile));
                ((PatchApplyCallback) callback).copyPatchFields(applyPatchInfo);
            }
            //开始差分合并
            newPluginTempFile = new TempFile("patchUpdate", "newPlugin.apk");
            Log.v(updater.TAG, "create newPluginTempFile:" + newPluginTempFile.tempFile.getAbsolutePath());
            // The patch format is fixed to `ARCHIVE_HDIFF` here, whatever the update describes.
            PatchType patchType = PatchType.ARCHIVE_HDIFF;
            PatcherFactory.Holder.INSTANCE.selectPatcher(patchType).apply(oldPluginTempFile.tempFile, updater.patchFile, newPluginTempFile.tempFile);
            // An empty output clears applyPatchSuccess and is reported as a patch failure.
            if (newPluginTempFile.tempFile.length() > 0) {
                Log.v(updater.TAG, "apply newPluginTempFile success");
                updater.applyPatchSuccess = true;
            } else {
                //合并失败
                Log.e(updater.TAG, "apply newPluginTempFile fail,length<=0!!!");
                updater.applyPatchSuccess = false;
                PluginUpdateHelper.notifyUpdateFailure(patchUpdate, plugin, WLErrorCode.ERROR_UPDATE_GENERATE_FILE, "updateByPatch fail:new plugin file is empty", callback);
                return;
            }
            if (null != callback) {
                message = (updater.isRollback ? "use the base plugin!" : "use the record plugin!") + "," +
                        "oldPlguinSize=" + oldPluginTempFile.tempFile.length() + "," +
                        "patchSize=" + updater.patchFile.length() + "," +
                        "newPlguinSize=" + newPluginTempFile.tempFile.length();
                // Apply time covers the old-plugin copy, both MD5 hashes and the patch itself,
                // measured from `beginApplyPatchTime`.
                applyPatchInfo.setApplyTime(System.currentTimeMillis() - beginApplyPatchTime);
                applyPatchInfo.setNewPluginMD5(Md5Util.md5File(newPluginTempFile.tempFile));
                applyPatchInfo.setMessage(message);
                ((PatchApplyCallback) callback).copyApplyFields(applyPatchInfo);
            }

            // The patch update is turned into a plain plugin update that points at the generated
            // temp APK, with its real size and MD5, so the whole-update step checks the patched
            // output.
            WLPluginUpdate update = PluginUpdateHelper.toPluginUpdate(patchUpdate);
            update.setPluginPath(newPluginTempFile.tempFile.getAbsolutePath());
            update.setPluginFileSize((int) newPluginTempFile.tempFile.length());
            update.setPluginMD5(Md5Util.md5File(newPluginTempFile.tempFile));
            WholeUpdateBase gameLifecycle = PatcherFactory.Holder.INSTANCE.selectWholeUpdate(PatchSource.LOCAL);
            // The chosen whole-update handler is registered globally before use, so other code can
            // look it up while the update runs.
            ObjectRegistry.register(WholeUpdateBase.class, gameLifecycle);
            // `forceUpdate` picks `applyWholeUpdate`; otherwise `startWholeUpdate` is used,
            // matching the version check, which was skipped only when forced.
            if (forceUpdate) {
                gameLifecycle.applyWholeUpdate(application, plugin, update, callback);
            } else {
                gameLifecycle.startWholeUpdate(application, plugin, update, callback);
            }

        } catch (Exception e) {
            String meeesage = PluginHostUtils.getStackTrace(e);
            Log.e(updater.TAG, "fail:" + meeesage);
            // Patcher errors map to `ERROR_UPDATE_GENERATE_FILE`, the same code as an empty
            // output; every other exception gets the unknown-patch code.
            int resultCode = (e instanceof PatchException) ? WLErrorCode.ERROR_UPDATE_GENERATE_FILE : WLErrorCode.ERROR_UPDATE_PATCH_UNKNOW;
            PluginUpdateHelper.notifyUpdateFailure(patchUpdate, plugin, resultCode, "updateByPatch fail:" + meeesage, callback);
        } finally {
            PluginHostUtils.closeQuietly(inputStream);
            PluginHostUtils.closeQuietly(outputStream);
            PluginHostUtils.closeQuietly(oldPluginTempFile);
            PluginHostUtils.closeQuietly(newPluginTempFile);
            // This runs on every exit after the `try` is entered, including the empty-output
            // return and exceptions, and happens before the lock is released.
            LocalPatchPluginUpdater.cachePatchFile(updater);
            updater.lock.unlock();
        }
    }
}
