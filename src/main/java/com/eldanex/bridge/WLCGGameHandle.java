/*
 * A single object supplies both the engine and its base version code as an int.
 */
package com.eldanex.bridge;

/**
 * Implemented by the plugin's Application: the host casts it to this type once the plugin is
 * installed and takes the game from it.
 */
public interface WLCGGameHandle {
    WLCGGame getWLCGGame();

    int getPluginBaseVersionCode();
}
