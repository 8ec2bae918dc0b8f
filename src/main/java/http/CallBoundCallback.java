/*
 * OkHttp callback that routes a finished request into HttpClient while keeping a Call fixed at
 * construction. Failures go to notifyFailure with code -1 and a message of callback_fail: plus the
 * tag, and responses go to handleResponse.
 */
package http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CallBoundCallback implements Callback {

    public final HttpClient client;
    public final ResultCallback callback;
    public final String tag;
    public final Call call;

    public CallBoundCallback(HttpClient client, ResultCallback callback, String tag, Call call) {
        this.client = client;
        this.callback = callback;
        this.tag = tag;
        this.call = call;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        client.notifyFailure(
                call,
                callback,
                new StringBuilder("callback_fail:").append(tag).toString(),
                -1,
                e
        );
    }

    /**
     * Passes the stored call rather than the one OkHttp hands in, so any later failure report
     * reads the URL of the bound call.
     */
    @Override
    public void onResponse(Call call, Response response) {
        // 响应交给构造时绑定的请求处理
        client.handleResponse(this.call, callback, response);
    }
}
