/*
 * Holds a formatted log tag and a name, and adds no methods to ReportAction.
 */
package plugin.core.impl;

import plugin.core.ReportAction;
import plugin.support.LogTag;

public class ReportUpdateAction implements ReportAction{

    public String logTag = LogTag.formatTag("ReportPluginUpdateAction");
    public String name;
}
