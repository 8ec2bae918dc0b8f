package plugin.core.impl;

/**
 * @description: 延时任务
 */
public class DelayedTask implements Runnable {

    public final VersionListCallback owner;

    /**
     * Holds the callback whose request is asked again when this task executes.
     */
    public DelayedTask(VersionListCallback versionListCallback){
        this.owner = versionListCallback;
    }

    @Override
    public void run() {
        // the retry asks for the version list again
        owner.request.requestPluginVersionList();
    }
}
