/*
 * Downloads a plugin APK over OkHttp into a ".tmp" sibling of the target, checks its MD5 when the
 * registry gives one, then renames it into place. The target path is thus only ever written by a
 * completed, verified download. Both outcomes are returned and, when a listener is set, reported
 * to it. Any failure deletes the temp file.
 */
package plugin.framework.core.support;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import app.net.http.DownloadListener;
import http.HttpClient;
import okhttp3.Response;
import patchlib.common.StreamUtils;
import plugin.dynamicproxy.DynamicProxyUtil;
import plugin.framework.core.model.PluginInfo;
import plugin.support.Md5Util;

/**
 * First install of a plugin that is not packaged with the app: fetches its APK to the target
 * path and checks it against the registry's MD5. Answers null, or the exception that stopped it.
 */
public class RemoteDownloader implements Callable<Exception> {
    public final PluginInfo pluginInfo;
    public final String url;
    public final String targetPath;
    // also told the outcome; may be null
    public final DownloadListener listener;

    public RemoteDownloader(PluginInfo pluginInfo, String url, String targetPath, DownloadListener listener) {
        this.pluginInfo = pluginInfo;
        this.url = url;
        this.targetPath = targetPath;
        this.listener = listener;
    }

    @Override
    public Exception call() {
        File target = new File(targetPath);
        File tmp = new File(targetPath + ".tmp");
        try {
            // If the directories cannot be made, the failure shows up later as a
            // FileNotFoundException from the output stream.
            target.getParentFile().mkdirs();
            // execute is synchronous, so call blocks its thread for the whole transfer.
            Response response = HttpClient.getInstance().client.newCall(DynamicProxyUtil.buildRequest(url, null).build()).execute();
            try {
                // Non-2xx responses become an IOException, so they share the single catch path.
                if (!response.isSuccessful()) {
                    throw new IOException("download " + url + " fail, http code: " + response.code());
                }
                OutputStream out = new FileOutputStream(tmp);
                try {
                    StreamUtils.copy(response.body().byteStream(), out);
                } finally {
                    out.close();
                }
            } finally {
                // Closing here releases the connection even when the copy throws.
                response.close();
            }
            // A null or empty md5 skips verification; the comparison ignores hex case.
            if (!TextUtils.isEmpty(pluginInfo.md5) && !pluginInfo.md5.equalsIgnoreCase(Md5Util.md5File(tmp))) {
                throw new IOException("check md5 fail: " + url);
            }
            // The rename comes only after the MD5 check, so a mismatched download never reaches
            // target.
            if (!tmp.renameTo(target)) {
                throw new IOException("rename " + tmp + " to " + target + " fail.");
            }
            if (listener != null) {
                listener.onDownloadFinish(target);
            }
            return null;
        } catch (Exception e) {
            // Deleting is harmless when the temp file was never created.
            tmp.delete();
            if (listener != null) {
                listener.onDownloadError(e);
            }
            return e;
        }
    }
}
