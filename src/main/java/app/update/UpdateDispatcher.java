/*
 * Turns an update instruction into a call on the manager. It first stamps the task id and the old
 * and new version codes onto the registered UpdateActionBuilder and its current action, so actions
 * built later carry them. It then picks a path by type: 2 resets to the base version, 0 prefers a
 * patch update with a whole-package fallback and otherwise does a whole update, and any other type
 * only logs an error. Each path passes a listener from this package that reports the outcome.
 */
package app.update;

import android.util.Log;

import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.entity.WLUpdateBase;

import app.plugin.host.callback.DefaultUpdateCallback;
import app.plugin.host.callback.PluginUpdateHandler;
import plugin.core.ObjectRegistry;
import plugin.core.UpdateActionFactory;
import plugin.core.impl.UpdateActionBuilder;
import plugin.support.PluginLogger;

public class UpdateDispatcher implements PluginUpdateHandler {

    public final GamePluginManager manager;

    public UpdateDispatcher(GamePluginManager manager) {
        this.manager = manager;
    }

    /**
     * 更新插件
     * @param type         更新类型
     * @param patchUpdate  补丁包更新信息类VO
     * @param wholeUpdate  整包更新信息类VO
     * @param taskId       用于上报服务器本次安装的Id
     */
    public void dispatchUpdate(int type,
                               WLPatchPluginUpdate patchUpdate,
                               WLPluginUpdate wholeUpdate,
                               String taskId) {

        //用于上报服务器截取信息
        UpdateActionFactory actionFactoryProtocol =
                ObjectRegistry.get(UpdateActionFactory.class);
        if (actionFactoryProtocol != null) {
            // The old version is read from the manager before any update has started.
            int oldVersion = manager.getGamePluginVersionCode();
            // Stays -1 when neither update object is given, as in a reset; when both are given,
            // the patch's version wins.
            int newVersion = -1;
            if (patchUpdate != null) {
                newVersion = (int) patchUpdate.getVersionCode();
            } else if (wholeUpdate != null) {
                newVersion = (int) wholeUpdate.getVersionCode();
            }
            UpdateActionBuilder actionBuilder = (UpdateActionBuilder) actionFactoryProtocol;
            actionBuilder.taskId = taskId;
            actionBuilder.oldVersion = oldVersion;
            actionBuilder.version = newVersion;
            PluginLogger.logWarning(actionBuilder.logTag,
                    "taskId is [" + taskId + "],oldVerison is [" + oldVersion + "],newVersion is [" + newVersion + "]");
            PluginUpdateAction action = actionBuilder.updateAction;
            // The builder's current action may be null; then only the builder's own fields are
            // set.
            if (action != null) {
                action.setTaskId(taskId);
                actionBuilder.updateAction.setOldVersion(String.valueOf(actionBuilder.oldVersion));
                actionBuilder.updateAction.setVersion(String.valueOf(actionBuilder.version));
            }
        } else {
            Log.e(GamePluginManager.UPDATE_PLUGIN_TAG, "when setPluginActionInfo ," +
                    "GetPluginUpdateActionProtocol is null");
        }
        if (type == 2) {
            //回滚逻辑
            Log.v(GamePluginManager.UPDATE_PLUGIN_TAG, "reset to baseVersion!");
            // A fresh WLPluginUpdate carrying only the current plugin's name and update type 2;
            // the incoming patch and whole update objects are ignored on this path.
            WLUpdateBase resetUpdate = new WLPluginUpdate();
            String pluginName = GamePluginManager.getPlugin(manager).getPluginName();
            resetUpdate.setPluginName(pluginName);
            resetUpdate.setUpdateType(2);
            manager.updatePlugin(resetUpdate, new ResetListener(this), new DefaultUpdateCallback());
        } else if (type == 0) {

            //更新逻辑，有补丁优先走补丁更新
            if (patchUpdate != null) {
                // The fallback holds wholeUpdate, which may be null; in that case a failed patch
                // is not retried as a whole package.
                manager.updatePlugin(
                        patchUpdate,
                        new PatchUpdateListener(this),
                        new WholeUpdateFallback(this, wholeUpdate)
                );
            } else if (wholeUpdate != null) {

                // Without a patch, the whole package is installed directly and WholeUpdateListener
                // reports the outcome.
                manager.updatePlugin(
                        wholeUpdate,
                        new WholeUpdateListener(this),
                        new DefaultUpdateCallback()
                );
            } else {
                // Type 0 with no update objects does nothing beyond this log line.
                Log.v(GamePluginManager.UPDATE_PLUGIN_TAG, "no patch or whole update!");
            }
        } else {
            Log.e(GamePluginManager.UPDATE_PLUGIN_TAG, "has error !!!");
        }
    }
}
