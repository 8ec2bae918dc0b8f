/*
 * post appends a wrapped task to its group's list while holding the queues lock, then submits the
 * shared runner to the pool once for every post.
 */
package app.executor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// 串行任务队列：同一分组的任务按提交顺序逐个执行，由 TaskRunner 在线程池中取出运行
public final class TaskRegistry {

    /**
     * A LinkedHashMap keeps the groups in the order of their first post; post reads and changes it
     * only while holding its lock.
     */
    public static final Map<String, List<QueuedTask>> queues = new LinkedHashMap<>();

    public static final TaskRunner runner = new TaskRunner();

    public static void post(String group, Runnable task) {
        synchronized (queues) {
            List<QueuedTask> tasks = queues.get(group);
            if (tasks == null) {
                tasks = new ArrayList<>();
                queues.put(group, tasks);
            }
            tasks.add(new QueuedTask(task));
        }
        // Submitted after the lock is released, so the pool call does not hold up other posters.
        ThreadPools.submitTask(runner, 101);
    }

    public static final class QueuedTask {
        public final Runnable task;
        public boolean started;

        public QueuedTask(Runnable task) {
            this.task = task;
        }
    }
}
