/*
 * Holds two executors and routes submitted work between them by a level number. Level 101 goes to
 * priorityPool, which TaskRunner uses to resubmit itself, and every other level goes to
 * defaultPool.
 */
package app.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {

    public static final ThreadPoolExecutor defaultPool;
    public static final ThreadPoolExecutor priorityPool;

    static {
        final int TIME_WINDOW = 8; // s
        final int COUNT = 2;
        int core = Runtime.getRuntime().availableProcessors();
        // The floor of 4 keeps both core sizes positive. For example, 2 CPUs gives core 4, so
        // defaultPool has 2 core and 3 max threads, and priorityPool has 3 and 3.
        core = core < 4 ? 4 : core;
        // both pools share one factory
        NamedThreadFactory threadFactory = new NamedThreadFactory("agileplugin");
        defaultPool = new ThreadPoolExecutor(core - COUNT, core - 1, TIME_WINDOW, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), threadFactory);
        priorityPool = new ThreadPoolExecutor(core - 1, core - 1, TIME_WINDOW, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), threadFactory);
    }

    public static void submitTask(Runnable task, int threadLevel) {
        if (101 == threadLevel) {
            priorityPool.submit(task);
        } else {
            defaultPool.submit(task);
        }
    }

    private static class NamedThreadFactory implements ThreadFactory {

        public static final AtomicInteger poolCounter = new AtomicInteger(1);

        public final AtomicInteger threadCounter = new AtomicInteger(1);
        public final ThreadGroup group;
        public final String namePrefix;

        public NamedThreadFactory(String prefix) {
            this.group = Thread.currentThread().getThreadGroup();
            // poolCounter is shared by all factories, so the single factory here names its threads
            // agileplugin-1-thread-1, agileplugin-1-thread-2 and so on.
            this.namePrefix = prefix + '-' + poolCounter.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread ret = new Thread(group, r, namePrefix + threadCounter.getAndIncrement(), 0);
            // A new thread inherits daemon state and priority from the thread that creates it, so
            // both are reset to make pool threads non-daemon at normal priority.
            if (ret.isDaemon()) {
                ret.setDaemon(false);
            }

            if (Thread.NORM_PRIORITY != ret.getPriority()) {
                ret.setPriority(Thread.NORM_PRIORITY);
            }

            return ret;
        }
    }
}
