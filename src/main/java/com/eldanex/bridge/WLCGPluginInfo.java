/*
 * Both values come back as strings, unlike the int base version code of WLCGGameHandle.
 */
package com.eldanex.bridge;

/**
 * Implemented by the plugin's Application: name and version of the plugin package.
 */
public interface WLCGPluginInfo {
    String getPluginVersion();

    String getPluginName();
}
