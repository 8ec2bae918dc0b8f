/*
 * Callbacks for game resume, pause, start and exit; exit carries a success flag.
 */
package app.plugin.update.patch;

public interface GameLifecycle {

    void onGameResume();

    void onGamePause();

    void onGameStart();

    void onGameExit(boolean isSuccess);

}
