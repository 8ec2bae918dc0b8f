/*
 * Named task with the default priority of 0. When run, it switches the owner game's vibration on
 * or off by the stored flag.
 */
package app.plugin.update;

import app.plugin.update.task.PriorityTask;

public class VibrationTask extends PriorityTask {
    public final GameSdk owner;
    public final boolean enabled;

    public VibrationTask(GameSdk owner, String name, boolean enable) {
        super(name);
        this.owner = owner;
        this.enabled = enable;
    }

    @Override
    public void run() {
        GameSdk.getGame(owner).OpenVibration(enabled);
    }
}
