/*
 * A mutable record filled in while a download runs: httpCode once a response arrives, then size
 * and file on success or exception on failure.
 */
package app.net.http;

import java.io.File;

/**
 * What a download ended with: the file and its size, or the HTTP code and the exception.
 */
public class DownloadResult {

    public String key;
    public String url;
    public int httpCode;
    public long size;
    public File file;
    public Throwable exception;

    public DownloadResult(String key, String url) {
        this.key = key;
        this.url = url;
    }
}
