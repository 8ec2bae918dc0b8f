/*
 * Mutable record of one install attempt: result and error codes, counts, version, channel, the
 * step reached and timing.
 */
package com.eldanex.gamesdk.entity;

/**
 * Outcome of installing the game plugin. installResultCode: 110 installed, 121 failed and retried,
 * 120 failed for good.
 */
public class WLPluginInstallResult {
    public String pluginName;
    public int installResultCode;
    public int errorCode;
    public int installCount;
    public int repeatCount;
    public String currentVersion;
    public String extraMsg;
    public String channel;
    public String currentStep;
    public long installTime;
    public String timeInfo;

    /**
     * Only the name is set here; every int starts at 0, which matches none of the documented
     * result codes.
     */
    public WLPluginInstallResult(String pluginName) {
        this.pluginName = pluginName;
    }

    /**
     * Copies every field one by one. All of them are primitives or strings, so the copy can be
     * changed without touching this object. A field added to the class must be added here too.
     */
    public WLPluginInstallResult cloneOne() {
        WLPluginInstallResult copy = new WLPluginInstallResult(pluginName);
        copy.installResultCode = installResultCode;
        copy.errorCode = errorCode;
        copy.installCount = installCount;
        copy.repeatCount = repeatCount;
        copy.currentVersion = currentVersion;
        copy.extraMsg = extraMsg;
        copy.channel = channel;
        copy.currentStep = currentStep;
        copy.installTime = installTime;
        copy.timeInfo = timeInfo;
        return copy;
    }

    /**
     * Leaves out repeatCount, channel, installTime and timeInfo.
     */
    @Override
    public String toString() {
        return "WLPluginInstallResult{pluginName=" + pluginName + ", installResultCode=" + installResultCode
                + ", errorCode=" + errorCode + ", installCount=" + installCount + ", currentVersion="
                + currentVersion + ", currentStep=" + currentStep + ", extraMsg=" + extraMsg + "}";
    }
}
