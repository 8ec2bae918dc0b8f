/*
 * Checks one plugin for an update and fetches it, on the thread that calls call. The check loads a
 * URL's text and asks either the configured info source or the upgrade config to read it; either
 * answer becomes one UpgradeInfo. That package is then streamed to the APK path of the new
 * version. Loader callbacks are turned into blocking waits with CountDownLatch, so call returns
 * only after the loader has handed the file or the error to the download listener. Every path ends
 * in finish, which tells the optional listener and returns the same PluginError.
 */
package app.runtime;

import android.content.Context;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import app.disk.DiskSpaceChecker;
import app.host.core.net.StreamResponse;
import app.host.core.net.UrlLoader;
import app.host.core.update.UpdateInfoSource;
import app.host.core.update.UpdateResult;
import app.install.PluginError;
import app.net.http.client.HttpUrlLoader;
import app.storage.PluginPathManager;
import app.upgrade.PluginDownloadListener;
import app.upgrade.PluginUpgradeConfig;
import app.upgrade.RequestParams;
import app.upgrade.UpgradeConfigProvider;
import app.upgrade.UpgradeListener;
import app.upgrade.UpgradeResponse;
import patchlib.common.StreamUtils;
import plugin.fetcher.FetcherConfig;
import plugin.provider.ProviderConfig;
import plugin.support.LogTag;

/**
 * The framework's update run of one plugin (AgilePlugin.update()): asks the update info source
 * (ProviderConfig.provider, else the upgrade server through {@link PluginUpgradeConfig}), loads the
 * new package with the loader (FetcherConfig.fetcher, else the network) to the plugin's APK path
 * of the new version, and has {@link PluginDownloadListener} check its MD5 and validate it on a
 * clone before the version is taken. Answers code 1 (updated), -2 (nothing to update) or -1.
 */
public class UpdateTask implements Callable<PluginError> {

    public static final String TAG = LogTag.formatTag("UpdateTask");

    public final AgilePlugin plugin;
    public final Context context;
    /** also told the result; may be null */
    public final UpgradeListener listener;

