package app.upgrade;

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
                String msg = "download file: " + upgradeInfo.downloadUrl + " fail.";
                if (callback != null) {
                    PluginError failure = new PluginError(plugin.getPluginName(), -1, 103, new RuntimeException(msg));
                    callback.onFailure(failure);
                }
                return;
            }
            // 下载完毕，判断md5
            if (!Md5Util.md5File(file).equals(upgradeInfo.downloadMd5)) {
                file.delete();
                if (callback != null) {
                    PluginError failure = new PluginError(plugin.getPluginName(), -1, 103, new RuntimeException("check md5 fail."));
                    callback.onFailure(failure);
                }
                return;
            }
            int opts;
            AgilePlugin newPlugin = this.plugin.cloneOne();
            if (newPlugin.upgradeVersion(targetVersion)) {
                opts = newPlugin.prepare();
            } else {
                opts = 104;
                if (callback != null) {
                    Exception e = new RuntimeException("upgrade new plugin version fail, is null?");
                    PluginError failure = new PluginError(this.plugin.getPluginName(), -1, opts, e);
                    callback.onFailure(failure);
                }
                return;
            }
            if (opts == 2) { // prepare plugin success
                boolean result = DynamicProxyUtil.renamePluginVersion(context, newPlugin.getPluginName(), targetVersion);
                if (result) {
                    Log.e(logTag, "plugin update success, target version is " + targetVersion);
                    if (callback != null) {
                        error = new PluginError(this.plugin.getPluginName(), 1, upgradeInfo.upgradeType);
                        error.oldVersionCode = this.plugin.getVersionCode();
                        error.oldVersionName = this.plugin.getVersionName();
                        error.newVersionCode = newPlugin.getVersionCode(); // 新的versioncode
                        error.newVersionName = newPlugin.getVersionName(); // 新的versionname
                        error.releaseNote = upgradeInfo.releaseNote; // 更新记录
                        callback.onSuccess(error);
                    }
                } else {
                    opts = 105;
                    if (callback != null) {
                        Exception e = new RuntimeException("set new plugin version fail.");
                        PluginError failure = new PluginError(this.plugin.getPluginName(), -1, opts, e);
                        callback.onFailure(failure);
                    }
                    return;
                }
            } else {
                String message;
                if (opts == -203) {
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
                PluginError failure = new PluginError(this.plugin.getPluginName(), -1, 107, e);
                callback.onFailure(failure);
            }
            return;
        }
    }

    @Override
    public void onDownloadError(Exception e) {
        if (callback != null) {
            PluginError error = new PluginError(plugin.getPluginName(), -1, 108, e);
            callback.onFailure(error);
        }
    }
}
