/*
 * Mutable holder returned by UpgradeConfigProvider.buildRequest; both fields start null.
 */
package app.upgrade;

import java.util.Map;

/**
 * The upgrade request: server URL and query parameters.
 */
public class RequestParams {

    public String url;
    public Map<String, String> params;
}
