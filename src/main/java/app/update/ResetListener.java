/*
 * Listener for the reset to base version that UpdateDispatcher requests with type 2. It builds an
 * update action tagged as a reset and records the outcome in the action's back state. It reports
 * the action, then the full result. When no UpdateActionFactory is registered, only an error is
 * logged and the result is still reported.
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

public class ResetListener implements WLPluginUpdateListener {

    public final UpdateDispatcher handler;

    public ResetListener(UpdateDispatcher handler) {
        this.handler = handler;
    }

    @Override
    public void onUpdateResult(WLPluginUpdateResult result) {
        UpdateActionFactory actionFactoryProtocol = ObjectRegistry.get(UpdateActionFactory.class);
        if (actionFactoryProtocol != null) {
            // The action is built from the manager's application, the same one used for both
            // reports below.
            Application application = GamePluginManager.getApplication(handler.manager);
            PluginUpdateAction action = ((UpdateActionBuilder) actionFactoryProtocol)
                    .buildUpdateAction(application);
            //设置错误信息
            action.setMsg(result.errorCode + "," + result.extraMsg);
            // Tagged as a reset to base version, matching the type-2 rollback path in
            // UpdateDispatcher.
            action.setType(PluginUpdateTypeEnum.RESET2BASEVERSION.value);
            switch (result.updateResultCode) {
                case WLEventConstants.CODE_UPDATE_RESET_SUCCESS:
                    // The reset outcome goes into the back state field, unlike the update
                    // listeners, which set the install state.
                    action.setBackState(PluginActionStateEnum.SUCCESS.value);
                    break;
                case WLEventConstants.CODE_UPDATE_RESET_FAIL:
                    action.setBackState(PluginActionStateEnum.FAIL.value);
                    break;
                // Any code other than the two reset codes lands here, leaving the back state
                // unset, but the action is still reported.
                default:
                    Log.e(GamePluginManager.GAME_PLUGIN_TAG, StringUtils.initBuilder("回滚不会走到这，走到这说明出错了!!!code=")
                            .append(result.updateResultCode).toString());
                    break;
            }
            PluginReporter.reportPluginUpdateAction(GamePluginManager.getApplication(handler.manager), action);
        } else {
            Log.e(GamePluginManager.GAME_PLUGIN_TAG, "when report reset2BaseVersion," +
                    "GetPluginUpdateActionProtocol is null");
        }
        // Runs after either branch, so the reset result is reported even without a factory.
        PluginReporter.reportPluginUpdateResult(GamePluginManager.getApplication(handler.manager),
                result.updateResultCode, result);
    }
}
