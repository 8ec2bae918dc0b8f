/*
 * Static helpers for plugin updates: a converter from patch-update metadata to whole-update
 * metadata, and a validator for a downloaded plugin file. Three notifiers each build a
 * WLPluginUpdateResult with a success, failure or skipped code and pass it to an optional
 * listener. The validator reports each failure through the failure notifier, so the caller gets
 * both a false return and a listener callback.
 */
package app.plugin.update.patch;

import com.eldanex.gamesdk.constants.WLErrorCode;
import com.eldanex.gamesdk.constants.WLEventConstants;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import java.io.File;

import plugin.support.LogTag;
import plugin.support.PluginHostUtils;
import plugin.support.PluginLogger;
import plugin.support.PluginPackageInfo;

public class PluginUpdateHelper {

    public static final String TAG = LogTag.formatTag("PUM");

    public static WLPluginUpdate toPluginUpdate(WLPatchPluginUpdate source) {
        // Copies only the seven metadata fields below into a fresh WLPluginUpdate; the plugin path
        // is not among them.
        WLPluginUpdate update = new WLPluginUpdate();
        update .setPluginName(source.getPluginName());
        update .setUpdateType(source.getUpdateType());
        update .setVersionCode(source.getVersionCode());
        update .setTenantKey(source.getTenantKey());
        update .setUpdateNote(source.getUpdateNote());
        update .setForceUpdate(source.isForceUpdate());
        update .setVersionName(source.getVersionName());
        return update;
    }

