/*
 * Single-method callback that receives the outcome of an update as a WLPluginUpdateResult.
 */
package com.eldanex.gamesdk.listener;

import com.eldanex.gamesdk.entity.WLPluginUpdateResult;

/**
 * Told the outcome of a plugin update.
 */
public interface WLPluginUpdateListener {
    void onUpdateResult(WLPluginUpdateResult result);
}
