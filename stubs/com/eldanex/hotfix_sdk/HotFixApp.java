/*
 * Stand-in for the Application of the game plugin welink_game, the cloud-game streaming engine
 * that can't be had here. build/plugin.sh packages its manifest and resources (stubs/welink_game)
 * as the base plugin in the app's assets; the framework installs that package and starts this class
 * as the plugin Application. The SDK takes it as WLCGGameHandle and reads WLCGPluginInfo from it.
 */
package com.eldanex.hotfix_sdk;

import android.app.Application;

import com.eldanex.bridge.WLCGGame;
import com.eldanex.bridge.WLCGGameHandle;
import com.eldanex.bridge.WLCGPluginInfo;

public class HotFixApp extends Application implements WLCGGameHandle, WLCGPluginInfo {
    /** The plugin's version: versionCode in stubs/welink_game/AndroidManifest.xml and in agileplugin.json. */
    public static final int BASE_VERSION_CODE = 1;
    public static final String SDK_VERSION = "wl_game_V1.0.0_standin";

    private final HotFixGame game = new HotFixGame();
    public Application hostApplication;

    /** Called by the framework (by name) before onCreate. */
    public void setHostApplication(Application hostApplication) {
        this.hostApplication = hostApplication;
    }

    @Override
    public WLCGGame getWLCGGame() {
        return game;
    }

    @Override
    public int getPluginBaseVersionCode() {
        return BASE_VERSION_CODE;
    }

    @Override
    public String getPluginVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getPluginName() {
        return "welink_game";
    }
}
