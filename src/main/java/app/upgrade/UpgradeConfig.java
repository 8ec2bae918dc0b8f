/*
 * Process-wide upgrade settings kept in static volatile fields, so a value written on one thread
 * is seen by the next request built on another.
 */
package app.upgrade;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the upgrade request: the server URL (null: the default server, see
 * app.net.http.client.ServerSettings to point it elsewhere) and extra query parameters.
 */
public class UpgradeConfig {

    public static volatile String serverUrl;
    public static volatile Map<String, String> extraParams;

    /**
     * Makes the extra parameters ready to be filled for the next request.
     */
    public static synchronized void refresh() {
        // The map is created only when none exists, so parameters already put there survive a
        // refresh.
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
    }
}
