/*
 * Builds a GET request from the inherited url, headers and tag; a GET carries no body, so the
 * requestBody argument is ignored.
 */
package app.net.http.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * GetRequest.class
 * GET请求类
 */
public class GetRequest extends BaseRequest{

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public Request buildRequest(RequestBody requestBody) {
        Request.Builder requestBuilder = new Request.Builder();
        if (headers != null && !headers.isEmpty()) {
            for(Map.Entry<String, String> entry : headers.entrySet()) {
                // Builder.addHeader keeps any existing value of the same name instead of replacing
                // it.
                requestBuilder.addHeader((String)entry.getKey(), (String)entry.getValue());
            }
        }
        return requestBuilder.get().url(url).tag(tag).build();
    }
}
