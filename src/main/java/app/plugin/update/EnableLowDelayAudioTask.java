/*
 * Deferred call that sets the bridge's low-delay audio mode. It reads the game from its owning
 * GameSdk only when run, so it acts on whichever game is assigned at that moment.
 */
package app.plugin.update;

import com.eldanex.bridge.WLCGGame;

import app.plugin.update.task.PriorityTask;

public class EnableLowDelayAudioTask extends PriorityTask {
    public final GameSdk owner;
    public final boolean enable;

    public EnableLowDelayAudioTask(GameSdk owner,String taskName, boolean enable){
        super(taskName);
        this.owner=owner;
        this.enable=enable;
    }

    @Override
    public void run() {
        WLCGGame game = GameSdk.getGame(owner);
        game.enableLowDelayAudio(enable);
    }
}
