/*
 * Callback interface with one method, which receives the install outcome as a
 * WLPluginInstallResult.
 */
package com.eldanex.gamesdk.listener;

import com.eldanex.gamesdk.entity.WLPluginInstallResult;

/**
 * Told the outcome of installing the game plugin (110 / 121 / 120), on the main thread.
 */
public interface WLPluginInstallListener {
    void installPluginResult(WLPluginInstallResult result);
}
