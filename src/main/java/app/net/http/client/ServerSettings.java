/*
 * rewrite sends a request whose host is one of the two update hosts to the base configured for
 * that host, and the interceptor passes every request through rewrite. The two settings start from
 * system properties read when the class loads; because they are volatile, a later assignment
 * applies to the requests that follow.
 */
package app.net.http.client;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Where the update servers are. The code names the hosts config.service.example (version lists
 * and plugin files) and appupgrade.tvhost.example (framework upgrades); a setting points each at
 * another server, e.g. a stand-in on this machine: the system properties wlcg.config.server and
 * wlcg.upgrade.server, or the fields below, hold a base URL such as http://localhost:8080.
 * Requests to a mapped host are sent to that base with their path and query unchanged.
 */
public class ServerSettings {

    public static final String CONFIG_HOST = "config.service.example";
    public static final String UPGRADE_HOST = "appupgrade.tvhost.example";

    public static volatile String configServer = System.getProperty("wlcg.config.server");
    public static volatile String upgradeServer = System.getProperty("wlcg.upgrade.server");

    public static HttpUrl rewrite(HttpUrl url) {
        String base = null;
        if (CONFIG_HOST.equals(url.host())) {
            base = configServer;
        } else if (UPGRADE_HOST.equals(url.host())) {
            base = upgradeServer;
        }
        // With no setting, an empty setting or an unparsable base, the URL stays as it is; other
        // hosts never change.
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(base);
        if (target == null) {
            return url;
        }
        // Only scheme, host and port come from the base; a base without a port gets its scheme's
        // default, such as 80 for http.
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    /**
     * The interceptor that applies the settings to every request of a client.
     */
    public static final Interceptor INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = rewrite(request.url());
            // rewrite returns the same instance when nothing changes, so the reference test avoids
            // rebuilding the request.
            if (url != request.url()) {
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    };
}
