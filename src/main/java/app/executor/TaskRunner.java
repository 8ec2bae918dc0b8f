/*
 * Runs at most one queued task per call. Under the lock on TaskRegistry.queues it takes the head
 * of the first group whose head has not started, runs it outside the lock, then removes it and
 * resubmits TaskRegistry.runner to the priority pool so the next head gets picked up.
 */
package app.executor;

import java.util.List;
import java.util.Map;

// Task 运行器，负责从TaskRegistry的队列中获取顺序执行的任务，并执行
public final class TaskRunner implements Runnable {

    @Override
    public void run() {
        String taskGroup = null;
        TaskRegistry.QueuedTask toRun = null;
        synchronized (TaskRegistry.queues) {
            for (Map.Entry<String, List<TaskRegistry.QueuedTask>> queue : TaskRegistry.queues.entrySet()) {
                List<TaskRegistry.QueuedTask> tasks = queue.getValue();
                if (tasks.size() > 0) {
                    TaskRegistry.QueuedTask queuedTask = tasks.get(0);
                    // A started head is still running, so its group is skipped; this keeps the
                    // tasks in each group strictly sequential.
                    if (!queuedTask.started) {
                        taskGroup = queue.getKey();
                        toRun = queuedTask;
                        toRun.started = true;
                        break;
                    }
                }
            }
        }

        if (null != toRun) {
            try {
                toRun.task.run();
            } catch (Throwable tr) {
                tr.printStackTrace();
            }

            synchronized (TaskRegistry.queues) {
                List<TaskRegistry.QueuedTask> tasks = TaskRegistry.queues.get(taskGroup);
                if (null != tasks) {
                    tasks.remove(0);
                }
                // 不管任务执行成功或出现异常，继续启动 TaskRunner 寻找下一个任务执行
                ThreadPools.submitTask(TaskRegistry.runner, 101);
            }
        }
    }

}
