/*
 * The manager, update, listener and callback are final and set once in the constructor, so a task
 * always dispatches exactly the request it was built with. Name and priority go only to
 * PriorityTask.
 */
package app.update;

import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import app.plugin.host.callback.UpdateCallback;
import app.plugin.update.task.PriorityTask;

/**
 * Queued task that runs one update at the given priority by handing its arguments to
 * GamePluginManager.dispatchUpdate.
 */
public class UpdateTask extends PriorityTask {

    public final GamePluginManager manager;
    public final WLUpdateBase base;
    public final WLPluginUpdateListener listener;
    public final UpdateCallback callback;

    public UpdateTask(
            GamePluginManager manager,
            String name,
            int priority,
            WLUpdateBase base,
            WLPluginUpdateListener listener,
            UpdateCallback callback
    ) {
        super(name, priority);
        this.manager = manager;
        this.base = base;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Calls the static dispatchUpdate and passes the manager explicitly instead of making an
        // instance call.
        GamePluginManager.dispatchUpdate(manager, base, listener, callback);
    }
}
