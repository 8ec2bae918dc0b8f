/*
 * Logs the retry limit of three attempts as a warning each time an instance is constructed.
 */
package plugin.core.impl;

import plugin.core.HttpCallback;
import plugin.support.LogTag;
import plugin.support.PluginLogger;

/**
 * 下载重试的配置
 */
public class DownloadRetryConfig implements HttpCallback {
    private static final int MAX_TRY_COUNT = 3;
    /**
     * Set once, in the static initializer, from a formatted tag.
     */
    private static final String logTag;

    static {
        logTag = LogTag.formatTag("DownloadRemotePlugin");
    }

    public DownloadRetryConfig() {
        String tag = LogTag.formatTag("TryAgain");
        String content = "MaxTryCount = " + MAX_TRY_COUNT;
        PluginLogger.logWarning(tag, content);
    }
}
