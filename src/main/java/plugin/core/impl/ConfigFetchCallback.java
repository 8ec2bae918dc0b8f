/*
 * Behaves like ConfigCallback: the response data reaches the listener's succes as a JSON string,
 * and a failure reports the error code with the fixed text getConfig error.
 */
package plugin.core.impl;

import com.eldanex.bridge.listener.ResutCallBackListener;
import com.eldanex.gamesdk.entity.WLHttpBase;

import http.TypedHttpCallback;
import plugin.support.PluginHostUtils;

public class ConfigFetchCallback extends TypedHttpCallback {

    public final ResutCallBackListener listener;

    /**
     * The ResponseInfo argument is not kept.
     */
    public ConfigFetchCallback(ResponseInfo currentResponseInfo, ResutCallBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(WLHttpBase responseObject) {
        listener.succes(PluginHostUtils.toJsonString(responseObject.getData()));
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        listener.error(errorCode, "getConfig error");
    }
}
