/*
 * Holds a URL, optional headers and per-call OkHttp objects, and runs the request synchronously. A
 * subclass turns these fields into an OkHttp Request through buildRequest. execute calls it with
 * no body, falls back to the shared client from HttpClientHolder when none was set, and rethrows
 * any failure unchecked.
 */
package app.net.http.request;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.net.http.HttpLog;
import app.net.http.client.HttpClientHolder;

/**
 * BaseRequest.class
 * 请求基类
 */
public abstract class BaseRequest {
    public String url;
    /**
     * Created lazily by addHeader and stays null until a header with a non-empty key and value is
     * added, so readers must null-check it.
     */
    public Map<String, String> headers;
    /**
     * Marked transient, like request and tag, so Java serialization of a request keeps only url
     * and headers.
     */
    public transient OkHttpClient client;
    public transient Request request;
    public transient Object tag;

    public BaseRequest(String url) {
        this.url = url;
    }

    /**
     * 增加单个Header
     * @param key Key
     * @param value Value
     * @return BaseRequest
     */
    public BaseRequest addHeader(String key, String value) {
        // An empty or null key or value is dropped with a warning, and the same instance is still
        // returned so chained calls go on; a repeated key replaces the earlier value.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (this.headers == null) {
                this.headers = new HashMap();
            }
            this.headers.put(key, value);
            return this;
        } else {
            Log.w(HttpLog.tag("addHeader"), "key or value is null");
            return this;
        }
    }

    /**
     * 请求返回
     * @return Response
     */
    public Response execute() {
        try {
            GetRequest getRequest = (GetRequest) this;
            // The built request is stored in the field before sending, replacing any earlier one.
            request = buildRequest(null);
            if (this.client == null) {
                // Used only when the caller has not assigned a client; the chosen client is then
                // kept for later calls on this request.
                this.client = HttpClientHolder.Holder.INSTANCE.okHttpClient;
            }
            return this.client.newCall(request).execute();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 创建Request
     *
     * @param requestBody 请求Body
     * @return Request
     */
    public abstract Request buildRequest(RequestBody requestBody);

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
