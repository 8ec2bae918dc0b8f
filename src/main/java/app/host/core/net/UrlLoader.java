/*
 * Callers get the result only through the callback: onSuccess with the stream, or onError with the
 * cause.
 */
package app.host.core.net;

import java.util.Map;

/**
 * Loads the content of a URL (or of something a loader knows by that name) as a stream.
 */
public interface UrlLoader {

    void load(String url, Map<String, String> headers, Callback callback);

    interface Callback {
        void onSuccess(StreamResponse response);

        void onError(Exception e);
    }
}
