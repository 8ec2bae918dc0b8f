/*
 * The default handlers only log; subclasses override them to act on the result.
 */
package app.net.http;

import android.util.Log;

/**
 * Told when a download of the client ends; the key names the download in the logs.
 */
public abstract class DownloadCallback {

    public final Object key;
    public String tag;

    public DownloadCallback(Object key) {
        this.key = key;
        // Each instance starts with the download tag; tag is public and can be replaced.
        this.tag = HttpLog.tag("download");
    }

    /**
     * @param file the downloaded {@link java.io.File}
     */
    public void onSuccess(Object file, DownloadResult downloadResult) {
        // Reads size, so downloadResult must not be null.
        Log.i(tag, "download " + key + " done: " + downloadResult.size + " bytes -> " + file);
    }

    public void onFailure(DownloadResult downloadResult) {
        Log.w(tag, "download " + key + " fail, http " + downloadResult.httpCode + ": " + downloadResult.exception);
    }
}