    /**
     * 检查更新插件文件的可访问性、插件名、版本号和可用空间，失败时通知监听器
     */
    final public static boolean checkPluginUpdate(Application application, WLPluginUpdate updatePlugin,
                                                  AgilePlugin curPlugin, boolean isLocalUpdate, WLPluginUpdateListener updateListener) {
        // The checks run in a fixed order and stop at the first failure, which is reported through
        // notifyUpdateFailure before false is returned. True means the file passed every check.
        boolean checkOk = true;
        long theUpdateVersionCode = updatePlugin.getVersionCode();
        String thePluginName = updatePlugin.getPluginName();
        // 文件路径存在
        File updateFile = new File(updatePlugin.getPluginPath());
        PluginHostUtils.openFilePermission(updateFile);
        if (!PluginHostUtils.isFileAccessible(updateFile)) {
            checkOk = false;
            notifyUpdateFailure(updatePlugin, curPlugin, WLErrorCode.ERROR_UPDATE_NEWPLUGINFILE_NOT_ACCESSABLE,
                    application.getString(R.string.wlplugin_pluginfile_not_accessable), updateListener);
            return checkOk;
        }
        // 插件全名一致
        String tempPluginName;
        try {
            // The name is read from the APK file itself and compared with the name the metadata
            // claims; TextUtils.equals treats two nulls as equal.
            tempPluginName = PluginHostUtils.getApkPluginName(application, updateFile);
            PluginLogger.logWarning(TAG, "update GamePlugin---->get updatePluginFile pluginName success："
                    + tempPluginName);
            if (!TextUtils.equals(thePluginName, tempPluginName)) {
                checkOk = false;
                notifyUpdateFailure(updatePlugin, curPlugin,
                        WLErrorCode.ERROR_UPDATE_PLUGIN_NAME_NOT_MATCH,
                        application.getString(R.string.wlplugin_plugin_name_not_match), updateListener);
                return checkOk;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, new StringBuilder().append("getPluginFile pluginName fail：")
                    .append(PluginHostUtils.getStackTrace(e)).toString());
            checkOk = false;
            notifyUpdateFailure(updatePlugin, curPlugin,
                    WLErrorCode.ERROR_UPDATE_GET_PLUGINFILE_PLUGINNAME_FAIL,
                    application.getString(R.string.wlplugin_is_not_wlcg_plugin), updateListener);
            return checkOk;
        }
        // 按需检测版本号是否高于当前插件
        PluginLogger.logWarning(TAG, "will check version=" + isLocalUpdate);
        if (isLocalUpdate) {
            try {
                // Equal versions fail as well: a current version of 120 rejects an update of 120
                // but accepts 121. This branch dereferences curPlugin, so a local update needs a
                // non-null current plugin.
                long curPluginVersionCode = Long.parseLong(curPlugin.getVersionCode());

                if (theUpdateVersionCode <= curPluginVersionCode) {
                    checkOk = false;
                    notifyUpdateFailure(updatePlugin, curPlugin, 101,
                            application.getString(R.string.wlplugin_plugin_version_not_match2), updateListener);
                    return checkOk;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Log.e(TAG, new StringBuilder().append("version code check fail:")
                        .append(PluginHostUtils.getStackTrace(e)).toString());
            }
        }

        // 插件版本号一致
        String updatePluginCode = String.valueOf(theUpdateVersionCode);
        String filePluginCode = String.valueOf(PluginPackageInfo.getFileVersionCode(application, updateFile));
        if (!TextUtils.equals(updatePluginCode, filePluginCode)) {
            checkOk = false;
            notifyUpdateFailure(updatePlugin, curPlugin,
                    WLErrorCode.ERROR_UPDATE_PREPARE_PACKAGE_FAIL,
                    application.getString(R.string.wlplugin_plugin_version_not_match), updateListener);
            return checkOk;
        }
        //空间是否足够应用更新，更新的插件大小*4
        long updatePluginBytes = updateFile.length() << 2;
        long availableSpace = PluginHostUtils.getAvailableSpace(updateFile.getAbsolutePath());
        // This last check does not return early; control reaches the shared return with checkOk
        // set to false.
        if (updatePluginBytes > availableSpace) {
            checkOk = false;
            notifyUpdateFailure(updatePlugin, curPlugin,
                    WLErrorCode.ERROR_UPDATE_AVAILABLE_SPACE_NOT_ENOUGH,
                    application.getString(R.string.wlplugin_available_space_not_enough,
                            String.valueOf(updatePluginBytes), String.valueOf(availableSpace)), updateListener);
        }
        return checkOk;
    }



    /**
     * 通知用户更新进展
     */
    // 更新成功
    public static void notifyUpdateSuccess(WLUpdateBase updatePlugin, AgilePlugin oldPlugin,
                                           AgilePlugin newPlugin, WLPluginUpdateListener updateListener) {
        // The result is keyed by the old plugin's name, and oldPlugin is dereferenced
        // unconditionally, so it must be non-null. If newPlugin is null, the target version fields
        // are not assigned.
        Log.i(TAG, "update GamePlugin---->success：");
        WLPluginUpdateResult result = new WLPluginUpdateResult(oldPlugin.getPluginName(),
                WLEventConstants.CODE_UPDATE_SUCCESS);
        result.fromVersionCode = oldPlugin.getVersionCode();
        result.fromVersionName = oldPlugin.getVersionName();
        if (newPlugin != null) {
            result.toVersionCode = (newPlugin.getVersionCode());
            result.toVersionName = newPlugin.getVersionName();
        }
        // The note comes from the update metadata, not from either plugin.
        result.updateNote = updatePlugin.getUpdateNote();
        result.extraMsg = "update success!";

        // The listener may be null, in which case nothing is delivered.
        if (updateListener != null)
            updateListener.onUpdateResult(result);
    }

    // 更新失败
    public static void notifyUpdateFailure(WLUpdateBase updatePlugin, AgilePlugin curPlugin,
                                           int errorCode, String extraMsg, WLPluginUpdateListener updateListener) {
        Log.e(TAG, "update GamePlugin---->fail:" + extraMsg);
        // Unlike the success case, the result is keyed by the update's plugin name. curPlugin may
        // be null, in which case the source version fields are not assigned.
        WLPluginUpdateResult result = new WLPluginUpdateResult(updatePlugin.getPluginName(),
                WLEventConstants.CODE_UPDATE_FAIL);
        if (curPlugin != null) {
            result.fromVersionName = curPlugin.getVersionName();
            result.fromVersionCode = curPlugin.getVersionCode();
        }
        result.toVersionName = updatePlugin.getVersionName();
        // The long version code becomes a string, like the source version fields.
        result.toVersionCode = String.valueOf(updatePlugin.getVersionCode());
        result.errorCode = errorCode;
        result.extraMsg = extraMsg;
        if (updateListener != null)
            updateListener.onUpdateResult(result);
    }

    public static void notifySkipUpdate(WLUpdateBase updatePlugin, AgilePlugin curPlugin,
                                        String extraMsg, WLPluginUpdateListener updateListener) {
        Log.i(TAG, "update GamePlugin---->skip this update:" + extraMsg);
        // Built like a failure result, but with the skipped code and no error code assigned.
        WLPluginUpdateResult result = new WLPluginUpdateResult(updatePlugin.getPluginName(),
                WLEventConstants.CODE_UPDATE_SKIPED);
        if (curPlugin != null) {
            result.fromVersionName = curPlugin.getVersionName();
            result.fromVersionCode = curPlugin.getVersionCode();
        }
        result.toVersionName = updatePlugin.getVersionName();
        result.toVersionCode = String.valueOf(updatePlugin.getVersionCode());
        result.extraMsg = extraMsg;
        if (updateListener != null)
            updateListener.onUpdateResult(result);
    }

}
