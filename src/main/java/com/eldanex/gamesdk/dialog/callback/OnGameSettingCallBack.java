/*
 * Each item has its own no-argument method, so the choice is told by which method is called.
 */
package com.eldanex.gamesdk.dialog.callback;

/**
 * One call per item of the in-game settings menu.
 */
public interface OnGameSettingCallBack {
    void onDefinitionBitrateClick();

    void onCustomGameControlClick();

    void onShowGameControlClick();

    void onGameInputTextClick();

    void onGameExitClick();
}
