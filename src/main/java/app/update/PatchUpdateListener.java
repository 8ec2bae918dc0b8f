/*
 * Listener for a patch update started by UpdateDispatcher. It builds an update action tagged as a
 * patch update and sets its install state from the patch-specific success or failure code. It
 * reports the action, then reports the full result. Without a registered UpdateActionFactory only
 * the result is reported.
 */
package app.update;

import com.eldanex.gamesdk.constants.WLEventConstants;
import android.app.Application;
import android.util.Log;

import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.eldanex.gamesdk.entity._enum.PluginActionStateEnum;
import com.eldanex.gamesdk.entity._enum.PluginUpdateTypeEnum;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import app.util.StringUtils;
import plugin.core.ObjectRegistry;
import plugin.core.UpdateActionFactory;
import plugin.core.impl.UpdateActionBuilder;
import plugin.support.PluginReporter;

public class PatchUpdateListener implements WLPluginUpdateListener {

    public final UpdateDispatcher handler;

    public PatchUpdateListener(UpdateDispatcher handler) {
        this.handler = handler;
    }

    @Override
    public void onUpdateResult(WLPluginUpdateResult result) {
        // Looked up on every call, so a factory registered after the update started is still used.
        UpdateActionFactory actionFactoryProtocol = ObjectRegistry.get(UpdateActionFactory.class);
        if (actionFactoryProtocol != null) {
            Application application = GamePluginManager.getApplication(handler.manager);
            PluginUpdateAction action = ((UpdateActionBuilder) actionFactoryProtocol)
                    .buildUpdateAction(application);
            //设置错误信息
            action.setMsg(result.errorCode + "," + result.extraMsg);
            // The patch type is set on every action, whatever the result code turns out to be.
            action.setType(PluginUpdateTypeEnum.PATCH_UPDATE.value);
            switch (result.updateResultCode) {
                case WLEventConstants.CODE_UPDATE_WITHPATCH_SUCCESS:
                    //设置安装结果
                    action.setInstallState(PluginActionStateEnum.SUCCESS.value);
                    break;
                case WLEventConstants.CODE_UPDATE_WITHPATCH_FAIL:
                    action.setInstallState(PluginActionStateEnum.FAIL.value);
                    break;
                // Generic, non-patch codes land here and leave the install state unset, but the
                // action is still reported below.
                default:
                    Log.e(GamePluginManager.GAME_PLUGIN_TAG, StringUtils.initBuilder("补丁更新不会走到这，走到这说明出错了!!!code=")
                            .append(result.updateResultCode).toString());
                    break;
            }
            PluginReporter.reportPluginUpdateAction(GamePluginManager.getApplication(handler.manager), action);
        } else {
            Log.e(GamePluginManager.GAME_PLUGIN_TAG, "when report patchUpdate," +
                    "GetPluginUpdateActionProtocol is null");
        }

        // Always runs, even when no factory was found, so the result reaches the reporter in
        // either branch.
        PluginReporter.reportPluginUpdateResult(GamePluginManager.getApplication(handler.manager),
                result.updateResultCode, result);
    }
}
