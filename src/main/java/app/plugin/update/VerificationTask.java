/*
 * Task that, when run, passes the stored flag to openVerificationForLastGameData on the game
 * object that GameSdk.getGame returns for the bridge.
 */
package app.plugin.update;

import app.plugin.update.task.PriorityTask;

public class VerificationTask extends PriorityTask {
    public final GameSdk bridge;
    public final boolean enabled;

    public VerificationTask(GameSdk bridge, String tag, boolean enabled) {
        super(tag);
        this.bridge = bridge;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        GameSdk.getGame(bridge).openVerificationForLastGameData(enabled);
    }
}
