/*
 * Blocks the calling thread on the HTTP call and calls one callback method before it returns. The
 * length it passes on is -1 when the server gives none, which matches the unknown value of
 * StreamResponse.
 */
package app.net.http.client;

import java.util.Map;

import app.host.core.net.StreamResponse;
import app.host.core.net.UrlLoader;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The network {@link UrlLoader}: a GET with the download client, answered on the calling thread.
 */
public class HttpUrlLoader implements UrlLoader {

    @Override
    public void load(String url, Map<String, String> headers, UrlLoader.Callback callback) {
        Response response;
        try {
            Request.Builder builder = new Request.Builder().url(url).get();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
            response = HttpClientHolder.Holder.INSTANCE.okHttpClient.newCall(builder.build()).execute();
            // The response is closed before the throw, which releases its connection; the catch
            // turns the throw into onError.
            if (!response.isSuccessful() || response.body() == null) {
                response.close();
                throw new java.io.IOException("HTTP " + response.code() + " for " + url);
            }
        } catch (Exception e) {
            // Only failures up to this point reach onError; an exception thrown from onSuccess
            // goes to the caller.
            callback.onError(e);
            return;
        }
        // the receiver reads and closes the stream
        callback.onSuccess(new StreamResponse(response.body().byteStream(), (int) response.body().contentLength()));
    }
}
