/*
 * Task that, when run, hands the stored time value to setDecodeFailedTime2Report on the game
 * object that GameSdk.getGame resolves from the bridge.
 */
package app.plugin.update;

import app.plugin.update.task.PriorityTask;

public class DecodeFailedTask extends PriorityTask {
    public final GameSdk bridge;
    public final int time;

    public DecodeFailedTask(GameSdk bridge, String tag, int time) {
        super(tag);
        this.bridge = bridge;
        this.time = time;
    }

    @Override
    public void run() {
        GameSdk.getGame(bridge).setDecodeFailedTime2Report(time);
    }
}
