/*
 * Holds the log tag that PluginActionCallback uses for its messages.
 */
package plugin.core.impl;

import plugin.core.DownloadAction;
import plugin.support.LogTag;

public class HttpConfig implements DownloadAction {
    public String logTag = LogTag.formatTag("HttpImpl");
}
