/*
 * Serves update content to the loader interface by looking at the "url" string. The exact marker
 * that `PluginUpdateProvider` puts in its task is answered with the marker's own bytes.
 * Stream-style URLs are refused, and anything else is opened as a local file. Each call ends in
 * exactly one `onSuccess` or `onError` on the callback, or in an exception.
 */
package app.updater.local;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.util.Map;

import app.host.core.net.StreamResponse;
import app.host.core.net.UrlLoader;
import plugin.support.LogTag;
import plugin.support.PluginHostUtils;
import plugin.support.PluginLogger;

/**
 * Loads plugin update content from a local file path.
 */
public class LocalFileUpdateFetcher implements UrlLoader {

    public String logTag = "LocalFileHttpClient";


    @Override
    public void load(String url, Map<String, String> headers, UrlLoader.Callback callback) {
        PluginLogger.logWarning(LogTag.formatTag(logTag), "load url:" + url);
        // The marker must match character for character; `TextUtils.equals` also treats a null url
        // as not matching rather than throwing.
        if (TextUtils.equals(url, "vendor_update_by_localfile")) {
            byte[] data;
            // Length comes from the character count; the marker is plain ASCII, so it equals the
            // UTF-8 byte count (26).
            int contentLength = url.length();
            try {
                data = url.getBytes(Charset.forName("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                // On an encoding failure the response is still a success, but with an empty body
                // and length 0.
                contentLength = 0;
                data = new byte[contentLength];
            }
            ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
            callback.onSuccess(new StreamResponse(inputStream, contentLength));
        } else if (PluginHostUtils.isStreamUrl(url)) {
            //暂不支持stream 拉取
            Log.e(LogTag.formatTag(logTag), "localfile update not support remote url!");
            callback.onError(new IllegalStateException("localfile update not support remote url!"));
        } else {
            // Any other string is taken as a file path. A missing file reports
            // `FileNotFoundException` through `onError`, and the length is narrowed to int.
            File file = new File(url);
            try {
                StreamResponse result = new StreamResponse(new FileInputStream(file), (int) file.length());
                callback.onSuccess(result);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                callback.onError(e);
            }
        }

    }
}
