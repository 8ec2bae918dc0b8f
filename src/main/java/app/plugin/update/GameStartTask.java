/*
 * Captures every argument of a startGame call at construction and replays them unchanged when run,
 * against the game object that GameSdk.getGame resolves from the bridge.
 */
package app.plugin.update;

import android.app.Activity;
import android.widget.FrameLayout;

import com.eldanex.bridge.listener.WLCGListener;

import app.plugin.update.task.PriorityTask;

public class GameStartTask extends PriorityTask {
    public final GameSdk bridge;
    public final Activity activity;
    public final FrameLayout container;
    public final int mode;
    public final String gameId;
    public final String gameKey;
    /**
     * Passed straight through to startGame; this task never invokes it itself.
     */
    public final WLCGListener callback;

    public GameStartTask(GameSdk bridge, String tag, Activity activity, FrameLayout container, int mode, String gameId, String gameKey, WLCGListener callback) {
        // Uses the tag-only PriorityTask constructor, unlike InitTask, which also passes a
        // priority.
        super(tag);
        this.bridge = bridge;
        this.activity = activity;
        this.container = container;
        this.mode = mode;
        this.gameId = gameId;
        this.gameKey = gameKey;
        this.callback = callback;
    }

    @Override
    public void run() {
        GameSdk.getGame(bridge).startGame( activity, container, mode, gameId, gameKey, callback);
    }
}
