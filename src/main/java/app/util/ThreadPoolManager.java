/*
 * Holds two shared executors and checks each submission before handing it over. initExecutors must
 * run before either execute method, which otherwise logs and returns false; it also recreates an
 * executor that has been shut down. Tasks the executors reject are logged by rejectionHandler
 * rather than throwing.
 */
package app.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    public ThreadPoolExecutor cachedExecutor;
    public ThreadPoolExecutor singleExecutor;

    public RejectedExecutionHandler rejectionHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            Logger2.error("ENQSDK", String.format("execute runable ERROR:%s,%s", r.toString(), executor.toString()));
        }
    };

    public int maxPoolSize = 5;
    public int keepAliveSeconds = 10;
    public int queueCapacity = 10;

    public ThreadPoolManager() {

    }

    public static ThreadPoolManager getInstance() {
        return ThreadPoolHolder.getInstance();
    }

    public void initExecutors() {
        if (cachedExecutor == null || cachedExecutor.isShutdown()) {
            // With a core size of 0, tasks are queued first, and a single worker starts when none
            // exists. Extra workers, up to maxPoolSize, start only once the 10-slot queue is full.
            // Idle workers exit after 10 seconds.
            cachedExecutor = new ThreadPoolExecutor(
                    0,
                    maxPoolSize,
                    keepAliveSeconds, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(queueCapacity),
                    rejectionHandler);
        }
        if (singleExecutor == null || singleExecutor.isShutdown()) {
            singleExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                    new ArrayBlockingQueue<Runnable>(1), rejectionHandler);
        }
    }

    public static class ThreadPoolHolder {
        public static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

        public static ThreadPoolManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Submits only when the single thread is idle, so at most one task is in flight and the
     * one-slot queue stays unused. A call made while a task runs returns false, and that task is
     * not run.
     */
    public boolean executeSingle(Runnable runnable) {
        if (singleExecutor == null || singleExecutor.isShutdown() || singleExecutor.isTerminating() || singleExecutor.isTerminated()) {
            Logger2.error("ENQSDK", "singleThreadPoolExecutor is null or shutdown");
            return false;
        }
        if (singleExecutor.getActiveCount() >= 1) {
            Logger2.error("ENQSDK", "singleThreadPoolExecutor queue is full");
            return false;
        }
        singleExecutor.execute(runnable);
        return true;
    }

    public boolean executeCached(Runnable runnable) {
        if (cachedExecutor == null || cachedExecutor.isShutdown() || cachedExecutor.isTerminating() || cachedExecutor.isTerminated()) {
            Logger2.error("ENQSDK", "cachedThreadPoolExecutor is null or shutdown");
            return false;
        }
        // Refuses when the queue is full and the pool is at maximum. The check and execute are
        // separate steps, so a concurrent submission can still reach rejectionHandler.
        if (cachedExecutor.getQueue().size() >= queueCapacity && cachedExecutor.getPoolSize() >= maxPoolSize) {
            Logger2.error("ENQSDK", "cachedThreadPoolExecutor queue is full");
            return false;
        }
        cachedExecutor.execute(runnable);
        return true;
    }

}
