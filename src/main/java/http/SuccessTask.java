/*
 * Runnable that handleResponse posts to the main thread to hand the response body and its call to
 * onSuccess.
 */
package http;

import okhttp3.Call;

public class SuccessTask implements Runnable {

    public final HttpCallback callback;
    public final Call call;
    public final String body;

    public SuccessTask(HttpCallback callback, Call call,String body) {
        this.callback = callback;
        this.call = call;
        this.body = body;
    }

    @Override
    public void run() {
        callback.onSuccess(call, body);
    }
}
