/*
 * Queues runnables on the main looper through one shared Handler; post never runs them inline.
 */
package plugin.framework.core.thread.main;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        sHandler.post(task);
    }
}
