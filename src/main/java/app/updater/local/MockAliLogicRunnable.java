/*
 * Installs a new plugin version by copying its APK from the path in the update to the internal
 * plugin location and checking the copy's MD5. It then clones the current AgilePlugin, upgrades
 * the clone's version, prepares it, and records the version through DynamicProxyUtil. The first
 * step that fails reports its error code and message through PluginUpdateHelper and stops. Success
 * reports both the old and the new plugin objects. The lock belongs to each instance, so it only
 * serializes concurrent runs of the same runnable.
 */
package app.updater.local;

import com.eldanex.gamesdk.constants.WLErrorCode;
import android.app.Application;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.WLCGConfig;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.locks.ReentrantLock;

import app.disk.DiskSpaceChecker;
import app.plugin.update.patch.PluginUpdateHelper;
import app.storage.PluginPathManager;
import plugin.dynamicproxy.DynamicProxyUtil;
import plugin.support.LogTag;
import plugin.support.PluginHostUtils;
import app.util.StringUtils;

/**
 * 模拟阿里的更新逻辑
 */
public class MockAliLogicRunnable implements Runnable {

    public AgilePlugin plugin;
    public WLPluginUpdate update;
    public WLPluginUpdateListener listener;

    public MockAliLogicRunnable(AgilePlugin plugin, WLPluginUpdate update, WLPluginUpdateListener listener) {
        this.plugin = plugin;
        this.update = update;
        this.listener = listener;
        // The host application comes from global config and is used for the path manager and the
        // error message strings.
        this.application = WLCGConfig.getInstance().getHostApplication();

        logTag = LogTag.formatTag("MockAli");
        Log.v(logTag, StringUtils.initBuilder("use MockAliLogicRunnable to update plugin:").append(update.getPluginName()).toString());
    }

    public Application application;
    /**
     * Field initializers run before the constructor body, so this value is always replaced by the
     * formatted tag set in the constructor.
     */
    public String logTag = "MockAli";
    public final ReentrantLock lock = new ReentrantLock();

    @Override
    public void run() {
        // 插件名称
        String pluginName = update.getPluginName();
        // 版本号
        String version = String.valueOf(update.getVersionCode());
        // 最新版本的插件的源地址
        File srcApkFile = new File(update.getPluginPath());
        // 插件新版本的目标地址
        String desApkPath = PluginPathManager.getInternalInstance(application).getPluginApkPath(pluginName, version);
        // 确保插件的目标位置有足够的可用空间
        DiskSpaceChecker.ensureSpace(srcApkFile.length() * 3, desApkPath);
        // The space check just before asks for three times the source APK length, for example 30
        // MB for a 10 MB APK.
        File desApkFile = new File(desApkPath);


        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            // The lock is held across the copy, every check and every listener callback.
            lock.lock();
            in = new FileInputStream(srcApkFile);
            out = new FileOutputStream(desApkFile);
            byte[] buffer = new byte[1024];
            int len;
            // Copies in chunks of up to 1024 bytes until read returns -1, writing only the len
            // bytes actually read.
            while ((len = in.read(buffer)) > -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            // The MD5 is checked on the written destination file, so a short copy also fails. The
            // bad file is deleted and the result of the deletion is logged.
            if (!PluginHostUtils.isFileMatch(desApkFile, update.getPluginMD5())) {
                // md5校验不通过
                PluginUpdateHelper.notifyUpdateFailure(update, plugin
                        , WLErrorCode.ERROR_CHECK_MD5
                        , application.getString(R.string.wlplugin_md5_not_match)
                        , listener);
                Log.i(logTag, new StringBuilder().append("update GamePlugin---->delete targetFile：").append(PluginHostUtils.deleteFile(desApkFile)).toString());
                return;
            }

            // 更新成功后的插件对象
            AgilePlugin newPlugin = plugin.cloneOne();
            // prepare holds the error code to report. In the prepare branch, it is the code
            // newPlugin.prepare actually returned.
            int prepare;
            if (!newPlugin.upgradeVersion(version)) {
                prepare = WLErrorCode.ERROR_UPGRADE_VERSION;
                // 版本号查找失败
                PluginUpdateHelper.notifyUpdateFailure(update, plugin, prepare, application.getString(R.string.wlplugin_version_is_null), listener);
                return;
            } else if ((prepare = newPlugin.prepare()) != AgilePlugin.PREPARE_SUCCESS) {
                String str;
                // Only ERROR_UPDATE_PREPARE_PACKAGE_FAIL gets the version-mismatch message; any
                // other non-success code gets the generic prepare-failure message.
                if (prepare == WLErrorCode.ERROR_UPDATE_PREPARE_PACKAGE_FAIL) {
                    str = application.getString(R.string.wlplugin_plugin_version_not_match);
                } else {
                    str = application.getString(R.string.wlplugin_prepare_plugin_fail);
                }
                PluginUpdateHelper.notifyUpdateFailure(update, plugin, prepare, str, listener);
                return;
            } else if (!DynamicProxyUtil.renamePluginVersion(application, newPlugin.getPluginName(), version)) {
                // 插件版本写入失败
                prepare = WLErrorCode.ERROR_SET_NEW_VERSION;
                PluginUpdateHelper.notifyUpdateFailure(update, plugin, prepare, application.getString(R.string.wlplugin_set_plugin_version_fail), listener);
                return;
            }
            // Reached only when the copy, the MD5 check, the version upgrade, the prepare step and
            // the version rename all succeed.
            PluginUpdateHelper.notifyUpdateSuccess(update, plugin, newPlugin, listener);
        } catch (Exception e) {
            // Any exception, including one from opening or copying the files, is reported as
            // ERROR_UNKNOW, with the stack trace as the message.
            String error = PluginHostUtils.getStackTrace(e);
            PluginUpdateHelper.notifyUpdateFailure(update, plugin, WLErrorCode.ERROR_UNKNOW, error, listener);
        } finally {
            DynamicProxyUtil.closeQuietly(out);
            DynamicProxyUtil.closeQuietly(in);
            // Runs on every exit, including the early returns that follow failure callbacks.
            lock.unlock();
        }
    }
}
