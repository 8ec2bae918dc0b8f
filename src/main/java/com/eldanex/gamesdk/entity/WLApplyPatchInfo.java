/*
 * A plain record filled through setters and read back through getters; it holds no logic and
 * checks nothing.
 */
package com.eldanex.gamesdk.entity;

/**
 * What applying a patch used and produced: patch and MD5s, time taken, message.
 */
public class WLApplyPatchInfo {
    /**
     * Holds the path as a string only; the file is not opened or checked here.
     */
    public String patchPath;
    /**
     * There are three separate digests: one for the APK the patch was applied to, one for the
     * patch itself, and one for the resulting APK.
     */
    public String oldPluginMD5;
    public String patchMD5;
    public String newPluginMD5;
    public String message;
    /**
     * A long whose unit is decided by whoever fills it; nothing here converts it.
     */
    public long applyTime;

    public String getPatchPath() {
        return patchPath;
    }

    public void setPatchPath(String patchPath) {
        this.patchPath = patchPath;
    }

    public String getOldPluginMD5() {
        return oldPluginMD5;
    }

    public void setOldPluginMD5(String oldPluginMD5) {
        this.oldPluginMD5 = oldPluginMD5;
    }

    public String getPatchMD5() {
        return patchMD5;
    }

    public void setPatchMD5(String patchMD5) {
        this.patchMD5 = patchMD5;
    }

    public String getNewPluginMD5() {
        return newPluginMD5;
    }

    public void setNewPluginMD5(String newPluginMD5) {
        this.newPluginMD5 = newPluginMD5;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }
}
