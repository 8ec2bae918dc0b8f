/*
 * Forwards a game-list HTTP response to a ResutCallBackListener and turns the response data into a
 * JSON string on success.
 */
package plugin.core.impl;

import com.eldanex.bridge.listener.ResutCallBackListener;
import com.eldanex.gamesdk.entity.WLHttpBase;

import http.TypedHttpCallback;
import plugin.support.PluginHostUtils;

public class GameListCallback extends TypedHttpCallback {

    public final ResutCallBackListener listener;

    public GameListCallback(ResponseInfo responseInfo, ResutCallBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(WLHttpBase responseObject) {
        listener.succes(PluginHostUtils.toJsonString(responseObject.getData()));
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        // Keeps errorCode but replaces the server's errorMessage with getGameList error.
        listener.error(errorCode, "getGameList error");
    }
}
