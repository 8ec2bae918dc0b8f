package app.net.http.client;

import com.eldanex.gamesdk.WLCGConfig;

import android.app.Application;

import java.io.File;

import http.HttpClient;
import okhttp3.OkHttpClient;
import plugin.common.CacheConstants;

/**
 * The download client of the plugin updates, on top of the SDK's {@link HttpClient}: it shares
 * that client's connections and settings and adds the server settings of {@link ServerSettings}.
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
        okHttpClient = HttpClient.getInstance().client.newBuilder()
                .addInterceptor(ServerSettings.INTERCEPTOR)
                .build();
    }

    public DownloadRequest download(String key, String url) {
        return new DownloadRequest(this, key, url);
    }

    public File downloadDir() {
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
