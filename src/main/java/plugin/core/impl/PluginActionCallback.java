/*
 * Logs the outcome of the plugin-action upload request under the log tag of a shared HttpConfig.
 * Success is logged as a warning, and failure is logged with the HTTP code and message; the
 * response body itself is not used.
 */
package plugin.core.impl;

import android.util.Log;

import com.eldanex.gamesdk.entity.WLHttpBase;

import http.TypedHttpCallback;
import plugin.support.PluginLogger;

public class PluginActionCallback extends TypedHttpCallback<WLHttpBase> {

    public final HttpConfig config;

    public PluginActionCallback(HttpConfig config) {
        this.config = config;
    }

    @Override
    public void onResult(WLHttpBase result) {
        PluginLogger.logWarning(config.logTag, "sendPluginAction2Server success");
    }

    @Override
    public void onFailure(int code, String message) {
        Log.w(config.logTag, "sendPluginAction2Server fail,code:" + code + ",msg:" + message);
    }
}
