/*
 * The shared instance is built on first use of Holder.INSTANCE. Building it replaces the SDK
 * client with one that adds the server interceptor, so the SDK's requests and the downloads are
 * rewritten alike. cachePath is volatile, so a path set on one thread is seen by downloads running
 * on others.
 */
package app.net.http.client;

import com.eldanex.gamesdk.WLCGConfig;

import android.app.Application;

import java.io.File;

import http.HttpClient;
import okhttp3.OkHttpClient;
import plugin.common.CacheConstants;

/**
 * The download client of the plugin updates, on top of the SDK's {@link HttpClient}: that client
 * with the server settings of {@link ServerSettings} added, which it then also serves the SDK with.
 * Downloads land in {@link #cachePath} (set by the update check), else in the update cache dir of
 * the host's cache dir.
 */
public class HttpClientHolder {

    public static class Holder {
        public static final HttpClientHolder INSTANCE = new HttpClientHolder();
    }

    public final OkHttpClient okHttpClient;
    public volatile String cachePath;

    public HttpClientHolder() {
        HttpClient http = HttpClient.getInstance();
        // newBuilder keeps the SDK client's settings, connection pool and dispatcher, and only
        // adds the interceptor.
        okHttpClient = http.client.newBuilder()
                .addInterceptor(ServerSettings.INTERCEPTOR)
                .build();
        // the SDK's own requests to these servers (the version list) take the settings too
        http.client = okHttpClient;
    }

    public DownloadRequest download(String key, String url) {
        return new DownloadRequest(this, key, url);
    }

    public File downloadDir() {
        // The order is cachePath, then the host application's cache dir, then the JVM temp dir
        // when no host application is known.
        if (cachePath != null) {
            return new File(cachePath);
        }
        Application application = WLCGConfig.getInstance().getHostApplication();
        if (application != null) {
            return new File(application.getCacheDir(), CacheConstants.updateCacheDirName);
        }
        return new File(System.getProperty("java.io.tmpdir"), CacheConstants.updateCacheDirName);
    }
}
