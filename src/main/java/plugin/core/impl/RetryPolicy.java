/*
 * Each construction logs a maximum try count of 3; the static block only formats a tag.
 */
package plugin.core.impl;

import plugin.core.UpdateEvent;
import plugin.support.LogTag;
import plugin.support.PluginLogger;

public class RetryPolicy implements UpdateEvent {

    static {
        LogTag.formatTag("RequestRemotePlugin");
    }

    {
        PluginLogger.logWarning(LogTag.formatTag("TryAgain"), "MaxTryCount = " + 3);
    }
}
