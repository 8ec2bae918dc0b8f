/*
 * Gets the fetched file on success, or the exception that stopped the fetch.
 */
package app.net.http;

import java.io.File;

/**
 * Told when a plugin file has been fetched to its place, or could not be.
 */
public interface DownloadListener {

    void onDownloadFinish(File file);

    void onDownloadError(Exception e);
}
