/*
 * Queued form of GameSdk.startGame, built when the bridge is not ready yet. It keeps the activity,
 * container, index, raw auth string and listener, and replays them unchanged into game.startGame
 * when run.
 */
package app.plugin.update;

import android.app.Activity;
import android.widget.FrameLayout;

import com.eldanex.bridge.WLCGGame;
import com.eldanex.bridge.listener.WLCGListener;

import app.plugin.update.task.PriorityTask;

public class StartGameTask extends PriorityTask {

    public final GameSdk owner;
    public final Activity activity;
    public final FrameLayout layout;
    public final int index;
    public final String config;
    public final WLCGListener listener;

    public StartGameTask(GameSdk owner, String taskName, Activity activity, FrameLayout layout, int index, String config, WLCGListener listener){
        super(taskName);
        this.owner=owner;
        this.activity=activity;
        this.layout=layout;
        this.index=index;
        this.config=config;
        this.listener=listener;
    }

    @Override
    public void run() {
        // The game is read from the owner here rather than at construction, so a game must be
        // assigned before the queue runs this task.
        WLCGGame game = GameSdk.getGame(owner);
        game.startGame(activity,layout,index,config,listener);
    }
}
