/*
 * Adds the patch location and its digest to the common update request fields.
 */
package com.eldanex.gamesdk.entity;

/**
 * Update with a patch against the installed plugin APK: a local path or an http(s) URL and its MD5.
 */
public class WLPatchPluginUpdate extends WLUpdateBase {
    public String patchPath;
    public String patchMD5;

    public String getPatchPath() {
        return patchPath;
    }

    public void setPatchPath(String patchPath) {
        this.patchPath = patchPath;
    }

    public String getPatchMD5() {
        return patchMD5;
    }

    public void setPatchMD5(String patchMD5) {
        this.patchMD5 = patchMD5;
    }

    /**
     * copyTo fills the inherited fields, then the two patch fields are set; both are strings, so
     * the copy shares no mutable state with the original.
     */
    public WLPatchPluginUpdate cloneOne() {
        WLPatchPluginUpdate copy = new WLPatchPluginUpdate();
        copyTo(copy);
        copy.patchPath = patchPath;
        copy.patchMD5 = patchMD5;
        return copy;
    }
}
