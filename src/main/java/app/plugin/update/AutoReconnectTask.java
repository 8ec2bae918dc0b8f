/*
 * Task that, when run, passes the stored flag to openAutoReconnectServer on the game object that
 * GameSdk.getGame returns for the stored bridge.
 */
package app.plugin.update;

import app.plugin.update.task.PriorityTask;

public class AutoReconnectTask extends PriorityTask {
    public final GameSdk bridge;
    public final boolean enabled;

    public AutoReconnectTask(GameSdk bridge, String tag, boolean enabled) {
        super(tag);
        this.bridge = bridge;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        GameSdk.getGame(bridge).openAutoReconnectServer(enabled);
    }
}
