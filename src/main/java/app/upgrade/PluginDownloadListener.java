/*
 * Handles the end of a plugin download. It checks that the file exists and matches the expected
 * MD5, upgrades a clone of the plugin to targetVersion, prepares it, renames the plugin version
 * through DynamicProxyUtil, and reports one outcome to callback. Each failure path builds a
 * PluginError with -1 and a specific error code and returns; success builds one with 1 and the
 * upgrade type. With a null callback every outcome is silent apart from logging.
 */
package app.upgrade;

import com.eldanex.gamesdk.constants.WLErrorCode;
import android.content.Context;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;

import java.io.File;

import plugin.dynamicproxy.DynamicProxyUtil;
import app.install.PluginError;
import app.net.http.DownloadListener;
import plugin.support.Md5Util;

public final class PluginDownloadListener implements DownloadListener {

    public final String logTag;
    public final Context context;
    public final UpgradeListener callback;
    public final AgilePlugin plugin;
    public final UpgradeResponse.UpgradeInfo upgradeInfo;
    public final String targetVersion;

    public PluginDownloadListener(String logTag, UpgradeListener callback, AgilePlugin plugin, UpgradeResponse.UpgradeInfo upgradeInfo, String targetVersion, Context context) {
        this.logTag = logTag;
        this.callback = callback;
        this.plugin = plugin;
        this.upgradeInfo = upgradeInfo;
        this.targetVersion = targetVersion;
        this.context = context;
    }

    @Override
    public void onDownloadFinish(File file) {
        PluginError error = null;
        try {
            // 下载完毕
            Log.e(logTag, "downloadPluginFile finish: ");
            if (file == null || !file.exists()) {
                // A null or missing file means the download produced nothing; the message names
                // the requested URL.
                String msg = "download file: " + upgradeInfo.downloadUrl + " fail.";
                if (callback != null) {
                    PluginError failure = new PluginError(plugin.getPluginName(), -1, WLErrorCode.ERROR_CHECK_MD5, new RuntimeException(msg));
                    callback.onFailure(failure);
                }
                return;
            }
            // 下载完毕，判断md5
            if (!Md5Util.md5File(file).equals(upgradeInfo.downloadMd5)) {
                // The expected value was lowercased by PluginUpgradeConfig.parseResponse; on a
                // mismatch the file is deleted before the failure is reported.
                file.delete();
                if (callback != null) {
                    PluginError failure = new PluginError(plugin.getPluginName(), -1, WLErrorCode.ERROR_CHECK_MD5, new RuntimeException("check md5 fail."));
                    callback.onFailure(failure);
                }
                return;
            }
            int opts;
            // The work is done on a clone, so this.plugin keeps its old version code and name for
            // the success report below.
            AgilePlugin newPlugin = this.plugin.cloneOne();
            // If the clone cannot switch to targetVersion, prepare is never called and
            // ERROR_UPGRADE_VERSION is reported.
            if (newPlugin.upgradeVersion(targetVersion)) {
                opts = newPlugin.prepare();
            } else {
                opts = WLErrorCode.ERROR_UPGRADE_VERSION;
                if (callback != null) {
                    Exception e = new RuntimeException("upgrade new plugin version fail, is null?");
                    PluginError failure = new PluginError(this.plugin.getPluginName(), -1, opts, e);
                    callback.onFailure(failure);
                }
                return;
            }
            if (opts == AgilePlugin.PREPARE_SUCCESS) { // prepare plugin success
                // renamePluginVersion is called only after prepare returns PREPARE_SUCCESS; a
                // false result becomes ERROR_SET_NEW_VERSION.
                boolean result = DynamicProxyUtil.renamePluginVersion(context, newPlugin.getPluginName(), targetVersion);
                if (result) {
                    Log.e(logTag, "plugin update success, target version is " + targetVersion);
                    if (callback != null) {
                        // Success reuses PluginError with status 1 and the server's upgradeType,
                        // filled with the old versions from this.plugin, the new ones from the
                        // clone, and the release note.
                        error = new PluginError(this.plugin.getPluginName(), 1, upgradeInfo.upgradeType);
                        error.oldVersionCode = this.plugin.getVersionCode();
                        error.oldVersionName = this.plugin.getVersionName();
                        error.newVersionCode = newPlugin.getVersionCode(); // 新的versioncode
                        error.newVersionName = newPlugin.getVersionName(); // 新的versionname
                        error.releaseNote = upgradeInfo.releaseNote; // 更新记录
                        callback.onSuccess(error);
                    }
                } else {
                    opts = WLErrorCode.ERROR_SET_NEW_VERSION;
                    if (callback != null) {
                        Exception e = new RuntimeException("set new plugin version fail.");
                        PluginError failure = new PluginError(this.plugin.getPluginName(), -1, opts, e);
                        callback.onFailure(failure);
                    }
                    return;
                }
            } else {
                String message;
                // Any other prepare code is passed through unchanged as the error code; only
                // ERROR_UPDATE_PREPARE_PACKAGE_FAIL gets its own message.
                if (opts == WLErrorCode.ERROR_UPDATE_PREPARE_PACKAGE_FAIL) {
                    message = "the plugin apk invalid or the plugin update version code is not same to the package info.";
                } else {
                    message = "prepare plugin fail.";
                }
                if (callback != null) {
                    Exception e = new RuntimeException(message);
                    PluginError failure = new PluginError(this.plugin.getPluginName(), -1, opts, e);
                    callback.onFailure(failure);
                }
                return;
            }
        } catch (Exception e) {
            if (callback != null) {
                // Any exception thrown on the way, including from hashing, cloning or preparing,
                // is reported with code 107 and the exception itself.
                PluginError failure = new PluginError(this.plugin.getPluginName(), -1, 107, e);
                callback.onFailure(failure);
            }
            return;
        }
    }

    @Override
    public void onDownloadError(Exception e) {
        if (callback != null) {
            // A failed download is always reported as ERROR_ACCESS_OSS, carrying the original
            // exception.
            PluginError error = new PluginError(plugin.getPluginName(), -1, WLErrorCode.ERROR_ACCESS_OSS, e);
            callback.onFailure(error);
        }
    }
}
