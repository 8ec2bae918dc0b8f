/*
 * A global setting, volatile so a loader set on one thread is seen by others.
 */
package plugin.fetcher;

import app.host.core.net.UrlLoader;

/**
 * The loader the framework's update run uses; null means the network.
 */
public class FetcherConfig {

    public static volatile UrlLoader fetcher;
}
