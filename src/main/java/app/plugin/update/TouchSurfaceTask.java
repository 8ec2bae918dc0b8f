/*
 * Named task with the default priority of 0. When run, it turns touch handling for the owner
 * game's surface view on or off.
 */
package app.plugin.update;

import app.plugin.update.task.PriorityTask;

public class TouchSurfaceTask extends PriorityTask {
    public final GameSdk owner;
    public final boolean enabled;

    public TouchSurfaceTask(GameSdk owner, String name, boolean enable) {
        super(name);
        this.owner = owner;
        this.enabled = enable;
    }

    @Override
    public void run() {
        GameSdk.getGame(owner).openTouchForSurfaceView(enabled);
    }
}
