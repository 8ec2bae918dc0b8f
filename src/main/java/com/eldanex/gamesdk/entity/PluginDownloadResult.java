/*
 * Carries the plugin name, a message, the update being fetched and the retry count; all fields are
 * public and only message has a getter.
 */
package com.eldanex.gamesdk.entity;

/**
 * Outcome of downloading an update file (or the version list), for reports.
 */
public class PluginDownloadResult {
    public String pluginName;
    public String message;
    /**
     * The update request this download belonged to, held by reference rather than copied.
     */
    public WLUpdateBase updateBase;
    public int retryDownloadCount;

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUpdateBase(WLUpdateBase updateBase) {
        this.updateBase = updateBase;
    }

    public void setRetryDownloadCount(int retryDownloadCount) {
        this.retryDownloadCount = retryDownloadCount;
    }
}
