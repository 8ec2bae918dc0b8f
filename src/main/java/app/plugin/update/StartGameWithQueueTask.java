/*
 * Deferred call that starts a game through the bridge's startGameWithQueue path. Unlike
 * StartGameTask, it carries no auth string, only the activity, container, index and listener,
 * which it replays unchanged when run.
 */
package app.plugin.update;

import android.app.Activity;
import android.widget.FrameLayout;

import com.eldanex.bridge.WLCGGame;
import com.eldanex.bridge.listener.WLCGListener;

import app.plugin.update.task.PriorityTask;

public class StartGameWithQueueTask extends PriorityTask {
    public final GameSdk owner;
    public final Activity activity;
    public final FrameLayout layout;
    public final int index;
    public final WLCGListener listener;

    public StartGameWithQueueTask(GameSdk owner, String taskName, Activity activity, FrameLayout layout, int index, WLCGListener listener){
        super(taskName);
        this.owner=owner;
        this.activity=activity;
        this.layout=layout;
        this.index=index;
        this.listener=listener;
    }

    @Override
    public void run() {
        // The game is read from the owner here, so one must be assigned before this runs.
        WLCGGame game = GameSdk.getGame(owner);
        game.startGameWithQueue(activity,layout,index,listener);
    }
}
