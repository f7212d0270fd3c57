/*
 * Holds one shared executor for the library's background work: tasks run one at a time, in queue
 * order, on a single daemon thread named repida-task.
 */
package com.tencent.repidalib.g;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The library's one background executor (a single daemon thread, kept alive 30 s when idle). */
public class TaskExecutor {
    public static final TaskExecutor instance = new TaskExecutor();

    public final Executor executor;

    private TaskExecutor() {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
            Thread t = new Thread(r, "repida-task");
            t.setDaemon(true);
            return t;
        });
        // Lets even the core thread exit after 30 s idle; the next task starts a fresh thread.
        pool.allowCoreThreadTimeOut(true);
        this.executor = pool;
    }
}
