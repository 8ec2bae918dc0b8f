/*
 * Queued form of GameSdk.setAvLagThreshold. It keeps the audio and video thresholds exactly as
 * given and, when the queue runs it, passes them in that order to setAVLagThreshold on the game
 * the owner holds at that moment.
 */
package app.plugin.update;

import com.eldanex.bridge.WLCGGame;

import app.plugin.update.task.PriorityTask;

public class SetAvLagThresholdTask extends PriorityTask {
    public final GameSdk owner;
    public final int audioThreshold;
    public final int videoThreshold;

    public SetAvLagThresholdTask(GameSdk owner,String taskName,int audioThreshold,int videoThreshold){
        super(taskName);
        this.owner=owner;
        this.audioThreshold=audioThreshold;
        this.videoThreshold=videoThreshold;
    }

    @Override
    public void run() {
        WLCGGame game = GameSdk.getGame(owner);
        game.setAVLagThreshold(audioThreshold,videoThreshold);
    }
}
