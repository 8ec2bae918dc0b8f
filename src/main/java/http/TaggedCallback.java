/*
 * OkHttp callback used by postForm that behaves like PlainCallback. Transport failures are
 * reported as code -1 with callback_fail: plus the tag, and responses are sent to handleResponse.
 */
package http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class TaggedCallback implements Callback {

    public final HttpClient client;
    public final ResultCallback callback;
    public final String tag;

    public TaggedCallback(HttpClient client, ResultCallback callback, String tag) {
        this.client = client;
        this.callback = callback;
        this.tag = tag;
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

    @Override
    public void onResponse(Call call, Response response) {
        client.handleResponse(call, callback, response);
    }
}
