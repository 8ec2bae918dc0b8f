/*
 * Posted by PatchApplyCallback to the main thread to deliver a finished update result. It logs a
 * JSON form of the result, then takes one of three paths. With no UpdateCallback it reports the
 * result and notifies the listener. When a patch failed with a listed retry error and the callback
 * starts a whole update, it reports the retry and a failed patch action and does not notify the
 * listener. Otherwise it only notifies the listener.
 */
package app.update;

import com.eldanex.gamesdk.constants.WLEventConstants;
import android.app.Application;
import android.util.Log;

import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.eldanex.gamesdk.entity._enum.PluginActionStateEnum;
import com.eldanex.gamesdk.entity._enum.PluginUpdateTypeEnum;

import java.util.Arrays;

import app.util.StringUtils;
import app.plugin.host.constant.UpdateConstants;
import plugin.core.ObjectRegistry;
import plugin.core.UpdateActionFactory;
import plugin.core.impl.UpdateActionBuilder;
import plugin.support.PluginHostUtils;
import plugin.support.PluginReporter;

public class UpdateResultNotifier implements Runnable {

    public final PatchApplyCallback task;

    public final WLPluginUpdateResult result;

    public UpdateResultNotifier(PatchApplyCallback task, WLPluginUpdateResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        // Every later change to codes and messages is made on the object cloneOne returns, not
        // through the field.
        WLPluginUpdateResult result = this.result.cloneOne();
        Log.v(GamePluginManager.UPDATE_PLUGIN_TAG, StringUtils.initBuilder("updatePluginReal:").append(PluginHostUtils.toJsonString(result)).toString());
        // With no callback nothing can be retried, so the result is reported here before the
        // listener sees it.
        if (this.task.callback == null) {
            PluginReporter.reportPluginUpdateResult(GamePluginManager.getApplication(this.task.manager),
                    result.updateResultCode, result);
            if (this.task.listener != null) {
                task.listener.onUpdateResult(result);
            }
            return;
        }

        // Retry needs both the patch-failure code and an error code found in RETRY_ERROR_CODES; a
        // patch failure with any other error code goes straight to the listener.
        boolean retry = result.updateResultCode == WLEventConstants.CODE_UPDATE_WITHPATCH_FAIL
                && Arrays.asList(UpdateConstants.RETRY_ERROR_CODES).contains(result.errorCode);

        // startWholeUpdate is only called when retry is true, because && short-circuits. A false
        // return, as WholeUpdateFallback gives when it holds no whole package, falls through to
        // the listener.
        if (retry && this.task.callback.startWholeUpdate()) {
            result.updateResultCode = WLEventConstants.CODE_UPDATE_WITHPATCH_FAIL_TRYWHOLE;
            // The original extra message is kept and the retry note is combined onto it, so the
            // report shows both.
            result.extraMsg = StringUtils.combine(result.extraMsg, "，尝试进行整包更新");

            PluginReporter.reportPluginUpdateResult(GamePluginManager.getApplication(this.task.manager),
                    result.updateResultCode, result);

            UpdateActionFactory actionFactoryProtocol =
                    ObjectRegistry.get(UpdateActionFactory.class);
            if (actionFactoryProtocol != null) {
                Application application = GamePluginManager.getApplication(this.task.manager);
                PluginUpdateAction action = ((UpdateActionBuilder) actionFactoryProtocol)
                        .buildUpdateAction(application);
                //设置错误信息
                action.setMsg(result.errorCode + "," + result.extraMsg);
                action.setType(PluginUpdateTypeEnum.PATCH_UPDATE.value);
                action.setInstallState(PluginActionStateEnum.FAIL.value);
                PluginReporter.reportPluginUpdateAction(GamePluginManager.getApplication(this.task.manager), action);
            } else {
                Log.e(GamePluginManager.GAME_PLUGIN_TAG, "when report patchUpdate fail," +
                        "GetPluginUpdateActionProtocol is null");
            }
            // The listener is not told here; the whole-package update started above reports its
            // own outcome through PatchFallbackListener.
            return;
        }

        // On this path the result is not sent to the reporter here; only the listener receives it.
        if (this.task.listener != null) {
            this.task.listener.onUpdateResult(result);
        }
    }
}
