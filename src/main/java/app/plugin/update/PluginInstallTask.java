/*
 * Runnable that acts on a plugin install result. On success it hands the call queue's plugin and
 * game instance to the owner's bridge, runs the queue's delayed tasks and requests an auto update.
 * On failure it fires the queue's install-fail callback. For every code it then passes the result
 * to the owner's delegate, if one is set.
 */
package app.plugin.update;

import com.eldanex.gamesdk.constants.WLEventConstants;
import android.util.Log;

import com.eldanex.gamesdk.entity.WLPluginInstallResult;

import plugin.support.PluginHostUtils;

public class PluginInstallTask implements Runnable {
    public final WLPluginInstallResult result;
    public final PluginInstallForwarder owner;

    public PluginInstallTask(PluginInstallForwarder owner, WLPluginInstallResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // Codes other than install success or install fail match no case and only reach the
        // delegate below.
        switch (result.installResultCode) {
            case WLEventConstants.CODE_INSTALL_SUCCESS:
                // The plugin and its game are handed to the bridge before the delayed tasks run,
                // so they exist once the installed state is reported.
                GameSdk.assignPlugin(owner.bridge, GameSdk.getCallQueue(owner.bridge).plugin);
                GameSdk.assignGame(owner.bridge, GameSdk.getCallQueue(owner.bridge).gameInstance);
                GameSdk.getCallQueue(owner.bridge).runDelayedTasks();
                GameSdk.getCallQueue(owner.bridge).requestAutoUpdate();
                break;
            case WLEventConstants.CODE_INSTALL_FAIL:
                GameSdk.getCallQueue(owner.bridge).installFailCallback();
                break;
        }
        try {
            // Exceptions from the delegate are logged with their stack trace and are not rethrown,
            // so they do not escape run().
            if (owner.delegate != null) {
                owner.delegate.installPluginResult(result);
            }
        } catch (Exception e) {
            Log.e(GameSdk.logTag, new StringBuilder().append("installResultCode=")
                    .append(result.installResultCode)
                    .append(" and installPluginResult has exception：")
                    .append(PluginHostUtils.getStackTrace(e)).toString());
        }
    }

}
