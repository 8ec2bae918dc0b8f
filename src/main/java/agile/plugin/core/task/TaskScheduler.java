/*
 * The main-thread handler only measures the delay; the task itself then always goes to
 * ThreadPools.submitTask, so it never runs on the main thread.
 */
package agile.plugin.core.task;

import android.os.Handler;
import android.os.Looper;

import app.executor.ThreadPools;

/** Runs a task on the worker pool after a delay. */
public class TaskScheduler {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void schedule(final Runnable task, long delayMillis) {
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadPools.submitTask(task, 0);
            }
        }, delayMillis);
    }
}
