/*
 * Listener for the whole-package update that WholeUpdateFallback starts after a patch update
 * fails. It maps the plain success or failure code to the matching patch-failed, whole-retried
 * code. It then builds and reports an update action tagged as a whole update, and finally reports
 * the result. Both reports use the application of the manager reached through the fallback's
 * dispatcher. Without a registered UpdateActionFactory only an error is logged in place of the
 * action report, but the result report still runs.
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

public class PatchFallbackListener implements WLPluginUpdateListener {

    public final WholeUpdateFallback wholeFallback;

    public PatchFallbackListener(WholeUpdateFallback fallback) {
        this.wholeFallback = fallback;
    }

    @Override
    public void onUpdateResult(WLPluginUpdateResult result) {
        // Only the two generic codes are mapped; any other code is kept as it is and later falls
        // into the switch's default branch.
        if (result.updateResultCode == WLEventConstants.CODE_UPDATE_SUCCESS) {
            result.updateResultCode = WLEventConstants.CODE_UPDATE_WITHPATCH_FAIL_TRYWHOLE_SUCCESS;
        } else if (result.updateResultCode == WLEventConstants.CODE_UPDATE_FAIL) {
            result.updateResultCode = WLEventConstants.CODE_UPDATE_WITHPATCH_FAIL_TRYWHOLE_FAIL;
        }

        UpdateActionFactory actionFactoryProtocol = ObjectRegistry.get(UpdateActionFactory.class);
        if (actionFactoryProtocol != null) {
            Application application = GamePluginManager.getApplication(wholeFallback.handler.manager);
            // The cast requires the registered factory to be an UpdateActionBuilder; any other
            // implementation throws ClassCastException here.
            PluginUpdateAction action = ((UpdateActionBuilder) actionFactoryProtocol)
                    .buildUpdateAction(application);
            //设置错误信息
            action.setMsg(result.errorCode + "," + result.extraMsg);
            // Tagged as a whole update because this listener watches the whole-package retry, not
            // the failed patch.
            action.setType(PluginUpdateTypeEnum.WHOLE_UPDATE.value);
            switch (result.updateResultCode) {
                case WLEventConstants.CODE_UPDATE_WITHPATCH_FAIL_TRYWHOLE_SUCCESS:
                    //设置安装结果
                    action.setInstallState(PluginActionStateEnum.SUCCESS.value);
                    break;
                case WLEventConstants.CODE_UPDATE_WITHPATCH_FAIL_TRYWHOLE_FAIL:
                    action.setInstallState(PluginActionStateEnum.FAIL.value);
                    break;
                // Reached only when the incoming code was neither generic success nor failure; the
                // action is still reported without an install state set here.
                default:
                    Log.e(GamePluginManager.GAME_PLUGIN_TAG,
                            StringUtils.initBuilder("补丁更新失败走整包更新不会走到这，走到这说明出错了!!!code=")
                            .append(result.updateResultCode).toString());
                    break;
            }
            PluginReporter.reportPluginUpdateAction(GamePluginManager.getApplication(wholeFallback.handler.manager), action);
        } else {
            Log.e(GamePluginManager.GAME_PLUGIN_TAG, "when report [patchUpdate fail try wholeUpdate]," +
                    "GetPluginUpdateActionProtocol is null");
        }

        // Runs whether or not the action was reported, and carries the rewritten code.
        PluginReporter.reportPluginUpdateResult(GamePluginManager.getApplication(wholeFallback.handler.manager),
                result.updateResultCode, result);
    }
}
