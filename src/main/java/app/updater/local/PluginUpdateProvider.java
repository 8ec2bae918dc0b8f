/*
 * Feeds a fixed `WLPluginUpdate` into the host update flow. `createUpdateTask` returns a task
 * whose URL is a marker string rather than a real address. `buildUpdateResult` fills the update
 * info entirely from the stored `pluginUpdate`.
 */
package app.updater.local;

import android.content.Context;

import com.calbetra.agileplugin.AgilePlugin;
import com.eldanex.gamesdk.entity.WLPluginUpdate;

import app.host.core.update.UpdateInfoSource;
import app.host.core.update.UpdateResult;
import app.host.core.update.UpdateTask;

/**
 * Provides the update info of a given WLPluginUpdate.
 */
public class PluginUpdateProvider implements UpdateInfoSource {

    public WLPluginUpdate pluginUpdate;

    public PluginUpdateProvider(WLPluginUpdate pluginUpdate) {
        this.pluginUpdate = pluginUpdate;
    }

    @Override
    public UpdateTask createUpdateTask(Context context, AgilePlugin agilePlugin) {
        UpdateTask updateTask = new UpdateTask();
        // 创造一个假的URL,由本地文件加载器识别
        updateTask.url = "vendor_update_by_localfile";
        return updateTask;
    }

    @Override
    public UpdateResult buildUpdateResult(String localPath) {
        UpdateResult updateResult = new UpdateResult();
        UpdateResult.UpdateInfo pluginInfo = new UpdateResult.UpdateInfo();
        pluginInfo.updateType = pluginUpdate.getUpdateType();
        pluginInfo.versionCode = pluginUpdate.getVersionCode();
        pluginInfo.md5 = pluginUpdate.getPluginMD5();
        pluginInfo.path = pluginUpdate.getPluginPath();
        pluginInfo.fileSize = pluginUpdate.getPluginFileSize();
        pluginInfo.updateNote = pluginUpdate.getUpdateNote();
        pluginUpdate.getVersionName();
        pluginInfo.forceUpdate = pluginUpdate.isForceUpdate();
        updateResult.updateInfo = pluginInfo;
        updateResult.hasUpdate = true;
        return updateResult;
    }
}
