/*
 * Runs one GET on a pool thread and writes the body to a file in the holder's download directory;
 * callback and build only store state, and start submits run. run gathers the outcome into a
 * DownloadResult and always closes the response. It then calls one callback method, or none when
 * no callback is set.
 */
package app.net.http.client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.executor.ThreadPools;
import app.net.http.DownloadCallback;
import app.net.http.DownloadResult;
import okhttp3.Response;
import patchlib.common.StreamUtils;
import plugin.support.Md5Util;
import app.net.http.request.GetRequest;

/**
 * One download: GETs the URL on a pool thread into a file of the download dir and tells the
 * callback. download(key, url).callback(cb).build().start()
 */
public class DownloadRequest implements Runnable {

    public final HttpClientHolder holder;
    public final String key;
    public final String url;
    public DownloadCallback callback;

    public DownloadRequest(HttpClientHolder holder, String key, String url) {
        this.holder = holder;
        this.key = key;
        this.url = url;
    }

    public DownloadRequest callback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    public DownloadRequest build() {
        return this;
    }

    public void start() {
        ThreadPools.submitTask(this, 0);
    }

    @Override
    public void run() {
        DownloadResult result = new DownloadResult(key, url);
        Response response = null;
        try {
            GetRequest request = new GetRequest(url);
            request.client = holder.okHttpClient;
            request.tag = key;
            response = request.execute();
            result.httpCode = response.code();
            // A non-success code or a missing body becomes an exception; httpCode is already kept
            // for the failure report.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            File dir = holder.downloadDir();
            // mkdirs runs only when the directory is missing.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // The name joins the MD5 of the key with the URL's last segment, so two keys that
            // fetch the same file name do not collide.
            File file = new File(dir, Md5Util.md5(key) + "_" + lastSegment(url));
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                result.size = StreamUtils.copy(in, out);
            } finally {
                // Only the file stream is closed here; the body stream goes with the response in
                // the outer finally.
                StreamUtils.closeQuietly(out);
            }
            result.file = file;
        } catch (Throwable t) {
            // Any Throwable, errors included, is stored in result.exception, so the callback is
            // still told.
            result.exception = t;
        } finally {
            StreamUtils.closeQuietly(response);
        }
        if (callback == null) {
            return;
        }
        if (result.exception == null) {
            callback.onSuccess(result.file, result);
        } else {
            callback.onFailure(result);
        }
    }

    /**
     * For example, a/lib v2.apk?t=1 drops the query, takes lib v2.apk and turns the space into _,
     * giving lib_v2.apk; a/b/ leaves an empty name and gives download.dat.
     */
    static String lastSegment(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        return name.isEmpty() ? "download.dat" : name;
    }
}
