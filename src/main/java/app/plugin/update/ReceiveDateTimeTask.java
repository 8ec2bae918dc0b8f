/*
 * Task that, when run, passes the bridge's Application and the stored int timestamp to
 * setReceiveDateTime on the bridge's game object.
 */
package app.plugin.update;

import app.plugin.update.task.PriorityTask;

public class ReceiveDateTimeTask extends PriorityTask {
    public final GameSdk bridge;
    public final int timestamp;

    public ReceiveDateTimeTask(GameSdk bridge, String tag, int timestamp) {
        super(tag);
        this.bridge = bridge;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        GameSdk.getGame(bridge).setReceiveDateTime(bridge.getApplication(), timestamp);
    }
}
