/*
 * Relays a typed HTTP response to a ResutCallBackListener. On success the response's data object
 * is serialized to JSON and passed to succes. Any failure passes its error code on with a fixed
 * message.
 */
package plugin.core.impl;

import com.eldanex.bridge.listener.ResutCallBackListener;
import com.eldanex.gamesdk.entity.WLHttpBase;

import http.TypedHttpCallback;
import plugin.support.PluginHostUtils;

public class LastVersionCallback extends TypedHttpCallback {

    public final ResutCallBackListener listener;

    public LastVersionCallback(ResponseInfo responseInfo, ResutCallBackListener listener) {
        this.listener = listener;
    }


    @Override
    public void onResult(WLHttpBase data) {
        listener.succes(PluginHostUtils.toJsonString(data.getData()));
    }

    @Override
    public void onFailure(final int errorCode, String message) {
        listener.error(errorCode, "getLaseVersion error");
    }
}
