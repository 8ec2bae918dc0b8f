/*
 * Both check methods return normally for any chain and auth type, because neither ever throws.
 */
package http;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 不校验任何证书链的信任管理器。
 */

public final class TrustAllManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    /**
     * Returns a new empty array on each call rather than null.
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
