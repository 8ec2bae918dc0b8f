/*
 * Returns true for any hostname and session without reading either, so a handshake never fails at
 * this step.
 */
package http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * 不校验主机名，任何主机都通过。
 */
public final class AllowAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
