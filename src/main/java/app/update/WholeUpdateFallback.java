/*
 * UpdateCallback for patch updates that retries with the whole package when the patch fails.
 * startWholeUpdate returns false when no whole package was supplied, so the caller passes the
 * failure on. Otherwise it starts the whole update with PatchFallbackListener and returns true.
 */
package app.update;

import android.util.Log;

import com.eldanex.gamesdk.entity.WLPluginUpdate;

import app.plugin.host.callback.DefaultUpdateCallback;
import app.plugin.host.callback.UpdateCallback;

public class WholeUpdateFallback implements UpdateCallback {

    public final UpdateDispatcher handler;
    public final WLPluginUpdate update;

    public WholeUpdateFallback(UpdateDispatcher handler, WLPluginUpdate update) {
        this.handler = handler;
        this.update = update;
    }

    @Override
    public boolean startWholeUpdate() {
        Log.v(GamePluginManager.UPDATE_PLUGIN_TAG, "补丁包更新失败...");
        if (this.update == null) {
            Log.v(GamePluginManager.UPDATE_PLUGIN_TAG, "未获取到整包信息，返回更新失败");
            return false;
        } else {
            Log.v(GamePluginManager.UPDATE_PLUGIN_TAG, "准备进行整包更新...");
            handler.manager.updatePlugin(
                    this.update,
                    new PatchFallbackListener(this),
                    new DefaultUpdateCallback()
            );
            // True only means the whole update was started, not that it succeeded.
            return true;
        }
    }
}
