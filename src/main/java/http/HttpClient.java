/*
 * Shared OkHttp wrapper that sends POST requests asynchronously and routes each outcome to a
 * ResultCallback. Form posts build a FormBody and use TaggedCallback. JSON posts serialize with
 * fastjson, take their headers from DynamicProxyUtil.buildRequest, and use PlainCallback. Both
 * callback types lead into handleResponse or notifyFailure, which cast the callback to
 * HttpCallback and then either post SuccessTask to the main thread or call reportFailure with a
 * numeric code.
 */
package http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import plugin.dynamicproxy.DynamicProxyUtil;
import plugin.support.PluginReporter;

public class HttpClient {
    /**
     * Set once by getInstance; the second null check inside the class lock stops two threads that
     * both saw null from each building a client.
     */
    public static HttpClient instance;

    public OkHttpClient client;

    /**
     * The first OkHttpClient is replaced by the built one, so every call uses a 20-second connect
     * timeout and 30-second read and write timeouts, and does not follow redirects that switch
     * between HTTPS and HTTP.
     */
    public HttpClient() {
        client = new OkHttpClient();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 设置超时时间
        builder.connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .followSslRedirects(false);

        // 构建OkHttpClient
        client = builder.build();
    }

    public static HttpClient getInstance() {
        if (null == instance) {
            synchronized (HttpClient.class) {
                if (null == instance) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }


    public void postForm(String url,
                         Map<String, String> data,
                         ResultCallback callback) {

        FormParam[] params;

        // A null map yields an empty form body rather than an exception.
        if (data == null) {
            params = new FormParam[0];
        } else {
            params = new FormParam[data.size()];
            int index = 0;
            for (Map.Entry<String, String> entry : data.entrySet()) {
                params[index] = new FormParam(entry.getKey(), entry.getValue());
                index++;
            }
        }

        FormBody.Builder builder = new FormBody.Builder();
        for (FormParam param : params) {
            // Null keys or values are sent as empty strings.
            String name = param.name != null ? param.name : "";
            String value = param.value != null ? param.value : "";
            builder.add(name, value);
        }

        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        // The URL is the tag, so a transport failure is reported with code -1 and a message of
        // callback_fail: followed by that URL.
        call.enqueue(new TaggedCallback(this, callback, url));
    }


    public void postRawJson(String url,
                            String rawJson,
                            Map<String, String> extraHeaders,
                            ResultCallback callback) {
        enqueueJson( url, rawJson,extraHeaders, callback);
    }


    public void postJson(String url,
                         Map<String, String> data,
                         ResultCallback callback) {
        String jsonString = JSON.toJSONString(data);
        enqueueJson(url, jsonString,null, callback);
    }

    public void postJsonWithHeaders(String url,
                                    Map<String, String> data,
                                    Map<String, String> extraHeaders,
                                    ResultCallback callback) {
        String json = JSON.toJSONString(data);
        enqueueJson(url, json, extraHeaders, callback);
    }

    /**
     * Posts the given text with a JSON content type. The URL and any extra headers come from
     * DynamicProxyUtil.buildRequest, and its builder receives the POST body here.
     */
    public final void enqueueJson(String url, String json, Map<String, String> extraHeaders, ResultCallback callback) {
        RequestBody body = FormBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json
        );
        Request request = DynamicProxyUtil.buildRequest(url, extraHeaders)
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new PlainCallback(this, callback, url));
    }


    /**
     * Runs on OkHttp's callback thread. A null callback drops the response silently, and any other
     * callback must be an HttpCallback or the cast throws ClassCastException.
     */
    public final void handleResponse(Call call, ResultCallback callback, Response response) {
        if (callback == null) {
            return;
        }
        HttpCallback httpCallback = (HttpCallback) callback;
        // Only 2xx statuses count as success; any other status is reported with its HTTP code, for
        // example 404.
        if (response.isSuccessful()) {
            String resultString = null;
            try {
                //获取
                resultString = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A body that fails to read leaves resultString null, so an unread body and an empty
            // body both become code -3.
            if (TextUtils.isEmpty(resultString)) {
                httpCallback.reportFailure(call, -3, "result string is fail", null);
            } else {
                //成功则返回Json数据
                PluginReporter.runOnMainThread(new SuccessTask(httpCallback, call, resultString));
            }
        } else {
            httpCallback.reportFailure(call, response.code(), "response no successFul", null);
        }
    }

    /**
     * Follows the same null-skip and cast rule as handleResponse, and passes the exception on so
     * reportFailure can print it.
     */
    public final void notifyFailure(Call call, ResultCallback callback, String message, int code, Exception e) {
        if (callback == null) {
            return;
        }
        HttpCallback httpCallback = (HttpCallback) callback;
        httpCallback.reportFailure(call, code, message, e);
    }
}
