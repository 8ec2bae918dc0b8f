/*
 * Queued form of GameSdk.setDebug. It carries the debug flag and the priority the caller passes,
 * OPEN_DEBUG from setDebug, and on run forwards the flag to the game the owner holds then.
 */
package app.plugin.update;

import com.eldanex.bridge.WLCGGame;

import app.plugin.update.task.PriorityTask;

public class OpenDebugTask extends PriorityTask {
    public final GameSdk owner;
    public final boolean enabled;

    public OpenDebugTask(GameSdk owner,String taskName, int defaultPriority, boolean enable){
        super(taskName,defaultPriority);
        this.owner=owner;
        this.enabled=enable;
    }

    @Override
    public void run() {
        WLCGGame game = GameSdk.getGame(owner);
        game.openDebug(enabled);
    }
}
