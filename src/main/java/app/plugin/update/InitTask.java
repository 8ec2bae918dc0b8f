/*
 * Task that initializes the bridge's game object with the stored app id, key and extra string. It
 * takes the Application from the bridge at run time rather than at construction.
 */
package app.plugin.update;

import app.plugin.update.task.PriorityTask;

public class InitTask extends PriorityTask {
    public final GameSdk bridge;
    public final String appId;
    public final String appKey;
    public final String extra;

    public InitTask(GameSdk bridge, String tag, int priority, String appId, String appKey, String extra) {
        // Among the tasks here, this is the only one that passes an explicit priority to
        // PriorityTask.
        super(tag, priority);
        this.bridge = bridge;
        this.appId = appId;
        this.appKey = appKey;
        this.extra = extra;
    }

    @Override
    public void run() {
        GameSdk.getGame(bridge).init(appId, bridge.getApplication(), appKey, extra);
    }
}
