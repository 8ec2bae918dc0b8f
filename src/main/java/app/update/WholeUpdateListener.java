/*
 * Listener for a whole-package update that UpdateDispatcher starts when no patch exists. It builds
 * an update action tagged as a whole update, sets its install state from the generic success or
 * failure code and reports it. It then reports the full result. Without a registered
 * UpdateActionFactory the action report is replaced by an error log, and the result is still
 * reported.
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

public class WholeUpdateListener implements WLPluginUpdateListener {

    public final UpdateDispatcher handler;

    public WholeUpdateListener(UpdateDispatcher handler) {
        this.handler = handler;
    }

    @Override
    public void onUpdateResult(WLPluginUpdateResult result) {
        // Looked up on every call, so a missing factory only skips the action report.
        UpdateActionFactory actionFactoryProtocol = ObjectRegistry.get(UpdateActionFactory.class);
        if (actionFactoryProtocol != null) {
            Application application = GamePluginManager.getApplication(handler.manager);
            PluginUpdateAction action = ((UpdateActionBuilder) actionFactoryProtocol)
                    .buildUpdateAction(application);
            //设置错误信息
            action.setMsg(result.errorCode + "," + result.extraMsg);
            // Uses the same whole-update type as PatchFallbackListener; the two listeners differ
            // in the result codes they match.
            action.setType(PluginUpdateTypeEnum.WHOLE_UPDATE.value);
            switch (result.updateResultCode) {
                case WLEventConstants.CODE_UPDATE_SUCCESS:
                    action.setInstallState(PluginActionStateEnum.SUCCESS.value);
                    break;
                case WLEventConstants.CODE_UPDATE_FAIL:
                    action.setInstallState(PluginActionStateEnum.FAIL.value);
                    break;
                // Patch-specific or other codes land here and leave the install state unset, but
                // the action is still reported.
                default:
                    Log.e(GamePluginManager.GAME_PLUGIN_TAG, StringUtils.initBuilder("整包更新不会走到这，走到这说明出错了!!!code=")
                            .append(result.updateResultCode).toString());
                    break;
            }
            PluginReporter.reportPluginUpdateAction(GamePluginManager.getApplication(handler.manager), action);

        } else {
            Log.e(GamePluginManager.GAME_PLUGIN_TAG, "when report wholeUpdate," +
                    "GetPluginUpdateActionProtocol is null");
        }

        // Always runs, in both branches, with the code as received.
        PluginReporter.reportPluginUpdateResult(GamePluginManager.getApplication(handler.manager),
                result.updateResultCode, result);
    }
}
