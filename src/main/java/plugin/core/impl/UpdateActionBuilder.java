/*
 * Fills one reusable PluginUpdateAction with device details from Build, the task and version
 * fields, and app identity values read from the registered Storage. buildUpdateAction resets and
 * refills that same instance on every call, so a caller holding an earlier result sees it
 * overwritten. The fields taskId, oldVersion and version must be set before building for the
 * action to carry them.
 */
package plugin.core.impl;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.eldanex.gamesdk.entity.PluginUpdateAction;

import plugin.core.ObjectRegistry;
import plugin.core.Storage;
import plugin.core.UpdateActionFactory;
import plugin.support.LogTag;

/**
 * 获取PluginUpdateAction
 */
public class UpdateActionBuilder implements UpdateActionFactory {

    public PluginUpdateAction updateAction;
    public String logTag = LogTag.formatTag("GetPluginUpdateAction");
    public String taskId = null;//任务的id
    /**
     * A version left at its default of -1 is sent as the string "-1".
     */
    public int oldVersion = -1;//当前插件版本
    public int version = -1;//插件版本号

    public PluginUpdateAction buildUpdateAction(Application app) {
        if (updateAction == null) {
            updateAction = new PluginUpdateAction();
        }
        // Clears values from any earlier build before refilling, because the same object is
        // reused.
        updateAction.resetAllState();
        updateAction.setEquipment(Build.BRAND);
        updateAction.setModel(Build.MODEL);
        updateAction.setAndroidVersion(Build.VERSION.RELEASE);
        updateAction.setHardware(Build.HARDWARE);
        updateAction.setTaskId(taskId);
        updateAction.setOldVersion(String.valueOf(oldVersion));
        updateAction.setVersion(String.valueOf(version));
        // The registered Storage must be a SharedPrefsStorage, since the cast below requires it.
        // Each key that is absent yields an empty string.
        Storage storage = ObjectRegistry.get(Storage.class);
        if (storage != null) {
            SharedPrefsStorage storageProtocol = (SharedPrefsStorage) storage;
            storageProtocol.ensurePrefs(app);
            String appPackageName = storageProtocol.prefs.getString("app_packagename", "");
            storageProtocol.ensurePrefs(app);
            String appDeviceId = storageProtocol.prefs.getString("app_device_id", "");
            storageProtocol.ensurePrefs(app);
            String appEnv = storageProtocol.prefs.getString("app_environment", "");
            storageProtocol.ensurePrefs(app);
            String userId = storageProtocol.prefs.getString("user_id", "");
            storageProtocol.ensurePrefs(app);
            String tenantKey = storageProtocol.prefs.getString("tenant_key", "");
            updateAction.setAppPackName(appPackageName);
            updateAction.setDeviceId(appDeviceId);
            updateAction.setAppEnv(appEnv);
            updateAction.setUserId(userId);
            updateAction.setTenantId(tenantKey);
        } else {
            // With no Storage registered, the five app identity fields are not set by this call.
            Log.w(logTag, "WLCGStoreProtocol is null!!!");
        }
        return updateAction;
    }
}
