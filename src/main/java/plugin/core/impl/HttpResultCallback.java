/*
 * Relays an HTTP outcome to an OnLoadResultListener. The data becomes a JSON string passed to
 * onSuccess with a null second argument; a failure keeps the code but uses a fixed message.
 */
package plugin.core.impl;

import com.eldanex.bridge.listener.OnLoadResultListener;
import com.eldanex.gamesdk.entity.WLHttpBase;

import http.TypedHttpCallback;
import plugin.support.PluginHostUtils;

/**
 * @description: http请求结果的回调
 */
public class HttpResultCallback extends TypedHttpCallback {
    public final OnLoadResultListener listener;
    /**
     * Only the listener is kept from the arguments.
     */
    public HttpResultCallback(ResponseInfo currentResponseInfo, OnLoadResultListener listener){
        this.listener = listener;
    }
    @Override
    public void onResult(WLHttpBase responseObject){

        listener.onSuccess(PluginHostUtils.toJsonString(responseObject.getData()), null);
    }

    @Override
    public void onFailure(int errorCode, String errorMessage){

        listener.onFailure(errorCode, "接口请求失败");
    }
}
