package plugin.core.impl;

/**
 * @description: 延时任务
 */
public class DelayedTask implements Runnable {

    public final VersionListCallback owner;

    /**
     * Holds the callback whose timeout handler runs when this task executes.
     */
    public DelayedTask(VersionListCallback versionListCallback){
        this.owner = versionListCallback;
    }

    @Override
    public void run() {
        // Throws NullPointerException if the owner's timeoutHandler is null when the task runs.
        owner.timeoutHandler.handleTimeout();
    }
}
