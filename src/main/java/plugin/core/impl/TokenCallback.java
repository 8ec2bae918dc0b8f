/*
 * Reads a token from a typed HTTP response and reports back to a ResutCallBackListener. On success
 * the token goes into the shared ResponseInfo's message and the listener receives the whole data
 * string. A transport failure is forwarded unchanged.
 */
package plugin.core.impl;

import com.eldanex.bridge.listener.ResutCallBackListener;
import com.eldanex.gamesdk.entity.WLHttpBase;

import org.json.JSONException;
import org.json.JSONObject;

import http.TypedHttpCallback;
import plugin.support.PluginHostUtils;

public class TokenCallback extends TypedHttpCallback<WLHttpBase<String>> {

    public final ResponseInfo responseInfo;
    public final ResutCallBackListener listener;

    public TokenCallback(ResponseInfo responseInfo, ResutCallBackListener listener) {
        this.responseInfo = responseInfo;
        this.listener = listener;
    }

    @Override
    public void onResult(WLHttpBase<String> baseResp) {
        String data = baseResp.getData();
        try {
            // Null data becomes an empty string, so both it and a missing token field raise
            // JSONException and end in error with ResponseInfo's errorCode and the stack trace.
            JSONObject jsonObject = new JSONObject(data == null ? "" : data);
            responseInfo.message = jsonObject.getString("token");//拿到获取到的游戏token
            listener.succes(data);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.error(responseInfo.errorCode, PluginHostUtils.getStackTrace(e));
        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
        listener.error(errorCode, message);
    }


}
