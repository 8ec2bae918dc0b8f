package plugin.core.impl;

import plugin.core.EventSender;
import plugin.support.LogTag;

/**
 * Only carries the log tag that PluginActionCallback writes under.
 */
public class HttpConfig implements EventSender {
    public String logTag = LogTag.formatTag("HttpImpl");
}
