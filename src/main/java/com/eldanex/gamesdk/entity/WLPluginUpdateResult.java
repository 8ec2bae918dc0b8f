/*
 * Mutable record of one update attempt: result and error codes, versions before and after, note,
 * tenant, base version, resulting path, time and patch details.
 */
package com.eldanex.gamesdk.entity;

/**
 * Outcome of a plugin update, as reported and handed to WLPluginUpdateListener. updateResultCode:
 * 210/220 whole ok/failed, 260/270 patch ok/failed, 271-273 patch failed then whole, 233/234 reset,
 * 225 refused outside the main process.
 */
public class WLPluginUpdateResult {
    public String pluginName;
    public int updateResultCode;
    public int errorCode;
    /**
     * Versions here are strings, whereas WLUpdateBase keeps versionCode as a long.
     */
    public String fromVersionCode;
    public String fromVersionName;
    public String toVersionCode;
    public String toVersionName;
    public String updateNote;
    public String extraMsg;
    public String tenantKey;
    public String baseVersionCode;
    public String pluginPath;
    public long updateTime;
    public WLApplyPatchInfo applyPatchInfo;

    /**
     * Name and result code are given up front; all other fields start as null or 0.
     */
    public WLPluginUpdateResult(String pluginName, int updateResultCode) {
        this.pluginName = pluginName;
        this.updateResultCode = updateResultCode;
    }

    /**
     * Copies field by field, but applyPatchInfo is copied by reference: the copy and the original
     * share one WLApplyPatchInfo, so its setters change both.
     */
    public WLPluginUpdateResult cloneOne() {
        WLPluginUpdateResult copy = new WLPluginUpdateResult(pluginName, updateResultCode);
        copy.errorCode = errorCode;
        copy.fromVersionCode = fromVersionCode;
        copy.fromVersionName = fromVersionName;
        copy.toVersionCode = toVersionCode;
        copy.toVersionName = toVersionName;
        copy.updateNote = updateNote;
        copy.extraMsg = extraMsg;
        copy.tenantKey = tenantKey;
        copy.baseVersionCode = baseVersionCode;
        copy.pluginPath = pluginPath;
        copy.updateTime = updateTime;
        copy.applyPatchInfo = applyPatchInfo;
        return copy;
    }

    @Override
    public String toString() {
        // Shows only the name, the two codes, the from and to version codes and extraMsg.
        return "WLPluginUpdateResult{pluginName=" + pluginName + ", updateResultCode=" + updateResultCode
                + ", errorCode=" + errorCode + ", from=" + fromVersionCode + ", to=" + toVersionCode
                + ", extraMsg=" + extraMsg + "}";
    }
}
