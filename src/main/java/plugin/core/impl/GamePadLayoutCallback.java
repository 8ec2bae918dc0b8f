/*
 * Forwards the response data to the listener's succes as a JSON string. On failure it passes the
 * error code with fixed text instead of the server's message.
 */
package plugin.core.impl;

import com.eldanex.bridge.listener.ResutCallBackListener;
import com.eldanex.gamesdk.entity.WLHttpBase;

import http.TypedHttpCallback;
import plugin.support.PluginHostUtils;

/**
 * @description: 获取手柄布局的http响应结果
 */
public class GamePadLayoutCallback extends TypedHttpCallback {

    public final ResutCallBackListener listener;

    /**
     * Only the listener is stored; the ResponseInfo argument is ignored.
     */
    public GamePadLayoutCallback(ResponseInfo currentResponseInfo, ResutCallBackListener listener){
        this.listener = listener;
    }

    @Override
    public void onResult(WLHttpBase responseObject){

        listener.succes(PluginHostUtils.toJsonString(responseObject.getData()));
    }

    @Override
    public void onFailure(int errorCode, String errorMessage){

        listener.error(errorCode, "getGamePadLayout error");
    }
}
