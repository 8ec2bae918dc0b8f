/*
 * Extends the common request with the whole APK's location, digest and size.
 */
package com.eldanex.gamesdk.entity;

/**
 * Update with a whole plugin APK: a local path or an http(s) URL, its MD5 and size.
 */
public class WLPluginUpdate extends WLUpdateBase {
    public String pluginPath;
    public String pluginMD5;
    /**
     * An int, so the largest size it can hold is 2147483647.
     */
    public int pluginFileSize;

    public String getPluginPath() {
        return pluginPath;
    }

    public void setPluginPath(String pluginPath) {
        this.pluginPath = pluginPath;
    }

    public String getPluginMD5() {
        return pluginMD5;
    }

    public void setPluginMD5(String pluginMD5) {
        this.pluginMD5 = pluginMD5;
    }

    public int getPluginFileSize() {
        return pluginFileSize;
    }

    public void setPluginFileSize(int pluginFileSize) {
        this.pluginFileSize = pluginFileSize;
    }

    /**
     * Base fields come through copyTo, then the three own fields; every value is a primitive or a
     * string, so nothing is shared with the original.
     */
    public WLPluginUpdate cloneOne() {
        WLPluginUpdate copy = new WLPluginUpdate();
        copyTo(copy);
        copy.pluginPath = pluginPath;
        copy.pluginMD5 = pluginMD5;
        copy.pluginFileSize = pluginFileSize;
        return copy;
    }
}
