/*
 * Holds the two endpoint URLs used for reporting and collecting. Each starts with a default until
 * its setter rebuilds it from a domain plus a fixed collect path. Both setters log the incoming
 * domain only when the important-log switch of WLCGSdkSingleTest is on.
 */
package plugin.core.impl;

import com.eldanex.gamesdk.utils.WLCGSdkSingleTest;

import app.util.StringUtils;
import plugin.core.UpdateResultHandler;
import plugin.support.LogTag;
import plugin.support.PluginLogger;

public class ReportUrlConfig implements UpdateResultHandler {

    public String reportUrlDomain = "https://report.service.example/collect/mb/sdk";
    public String collectUrl = "https://events.service.example/collect/mb/producer";

    public String logTag = LogTag.formatTag("WeLinkUrl");

    public void setReportUrlDomain(String urlDomain) {
        if (WLCGSdkSingleTest.getInstance().isOpenImportantLog()) {
            PluginLogger.logWarning(logTag, "updatePluginUpdateActionReportUrlDomain,urlDomain=" + urlDomain);
        }
        // The domain passed in should not already carry the /collect/mb/sdk path, because the
        // setter adds it.
        this.reportUrlDomain = StringUtils.combine(urlDomain, "/collect/mb/sdk");
    }

    public void setCollectUrlDomain(String urlDomain) {
        if (WLCGSdkSingleTest.getInstance().isOpenImportantLog()) {
            PluginLogger.logWarning(logTag, "updateCollectMessageUrlDomain,urlDomain=" + urlDomain);
        }
        this.collectUrl = StringUtils.combine(urlDomain, "/collect/mb/producer");
    }

}