    public UpdateTask(AgilePlugin plugin, Context context, UpgradeListener listener) {
        this.plugin = plugin;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public PluginError call() {
        String name = plugin.getPluginName();
        // A configured fetcher replaces the network loader for both the check and the package
        // download.
        UrlLoader loader = FetcherConfig.fetcher != null ? FetcherConfig.fetcher : new HttpUrlLoader();
        UpgradeResponse.UpgradeInfo info;
        try {
            // A configured provider takes the place of the upgrade server; both branches end
            // either with info set or with an early return.
            UpdateInfoSource source = ProviderConfig.provider;
            if (source != null) {
                app.host.core.update.UpdateTask task = source.createUpdateTask(context, plugin);
                UpdateResult result = source.buildUpdateResult(loadString(loader, task.url));
                // No result, no update flag or no info all count as nothing to update: code -2
                // with error code 0.
                if (result == null || !result.hasUpdate || result.updateInfo == null) {
                    return finish(new PluginError(name, -2, 0), false);
                }
                info = toUpgradeInfo(result.updateInfo);
            } else {
                UpgradeConfigProvider provider = new PluginUpgradeConfig();
                RequestParams request = provider.buildRequest(context, plugin);
                UpgradeResponse response = provider.parseResponse(loadString(loader, withQuery(request)));
                // A failed check response gives code -1 with error code 102, carrying the server's
                // code and message in the exception.
                if (!response.success) {
                    return finish(new PluginError(name, -1, 102,
                            new IOException("upgrade check fail: " + response.code + " " + response.error)), false);
                }
                if (response.upgrade == null) {
                    return finish(new PluginError(name, -2, 0), false);
                }
                info = response.upgrade;
            }
        } catch (Exception e) {
            // Any exception in either check, a failed load included, also gives -1 with 102, after
            // it is logged.
            Log.e(TAG, "check update of " + name + " fail", e);
            return finish(new PluginError(name, -1, 102, e), false);
        }
        return download(loader, info);
    }

    /**
     * Loads the package to its version path and hands it to {@link PluginDownloadListener}.
     */
    public final PluginError download(UrlLoader loader, UpgradeResponse.UpgradeInfo info) {
        // info.version is turned into a string to name the version's APK path.
        final String version = String.valueOf(info.version);
        final File target = new File(PluginPathManager.getInternalInstance(context)
                .getPluginApkPath(plugin.getPluginName(), version));
        // Single-element arrays let the anonymous listener write results that the waiting thread
        // reads afterwards.
        final PluginError[] outcome = new PluginError[1];
        final boolean[] updated = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        // Only a success sets updated, which makes finish report through onSuccess; a failure just
        // stores the error.
        UpgradeListener resultListener = new UpgradeListener() {
            @Override
            public void onSuccess(PluginError result) {
                outcome[0] = result;
                updated[0] = true;
            }

            @Override
            public void onFailure(PluginError error) {
                outcome[0] = error;
            }
        };
        // The download listener reports through resultListener, which is how outcome and updated
        // get filled in.
        final PluginDownloadListener downloadListener =
                new PluginDownloadListener(TAG, resultListener, plugin, info, version, context);
        loader.load(info.downloadUrl, null, new UrlLoader.Callback() {
            @Override
            public void onSuccess(StreamResponse response) {
                OutputStream out = null;
                try {
                    File dir = target.getParentFile();
                    // The version folder is created first; mkdirs is tried only when the folder is
                    // missing.
                    if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    // Requires three times the larger of the announced size and the response
                    // length; for example, size 1000 with an unknown length of -1 needs 3000
                    // bytes.
                    DiskSpaceChecker.ensureSpace(Math.max(info.size, response.contentLength) * 3L, target.getAbsolutePath());
                    out = new FileOutputStream(target);
                    StreamUtils.copy(response.inputStream, out);
                } catch (Exception e) {
                    // On any failure, both streams are closed, the partial file is removed and the
                    // error goes to the download listener; the latch is still released.
                    StreamUtils.closeQuietly(out);
                    StreamUtils.closeQuietly(response.inputStream);
                    target.delete();
                    downloadListener.onDownloadError(e);
                    done.countDown();
                    return;
                }
                // Both streams are closed, which flushes the file, before the listener is handed
                // it.
                StreamUtils.closeQuietly(out);
                StreamUtils.closeQuietly(response.inputStream);
                downloadListener.onDownloadFinish(target);
                done.countDown();
            }

            @Override
            public void onError(Exception e) {
                downloadListener.onDownloadError(e);
                done.countDown();
            }
        });
        try {
            // With a loader that answers on the calling thread, as HttpUrlLoader does, the count
            // is already zero and await returns at once.
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            // An interrupt sets the flag again and ends with code -1 and error code 107.
            return finish(new PluginError(plugin.getPluginName(), -1, 107, e), false);
        }
        // outcome holds whatever resultListener received; updated stays false unless its onSuccess
        // ran.
        return finish(outcome[0], updated[0]);
    }

    /**
     * Tells the optional listener of success or failure, as the flag says, and returns the result
     * unchanged.
     */
    private PluginError finish(PluginError result, boolean updated) {
        if (listener != null) {
            if (updated) {
                listener.onSuccess(result);
            } else {
                listener.onFailure(result);
            }
        }
        return result;
    }

    static UpgradeResponse.UpgradeInfo toUpgradeInfo(UpdateResult.UpdateInfo updateInfo) {
        UpgradeResponse.UpgradeInfo info = new UpgradeResponse.UpgradeInfo();
        info.upgradeType = updateInfo.updateType;
        info.version = updateInfo.versionCode;
        // A missing MD5 becomes an empty string, and any other is lowercased so the stored value
        // has one case.
        info.downloadMd5 = updateInfo.md5 == null ? "" : updateInfo.md5.toLowerCase();
        info.downloadUrl = updateInfo.path;
        info.size = updateInfo.fileSize;
        info.releaseNote = updateInfo.updateNote;
        info.forceUpdate = updateInfo.forceUpdate;
        return info;
    }

    /**
     * Keys and values are URL-encoded as UTF-8. For example, url a/check with k=v and n=null gives
     * a/check?k=v&n=; when the url already holds ?, the first separator is & instead.
     */
    static String withQuery(RequestParams request) throws IOException {
        StringBuilder url = new StringBuilder(request.url);
        if (request.params != null && !request.params.isEmpty()) {
            char separator = request.url.indexOf('?') >= 0 ? '&' : '?';
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                url.append(separator)
                        .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
                separator = '&';
            }
        }
        return url.toString();
    }

    /**
     * Blocks until the loader answers, then returns the whole body decoded as UTF-8; a load or
     * read error is rethrown as it is.
     */
    static String loadString(UrlLoader loader, String url) throws Exception {
        final Object[] result = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        loader.load(url, null, new UrlLoader.Callback() {
            @Override
            public void onSuccess(StreamResponse response) {
                try {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    StreamUtils.copy(response.inputStream, body);
                    result[0] = new String(body.toByteArray(), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    // A read failure is kept in result and rethrown after the wait, not on the
                    // loader's thread.
                    result[0] = e;
                } finally {
                    StreamUtils.closeQuietly(response.inputStream);
                }
                done.countDown();
            }

            @Override
            public void onError(Exception e) {
                result[0] = e;
                done.countDown();
            }
        });
        // There is no timeout: the wait ends only when a callback counts down.
        done.await();
        if (result[0] instanceof Exception) {
            throw (Exception) result[0];
        }
        return (String) result[0];
    }
}
